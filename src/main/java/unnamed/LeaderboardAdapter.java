package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * List adapter that fills leaderboard cells with a player's rank, name and grouped score, and
 * highlights the local player's row. Cell views are held by the nested LeaderboardViewHolder,
 * which adds a points view to the base holder. createHolder supplies that subclass, so
 * getEntryView can cast the holder that bindView returns.
 */
public class LeaderboardAdapter extends LeaderboardAdapter5
{

    /**
     * Read once from the data store when the adapter is built, so a later change of player is not
     * reflected.
     */
    public final long localPlayerId;

    public LeaderboardAdapter(LeaderboardFragment fragment, LocalEvent currentEvent)
    {
        super(fragment.getContext(), true);
        localPlayerId = HCApplication.getDataStore().player.playerId;


    }

    @Override
    public View getEntryView(int position, View convertView, ViewGroup parent)
    {
        // The cast holds because createHolder below always returns this subclass.
        LeaderboardViewHolder holder = (LeaderboardViewHolder) bindView(convertView, parent, LayoutIds.ror_prev_leaderboard_cell);
        PlayerLeaderboardEntry entry = (PlayerLeaderboardEntry) getItem(position);

        // Highlight the cell if the entry is the local player.
        holder.setHighlighted(entry.playerId == localPlayerId);
        // Player's rank.
        holder.rankTextView.setText(String.valueOf(entry.rank));
        // Player's name.
        holder.nameTextView.setText(entry.playerName);
        // Player's points.
        LeaderboardViewHolder.getPointsView(holder).setText(NumberUtils.formatGrouped(entry.score));

        // The holder's root view is returned so the list can hand it back as convertView later.
        return holder.rootView;
    }

    @Override
    public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View view)
    {
        return new LeaderboardViewHolder(view);
    }

    /**
     * This displays the holding points of the player on this building.
     */
    public static class LeaderboardViewHolder extends LeaderboardAdapter5.LeaderboardViewHolder
    {
        /**
         * Looked up once in the constructor; stays null if the cell layout lacks the view.
         */
        public final TextView pointsView;

        public LeaderboardViewHolder(View view)
        {
            super(view);
            pointsView = view.findViewById(ViewIds2.item_holding_points);
        }

        /**
         * Static accessor used by getEntryView to reach the points view.
         */
        public static TextView getPointsView(LeaderboardViewHolder holder)
        {
            return holder.pointsView;
        }
    }
}
