package unnamed;

import android.widget.TextView;

/**
 * The views of one ranked player's row in the invasion ranking (InvasionsRankingAdapter): rank,
 * name and score, colored together.
 */
public final class RankViewHolder {
    public TextView rankView;
    public TextView nameView;
    public TextView scoreView;

    public static void applyTextColor(RankViewHolder holder, int color) {
        holder.rankView.setTextColor(color);
        holder.nameView.setTextColor(color);
        holder.scoreView.setTextColor(color);
    }
}
