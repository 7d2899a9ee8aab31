/*
 * Lets the player pick a world for Delta. It requests the world list from the server behind a
 * loading indicator, drops excluded worlds and worlds below the minimum player level, and shows
 * the rest in a RecyclerView; when none remain, it shows an error naming that level. The adapter's
 * selection callback copies the selected world's id, name and code into fields and enables saving
 * only while one is selected. Saving opens a confirmation dialog with those fields, the remembered
 * primary world and isPrimary, and a successful result disables the save button again.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.WorldsResult;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.CommandCallback;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.ViewIds2;

/*
 * This dialog allows the player to choose his primary world for Delta
 */
public class ChooseWorldForDeltaDialog extends HCDialogFragment implements ChooseWorldForDeltaAdapter.AdpaterCallbackToUpdateView, ConfirmPrimaryWorldForDeltaDialogFragment.SucessListner {

    public MapViewActivity mapActivity;
    public ChooseWorldForDeltaAdapter adapter;
    /**
     * Passed through to the confirmation dialog; false unless the three-argument constructor set
     * it.
     */
    public boolean isPrimary = false;
    public View saveButton;
    public int selectedWorldId;
    public String selectedWorldName;
    public String selectedWorldCode;
    public Boolean primarySelected;
    /**
     * The excluded world found by filterWorlds; null if none was seen, and passed to the
     * confirmation dialog as is.
     */
    public WorldSummary primaryWorld;
    /**
     * Refers to this dialog, because inside the anonymous click listener "this" would mean the
     * listener instead.
     */
    public final ConfirmPrimaryWorldForDeltaDialogFragment.SucessListner callback = this;
    /**
     * Recycler View where worlds are added to the list
     */
    public RecyclerView worldList;
    /**
     * Empty text string to show error message when no worlds are available to join
     */
    public CustomTextView emptyText;

