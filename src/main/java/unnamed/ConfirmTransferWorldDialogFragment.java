/*
 * Confirmation dialog for moving the player to another world; its body names the target world or,
 * for worlds in the shared delta list, a generic delta label. Tapping the primary button shows a
 * loading indicator and builds a WorldSwitcher, whose constructor records whether the target is
 * classic, plays a sound and sends a switch or join command. Both commands report to the dialog's
 * single JoinWorldCallback. That callback hides the indicator and, on a valid response, resets
 * batch-training sort and filter settings, sets two BaseAppConfig flags from the classic and delta
 * id lists, and passes the result to the activity. The world lists are JSON arrays of integer ids
 * stored as strings.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashSet;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.JoinWorldResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Displays a dialog asking for confirmation that the player wants to transfer worlds.
 */
public class ConfirmTransferWorldDialogFragment extends HCDialogFragment {
    public final MapViewActivity activity;
    public AutoResizeTextView primaryWorldView;
    public CustomTextView bodyView;
    public CustomTextView titleView;
    public final WorldSummary world;
    /**
     * Created once per dialog and shared by every command this dialog sends.
     */
    public final JoinWorldCallback joinHandler;
    public final boolean isDeltaWorld;

    public ConfirmTransferWorldDialogFragment(MapViewActivity mapViewActivity, WorldSummary world) {
        this.activity = mapViewActivity;
        this.world = world;
        // Computed once at construction, so the body text reflects the delta list as it was when
        // the dialog was made.
        this.isDeltaWorld = isListedWorld(HCApplication.getDataStore().sharedGameProperty.deltaWorlds, world.id);
        joinHandler = new JoinWorldCallback();
    }

    /**
     * Scans a JSON array of ints for worldId; for example "[3,7]" with worldId 7 returns true.
     * Unparsable JSON or a non-integer element is recorded to Crashlytics and treated as not
     * listed.
     */
    static boolean isListedWorld(String worldIds, int worldId) {
        try {
            JSONArray worldIdArray = new JSONArray(worldIds);
            for (int i = 0; i < worldIdArray.length(); i++) {
                if (worldIdArray.getInt(i) == worldId) {
                    return true;
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.confirm_transfer_world_for_delta_dialog, container, false);

        primaryWorldView = view.findViewById(ViewIds2.confirm_primary_world);
        bodyView = view.findViewById(ViewIds2.confirm_primary_body_text);

        titleView = view.findViewById(ViewIds2.title_textview);
        titleView.setText(getResources().getString(StringIds.confirm_switch_world));

        // For a delta world the body shows the delta label instead of the world's own name.
        if (isDeltaWorld) {
            bodyView.setText(getContext().getResources().getString(StringIds.confirm_moving_to_world,
                    getResources().getString(StringIds.delta_world)));
        } else {
            bodyView.setText(getContext().getResources().getString(StringIds.confirm_moving_to_world,
                    world.name));
        }
        primaryWorldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingIndicator.show(activity);
                // WorldSwitcher does all its work in its constructor, so the instance is not kept.
                new WorldSwitcher(world);
            }
        });

