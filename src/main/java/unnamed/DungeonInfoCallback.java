/*
 * Handles the reply to a dungeon info command, holding the activity through a weak reference so
 * the callback does not keep it alive. When the activity is gone, it only dismisses the loading
 * indicator. Otherwise it validates the reply and, if valid, stores the portal, dungeons and any
 * items in the shared data store, then dismisses the indicator. Exceptions thrown while dismissing
 * are logged and swallowed.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DungeonInfoResponse;

public class DungeonInfoCallback extends CommandCallback {
    public static final String TAG = "yg0";
    public final WeakReference activityRef;

    public DungeonInfoCallback(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onComplete(Object response) {
        handleResponse((CommandResponse) response);
    }

    public void handleResponse(CommandResponse commandResponse) {
        FragmentActivity activity = (FragmentActivity) this.activityRef.get();
        // With the activity already collected, there is nothing to validate against, so the reply
        // is dropped unread.
        if (activity == null) {
            try {
                LoadingIndicator.dismiss();
                return;
            } catch (Exception e) {
                Log.e(TAG, "Oncomplete error while dismissing waitdilog");
                return;
            }
        } else {
            // An invalid reply is only logged; the indicator is still dismissed below in both
            // branches.
            if (ResponseValidator.validate(commandResponse, activity)) {
                storeDungeonInfo(commandResponse);
            } else {
                Log.e(TAG, "DungeonInfoCommand error for command " + commandResponse.getMethod());
            }
            try {
                LoadingIndicator.dismiss();
                return;
            } catch (Exception e) {
                Log.e(TAG, "Oncomplete error while dismissing waitdilog");
                return;
            }
        }
    }

    public void storeDungeonInfo(CommandResponse commandResponse) {
        DungeonInfoResponse dungeonInfoResponse = new DungeonInfoResponse(commandResponse.getReturnValue());
        DungeonManager dungeonManager = HCApplication.getDataStore().payloadHandler;
        dungeonManager.setInfoReturned(true);
        dungeonManager.updatePortal(dungeonInfoResponse.playerDungeonPortal);
        dungeonManager.updateDungeons(dungeonInfoResponse.playerBltDungeons);
        // Items are optional in the reply; a null list leaves the stored items as they were.
        if (dungeonInfoResponse.playerItems != null) {
            HCApplication.getDataStore().updateItems(dungeonInfoResponse.playerItems);
        }
    }
}
