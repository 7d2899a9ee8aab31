/*
 * Speed-up dialog tied to the data store's portal state. While started, it listens for portal
 * change events and redraws the upgrade's name, image and progress. It closes itself when no
 * upgrade runs or no next portal exists. Item picks, instant finishes and timer ends each send a
 * speed-up request behind a loading indicator. The response handler stores the returned portal,
 * then the dialog refreshes. The listener is added in onStart and removed in onStop, so events
 * arrive only while the dialog is started.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

/**
 * Speed-up dialog for the running dungeon portal upgrade. It refreshes on "dungeonPortalChanged"
 * and dismisses itself once no upgrade runs.
 */
public class DungeonPortalSpeedupDialog extends SpeedUpDialog implements EventManager.OnEventReceivedListener {

    @Override
    public void onStoreItemSelected(StoreItemModel item) {
        super.onStoreItemSelected(item);
        // The store item's sku id is sent as the item id.
        speedup(item.sku.id);
    }

    @Override
    public void onInstantFinish(long cost) {
        super.onInstantFinish(cost);
        // -1 marks a speed-up sent without an item.
        speedup(-1);
    }

    @Override
    public void onTimerFinished(long endTime) {
        super.onTimerFinished(endTime);
        // The timer reaching its end also sends a -1 request.
        speedup(-1);
    }

    /** Sends the speed-up with the item's id, -1 for the instant finish. */
    public final void speedup(int itemId) {
        // The indicator is hidden again in ResponseHandler's onResponse and onError.
        LoadingIndicator.show(getActivity());
        // The empty string and itemId go to DungeonRequests with the handler. On success,
        // refreshInfo runs before onRefresh.
        DungeonRequests.speedupPortalUpgradeOnce(new ResponseHandler(getActivity()) {
            @Override
            public void onSuccess() {
                refreshInfo();
                onRefresh();
            }
        }, "", itemId);
    }

    @Override
    public void onItemsLoaded(List items, int requestCode) {
        // Allies can't speed up a portal: no walkie-talkie row.
        itemAdapter.setWalkieTalkieHidden(true);
        showItems(items, requestCode);
    }

    public final void refreshInfo() {
        PortalState state = HCApplication.getDataStore().payloadHandler.getPortalState();
        // The upgrade's target is the portal one phase above the current one; for example, phase 2
        // upgrading shows portal 3.
        DungeonPortal nextPortal = HCApplication.getDataStore().payloadHandler.getDungeonPortal(state.getPhase() + 1);
        if (!state.isUpgrading() || nextPortal == null) {
            dismiss();
            return;
        }
        setItemInfo(nextPortal.name, ImagePaths.getPortalImagePath(nextPortal.baseCacheKey));
        // Server time in whole seconds, so the progress math below is in seconds.
        int now = (int) (HCBaseApplication.currentResourceManager().getServerTimeMillis() / 1000);
        // hoursToUpgrade may be fractional: 1.5 hours gives 5400 s.
        int totalTime = (int) (nextPortal.hoursToUpgrade * 3600.0F);
        // Elapsed is the total minus the remaining time. For example, a total of 5400 with the end
        // 600 s after now gives 4800.
        int elapsed = (int) (totalTime - (state.playerPortal.upgradeEndTime.getTime() / 1000 - now));
        setProgressTimes(elapsed, totalTime, state.playerPortal.upgradeEndTime);
    }

    @Override
    public void onEvent(String eventName, Bundle eventInfo) {
        // The refresh is posted through UiThreadHelper, tied to this dialog, rather than run
        // inside the event callback.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                refreshInfo();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshInfo();
        // The dialog refreshes before it starts listening, so one opened after the upgrade has
        // ended dismisses at once.
        EventManager.getInstance().addListener(this, "dungeonPortalChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "dungeonPortalChanged");
    }

    /**
     * Answer of a portal speed-up: stores the returned portal, then onSuccess runs. The activity
     * is held weakly; nothing is applied once it is gone.
     */
    public abstract static class ResponseHandler extends CommandCallback {
        /**
         * Held weakly, so a pending request does not keep a finished activity alive.
         */
        public final WeakReference<FragmentActivity> activityRef;

        public ResponseHandler(FragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public abstract void onSuccess();

        @Override
        public void onResponse(Object response) {
            LoadingIndicator.hide();
            FragmentActivity activity = activityRef.get();
            CommandResponse result = (CommandResponse) response;
            // The portal is stored only when the activity still exists and the response validates;
            // otherwise onSuccess is skipped too.
            if (activity != null && ResponseValidator.isValid(result, activity)) {
                // The portal comes from the return value's player_dungeon_portal object. It is
                // stored before onSuccess, so refreshInfo reads the new state.
                HCApplication.getDataStore().payloadHandler.updatePortal(new PlayerDungeonPortal(JsonParser.optJSONObject(result.getReturnValue(), "player_dungeon_portal")));
                onSuccess();
            }
        }

        @Override
        public void onError(boolean retryable, String errorCode) {
            // Errors only hide the indicator; the dialog keeps showing what it had.
            LoadingIndicator.hide();
        }
    }
}