    public ChooseWorldForDeltaDialog(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    /**
     * Fragments the framework recreates come through this constructor, leaving mapActivity null
     * and isPrimary false.
     */
    public ChooseWorldForDeltaDialog() {
    }

    public ChooseWorldForDeltaDialog(MapViewActivity mapActivity, boolean isPrimary) {
        this.mapActivity = mapActivity;
        this.isPrimary = isPrimary;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(LayoutIds.choose_primary_world_fordelta_dialog, container, false);
        worldList = root.findViewById(ViewIds2.world_list_recyclerview);
        emptyText = root.findViewById(ViewIds2.empty_textview);
        saveButton = root.findViewById(ViewIds2.save_primary_world);
        // The indicator stays until WorldsResponseCallback hides it, which happens for every
        // response, successful or not.
        LoadingIndicator.show(getActivity());
        ServerCommands.getWorlds(new WorldsResponseCallback());
        // Disabled until the adapter reports a selection.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before any world is selected, while the id is still 0.
                if (selectedWorldId > 0) {
                    showDialogWithArgs(getFragmentManager(),
                            new ConfirmPrimaryWorldForDeltaDialogFragment(mapActivity, selectedWorldId, selectedWorldName, selectedWorldCode, primaryWorld, isPrimary, callback), null);
                }
            }
        });
        return root;
    }

    public class WorldsResponseCallback extends CommandCallback {

        @Override
        public void onResponse(Object object) {
            handleResponse((CommandResponse) object);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            // A failed response only hides the indicator and leaves the list empty.
            if (ServerCommands.hasSuccess(response)) {
                WorldsResult worldsResult = new WorldsResult(response.getReturnValue());
                final MapViewActivity activity = (MapViewActivity) getActivity();
                // A dialog detached before the response arrives has no activity, and the result is
                // dropped.
                if (activity != null) {
                    worldList.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    worldList.setLayoutManager(layoutManager);
                    final List<WorldSummary> worlds = filterWorlds(worldsResult.worlds);
                    // When filtering leaves no world, the empty text shows the minimum Delta level
                    // from the shared game properties.
                    if (worlds == null || worlds.size() == 0) {
                        worldList.setVisibility(View.INVISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(getResources().getString(StringIds.min_level_to_join_delta_error, HCApplication.getDataStore().sharedGameProperty.eligibleMinPlayerLevelForDelta));
                        return;
                    }
                    adapter = new ChooseWorldForDeltaAdapter(activity, worlds);
                    worldList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    worldList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    // This anonymous callback, not the dialog's own onSelectionChanged, receives
                    // this adapter's selection changes.
                    adapter.setCallback(new ChooseWorldForDeltaAdapter.AdpaterCallbackToUpdateView() {
                        @Override
                        public void onSelectionChanged(HashMap<Integer, Boolean> selectList, List<WorldSummary> worlds) {
                            // Walks the worlds in order: the first one whose id maps to TRUE fills
                            // the fields and stops the loop, while each world before it clears
                            // them. Example: for worlds 3 and 7 with only 7 mapped to TRUE, the
                            // fields are cleared at 3, then set from 7; with no match they end
                            // cleared.
                            for (int i = 0; i < worlds.size(); i++) {
                                if (selectList != null && selectList.containsKey(worlds.get(i).id)) {
                                    if (Boolean.TRUE.equals(selectList.get(worlds.get(i).id))) {
                                        selectedWorldId = worlds.get(i).id;
                                        selectedWorldName = worlds.get(i).name;
                                        // The world's playerName is stored as the world code.
                                        selectedWorldCode = worlds.get(i).playerName;
                                        primarySelected = true;
                                        break;
                                    }
                                }
                                selectedWorldId = 0;
                                selectedWorldName = "";
                                selectedWorldCode = "";
                                primarySelected = false;
                            }
                            saveButton.setEnabled(primarySelected);
                        }
                    });
                }
            }
        }
    }

    /**
     * Filters the world list, leaving out excluded worlds and remembering the excluded one as the primary world.
     * Also, filters for min level required to join
     *
     * @param worlds input worlds list
     * @return list of filtered worlds.
     */
    public final List<WorldSummary> filterWorlds(List<WorldSummary> worlds) {
        List<WorldSummary> filteredWorlds = new ArrayList<>();
        for (WorldSummary worldSummary : worlds) {
            if (isExcludedWorld(worldSummary.id)) {
                // If several worlds are excluded, the last one in list order becomes primaryWorld.
                primaryWorld = worldSummary;
            }
            // Example: with a minimum of 20, a world where the player is level 19 is dropped and
            // one at level 20 is kept.
            if (worldSummary.playerLevel >= HCApplication.getDataStore().sharedGameProperty.eligibleMinPlayerLevelForDelta
                    && !isExcludedWorld(worldSummary.id)) {
                filteredWorlds.add(worldSummary);
            }
        }
        return filteredWorlds;
    }

    /**
     * @param id world id
     * @return true if the input Id is match with the excluded list to id
     */
    public final boolean isExcludedWorld(int id) {
        // The exclusion list is parsed from the JSON string on every call; without that property,
        // no world counts as excluded.
        if (HCApplication.getDataStore().sharedGameProperty.excludedWorldsJson != null) {
            JSONArray idArray;
            try {
                idArray = new JSONArray(HCApplication.getDataStore().sharedGameProperty.excludedWorldsJson);
                for (int i = 0; i < idArray.length(); i++) {
                    if (idArray.getInt(i) == id) return true;
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Refreshes the world list when the selection changes
     */
    @Override
    public void onSelectionChanged(HashMap<Integer, Boolean> selectList, List<WorldSummary> worlds) {
        // Only refreshes the adapter; the selection fields are updated by the callback registered
        // in WorldsResponseCallback.
        adapter.notifyDataSetChanged();
    }

    /**
     * Callback for result from confirm primary world dialog fragment
     *
     * @param status True if successfully set primary world
     */
    @Override
    public void onResult(boolean status) {
        // On success, saving is disabled; a failed confirmation leaves the button enabled so the
        // player can try again.
        if (status) {
            saveButton.setEnabled(false);
        }
    }
}
