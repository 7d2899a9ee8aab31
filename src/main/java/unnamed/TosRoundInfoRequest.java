package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.TOSRoundResult;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * Requests an event's current tower round, stores a valid result in the DataStore (which sends
 * "onTOSRoundInfoUpdate"), and then forwards every outcome to the delegate, if any.
 */
public class TosRoundInfoRequest {
    public CommandCallback delegate;

    public void send(LocalEvent event, CommandCallback delegate) {
        // Without playerInfo no request is sent.
        if (HCApplication.getDataStore().player != null) {
            this.delegate = delegate;
            ServerCommands.getRoundInfo(event.event.id, (int) HCApplication.getDataStore().player.playerId, internalCallback);
        }
    }

    public final CommandCallback internalCallback = new CommandCallback<CommandResponse>() {
        @Override
        public void onResponse(CommandResponse response) {
            if (ResponseValidator.isValidResponse(response, null)) {
                HCApplication.getDataStore().setTosRound(new TOSRoundResult(response.getReturnValue()));
            }
            if (delegate != null) {
                delegate.onResponse(response);
            }
        }

        @Override
        public void onError(boolean isFailure, String message) {
            if (delegate != null) {
                delegate.onError(isFailure, message);
            }
        }
    };
}
