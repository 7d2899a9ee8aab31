/*
 * Binds alliance contribution rows for a list. Each row shows rank, player name and formatted
 * points, plus a leader icon and a background highlighted for the current player. The leader and
 * player ids are read once from the application data store when the adapter is built, and every
 * bind compares each row's player id against those fixed values.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;

public class LeaderboardAdapter3 extends ObjectListAdapter {
    /**
     * Both ids are final field initializers, so a change of guild owner or player after
     * construction is not reflected in the rows.
     */
    public final long allianceId = HCApplication.getDataStore().getGuild().guild.ownerId;
    public final LayoutInflater inflater;
    public final long playerId = HCApplication.getDataStore().player.playerId;

    /**
     * Immutable row data for one contributor; rank is shown as plain text and points through
     * NumberUtils.formatGroupedLong.
     */
    public static class Contribution {
        public final long playerId;
        public final String playerName;
        public final long points;
        public final int rank;

        public Contribution(long playerId, String playerName, int rank, long points) {
            this.playerId = playerId;
            this.playerName = playerName;
            this.rank = rank;
            this.points = points;
        }
    }

    public LeaderboardAdapter3(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    public class ContributionViewHolder extends ObjectListAdapter.BaseViewHolder {
        public final View leaderIconView;
        public final TextView nameView;
        public final TextView pointsView;
        public final TextView rankView;

        public ContributionViewHolder(View view) {
            super(view);
            this.rankView = view.findViewById(ViewIds2.rank);
            this.nameView = view.findViewById(ViewIds2.name);
            this.pointsView = view.findViewById(ViewIds2.points);
            this.leaderIconView = view.findViewById(ViewIds2.leader_icon);
        }

        /**
         * Items must be Contribution instances; any other object fails the cast with a
         * ClassCastException.
         */
        @Override
        public void bind(Object object) {
            bind((Contribution) object);
        }

        public void bind(Contribution contribution) {
            this.rankView.setText(String.valueOf(contribution.rank));
            this.nameView.setText(contribution.playerName);
            this.pointsView.setText(NumberUtils.formatGroupedLong(contribution.points));
            // The icon shows only on the row whose player id
            // equals the leader's player id held in allianceId.
            this.leaderIconView.setVisibility(LeaderboardAdapter3.this.allianceId == contribution.playerId ? View.VISIBLE : View.GONE);
            // Rows are recycled, so both the icon visibility and the background are set on every
            // bind, in both branches, rather than only when they apply.
            itemView.setBackgroundResource(LeaderboardAdapter3.this.playerId == contribution.playerId ? DrawableResources.bg_leaderboard_cell_highlighted : DrawableResources.bg_leaderboard_cell);
        }
    }

    @Override
    public ContributionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed with attachToRoot false, so the cell gets the parent's layout
        // params without being added; the list adds the view itself.
        return new ContributionViewHolder(this.inflater.inflate(LayoutIds.global_conquest_alliance_contribution_cell, viewGroup, false));
    }
}
