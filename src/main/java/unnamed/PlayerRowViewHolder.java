package unnamed;

import android.widget.TextView;

/**
 * The views of one player's row on a leaderboard (LeaderboardPlayerAdapter): rank, name, level,
 * score and bases, colored together.
 */
public final class PlayerRowViewHolder {
    public TextView rankText;
    public TextView nameText;
    public TextView levelText;
    public TextView scoreText;
    public TextView basesText;

    public static void setTextColor(PlayerRowViewHolder holder, int color) {
        holder.rankText.setTextColor(color);
        holder.nameText.setTextColor(color);
        holder.levelText.setTextColor(color);
        holder.scoreText.setTextColor(color);
        holder.basesText.setTextColor(color);
    }
}
