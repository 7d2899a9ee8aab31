package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PvpInfoResponse;

/**
 * Takes the answer of a loadout command: a valid one updates the PvP loadouts, their armies and
 * the items in the data store. The loading indicator is dismissed either way.
 */
public class LoadoutInfoCallback extends CommandCallback<CommandResponse> {
    public final WeakReference<FragmentActivity> activityRef;

    public LoadoutInfoCallback(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCommandResponse(CommandResponse response) {
        if (ResponseValidator.validate(response, this.activityRef.get())) {
            HCApplication.getDataStore().applyPvpInfo(new PvpInfoResponse(response.getReturnValue()));
        }
        LoadingIndicator.dismiss();
    }

    @Override
    public void onError(boolean retryable, String errorCode) {
        LoadingIndicator.dismiss();
    }
}
