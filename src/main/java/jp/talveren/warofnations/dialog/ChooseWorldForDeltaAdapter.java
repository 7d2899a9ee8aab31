/*
 * Adapter for a RecyclerView that lists world summaries, each row with a switch, and lets at most
 * one world be switched on. checkedStates, keyed by world id, holds each row's on/off state. The
 * constructor sorts a copy of the list and seeds every entry false. Binding restores each switch
 * from the map and forces the stored primary world on. The switch that is on and its world id live
 * in static fields shared by all instances, which is how turning one switch on turns the previous
 * one off. Each toggle reports the whole map to callback, which must be set through setCallback
 * before the user can toggle, because the listener calls it without a null check.
 */
package jp.talveren.warofnations.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.WorldSummary;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class ChooseWorldForDeltaAdapter extends RecyclerView.Adapter<ChooseWorldForDeltaAdapter.CellViewHolder> {
    /**
     * Static, so shared across adapter instances. The constructor resets it, but selectedWorldId
     * keeps the last id chosen.
     */
    public static Switch selectedSwitch = null;
    public static int selectedWorldId = 0;
    /**
     * One entry per world id, so two summaries with the same id would share a single on/off value.
     */
    public final Map<Integer, Boolean> checkedStates;
    public AdpaterCallbackToUpdateView callback;
    public final LayoutInflater inflater;
    public final MapViewActivity activity;
    public final List<WorldSummary> worlds;

    public interface AdpaterCallbackToUpdateView {
        void onSelectionChanged(HashMap<Integer, Boolean> hashMap, List<WorldSummary> list);
    }

    public ChooseWorldForDeltaAdapter(MapViewActivity activity, List<WorldSummary> worlds) {
        this.activity = activity;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.worlds = sortWorlds(worlds);
        // getItemCount reads this.worlds, so the sorted list must be assigned before this loop.
        this.checkedStates = new HashMap<>(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            this.checkedStates.put(this.worlds.get(i).id, false);
        }
        // A switch from an earlier list belongs to a view that may be gone.
        selectedSwitch = null;
    }

    /**
     * Worlds with playerId 0 go last, in ascending id order. Among the others, the world whose id
     * matches the current worldInfo comes first and the rest follow in ascending id order. Example
     * with current world 5: ids 3, 5, 7 with a player and id 1 without one come out as 5, 3, 7, 1.
     */
    public final List<WorldSummary> sortWorlds(List<WorldSummary> worlds) {
        // Sorts a new ArrayList so the caller's list keeps its order.
        List<WorldSummary> sorted = new ArrayList<>(worlds);
        WorldInfo worldSettings = HCApplication.getDataStore().worldInfo;
        // With no worldInfo the id is 0, which then only lifts a world whose own id is 0.
        final int worldid = worldSettings != null ? worldSettings.id : 0;
        Collections.sort(sorted, new Comparator<WorldSummary>() {
            public int compareSummaries(WorldSummary lhs, WorldSummary rhs) {
                if (lhs.playerId == 0 && rhs.playerId == 0) {
                    return lhs.id - rhs.id;
                }
                if (lhs.playerId == 0) {
                    return 1;
                }
                if (rhs.playerId == 0) {
                    return -1;
                }
                if (lhs.id == worldid) {
                    return -1;
                }
                if (rhs.id == worldid) {
                    return 1;
                }
                return lhs.id - rhs.id;
            }

            @Override // java.util.Comparator
            public int compare(WorldSummary lhs, WorldSummary rhs) {
                return compareSummaries(lhs, rhs);
            }
        });
        return sorted;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {
        public TextView levelText;
        public TextView nameText;
        public TextView playerNameText;
        public Switch selectSwitch;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.levelText = itemView.findViewById(ViewIds2.level_textview);
            this.nameText = itemView.findViewById(ViewIds2.name_textview);
            this.playerNameText = itemView.findViewById(ViewIds2.playername_textview);
            this.selectSwitch = itemView.findViewById(ViewIds2.select_primaryworld_for_delta);
        }
    }

    public void bindView(final CellViewHolder holder, int position) {
        final WorldSummary summary = this.worlds.get(position);
        holder.nameText.setText(summary.name);
        holder.levelText.setText("Level " + summary.playerLevel);
        // The tag holds the world id of the row currently bound, so the listener reads the right
        // id after the holder is reused for another position.
        holder.selectSwitch.setTag(Integer.valueOf(summary.id));
        holder.playerNameText.setText(summary.playerName);
        // Clearing the listener before setChecked keeps the state restore from firing a listener
        // left over from the row's previous binding and reporting a change.
        holder.selectSwitch.setOnCheckedChangeListener(null);
        holder.selectSwitch.setChecked(Boolean.TRUE.equals(this.checkedStates.get(summary.id)));
        // Taken only when primaryWorldHolder holds a value above 0 equal to this row's id. The row
        // is then forced on, recorded in the map and made the selected switch.
        if (!(HCApplication.getDataStore().primaryWorldHolder.getValue() == null || HCApplication.getDataStore().primaryWorldHolder.getValue().intValue() <= 0 || HCApplication.getDataStore().primaryWorldHolder.getValue().intValue() != summary.id)) {
            holder.selectSwitch.setChecked(true);
            this.checkedStates.put(summary.id, true);
            selectedSwitch = holder.selectSwitch;
            selectedWorldId = summary.id;
        }
        // Re-registers the first row's recycled switch as the selected one when both the map and
        // the switch say it is on.
        if (position == 0) {
            Map<Integer, Boolean> map = this.checkedStates;
            if (map != null && this.worlds != null && Boolean.TRUE.equals(map.get(Integer.valueOf(this.worlds.get(0).id))) && holder.selectSwitch.isChecked()) {
                selectedSwitch = holder.selectSwitch;
                selectedWorldId = summary.id;
            }
        }
        holder.selectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reads the tag, not the captured summary, so the id always matches what the row
                // shows now.
                Integer worldID = (Integer) holder.selectSwitch.getTag();
                int worldId = worldID.intValue();
                if (isChecked) {
                    // Only one world can be selected at a time: uncheck the previous one
                    if (ChooseWorldForDeltaAdapter.selectedSwitch != null) {
                        // If the previous switch still has its listener, this setChecked fires it.
                        // That listener clears selectedSwitch, stores false for its world and
                        // calls callback before this change is reported.
                        ChooseWorldForDeltaAdapter.selectedSwitch.setChecked(false);
                        ChooseWorldForDeltaAdapter.this.checkedStates.put(Integer.valueOf(ChooseWorldForDeltaAdapter.selectedWorldId), false);
                    }
                    ChooseWorldForDeltaAdapter.selectedSwitch = holder.selectSwitch;
                    ChooseWorldForDeltaAdapter.selectedWorldId = worldId;
                } else {
                    // Only the switch reference is cleared; selectedWorldId keeps the id just
                    // turned off.
                    ChooseWorldForDeltaAdapter.selectedSwitch = null;
                }
                ChooseWorldForDeltaAdapter.this.checkedStates.put(worldID, Boolean.valueOf(isChecked));
                // The cast holds because the constructor creates checkedStates as a HashMap.
                ChooseWorldForDeltaAdapter.this.callback.onSelectionChanged((HashMap) ChooseWorldForDeltaAdapter.this.checkedStates, ChooseWorldForDeltaAdapter.this.worlds);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached to it,
        // since RecyclerView attaches rows itself.
        return new CellViewHolder(this.inflater.inflate(LayoutIds.choose_primary_world_fordelta_cell, parent, false));
    }

    public void setCallback(AdpaterCallbackToUpdateView callback) {
        this.callback = callback;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.worlds.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(CellViewHolder holder, int position) {
        bindView(holder, position);
    }
}
