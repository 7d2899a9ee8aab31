package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.data.json.CommandResponse;

/**
 * Callback used for the portal create command. Most of the work is done by the
 * DungeonInfoCallback, this class just does some extra work upon success and failure.
 */
public class PortalCreateCallback extends DungeonInfoCallback {

    /**
     * Create a new PortalCreateCallback.
     *
     * @param activity The FragmentActivity that initiated the callback.
     */
    public PortalCreateCallback(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onComplete(Object response) {
        handleResponse((CommandResponse) response);
    }

    @Override
    public void onError(boolean retrying, String code) {
        FragmentActivity activity = (FragmentActivity) activityRef.get();

        if ("ERROR_PORTAL_ALREADY_EXIST".equals(code) && activity != null) {
            DungeonRequests.getBltDungeonInfo(activity);
        } else {
            super.onError(retrying, code);
        }
    }

    @Override
    public void handleResponse(CommandResponse response) {
        LoadingIndicator.hide();
        super.handleResponse(response);
    }

    @Override
    public void storeDungeonInfo(CommandResponse response) {
        super.storeDungeonInfo(response);

        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity != null) {
            LocalEventDialogs.showCampaignDialog(activity, null);
        }
    }
}
