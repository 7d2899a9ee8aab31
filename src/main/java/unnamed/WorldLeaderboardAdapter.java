/*
 * Fills leaderboard rows for worlds. Each row shows rank and name, is highlighted when it is the
 * player's current world, and shows glory points and score depending on the adapter's flags.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.LeaderboardEntry;

public class WorldLeaderboardAdapter extends LeaderboardAdapter5 {

    public WorldLeaderboardAdapter(Context context) {
        super(context, true);
    }

    @Override
    public View getEntryView(int i, View view, ViewGroup parent) {
        LeaderboardViewHolder entryView = bindView(view, parent, LayoutIds.wbs_leaderboard_cell_worlds);

        LeaderboardEntry entry = getItem(i);
        entryView.setHighlighted(entry.worldId == HCApplication.getDataStore().worldInfo.id);
        entryView.rankTextView.setText(String.valueOf(entry.rank));
        entryView.nameTextView.setText(entry.worldName);

        if (showTotalPower) {
            ViewUtils.setText(entryView.totalPowerTextView, NumberUtils.formatGroupedLong(entry.gloryPoints));
        }

        // With star counts on, the tiebreaker goes in the points column in grouped form and the
        // score is shown as the star count; otherwise the score itself fills the points column in
        // compact form.
        if (showStarCount) {
            entryView.totalPointsTextView.setText(NumberUtils.formatGroupedLong(entry.tiebreaker));
            entryView.starCountTextView.setText(String.valueOf(entry.score));
        } else {
            entryView.totalPointsTextView.setText(NumberUtils.formatCompact(entry.score));
        }
        return entryView.rootView;
    }
}
