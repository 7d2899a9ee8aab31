/*
 * Each GuildMemberConquest in the list becomes one participation_cell row. The adapter inflates
 * the cell, the holder finds its six text views once, and bind fills them from the entry.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the alliance's global conquest participation: rank, member, attacks, event points,
 * power and attacks per destroyed node, in the order the fragment sorted them.
 */
public class ParticipationAdapter extends ObjectListAdapter {
    public final LayoutInflater inflater;

    public ParticipationAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows the new rows at once. */
    @Override
    public void setItems(List newItems) {
        // ObjectListAdapter stores the list, and notifyDataSetChanged then redraws every row,
        // since nothing here works out which rows changed.
        super.setItems(newItems);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while parent still
        // supplies the layout params for the cell's root.
        return new ParticipationViewHolder(inflater.inflate(R.layout.participation_cell, parent, false));
    }

    public static class ParticipationViewHolder extends BaseViewHolder {
        public final TextView rankView;
        public final TextView nameView;
        public final TextView attacksView;
        public final TextView pointsView;
        public final TextView powerView;
        public final TextView averageView;

        /**
         * The views are looked up once per holder, so each rebind of a recycled row costs no view
         * search.
         */
        public ParticipationViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(ViewIds2.rank_textview);
            nameView = itemView.findViewById(ViewIds2.player_name_textview);
            attacksView = itemView.findViewById(ViewIds2.number_attacks_textview);
            pointsView = itemView.findViewById(ViewIds2.points_textview);
            powerView = itemView.findViewById(ViewIds2.power_textview);
            averageView = itemView.findViewById(ViewIds2.average_attack_textview);
        }

        @Override
        public void bind(Object item) {
            // The cast expects only GuildMemberConquest items; any other type in the list throws
            // ClassCastException here.
            GuildMemberConquest entry = (GuildMemberConquest) item;
            // The rank shows the entry's own rank field, not the row's position in the list.
            rankView.setText(String.valueOf(entry.rank));
            nameView.setText(entry.memberName);
            attacksView.setText(NumberUtils.formatGroupedLong(entry.conquest.numAttacks));
            pointsView.setText(NumberUtils.formatGroupedLong(entry.conquest.points));
            powerView.setText(NumberUtils.formatCompact(entry.memberId));
            // The ratio gets one decimal in the device locale: 3.46 shows as "3.5", or "3,5" where
            // the comma is the decimal mark.
            averageView.setText(String.format(Locale.getDefault(), "%.1f", entry.conquestRatio));
        }
    }
}
