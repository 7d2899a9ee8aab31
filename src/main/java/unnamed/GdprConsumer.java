/*
 * Reacts to a click in the privacy settings dialog by showing a loading indicator and sending the
 * cancel-delete request; GdprResponseCallback reads the activity, data and dialog held here when
 * the reply arrives.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

import jp.talveren.warofnations.data.json.result.IGDPRData;

public class GdprConsumer implements Consumer<String> {
    public final FragmentActivity activity;
    public final IGDPRData data;
    public final PrivacySettingsDialog dialog;
    public GdprConsumer(FragmentActivity activity, IGDPRData data,PrivacySettingsDialog dialog) {
        this.activity = activity;
        this.data = data;
        this.dialog = dialog;
    }
    @Override
    public void accept(String token) {
        LoadingIndicator.show(activity);
        ServerCommands.gdprCancelDeleteRequest(new GdprResponseCallback(this));
    }
}
