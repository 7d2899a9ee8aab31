/*
 * Queues commands on two MessageExecutors and acts as the response listener for normal commands.
 * Every queued command is stamped with the last server sequence number seen, and each response
 * with user info updates that number. For a normal command's response, the global listener is told
 * first. The first CommandResponse is then delivered after the game model is updated, or an error
 * code is chosen. Errors reach only a FullCommandCompleteListener.
 */
package jp.talveren.warofnations.network;

import jp.talveren.networksdk.messageexecutor.MessageExecutor;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.network.admin.AdminCommand;
import jp.talveren.warofnations.network.core.model.CmdErrorInfo;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class CommandIOBuffer implements ResponseListener<Command, ServerResponse> {

    private static final String TAG = CommandIOBuffer.class.getSimpleName();

    /**
     * Starts at 0 before any response has arrived, then holds the value the server last reported.
     */
    private long sequenceNumber = 0;

    private final MessageExecutor<Command, ServerResponse> commandExecutor;
    private final MessageExecutor<AdminCommand, ServerResponse> adminCommandExecutor;
    private CommandCompleteListener<ServerResponse> globalListener;

    public CommandIOBuffer() {
        // Admin and normal commands run on separate executors that are built with the same two
        // arguments.
        commandExecutor = new MessageExecutor<Command, ServerResponse>(30000, 30000);
        adminCommandExecutor = new MessageExecutor<AdminCommand, ServerResponse>(30000, 30000);
    }

    public void addToBuffer(AdminCommand command) {
        // Admin commands get the sequence number but no response listener, so their replies never
        // reach onResponseReceived here.
        command.mSequenceNumber = sequenceNumber;
        adminCommandExecutor.send(command);
    }

    public void addToBuffer(Command command) {
        command.mResponseListener = this;
        command.mSequenceNumber = sequenceNumber;
        commandExecutor.send(command);
    }

    @Override
    public void onResponseReceived(Command source, ServerResponse response) {
        CommandCompleteListener<CommandResponse> listener = source.mCommandCompleteListener;
        String message = CmdErrorInfo.ERROR_UNKNOWN;

        if (response != null) {
            // The sequence number is updated even when the response ends up on the error path.
            updateSequenceNumber(response);

            if (response.mMessage != null) {
            }

            // The global listener sees every non-null response, including outdated-API ones,
            // before the command's own listener does.
            if (globalListener != null) {
                globalListener.onCommandComplete(response);
            }

            if (response.mIsApiOutdated) {
                // With an outdated API, the command's listener gets neither a completion nor an
                // error.
                return;
            }

            if (response.mResponses != null && response.mResponses.size() > 0) {
                // Only the first entry is delivered. For example, with three responses, index 0
                // goes to the listener and the others are dropped.
                CommandResponse result = response.mResponses.get(0);

                if (response.mMetadata != null) {
                    // The game model is updated before the listener runs, so the listener already
                    // sees the new state.
                    HCApplication.gameModel().updateModelWith(response.mMetadata);
                }
                // Success needs metadata with user info and no ban. Missing metadata or user info
                // falls through with ERROR_UNKNOWN, unless the auth status is game down.
                if (response.mMetadata != null && response.mMetadata.mUserInfo != null && !response.mMetadata.mUserInfo.mIsBanned) {
                    if (listener != null) {
                        listener.onCommandComplete(result);
                    }
                    return;
                } else if (response.mMetadata != null && response.mMetadata.mUserInfo != null && response.mMetadata.mUserInfo.mIsBanned) {
                    message = CmdErrorInfo.ERROR_USER_BANNED;
                } else if (CmdErrorInfo.ERROR_GAME_DOWN.equals(response.mAuthStatus)) {
                    // A missing or empty response.mMessage falls back to ERROR_GAME_DOWN.
                    message = (response.mMessage == null || response.mMessage.equals("")) ? CmdErrorInfo.ERROR_GAME_DOWN : response.mMessage;
                }
            }
        }

        // A null response or an empty response list also arrives here, carrying ERROR_UNKNOWN. A
        // plain CommandCompleteListener is never told of the error.
        if (listener != null && listener instanceof FullCommandCompleteListener) {
            ((FullCommandCompleteListener<CommandResponse>) listener).onCommandError(null, true, message);
        }
    }
    

    public void setGlobalCommandListener(CommandCompleteListener<ServerResponse> listener) {
        globalListener = listener;
    }

    private boolean updateSequenceNumber(ServerResponse result) {
        if (result != null && result.mMetadata != null && result.mMetadata.mUserInfo != null) {
            // The server value overwrites the local one and is never incremented or compared, so a
            // lower value also wins.
            sequenceNumber = result.mMetadata.mUserInfo.mServerSequenceNum;
            return true;
        }
        return false;
    }
}
