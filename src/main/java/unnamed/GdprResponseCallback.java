/*
 * Handles the server reply to the cancel-delete request: it hides the loading indicator and, if
 * the response validates, shows the cancellation congratulations dialog and dismisses the privacy
 * settings dialog.
 */
package unnamed;

import jp.talveren.warofnations.data.json.CommandResponse;

public class GdprResponseCallback extends CommandCallback {

    public final GdprConsumer consumer;
    public GdprResponseCallback(GdprConsumer consumer) {
        super();
        this.consumer = consumer;
    }

    @Override
    public void onCommandResult(Object result) {
        handleResponse((CommandResponse)result);
    }

    public void handleResponse(CommandResponse response) {
        LoadingIndicator.hide();
        if(ResponseValidator.isValid(response,consumer.activity)) {
            GdprHelper.showCancelCongrats(consumer.activity,consumer.data);
            consumer.dialog.dismiss();
        }
    }
}
