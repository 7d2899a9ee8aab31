/*
 * Leaderboard adapter whose rows show a rank, a score and a tiebreaker, and highlight the current
 * player's row. It plugs a cell holder with two extra text views into the base adapter's view
 * binding and recycling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class LeaderboardAdapter6 extends LeaderboardAdapter5 {
    /**
     * Read once from the data store when the adapter is built; each row's player id is compared
     * with it.
     */
    public final long currentPlayerId = HCApplication.getDataStore().player.playerId;

    public LeaderboardAdapter6(LeaderboardFragment fragment, LocalEvent localEvent) {
        // The base adapter is built from the fragment's context, with true as its flag.
        super(fragment.getContext(), true);
    }

    public static class LeaderboardCellHolder extends LeaderboardViewHolder {
        public final TextView holdingPointsView;
        public final TextView itemsView;

        public LeaderboardCellHolder(View rootView) {
            super(rootView);
            // Both views must exist in the row layout used by getEntryView.
            holdingPointsView = rootView.findViewById(ViewIds2.item_holding_points);
            itemsView = rootView.findViewById(ViewIds2.items);
        }
    }

    @Override
    public LeaderboardViewHolder createHolder(View rootView) {
        return new LeaderboardCellHolder(rootView);
    }

    @Override
    public View getEntryView(int position, View convertView, ViewGroup parent) {
        // The cast holds because bindView builds its holders through createHolder, which always
        // returns a LeaderboardCellHolder.
        LeaderboardCellHolder holder = (LeaderboardCellHolder) bindView(convertView, parent, LayoutIds.ror_cur_leaderboard_cell);
        PlayerLeaderboardEntry entry = (PlayerLeaderboardEntry) getItem(position);
        holder.setHighlighted(entry.playerId == currentPlayerId);
        holder.rankTextView.setText(String.valueOf(entry.rank));
        // Concatenating with an empty string turns the numeric score and tiebreaker into text for
        // the two extra views.
        holder.itemsView.setText("" + entry.score);
        holder.holdingPointsView.setText("" + entry.tiebreaker);
        return holder.rootView;
    }
}
