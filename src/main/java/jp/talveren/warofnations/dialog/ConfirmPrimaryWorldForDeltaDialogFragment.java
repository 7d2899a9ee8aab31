/*
 * Dialog that asks the user to confirm a world as primary. Confirming sends the choose command for
 * worldId and, on a valid reply, posts that id to primaryWorldHolder. It then either reports
 * success and closes, or moves the player into primaryWorld with a join or switch command. The
 * join or switch reply resets the batch training filters, sets two BaseAppConfig flags according
 * to whether the joined world id appears in the classic and delta id lists, and passes the result
 * to the activity. joinListener is created in onCreateView, so a world request must not run before
 * the view exists.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashSet;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldSummary;
import jp.talveren.warofnations.data.json.result.JoinWorldResult;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BaseAppConfig;
import unnamed.CommanderFilter;
import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class ConfirmPrimaryWorldForDeltaDialogFragment extends HCDialogFragment {
    public final MapViewActivity activity;
    public CustomTextView confirmButton;
    public TextView bodyText;
    /**
     * When true, a successful choice reports success and closes even if primaryWorld is set, so no
     * world switch happens.
     */
    public final boolean isReplacing;
    /**
     * Called only with true, and without a null check, whenever primaryWorld is null or
     * isReplacing is true.
     */
    public final SucessListner listener;
    public JoinWorldListener joinListener;
    public CustomTextView noteText;
    public final String playerName;
    /**
     * The world to move into after a confirmed choice. Null means the player stays where they are.
     */
    public final WorldSummary primaryWorld;
    public final int worldId;
    public final String worldName;

    public interface SucessListner {
        void onResult(boolean success);
    }

    public ConfirmPrimaryWorldForDeltaDialogFragment() {
        // Android recreates fragments through the no-argument constructor. That leaves every field
        // null, 0 or false, so the confirm button of a recreated dialog does nothing because
        // worldId is 0.
        this(null, 0, null, null, null, false, null);
    }

    public ConfirmPrimaryWorldForDeltaDialogFragment(MapViewActivity activity, int newWorldId, String name, String newPlayername, WorldSummary summary, boolean replacing, SucessListner listener) {
        this.activity = activity;
        this.worldId = newWorldId;
        this.worldName = name;
        this.playerName = newPlayername;
        this.primaryWorld = summary;
        this.isReplacing = replacing;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.confirm_primary_world_for_delta_dialog, container, false);
        this.confirmButton = view.findViewById(ViewIds2.confirm_primary_world);
        this.bodyText = view.findViewById(ViewIds2.confirm_primary_body_text);
        CustomTextView customTextView = view.findViewById(ViewIds2.note_txtvw);
        this.noteText = customTextView;
        // The note resource holds HTML markup, rendered here in legacy mode.
        customTextView.setText(Html.fromHtml(getResources().getString(StringIds.select_option_for_primary_world_note), Html.FROM_HTML_MODE_LEGACY));
        // worldName fills the format argument of the body string.
        this.bodyText.setText(getContext().getResources().getString(StringIds.confirm_popup_primary_world, this.worldName));
        // One instance serves both the join and the switch commands.
        this.joinListener = new JoinWorldListener();
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // A worldId of 0 or below makes the click do nothing, and no indicator is shown.
                if (ConfirmPrimaryWorldForDeltaDialogFragment.this.worldId > 0) {
                    LoadingIndicator.show(ConfirmPrimaryWorldForDeltaDialogFragment.this.activity);
                    ServerCommands.choosePrimaryPlayerId(ConfirmPrimaryWorldForDeltaDialogFragment.this.worldId, new CommandCallback() {
                        @Override // unnamed.CommandCallback
                        public void onResponse(Object responseObject) {
                            handleResponse((CommandResponse) responseObject);
                        }

                        @Override // unnamed.CommandCallback
                        public void onFinished(boolean success, String message) {
                            super.onFinished(success, message);
                            // Hides the indicator when the command finishes, after the base
                            // handling has run.
                            LoadingIndicator.hide();
                        }

                        public void handleResponse(CommandResponse response) {
                            if (ResponseValidator.validateResponse(response, ConfirmPrimaryWorldForDeltaDialogFragment.this.activity)) {
                                // The new primary id is stored before any world move, so a later
                                // binding of the world list forces this world's switch on.
                                HCApplication.getDataStore().primaryWorldHolder.postValue(ConfirmPrimaryWorldForDeltaDialogFragment.this.worldId);
                                // Null primaryWorld or a replacement: report success and close.
                                // Otherwise the dialog stays open, the listener is not told, and
                                // the world request below runs.
                                if (ConfirmPrimaryWorldForDeltaDialogFragment.this.primaryWorld == null || ConfirmPrimaryWorldForDeltaDialogFragment.this.isReplacing) {
                                    ConfirmPrimaryWorldForDeltaDialogFragment.this.listener.onResult(true);
                                    ConfirmPrimaryWorldForDeltaDialogFragment.this.dismissDialog();
                                    LoadingIndicator.hide();
                                    return;
                                }
                                // The constructor does all the work, so the new object is not
                                // kept.
                                new PrimaryWorldRequest(ConfirmPrimaryWorldForDeltaDialogFragment.this.primaryWorld);
                                return;
                            }
                            // On an invalid reply, only the indicator is hidden; the dialog stays
                            // open and the listener is not called.
                            LoadingIndicator.hide();
                        }
                    });
                }
            }
        });
        return view;
    }

    public final class PrimaryWorldRequest {
        public final WorldSummary summary;

        /**
         * Plays a sound, records whether the target world is classic, and then sends a switch or a
         * join for it, with the reply going to joinListener.
         */
        public PrimaryWorldRequest(WorldSummary summary) {
            this.summary = summary;
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // classicWorlds is parsed as a JSON array of world ids. The flag is set false and then
            // true on the first match. A string that fails to parse leaves the flag untouched, and
            // an element that is not an int, reached before a match, ends the scan with the flag
            // false.
            if (HCApplication.getDataStore().sharedGameProperty.classicWorlds != null) {
                try {
                    JSONArray classicWorldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                    HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(false);
                    int i = 0;
                    while (true) {
                        if (i >= classicWorldIds.length()) {
                            break;
                        } else if (classicWorldIds.getInt(i) == summary.id) {
                            HCBaseApplication.currentConnectionManager().setLastLoggedinWorldClassic(true);
                            break;
                        } else {
                            i++;
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
            WorldSummary worldSummary = this.summary;
            // A playerLevel above 0 means the player already has a presence in that world, so it
            // is switched to; otherwise it is joined. Example: level 12 sends switchWorld, level 0
            // sends joinWorld. A null summary only hides the indicator.
            if (worldSummary == null || worldSummary.playerLevel <= 0) {
                WorldSummary worldSummary2 = this.summary;
                if (worldSummary2 != null) {
                    ServerCommands.joinWorld(worldSummary2.id, ConfirmPrimaryWorldForDeltaDialogFragment.this.joinListener);
                } else {
                    LoadingIndicator.hide();
                }
            } else {
                ServerCommands.switchWorld(this.summary.id, ConfirmPrimaryWorldForDeltaDialogFragment.this.joinListener);
            }
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    public final class JoinWorldListener extends CommandCallback {
        public JoinWorldListener() {
        }

        @Override // unnamed.CommandCallback
        public void onResponse(Object responseObject) {
            handleJoinResponse((CommandResponse) responseObject);
        }

        public void handleJoinResponse(CommandResponse response) {
            // Hidden before validation, so it also goes away on rejected replies.
            LoadingIndicator.hide();
            if (ResponseValidator.validateResponse(response, ConfirmPrimaryWorldForDeltaDialogFragment.this.getActivity())) {
                // The filters are reset only for valid replies, before the result is read.
                initBatchTrainingFilters();
                JoinWorldResult info = new JoinWorldResult(response.getReturnValue());
                // refreshing ends true when the joined world is in the classic list and false when
                // the list parses without a match. With classicWorlds "[3,8]", world 8 gives true
                // and world 5 gives false. A missing property or list leaves the flag as it was.
                if (!(HCApplication.getDataStore().sharedGameProperty == null || HCApplication.getDataStore().sharedGameProperty.classicWorlds == null)) {
                    try {
                        JSONArray classicWorldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.classicWorlds);
                        int i = 0;
                        while (true) {
                            if (i >= classicWorldIds.length()) {
                                BaseAppConfig.refreshing = false;
                                break;
                            } else if (classicWorldIds.getInt(i) == info.worldId) {
                                BaseAppConfig.refreshing = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
                // Same scan over the delta list, setting initialized instead.
                if (!(HCApplication.getDataStore().sharedGameProperty == null || HCApplication.getDataStore().sharedGameProperty.deltaWorlds == null)) {
                    try {
                        JSONArray deltaWorldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.deltaWorlds);
                        int i = 0;
                        while (true) {
                            if (i >= deltaWorldIds.length()) {
                                BaseAppConfig.initialized = false;
                                break;
                            } else if (deltaWorldIds.getInt(i) == info.worldId) {
                                BaseAppConfig.initialized = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                    } catch (JSONException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                }
                // Reached for every valid reply, even when a list failed to parse, since those
                // exceptions are caught above.
                ConfirmPrimaryWorldForDeltaDialogFragment.this.activity.onJoinedWorld(info);
            }
        }

        /**
         * Writes SORT_NONE as the sort and 999 as the sort order. The local sort order is written
         * twice and ends as 999. Four filter sets are emptied; their keys append a localized
         * string to the prefix, so they follow the activity's current resources.
         */
        private void initBatchTrainingFilters() {
            HCBaseApplication.currentConnectionManager().setBatchTrainingSort(CommanderFilter.SORT_NONE);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(CommanderFilter.SORT_NONE);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrder(999);
            HCBaseApplication.currentConnectionManager().setBatchTrainingSortOrderLocal(999);
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + ConfirmPrimaryWorldForDeltaDialogFragment.this.activity.getResources().getString(StringIds.filtert_type_old), new HashSet());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + ConfirmPrimaryWorldForDeltaDialogFragment.this.activity.getResources().getString(StringIds.filtert_name), new HashSet());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + ConfirmPrimaryWorldForDeltaDialogFragment.this.activity.getResources().getString(StringIds.filtert_series), new HashSet());
            HCBaseApplication.currentConnectionManager().setStringSet("BatchTrainingFilter_" + ConfirmPrimaryWorldForDeltaDialogFragment.this.activity.getResources().getString(StringIds.filtert_baselevel_old), new HashSet());
        }
    }
}
