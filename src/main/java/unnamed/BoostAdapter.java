/*
 * Builds a list of rows that compare the player's and the enemy's boosts of the same name. setData
 * merges the enemy list with the player's own buffs from current storage into one BoostEntry per
 * name, sorts the entries by descending rank and replaces items with them. onBindViewHolder then
 * shows each entry's name and both values as percentages. It also shades the row by its position
 * and colours the stronger side green and the weaker side red. The colours and the format string
 * are read from resources once, in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;

public class BoostAdapter extends RecyclerView.Adapter {

    /**
     * Always prints two decimal places, so a weight of 0.125 becomes 12.5 and then "12.50".
     */
    public static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("##.00");
    /**
     * Filled only by setData. Its order is the display order that getItemCount and bindRow index
     * into.
     */
    public final List<BoostEntry> items = new ArrayList<>();
    public final String formatString;
    public final int whiteColor;
    public final int redColor;
    public final int greenColor;

    public BoostAdapter(Context context) {
        this.greenColor = ContextCompat.getColor(context,
                ColorIds2.green_secondary);
        this.redColor = ContextCompat.getColor(context,
                ColorIds2.red_secondary);
        this.whiteColor = ContextCompat.getColor(context,
                ColorIds2.white_secondary);
        // Resource format that receives the already formatted percent text as its single argument.
        this.formatString = context.getString(StringIds.string_940);
    }

    @Override
    public BoostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(LayoutIds.warroom_enemy_boost_cell, parent, false);
        return new BoostViewHolder(row);
    }

    /**
     * The position must be inside items, as RecyclerView guarantees. Text, shading and colour are
     * all reapplied on each bind because holders are recycled between rows.
     */
    public void bindRow(BoostViewHolder holder, int position) {
        BoostEntry boostEntry = items.get(position);
        holder.labelText.setText(boostEntry.name);
        holder.playerBoostText.setText(formatBoost(boostEntry.playerBoost));
        holder.enemyBoostText.setText(formatBoost(boostEntry.enemyBoost));
        // alternate row shading
        setRowAlpha(position, holder);
        // boost colors
        applyBoostColors(holder, boostEntry);
    }

    public final void applyBoostColors(BoostViewHolder holder, BoostEntry boostEntry) {
        // A side with no boost counts as 0. For example, player 0.10 and enemy absent give a delta
        // of 0.10, so the player is green and the enemy red; equal weights turn both white.
        float delta = getBoostValue(boostEntry.playerBoost) - getBoostValue(boostEntry.enemyBoost);

        if (delta > 0) {
            holder.playerBoostText.setTextColor(greenColor);
            holder.enemyBoostText.setTextColor(redColor);
        } else if (delta < 0) {
            holder.playerBoostText.setTextColor(redColor);
            holder.enemyBoostText.setTextColor(greenColor);
        } else {
            holder.playerBoostText.setTextColor(whiteColor);
            holder.enemyBoostText.setTextColor(whiteColor);
        }
    }

    public final float getBoostValue(RankedItem rankedItem) {
        return rankedItem != null ? rankedItem.weight : 0;
    }

    public final String formatBoost(RankedItem rankedItem) {
        // Stays null when that side has no boost, which leaves the TextView empty.
        String result = null;
        if (rankedItem != null) {
            result = String.format(formatString, PERCENT_FORMAT.format(rankedItem.weight * 100d));
        }
        return result;
    }

    public final void setRowAlpha(int rowNumber, BoostViewHolder viewHolder){
        float alfaValue;
        // Even positions use 0.69 and odd positions 0.4, applied to all three backgrounds so the
        // whole row shares one shade.
        if(rowNumber%2 == 0){ alfaValue = 0.69f; }
        else { alfaValue = 0.4f; }
        viewHolder.playerBoostBackground.setAlpha(alfaValue);
        viewHolder.labelBackground.setAlpha(alfaValue);
        viewHolder.enemyBoostBackground.setAlpha(alfaValue);
    }


    /**
     * Reloads this adapter's data from the enemy's boosts and the player's own boosts.
     * @param enemyBoosts  The enemy's boosts
     */
    public void setData(List<RankedItem> enemyBoosts) {
        // Keyed by boost name, so an enemy boost and a player boost with the same name end up in
        // one entry.
        Map<String, BoostEntry> boostEntryMap = new HashMap<>();

        // The enemy list goes in first, so an entry's rank comes from the enemy item whenever both
        // sides have that name.
        addBoosts(boostEntryMap, enemyBoosts, true);

        List<RankedItem> playerBoosts = HCBaseApplication.currentStorage().itemModel.getWarcomBuffs();
        addBoosts(boostEntryMap, playerBoosts, false);

        items.clear();
        items.addAll(boostEntryMap.values());
        // Uses BoostEntry.compareTo, which sorts higher order values first.
        Collections.sort(items);
    }

    public final void addBoosts(Map<String, BoostEntry> boostEntryMap, List<RankedItem> rankedItemList, boolean isEnemy) {
        for (RankedItem rankedItem : rankedItemList) {
            BoostEntry boostEntry = boostEntryMap.get(rankedItem.name);
            // If a name repeats inside one list, the later item replaces the earlier one on that
            // side, while the entry keeps the first rank it saw.
            if (boostEntry == null) {
                boostEntry = new BoostEntry(rankedItem.name, rankedItem.rank);
                boostEntryMap.put(rankedItem.name, boostEntry);
            }
            if (isEnemy) {
                boostEntry.enemyBoost = rankedItem;
            } else {
                boostEntry.playerBoost = rankedItem;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BoostViewHolder instances.
        bindRow((BoostViewHolder) holder, position);
    }

    /**
     * Holds the views of one boost row.
     */
    public static class BoostViewHolder extends RecyclerView.ViewHolder {
        public final TextView playerBoostText;
        public final TextView enemyBoostText;
        public final View playerBoostBackground;
        public final View labelBackground;
        public final View enemyBoostBackground;
        public final View itemView;
        public final TextView labelText;

        public BoostViewHolder(View row) {
            super(row);
            itemView = row;
            labelText = itemView.findViewById(ViewIds2.boost_label);
            playerBoostText = itemView.findViewById(ViewIds2.player_boost);
            enemyBoostText = itemView.findViewById(ViewIds2.enemy_boost);
            playerBoostBackground = itemView.findViewById(ViewIds2.player_boost_background);
            labelBackground = itemView.findViewById(ViewIds2.boost_label_background);
            enemyBoostBackground = itemView.findViewById(ViewIds2.enemy_boost_background);
        }
    }

    /**
     * Pairs the player's and the enemy's boost of one kind, ordered by rank.
     */
    public static class BoostEntry implements Comparable {
        public final String name;
        public final int order;
        public RankedItem playerBoost;
        public RankedItem enemyBoost;

        public BoostEntry(String name, int order) {
            this.name = name;
            this.order = order;
        }

        public int compareOrder(BoostEntry another) {
            // Reversed subtraction gives descending order, so ranks 3 and 1 sort as 3 first, then
            // 1.
            return another.order - this.order;
        }

        @Override
        public int compareTo(Object another) {
            // Any argument that is not a BoostEntry throws ClassCastException.
            return compareOrder((BoostEntry) another);
        }
    }
}
