package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalEvent;

/**
 * Abstract base for leaderboard adapters. Each row is inflated once, and its holder is cached in
 * the view tag for reuse.
 */
public abstract class LeaderboardAdapter5 extends LeaderboardAdapter4 {

    public final LayoutInflater inflater2;
    public boolean showStarCount = true;
    public boolean showTotalPower = false;

    /**
     * Sets up this adapter, but does not call {@link #setMoreEntries(MoreEntriesLoader)}.
     *
     * @param context    The context for resources.
     * @param horizontal passed on to the base adapter
     */
    public LeaderboardAdapter5(Context context, boolean horizontal) {
        super(context, horizontal);
        this.inflater2 = LayoutInflater.from(context);
    }

    /**
     * Sets up this adapter, including {@link #setMoreEntries(MoreEntriesLoader)}.
     *
     * @param dialogFragment the leaderboard fragment supplying the context
     * @param horizontal     passed on to the base adapter
     * @param localEvent     the event to display
     * @param faction        passed on to the entries loader
     */
    public LeaderboardAdapter5(final LeaderboardFragment dialogFragment, boolean horizontal, final LocalEvent localEvent,
                               final String faction) {
        super(dialogFragment.getContext(), horizontal);
        this.inflater2 = LayoutInflater.from(dialogFragment.getContext());
        // This constructor sets the entries loader itself. The other constructor leaves that to
        // the caller.
        setMoreEntries(new MoreEntriesLoader(this, dialogFragment, localEvent, faction));
    }

    /**
     * Configures and populates a ViewHolder object with a given view.  Used right after the view is inflated and before the holder object is cached.
     */
    public LeaderboardViewHolder createHolder(View view) {
        return new LeaderboardViewHolder(view);
    }

    /**
     * Prepares a LeaderboardViewHolder for binding to player leaderboard data.
     *
     * @param row    the recycled row view, or null to inflate a new one
     * @param parent the parent ViewGroup used when inflating a new row
     * @return a LeaderboardViewHolder representing the view hierarchy for the given row
     */
    public LeaderboardViewHolder bindView(View row, ViewGroup parent, int rowViewLayout) {
        LeaderboardViewHolder holder;
        // With no recycled row, one is inflated without attaching it, since the caller's list adds
        // it. A recycled row must have come from this method, because its tag is cast to
        // LeaderboardViewHolder.
        if (row == null) {
            row = inflater2.inflate(rowViewLayout, parent, false);
            holder = createHolder(row);
            row.setTag(holder);
        } else {
            holder = (LeaderboardViewHolder) row.getTag();
        }
        // Visibility is reapplied on every bind, so a recycled row picks up the current flags and
        // not the ones from its first bind.
        holder.setStarCountVisible(showStarCount);
        holder.setTotalPowerVisible(showTotalPower);
        return holder;
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep their old visibility
     * until they are rebound.
     */
    public void setShowStarCount(boolean showStarCount) {
        this.showStarCount = showStarCount;
    }

    public void setShowTotalPower(boolean showTotalPower) {
        this.showTotalPower = showTotalPower;
    }

    /**
     * Contains UI fields for a row in the leaderboard
     */
    public static class LeaderboardViewHolder {

        public final View backgroundPanel;
        public final TextView nameTextView;
        public final TextView totalPointsTextView;
        public final TextView rankTextView;
        public final TextView starCountTextView;
        public final TextView totalPowerTextView;
        public final View rootView;

        public LeaderboardViewHolder(View rootView) {
            this.rootView = rootView;
            // Views are looked up once. A view absent from the inflated layout leaves its field
            // null.
            this.backgroundPanel = rootView.findViewById(ViewIds2.background_panel);
            this.rankTextView = rootView.findViewById(ViewIds2.rank_textview);
            this.nameTextView = rootView.findViewById(ViewIds2.name_textview);
            this.totalPointsTextView = rootView.findViewById(ViewIds2.total_points_textview);
            this.starCountTextView = rootView.findViewById(ViewIds2.star_count_textview);
            this.totalPowerTextView = rootView.findViewById(ViewIds2.total_power_textview);
        }

        /**
         * Alters the background depending on whether or not the row should be "highlighted"
         */
        public void setHighlighted(boolean highlighted) {
            if (highlighted) {
                backgroundPanel.setBackgroundResource(DrawableResources.bg_leaderboard_cell_highlighted);
            } else {
                backgroundPanel.setBackgroundResource(DrawableResources.bg_leaderboard_cell);
            }
        }

        public void setStarCountVisible(boolean visible) {
            // The container is looked up on every call and is optional in the layout. When it is
            // absent, nothing changes.
            View starCountContainer = rootView.findViewById(ViewIds2.star_count_container);
            if (starCountContainer != null) {
                starCountContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Sets the total power visibility.
         *
         * @param visible true if total power should be visible
         */
        public void setTotalPowerVisible(boolean visible) {
            ViewUtils.setVisibility(totalPowerTextView, visible ? View.VISIBLE : View.GONE);
        }

    }

}
