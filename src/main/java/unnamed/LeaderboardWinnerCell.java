package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.LeaderboardEntry;

/**
 * One of the three winner rows of the leaderboard event results: rank, player, alliance and
 * score. The first constructor argument (the owning dialog) and the last are unused.
 */
public class LeaderboardWinnerCell {
    public final TextView rankText;
    public final TextView nameText;
    public final TextView allianceText;
    public final TextView scoreText;

    public LeaderboardWinnerCell(Object owner, View cellView, Object unused) {
        this.rankText = cellView.findViewById(R.id.rank_textview);
        this.nameText = cellView.findViewById(R.id.name_textview);
        this.allianceText = cellView.findViewById(R.id.alliance_name_textview);
        this.scoreText = cellView.findViewById(R.id.total_points_textview);
    }

    public static void bind(LeaderboardWinnerCell cell, LeaderboardEntry entry) {
        cell.rankText.setText(String.valueOf(entry.rank));
        cell.nameText.setText(entry.primaryPlayerName != null ? entry.primaryPlayerName : entry.guildName);
        cell.allianceText.setText(entry.guildName);
        cell.scoreText.setText(NumberUtils.formatGroupedLong((long) entry.score));
    }
}
