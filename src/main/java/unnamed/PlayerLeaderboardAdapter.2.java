/*
 * Leaderboard adapter for player entries. Each row shows rank, name, level, grouped score and base
 * count, is highlighted when the entry belongs to the local player, and can also show total power.
 * Tapping a row asks the server for that player's info and hands the reply to a
 * PlayerInfoCallback; this needs the adapter's context to be a FragmentActivity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.models.LocalEvent;

public class PlayerLeaderboardAdapter
extends LeaderboardAdapter5 {
    public PlayerLeaderboardAdapter(LeaderboardFragment leaderboardFragment, LocalEvent localEvent) {
        super(leaderboardFragment, true, localEvent, "player");
    }

    @Override
    public View getEntryView(int position, View view, ViewGroup parent) {
        // bindView supplies the holder for this layout, reusing the given view when there is one.
        PlayerLeaderboardViewHolder holder = (PlayerLeaderboardViewHolder)this.bindView(view, parent, LayoutIds.wbs_leaderboard_cell_bp_local_player);
        final PlayerLeaderboardEntry playerLeaderboardEntry = (PlayerLeaderboardEntry)this.getItem(position);
        // Compares with the local player's id from the data store; equal ids turn on the row
        // highlight.
        boolean isLocalPlayer = playerLeaderboardEntry.playerId == HCApplication.getDataStore().localPlayer.playerId;
        holder.setHighlighted(isLocalPlayer);
        holder.rankTextView.setText(String.valueOf(playerLeaderboardEntry.rank));
        holder.nameTextView.setText(playerLeaderboardEntry.playerName);
        holder.levelView.setText(String.valueOf(playerLeaderboardEntry.level));
        holder.battlePointsView.setText(NumberUtils.formatGrouped(playerLeaderboardEntry.score));
        holder.basesView.setText(String.valueOf(playerLeaderboardEntry.bases));
        // When the flag is off, the total-power view is left untouched and keeps whatever the
        // layout or an earlier bind put there.
        if (this.showTotalPower) {
            ViewUtils.setText(holder.totalPowerTextView, NumberUtils.formatGroupedLong(playerLeaderboardEntry.gloryPoints));
        }
        // A new listener is set on every bind, so a recycled row opens the entry it now shows
        // rather than an earlier one.
        holder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clicked) {
                // The cast throws ClassCastException if the context is not a FragmentActivity.
                ServerCommands.getPlayerInfo(playerLeaderboardEntry.playerId, new PlayerInfoCallback((FragmentActivity)PlayerLeaderboardAdapter.this.context, playerLeaderboardEntry.playerId, playerLeaderboardEntry.playerName));
            }
        });
        return holder.rootView;
    }

    @Override
    public LeaderboardAdapter5.LeaderboardViewHolder createHolder(View view) {
        // Called by the base class to build holders that also hold the level, battle-points and
        // bases views.
        return new PlayerLeaderboardViewHolder(view);
    }

    public static class PlayerLeaderboardViewHolder
    extends LeaderboardAdapter5.LeaderboardViewHolder {
        public final TextView levelView;
        public final TextView battlePointsView;
        public final TextView basesView;

        public PlayerLeaderboardViewHolder(View view) {
            super(view);
            this.levelView = (TextView)view.findViewById(ViewIds2.level_textview);
            this.battlePointsView = (TextView)view.findViewById(ViewIds2.battle_points_textview);
            this.basesView = (TextView)view.findViewById(ViewIds2.bases_textview);
        }
    }

}
