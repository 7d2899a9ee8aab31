/*
 * Shows one row per merge group, and each row holds an inner list built by
 * ChooseWorldsForMergeCellAdapter from that group's world keys. groupNames and groupWorldKeys are
 * parallel lists indexed by group position. worldsByKey maps each world id, as a string, to its
 * WorldSummary. When an inner list changes a selection it sends back an updated map through
 * onWorldsUpdated, which replaces worldsByKey and redraws, so every rebind builds new inner
 * adapters from the latest map. hasSelectionInEveryGroup checks each group and records the chosen
 * world for each group name in selectedWorlds.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.WorldSummary;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class WorldMergeAdapter extends BaseAdapter implements ChooseWorldsForMergeCellAdapter.AdpaterCallbackToUpdateView {

    public final LayoutInflater inflater;
    public final MapViewActivity activity;
    /**
     * Keys are world ids turned into strings, matching the strings read from each group's
     * JSONArray during lookups.
     */
    public final HashMap worldsByKey = new HashMap();
    public final HashMap selectedWorlds = new HashMap();
    public final List groupNames;
    public final List groupWorldKeys;
    public final List sortedWorlds;

    public class WorldMergeGroupHolder {
        public ListView worldListView;
    }

    public WorldMergeAdapter(MapViewActivity activity, List worlds,
                             List groupNames,
                             List groupWorldKeys) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sorting decides only the order in which summaries enter the map; rows in the inner lists
        // follow each group's key array.
        sortedWorlds = sortWorlds(worlds);
        this.groupNames = groupNames;
        this.groupWorldKeys = groupWorldKeys;

        for (WorldSummary world : (List<WorldSummary>) sortedWorlds) {
            worldsByKey.put(world.id + "", world);
        }

    }

    @Override
    public void onWorldsUpdated(HashMap updatedWorlds) {
        // Clearing first drops any keys missing from the new map, so worldsByKey ends up equal to
        // the map the inner list sent.
        worldsByKey.clear();
        worldsByKey.putAll(updatedWorlds);

        notifyDataSetChanged();
    }

    public HashMap getSelectedWorlds() {
        return selectedWorlds;
    }

    public final List sortWorlds(List worlds) {
        List sorted = new ArrayList(worlds);

        WorldInfo playerWorld = HCApplication.getDataStore().worldInfo;
        // Without world info the player's world id is 0.
        int playerWorldId = playerWorld != null ? playerWorld.id : 0;
        // Worlds with a player come first, with the player's current world ahead of all of them,
        // and other ties are broken by ascending id; for ids 5 (the player's world), 3 and 8 (no
        // player) the order is 5, 3, 8.
        Collections.sort(sorted, new Comparator<WorldSummary>() {

            @Override
            public int compare(WorldSummary lhs, WorldSummary rhs) {
                if (lhs.playerId == 0 && rhs.playerId == 0) {
                    // No player, let's sort by ID
                    return lhs.id - rhs.id;
                } else if (lhs.playerId == 0) {
                    // sink the world without a player to the end
                    return 1;
                } else if (rhs.playerId == 0) {
                    // Conversely, floats the other to the top
                    return -1;
                } else if (lhs.id == playerWorldId) {
                    // If either one is the player's world, its wins
                    return -1;
                } else if (rhs.id == playerWorldId) {
                    return 1;
                } else
                    return lhs.id - rhs.id;
            }
        });
        return sorted;
    }

    public boolean hasSelectionInEveryGroup() {

        // Returns false at the first group with no selected world without scanning later groups;
        // entries already written for earlier groups stay in selectedWorlds.
        for (int i = 0; i < groupWorldKeys.size(); i++) {
            boolean found = false;
            JSONArray worldsInGroup = (JSONArray) groupWorldKeys.get(i);
            for (int j = 0; j < worldsInGroup.length(); j++) {
                try {
                    WorldSummary world = (WorldSummary) worldsByKey.get(worldsInGroup.getString(j));
                    if (world.isSelectedPrimaryWorldForMerge) {
                        found = true;
                        // If several worlds in a group are flagged, the last one scanned wins,
                        // since each put replaces the entry for that group name.
                        selectedWorlds.put((String) groupNames.get(i),
                                worldsInGroup.getInt(j));
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        if (groupNames == null) {
            return 0;
        }
        return groupNames.size();
    }

    @Override
    public Object getItem(int position) {
        return groupNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        WorldMergeGroupHolder holder;
        if (row == null) {
            holder = new WorldMergeGroupHolder();
            row = inflater.inflate(LayoutIds.choose_for_world_merge_group_cell,
                    parent, false);
            holder.worldListView = row.findViewById(ViewIds2.world_merge_listview);
            row.setTag(holder);
        } else {
            holder = (WorldMergeGroupHolder) row.getTag();
        }
        // Without an activity the row is returned with no inner list adapter.
        if (activity != null) {
            // Each inner adapter gets its own copy of the map, which it updates and sends back
            // through onWorldsUpdated.
            HashMap updatedWorlds = new HashMap<>();
            updatedWorlds.putAll(worldsByKey);
            // The group name is passed as the inner adapter's new world name, which is shown on
            // every row of that group.
            ChooseWorldsForMergeCellAdapter innerAdapter = new ChooseWorldsForMergeCellAdapter(activity, updatedWorlds, (String) groupNames.get(position),
                    (JSONArray) groupWorldKeys.get(position), this);
            holder.worldListView.setAdapter(innerAdapter);
        }

        return row;
    }
}