        return view;
    }

    /**
     * onResponse expects caller to be a CommandResponse and hands it straight to
     * handleJoinResponse.
     */
    public final class JoinWorldCallback extends CommandCallback {

        @Override
        public void onResponse(Object caller) {
            CommandResponse response = (CommandResponse)caller;
            handleJoinResponse(response);
        }

        /**
         * Resets batch-training sort and order settings to SORT_NONE or 999, then stores empty
         * sets under four keys made from the "BatchTrainingFilter_" prefix plus localized filter
         * names. The keys therefore depend on the current resource strings.
         */
        private void clearBatchFilters(){

            HCBaseApplication.currentConnectionManager().setBatchTrainingSort(CommanderFilter.SORT_NONE);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(CommanderFilter.SORT_NONE);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrder(999);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(999);



            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_"+ activity.getResources().getString(StringIds.filtert_type_old),
                    new HashSet<String>());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_"+ activity.getResources().getString(StringIds.filtert_name),
                    new HashSet<String>());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_"+ activity.getResources().getString(StringIds.filtert_series),
                    new HashSet<String>());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_"+ activity.getResources().getString(StringIds.filtert_baselevel_old),
                    new HashSet<String>());

        }

        public void handleJoinResponse(CommandResponse result) {
            // Hidden before validation so the indicator also goes away when the response is
            // rejected.
            LoadingIndicator.hide();

            boolean succeeded = ResponseValidator.isValid(result, activity);
            // An invalid response returns here with no settings or flags changed.
            if (succeeded) {
                clearBatchFilters();
                // Built only after validation, since it reads the response's return value.
                JoinWorldResult newWorldInfo = new JoinWorldResult(result.getReturnValue());
                if (HCApplication.getDataStore().sharedGameProperty != null) {
                    if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
                        //check if newly joined world is classic or not
                        try {
                            JSONArray transferredWorldsIDArray = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                            // The loop ends in one of two ways: on the first id equal to the new
                            // worldId it sets refreshing true, and when the array runs out with no
                            // match it sets it false. For example, classicWorlds "[2,5]" with
                            // worldId 5 sets refreshing true. A JSON error leaves the flag as it
                            // was.
                            for (int transferredWorldsCounter = 0; ; transferredWorldsCounter++) {
                                if (transferredWorldsCounter >= transferredWorldsIDArray.length()) {
                                    BaseAppConfig.refreshing = false;
                                    break;
                                }
                                if (transferredWorldsIDArray.getInt(transferredWorldsCounter) == newWorldInfo.worldId) {

                                    BaseAppConfig.refreshing = true;
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }

                    }
                    if (HCApplication.getDataStore().sharedGameProperty.deltaWorlds != null) {
                        //check if newly joined world is delta world or not
                        try {
                            JSONArray deltaWorldsIDArray = new JSONArray(HCApplication.getDataStore().sharedGameProperty.deltaWorlds);
                            // Same scan as above, applied to the delta list and the initialized
                            // flag: a match sets it true and no match sets it false.
                            for (int deltaWorldsCounter = 0; ; deltaWorldsCounter++) {
                                if (deltaWorldsCounter >= deltaWorldsIDArray.length()) {
                                    BaseAppConfig.initialized = false;
                                    break;
                                }
                                if (deltaWorldsIDArray.getInt(deltaWorldsCounter) == newWorldInfo.worldId) {

                                    BaseAppConfig.initialized = true;
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }

                    }
                }

                // Runs for every valid response, even when sharedGameProperty is null and neither
                // flag was updated.
                activity.onJoinedWorld(newWorldInfo);
            }
        }
    }

    /**
     * The constructor does the whole switch: it records the classic flag, plays a sound and sends
     * the server command.
     */
    public final class WorldSwitcher {
        public final WorldSummary world;

        WorldSwitcher(WorldSummary world) {
            this.world = world;

            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
                //check if newly joined world is classic or not
                try {
                    JSONArray transferredWorldsIDArray = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                    // The flag is reset only after the list parses, so a world missing from the
                    // list ends up false. A null list or unparsable JSON leaves the previous
                    // value.
                    HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(false);
                    for (int transferredWorldsCounter = 0; transferredWorldsCounter < transferredWorldsIDArray.length(); transferredWorldsCounter++) {
                        if (transferredWorldsIDArray.getInt(transferredWorldsCounter) == world.id) {

                            HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(true);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }

            // A positive playerLevel sends switchWorld and zero or below sends joinWorld; both
            // report to joinHandler. A null world sends no command.
            if (world != null && world.playerLevel > 0) {

                ServerCommands.switchWorld(world.id, joinHandler);
            } else if (world != null) {

                ServerCommands.joinWorld(world.id, joinHandler);
            }
        }
    }
}
