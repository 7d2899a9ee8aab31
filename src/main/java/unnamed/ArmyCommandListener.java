package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.HelicarrierInfoResponse;

/**
 * Takes the answer of a helicarrier army command: a valid one updates the helicarrier and its
 * armies in the data store. The loading indicator is dismissed either way.
 */
public class ArmyCommandListener extends CommandCallback<CommandResponse> {
    public final WeakReference<FragmentActivity> activityRef;

    public ArmyCommandListener(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCommandResponse(CommandResponse response) {
        if (ResponseValidator.validate(response, this.activityRef.get())) {
            HCApplication.getDataStore().applyHelicarrierInfo(new HelicarrierInfoResponse(response.getReturnValue()));
        }
        LoadingIndicator.dismiss();
    }

    @Override
    public void onError(boolean retryable, String errorCode) {
        LoadingIndicator.dismiss();
    }
}
