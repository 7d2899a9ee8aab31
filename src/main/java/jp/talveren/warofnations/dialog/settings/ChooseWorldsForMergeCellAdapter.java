/*
 * Fills one merge group's list with a row per world key, showing the world's name, its player
 * level, the group's new world name and a switch that marks the world as primary. The keys come
 * from a JSONArray and are looked up in a map of WorldSummary objects supplied by the owner;
 * WorldMergeAdapter passes a copy of its own map. Turning a switch on makes that world the only
 * selected one among this group's keys, and warns when another world in the group has a higher
 * player level. Turning a switch off clears the selection for the whole group. Either way the
 * whole map is copied and handed to the callback, so the owner can store it and redraw.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ColorIds2;
import unnamed.ConfirmDialogFragment;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class ChooseWorldsForMergeCellAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final MapViewActivity activity;
    /**
     * Keyed by world id as a string and updated in place. When the map is built by
     * WorldMergeAdapter, the WorldSummary values are the same objects its own map holds, because
     * putAll copies only references.
     */
    public HashMap worldsByKey = new HashMap();
    public final String newWorldName;
    public final JSONArray worldKeys;
    public final AdpaterCallbackToUpdateView callback;

    public class CellViewHolder {
        public TextView nameText;
        public TextView levelText;
        public Switch checkBox;
        public TextView newNameText;
    }

    public interface AdpaterCallbackToUpdateView {
        void onWorldsUpdated(HashMap updatedWorlds);
    }

    public ChooseWorldsForMergeCellAdapter(MapViewActivity activity, HashMap worlds,
                                           String newName, JSONArray keys,
                                           AdpaterCallbackToUpdateView callbackToWorldMergeView) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        worldsByKey = worlds;
        newWorldName = newName;
        worldKeys = keys;
        callback = callbackToWorldMergeView;
    }

    @Override
    public int getCount() {
        // A null key array yields an empty list rather than an exception.
        if (worldKeys == null) {
            return 0;
        }
        return worldKeys.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw key at the position, or null after logging when the array access fails.
        try {
            return worldKeys.get(position);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        CellViewHolder holder;
        if (row == null) {
            holder = new CellViewHolder();
            row = inflater.inflate(LayoutIds.choose_for_world_merge_cell,
                    parent, false);
            holder.levelText = row.findViewById(ViewIds2.level_textview);
            holder.nameText = row.findViewById(ViewIds2.name_textview);
            holder.newNameText = row.findViewById(ViewIds2.newworld_name_textview);
            holder.checkBox = row.findViewById(ViewIds2.select_world_for_merge);
            row.setTag(holder);
        } else {
            holder = (CellViewHolder) row.getTag();
        }

        // The group's new name is set before the lookup, so it shows even when the world data is
        // missing.
        holder.newNameText.setText(newWorldName);
        try {
            // A key with no entry in the map leaves world null, and the first use of it below
            // throws the NullPointerException that is handled at the end of this method.
            final WorldSummary world = (WorldSummary) worldsByKey.get(worldKeys.getString(position));
            holder.nameText.setText(String.valueOf(world.name));
            holder.levelText.setText("Level " + world.playerLevel);
            holder.checkBox.setChecked(world.isSelectedPrimaryWorldForMerge);
            // The holder is captured in a final variable so the listener reads the switch of the
            // row it was attached to during this bind.
            final CellViewHolder clickedHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickedHolder.checkBox.isChecked()) {
                        boolean shouldAllow = true;
                        for (int i = 0; i < worldKeys.length(); i++) {
                            try {
                                WorldSummary worldInList = (WorldSummary) worldsByKey.get(worldKeys.getString(i));
                                if (worldInList == null) {
                                    continue;
                                }
                                // Each key is compared as text with the clicked world's id, so
                                // only the clicked world stays selected; for keys ["3","7"] and a
                                // click on world 7, world 3 becomes false and world 7 becomes
                                // true.
                                worldInList.isSelectedPrimaryWorldForMerge =
                                        String.valueOf(world.id).equalsIgnoreCase(worldKeys.getString(i));
                                worldsByKey.put(worldKeys.getString(i), worldInList);
                                // Any world in the group with a higher level than the clicked one
                                // causes the warning; for levels 12 and 20, checking the level-12
                                // world sets shouldAllow to false.
                                if (worldInList.playerLevel > world.playerLevel) {
                                    shouldAllow = false;
                                }
                            } catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                        // The warning is only informational, and the selection made in the loop
                        // above stays in place.
                        if (!shouldAllow) {
                            Bundle args = new Bundle();
                            args.putString("dialogMessage",
                                    activity.getString(StringIds.lower_level_world_selected_warning));
                            args.putInt("confirmButtonText", StringIds.string_448);
                            args.putBoolean("hideCancel", true);
                            args.putInt("message_color", ColorIds2.white_primary);

                            ConfirmDialogFragment errorWarning = new ConfirmDialogFragment();
                            HCDialogFragment.showDialogInstance(activity.getSupportFragmentManager(),
                                    errorWarning, args, true);
                        }
                    } else {

                        // Switching a world off clears the flag on every world of the group, not
                        // just the clicked one, which leaves the group with no primary world.
                        for (int i = 0; i < worldKeys.length(); i++) {
                            try {
                                WorldSummary worldInList = (WorldSummary) worldsByKey.get(worldKeys.getString(i));
                                if (worldInList == null) {
                                    continue;
                                }
                                worldInList.isSelectedPrimaryWorldForMerge = false;
                                worldsByKey.put(worldKeys.getString(i), worldInList);
                            } catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }

                    }

                    // The callback gets a separate map, so when the receiver clears and refills
                    // its own map, worldsByKey here is left intact.
                    HashMap updatedWorlds = new HashMap<>();
                    updatedWorlds.putAll(worldsByKey);
                    callback.onWorldsUpdated(updatedWorlds);
                }
            });
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (NullPointerException npe) {
            // a key without a world summary leaves the cell unfilled
            holder.nameText.setText("");
            holder.levelText.setText("");
            holder.checkBox.setChecked(false);
            holder.checkBox.setOnClickListener(null);
        }

        return row;
    }
}
