/*
 * Lifecycle component for the map screen's tutorial. finishTutorial clears tutorial-time state and
 * rebuilds the data store from a fresh LoginResult made from the server response. It then flushes
 * queued commands if enabled and either notifies listeners or offers a restart. Last, it requests
 * the active recurrence items and stores them by SKU. The two world-list checks choose between
 * those endings by matching the logged-in world id against JSON id arrays in the shared game
 * properties.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.ItemsWithRecurrence;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.util.ResourceIncome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TutorialLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity mapActivity;
    public final ElapsedTimer tutorialController;

    public TutorialLifecycleComponent(MapViewActivity mapActivity, ElapsedTimer tutorialController) {
        super();
        this.mapActivity = mapActivity;
        this.tutorialController = tutorialController;
    }

    @Override
    public void onStart() {
        HCApplication.currentSettings().init();
    }

    /**
     * Returns whether the world's membership in firstWorldIds differs from
     * BaseAppConfig.refreshing. With refreshing false this is plain membership; with it true the
     * answer is inverted. A missing world info or a null id list counts as not listed. For
     * example, ids "[3,7]" and world 7 count as listed.
     */
    public final boolean isOnFirstWorldList() {
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
        WorldInfo worldInfo = loginResult.worldInfo;
        boolean isListed = false;
        if (worldInfo != null) {
            if (HCApplication.getDataStore().sharedGameProperty.firstWorldIds != null) {
                // A JSON error stops the scan and keeps whatever was matched before it; a
                // malformed list therefore counts as not listed.
                try {
                    JSONArray worldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.firstWorldIds);
                    for (int i = 0; i < worldIds.length(); i++) {
                        // The loop does not stop at the first match, and a duplicate id just sets
                        // the flag again.
                        if (worldIds.getInt(i) == loginResult.worldInfo.id) {
                            isListed = true;
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
        return BaseAppConfig.refreshing != isListed;
    }

    /**
     * Same check against secondWorldIds, except the membership is compared with
     * BaseAppConfig.initialized.
     */
    public final boolean isOnSecondWorldList() {
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
        WorldInfo worldInfo = loginResult.worldInfo;
        boolean isListed = false;
        if (worldInfo != null) {
            if (HCApplication.getDataStore().sharedGameProperty.secondWorldIds != null) {
                try {
                    JSONArray worldIds = new JSONArray(HCApplication.getDataStore().sharedGameProperty.secondWorldIds);
                    for (int i = 0; i < worldIds.length(); i++) {
                        if (worldIds.getInt(i) == loginResult.worldInfo.id) {
                            isListed = true;
                        }
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
        return BaseAppConfig.initialized != isListed;
    }

    public void finishTutorial(CommandResponse commandResponse) {
        this.tutorialController.resume();
        Logger2.logEvent("TUTORIAL", null, "finish_tutorial");
        // The data store, the current settings section, the player buildings and the hex utility
        // are all reset before the world map is set up again. Resource income listeners are then
        // registered afresh.
        HCApplication.getDataStore().reset();
        HCApplication.currentSettings().clearSection();
        PlayerBuildings.getInstance().clearBuildings();
        HexUtil.reset();
        ResourceIncome.getInstance().registerListeners();
        // The tutorial's one-segment map gives way to the world's; the login result below loads its
        // world into it.
        HCApplication.getDataStore().initWorldMap();
        this.mapActivity.refreshTownList();
        this.mapActivity.refreshCityPanels();
        LoginResult loginResult = new LoginResult(commandResponse);
        // The world-list checks below read the login result back through getLoginResult, so it has
        // to be stored and applied before them.
        HCApplication.getDataStore().setLoginResultOnce(loginResult);
        HCApplication.getDataStore().applyLoginResult(loginResult);
        if (HCApplication.getDataStore().sharedGameProperty.commandQueueEnabled) {
            ServerCommands.flushCommandQueue();
        }
        // If both checks are false, listeners get the finished notice. If either is true, a
        // restart dialog is shown instead.
        if (!isOnFirstWorldList() && !isOnSecondWorldList()) {
            notifyListener("TutorialLifecycleComponent.tutorialFinished :-)");
        } else {
            DialogHelper.showRestartDialog(this.mapActivity, new MapRefreshRunnable(this.mapActivity));
        }
        // The recurrence request is sent whichever branch ran above, and its callback hides the
        // loading indicator before anything else.
        ServerCommands.getActiveRecurrenceItem(new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse recurrenceResponse) {
                LoadingIndicator.hide();
                // Items are collected only for a valid response. Each item is keyed by skuId, so a
                // later item with the same SKU replaces an earlier one.
                if (TutorialLifecycleComponent.this.mapActivity != null && ResponseValidator.validate(recurrenceResponse, TutorialLifecycleComponent.this.mapActivity)) {
                    HashMap itemsBySku = new HashMap();
                    try {
                        JSONArray recurrenceItems = JsonParser.optJSONArray(recurrenceResponse.getReturnValue(), "items_with_recurrence");
                        for (int i = 0; i < recurrenceItems.length(); i++) {
                            JSONObject jsonObject = recurrenceItems.getJSONObject(i);
                            ItemsWithRecurrence itemsWithRecurrence = new ItemsWithRecurrence(jsonObject);
                            itemsBySku.put(itemsWithRecurrence.skuId, itemsWithRecurrence);
                        }
                    } catch (Exception unused) {
                    }
                    // The map is stored even if parsing stopped early, in which case it holds the
                    // items read before the failure, possibly none.
                    HCApplication.getDataStore().setItemsWithRecurrence(itemsBySku);
                }
            }
        });
    }

    /**
     * Runnable handed to the restart dialog. It restarts the activity only while the activity is
     * started, and does nothing when run after it has stopped.
     */
    public static class MapRefreshRunnable implements Runnable {
        public final MapViewActivity activity;

        public MapRefreshRunnable(MapViewActivity mapViewActivity) {
            this.activity = mapViewActivity;
        }

        @Override
        public void run() {
            if (this.activity.isStarted()) {
                this.activity.restartActivity();
            }
        }
    }
}
