package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTypes;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Adapter for the mutant matrix RecyclerView.
 */
public class MutantMatrixAdapter extends RecyclerView.Adapter {

    /**
     * Each item must be a SpecialCommanderRow, because bindCell casts it.
     */
    public List items;
    public Map commanderTypes;

    public MutantMatrixAdapter(List items) {
        this.items = items;
        // The commander type map is looked up once here and reused for every bind.
        this.commanderTypes = HCBaseApplication.currentComponentRegistry().getCommanderTypes();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        Context context = parentViewGroup.getContext();
        // Make the view that will contain the contents of this cell.
        View cellView = LayoutInflater.from(context).inflate(LayoutIds.mutant_commander_matrix_cell, parentViewGroup, false);
        return new CellHolder(cellView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((CellHolder)holder, position);
    }

    /**
     * Binds information to a CellHolder.
     * @param holder The CellHolder used to display information.
     * @param position The position of the holder
     */
    public void bindCell(CellHolder holder, int position) {
        SpecialCommanderRow row = (SpecialCommanderRow) items.get(position);
        // The row's commander type must be in the map, because the result is dereferenced below
        // without a null check.
        CommanderTypes foundCommanderType = (CommanderTypes) commanderTypes.get(row.commanderTypeId);
        //Set name
        CellHolder.getOpponentNameText(holder).setText(foundCommanderType.name);
        //Get indicator values
        int healthIndicator = row.healthValue;
        // damageValue drives the damage arrow and text below.
        int defenseIndicator = row.damageValue;
        int leadershipIndicator = row.leadershipValue;
        //Set image
        CellHolder.getOpponentIcon(holder).loadImage(CommanderCalculator.getTypeIconPath(foundCommanderType.baseCacheKey));

        //Set indicators
        //Set the health indicator
        if (healthIndicator > 0) {
            // For example, 120 shows an up arrow and "20%", and 85 shows a down arrow and "15%".
            CellHolder.getHealthPercentText(holder).setText(setChangeIndicator(healthIndicator, CellHolder.getHealthIndicator(holder)) + "%");
            CellHolder.getHealthIndicator(holder).setVisibility(View.VISIBLE);
        } else {
            CellHolder.getHealthIndicator(holder).setVisibility(View.GONE);
            CellHolder.getHealthPercentText(holder).setText("-");
        }

        //Set the damage indicator
        if (defenseIndicator > 0) {
            CellHolder.getDamageIndicator(holder).setVisibility(View.VISIBLE);
            CellHolder.getDamagePercentText(holder).setText(setChangeIndicator(defenseIndicator, CellHolder.getDamageIndicator(holder)) + "%");
        } else {
            CellHolder.getDamageIndicator(holder).setVisibility(View.GONE);
            CellHolder.getDamagePercentText(holder).setText("-");
        }

        //Set the leadership indicator
        if (leadershipIndicator > 0) {
            CellHolder.getLeadershipIndicator(holder).setVisibility(View.VISIBLE);
            CellHolder.getLeadershipPercentText(holder).setText(setChangeIndicator(leadershipIndicator, CellHolder.getLeadershipIndicator(holder)) + "%");
        } else {
            CellHolder.getLeadershipIndicator(holder).setVisibility(View.GONE);
            CellHolder.getLeadershipPercentText(holder).setText("-");
        }
    }

    /**
     * Sets the correct indicator and value based on value given.
     * @param indicatorValue The integer value of the indicator.
     * @param indicator The indicator image used to represent an upward or downward trend of the indicatorValue
     * @return String containing only the numeric percentage change
     */
    public final String setChangeIndicator(int indicatorValue, ImageView indicator) {
        // Sets the arrow as a side effect and returns the distance from 100. Exactly 100 gives an
        // up arrow and "0".
        String value;
        // Everything at or above 100% will have an up arrow. Everything below will have a down arrow.
        if (indicatorValue >= 100) {
            indicator.setImageResource(DrawableResources.icon_up);
            // For example, 130 gives "30".
            value = String.valueOf(indicatorValue - 100);
        } else {
            indicator.setImageResource(DrawableResources.icon_down);
            // For example, 70 also gives "30". Only the arrow tells it apart from 130.
            value = String.valueOf(100 - indicatorValue);
        }
        return value;
    }

    /**
     * The view holder used for mutants in the mutant matrix screen.
     */
    public static class CellHolder extends RecyclerView.ViewHolder {
        /**
         * A holder's views are looked up once and reused across binds. So bindCell sets both
         * visibility and text on every branch, or a recycled cell would keep old state.
         */
        public final TextView opponentNameText;
        public final TextView healthPercentText;
        public final TextView damagePercentText;
        public final TextView leadershipPercentText;
        public final HCAsyncImageView opponentIcon;

        // The health indicator icon
        public final ImageView healthIndicator;

        // The damage indicator icon
        public final ImageView damageIndicator;

        // The leadership indicator icon
        public final ImageView leadershipIndicator;

        public CellHolder(View rootView) {
            super(rootView);

            opponentNameText = (TextView) rootView.findViewById(ViewIds2.opponent_commander_textview);
            healthPercentText = (TextView) rootView.findViewById(ViewIds2.health_percent_textview);
            damagePercentText = (TextView) rootView.findViewById(ViewIds2.damage_percent_textview);
            leadershipPercentText = (TextView) rootView.findViewById(ViewIds2.leadership_percent_textview);
            opponentIcon = (HCAsyncImageView) rootView.findViewById(ViewIds2.opponent_commander_icon);
            healthIndicator = (ImageView) rootView.findViewById(ViewIds2.health_indicator);
            damageIndicator = (ImageView) rootView.findViewById(ViewIds2.damage_indicator);
            leadershipIndicator = (ImageView) rootView.findViewById(ViewIds2.leadership_indicator);
        }

        /**
         * These static accessors are what bindCell uses to reach the views.
         */
        public static TextView getOpponentNameText(CellHolder holder) {
            return holder.opponentNameText;
        }

        public static HCAsyncImageView getOpponentIcon(CellHolder holder) {
            return holder.opponentIcon;
        }

        public static ImageView getHealthIndicator(CellHolder holder) {
            return holder.healthIndicator;
        }

        public static TextView getHealthPercentText(CellHolder holder) {
            return holder.healthPercentText;
        }

        public static ImageView getDamageIndicator(CellHolder holder) {
            return holder.damageIndicator;
        }

        public static TextView getDamagePercentText(CellHolder holder) {
            return holder.damagePercentText;
        }

        public static ImageView getLeadershipIndicator(CellHolder holder) {
            return holder.leadershipIndicator;
        }

        public static TextView getLeadershipPercentText(CellHolder holder) {
            return holder.leadershipPercentText;
        }
    }

}
