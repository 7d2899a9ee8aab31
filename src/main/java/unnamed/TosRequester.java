/*
 * Fetches towers for an event's id and the current player, stores them in the data store, then
 * forwards the response or error to the caller's callback.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.TOSResult;
import jp.talveren.warofnations.models.LocalEvent;

public class TosRequester {
    public CommandCallback delegate;

    public void requestTos(LocalEvent event, CommandCallback delegate) {
        // With no player loaded, nothing is sent and the delegate is never called.
        if (HCApplication.getDataStore().player != null) {
            // Only one delegate is held; each request replaces the previous one.
            this.delegate = delegate;
            ServerCommands.getTowers(event.event.id, (int) HCApplication.getDataStore().player.playerId, internalCallback);
        }
    }

    public final CommandCallback internalCallback = new CommandCallback<CommandResponse>() {
        @Override
        public void onResponse(CommandResponse response) {
            handleResponse(response);
        }

        @Override
        public void onError(boolean isFailure, String message) {
            if (delegate != null) {
                delegate.onError(isFailure, message);
            }
        }

        public void handleResponse(CommandResponse response) {
            // The delegate gets the response even when it fails validation; only storing the
            // towers depends on it.
            if (ResponseValidator.isValidResponse(response, null)) {
                TOSResult result = new TOSResult(response.getReturnValue());
                HCApplication.getDataStore().setTosNodes(result.towers);
            }
            if (delegate != null) {
                delegate.onResponse(response);
            }
        }
    };
}
