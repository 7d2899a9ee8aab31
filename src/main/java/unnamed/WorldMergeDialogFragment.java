/*
 * Lets the player choose worlds for a world merge. When the view is created, it asks the server
 * for the world list and shows a loading indicator. WorldMergeCallback then reads
 * worldMergeCombinationJson, a JSON object whose values are arrays of world ids. In each group it
 * keeps the ids that appear in the server list with playerLevel above zero. Groups with at least
 * two such worlds are shown through WorldMergeAdapter. Back and close use the same rules: leave if
 * the no-worlds text is visible. Otherwise leave and send the selections if every group has one,
 * or else ask for a proper choice.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.WorldsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.WorldMergeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldMergeDialogFragment extends HCDialogFragment {
    public HorizontalListView worldList;
    public CustomTextView noWorldsText;
    /**
     * Stays null until a response produces at least one group; handleBack and onCloseClicked do
     * nothing while it is null and the no-worlds text is not visible.
     */
    public WorldMergeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.choose_for_world_merge_dialog, container, false);

        worldList = view.findViewById(ViewIds2.world_merge_selection_listview);
        noWorldsText = view.findViewById(ViewIds2.no_world_to_choose_textview);
        // The callback hides the indicator that is shown next.
        ServerCommands.getWorlds(new WorldMergeCallback());
        LoadingIndicator.show(getActivity());
        return view;
    }


    public class WorldMergeCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            handleWorldsResponse((CommandResponse) response);
        }

        public void handleWorldsResponse(CommandResponse response) {
            // The indicator is hidden first, so it is cleared even when the response fails or the
            // activity is gone.
            LoadingIndicator.hide();

            if (ServerCommands.hasSuccess(response)) {
                WorldsResult result = new WorldsResult(response
                        .getReturnValue());

                MapViewActivity mapView = (MapViewActivity) getActivity();

                // getActivity returns null once the fragment is detached; the response is then
                // dropped.
                if (mapView != null) {
                    try {
                        JSONObject sharedWorlds = new JSONObject(
                                HCApplication.getDataStore().sharedGameProperty.worldMergeCombinationJson);

                        Iterator<String> iter = sharedWorlds.keys();

                        ArrayList<String> orderedSharedWorldsKeys = new ArrayList<String>();
                        ArrayList<JSONArray> orderedSharedWorldsWorlds = new ArrayList<JSONArray>();

                        HashMap<String, WorldSummary> worldsSet = new HashMap<String, WorldSummary>();

                        // Ids are stored as strings because group entries are looked up through
                        // toString(), so a JSON entry 5 and an entry "5" both find key "5".
                        for (WorldSummary worldSummary : result.worlds) {
                            worldsSet.put(""+worldSummary.id, worldSummary);
                        }

                        while (iter.hasNext()) {
                            String key = iter.next();
                            JSONArray values = sharedWorlds.getJSONArray(key);
                            JSONArray valueWorlds = new JSONArray();

                            int count = 0;
                            for (int i = 0; i < values.length(); i++) {
                                // Example: group [3,5,8], where the server lists world 3 at level
                                // 2, world 5 at level 0 and no world 8. This gives valueWorlds
                                // ["3"] and count 1, so the group is dropped. If world 8 were
                                // listed at level 1, the group would be kept with ["3","8"].
                                WorldSummary ws = worldsSet.get(values.get(i).toString());
                                if (ws != null && ws.playerLevel > 0) {
                                    count++;
                                    valueWorlds.put(values.get(i).toString());
                                }
                            }

                            // Only groups with more than one eligible world are offered for selection
                            if (count > 1) {
                                // The two lists are filled together, so index i of the keys
                                // matches index i of the world arrays in the iteration order of
                                // keys().
                                orderedSharedWorldsKeys.add(key);
                                orderedSharedWorldsWorlds.add(valueWorlds);
                            }
                        }

                        // When nothing qualifies, the method returns before the adapter is
                        // created, which leaves it null.
                        if (orderedSharedWorldsKeys.size() == 0) {
                            noWorldsText.setVisibility(View.VISIBLE);
                            return;
                        }

                        adapter = new WorldMergeAdapter(mapView, result.worlds,
                                orderedSharedWorldsKeys, orderedSharedWorldsWorlds);
                        noWorldsText.setVisibility(View.GONE);
                        worldList.setVisibility(View.VISIBLE);


                        worldList.setAdapter(adapter);
                        for (WorldSummary worldSummary : result.worlds) {
                        }

                    } catch (JSONException e) {
                        // A malformed property is reported to Crashlytics, and the list is not
                        // populated.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void dismissDialog() {
        this.dismiss();
    }
    public final void showProperWorldDialog() {
        Bundle args = new Bundle();
        // The title, button texts and colours are passed as resource ids; only the message is
        // resolved to text here.
        args.putInt("dialogTitle",  StringIds.please_choose_proper_world_title);
        args.putString("dialogMessage", getString(StringIds.please_choose_proper_world_msg));
        args.putInt("confirmButtonText", StringIds.string_448);
        args.putInt("cancelButtonText", StringIds.string_165);
        args.putInt("message_color",  ColorIds2.holo_orange_dark);
        args.putInt("titleTextColor", ColorIds2.white_primary );

        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        HCDialogFragment.showDialogInstance(getFragmentManager(), dialog, args, true);

        // If the user confirms, this dialog stays open so they can finish choosing. Any other
        // dismissal closes this dialog as well, and nothing is sent.
        dialog.addDismissListener(new OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dismissedDialog) {
                try {
                    if (dialog.isConfirmed()) {
                        return;
                    }
                    dismissDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    @Override
    public void handleBack(){
        // In the empty state the dialog closes normally and no request is made.
        if (noWorldsText.getVisibility() == View.VISIBLE) {
            super.handleBack();
            return;
        }

        if (adapter != null) {
             // The selections are sent only when every group has one. super.handleBack runs before
             // the request, and the response handler only hides the indicator.
             if (adapter.hasSelectionInEveryGroup()) {
                super.handleBack();
                LoadingIndicator.show(getContext());
                ServerCommands.selectMergesWorld(adapter.getSelectedWorlds(), new CommandCallback(){
                    @Override
                    public void onResponse(Object value) {
                        handleResponse((CommandResponse) value);
                    }

                    public void handleResponse(CommandResponse response) {
                        LoadingIndicator.hide();
                    }
                });
                return;
            }
            // Incomplete selection: the dialog stays open and the prompt is shown instead.
            showProperWorldDialog();
        }
    }

    @Override
    public void onCloseClicked() {
        // Follows the same rules as handleBack, but closes through super.onCloseClicked.
        if (noWorldsText.getVisibility() == View.VISIBLE) {
            super.onCloseClicked();
            return;
        }
        if (adapter != null) {

            if (adapter.hasSelectionInEveryGroup()) {
                super.onCloseClicked();
                LoadingIndicator.show(getContext());
                ServerCommands.selectMergesWorld(adapter.getSelectedWorlds(), new CommandCallback(){
                    @Override
                    public void onResponse(Object value) {
                        handleResponse((CommandResponse) value);
                    }

                    public void handleResponse(CommandResponse response) {
                        LoadingIndicator.hide();
                    }
                });
                return;
            }
            showProperWorldDialog();

        }
    }
}
