/*
 * Sends game commands to the server, either one at a time or in parallel, stamps each with the
 * latest server sequence number, and routes each reply back to the command's own callback. Replies
 * arrive through onResponseReceived, which passes them to handleResponse. That method first
 * refreshes the sequence number and notifies the shared handler, then settles on one outcome for
 * the command: a stop for upgrade or redirect, a GDPR notice, delivered responses, a
 * service-unavailable notice, or an error code. setHandler, setContext and setParallel set the
 * shared state that later calls read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GDPRStatus;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.network.ServerResponse;

public class CommandBuffer implements ResponseListener {
    public CommandCallback callback;
    public Context context;
    /**
     * Read at each enqueue call, so switching it affects only commands queued afterwards; false
     * sends them to serialQueue.
     */
    public boolean parallel = false;
    /**
     * Stays 0 until a response carrying user info arrives; updateServerSequenceNum then overwrites
     * it, and later commands and admin requests carry the new value.
     */
    public long serverSequenceNum = 0;
    public final ResponseProcessor serialQueue = new ResponseProcessor();
    public final ParallelRunner parallelQueue = new ParallelRunner(60000, 60000);
    public final ResponseProcessor requestQueue = new ResponseProcessor();
    /**
     * Bound to the main looper, so delayed commands are enqueued on the main thread.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseReceived(Object command, Object response) {
        // The casts expect the BaseCommand that was queued and a ServerResponse or null; any other
        // types throw ClassCastException.
        handleResponse((BaseCommand) command, (ServerResponse) response);
    }

    public void send(AdminRequest adminRequest) {
        // Admin requests go to their own queue and, unlike dispatch, are not given this buffer as
        // their response listener here.
        adminRequest.requestTime = this.serverSequenceNum;
        this.requestQueue.dispatch(adminRequest);
    }

    public void enqueue(BaseCommand baseCommand) {
        dispatch(baseCommand, this.parallel);
    }

    /**
     * Queues the command once delayMillis have passed (the map data requests wait the configured
     * delay).
     */
    public void enqueueDelayed(final BaseCommand baseCommand, long delayMillis) {
        this.delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parallel flag is read when the delay expires, not when the runnable was
                // posted.
                enqueue(baseCommand);
            }
        }, delayMillis);
    }

    public void dispatch(BaseCommand baseCommand, boolean parallel) {
        // Registering this buffer is what brings the reply back into handleResponse through
        // onResponseReceived.
        baseCommand.responseListener = this;
        baseCommand.timestamp = this.serverSequenceNum;
        DebugLog.log("CommandIOBuffer", "parallel execution=" + parallel);
        if (parallel) {
            // The runner receives the context stored by setContext, which is null until that
            // method has been called.
            this.parallelQueue.submit(baseCommand, this.context);
        } else {
            this.serialQueue.dispatch(baseCommand);
        }
    }

    public final void deliverResponses(BaseCommand baseCommand, ServerResponse serverResponse) {
        // Each entry reaches the command's callback in list order; a null entry becomes an empty
        // CommandResponse, and with no callback the entries are dropped.
        for (CommandResponse commandResponse : (List<CommandResponse>) serverResponse.responses) {
            CommandCallback commandCallback = baseCommand.getCallback();
            if (commandCallback != null) {
                if (commandResponse == null) {
                    commandResponse = new CommandResponse();
                }
                commandCallback.onCommandResponse(commandResponse);
            }
        }
    }

    public void handleResponse(BaseCommand baseCommand, ServerResponse serverResponse) {
        String errorCode;
        if (serverResponse != null) {
            // Runs before any early return, so forced-upgrade, redirect and banned replies still
            // move the sequence number forward when they carry user info.
            updateServerSequenceNum(serverResponse);
            CommandCallback commandCallback = this.callback;
            if (commandCallback != null) {
                commandCallback.onServerResponse(serverResponse);
            }
            // The shared handler has already seen the reply, and an upgrade or redirect ends
            // handling without any per-command callback.
            if (serverResponse.forceUpgrade || serverResponse.redirectUser != null) {
                return;
            }
            GDPRStatus gdprStatus = serverResponse.gdprStatus;
            // A positive GDPR status takes priority over the responses themselves, which are then
            // not delivered.
            if (gdprStatus != null && gdprStatus.gdprZendeskStatus > 0) {
                CommandCallback gdprCallback = baseCommand.getCallback();
                if (gdprCallback != null) {
                    gdprCallback.onGdprStatus(serverResponse.gdprStatus);
                }
                return;
            }
            if (serverResponse.responses != null) {
                // Full metadata is applied only for valid replies; otherwise only the user part is
                // applied, and only when metadata exists.
                if (serverResponse.isValid()) {
                    HCBaseApplication.getInstance().getStorage().applyMetadata(serverResponse.metadata);
                } else if (serverResponse.metadata != null) {
                    HCBaseApplication.getInstance().getStorage().applyUserMetadata(serverResponse.metadata);
                }
                Metadata metadata = serverResponse.metadata;
                if (metadata != null) {
                    UserInfo userInfo = metadata.userInfo;
                    // The normal path: user info is present and the player is not banned.
                    if (userInfo != null && !userInfo.isBanned) {
                        deliverResponses(baseCommand, serverResponse);
                        return;
                    }
                }
                // Default outcome from here on; it survives only when user info marks the player
                // banned or authStatus is BANNED. Example: userInfo.isBanned true leads to
                // onError(retryable, "BANNED").
                errorCode = "BANNED";
                UserInfo currentUserInfo;
                if ((metadata == null || (currentUserInfo = metadata.userInfo) == null || !currentUserInfo.isBanned)
                        && !"BANNED".equals(serverResponse.authStatus)) {
                    // Example: with metadata null and status GAME_DOWN, onServiceUnavailable gets
                    // "GAME UNDER MAINTENANCE" and the server message; with no callback, control
                    // falls through to onError below.
                    if (ErrorCodes.GAME_DOWN_CODE.equals(serverResponse.status)) {
                        errorCode = ErrorCodes.MAINTENANCE_MESSAGE;
                        String message = serverResponse.message;
                        CommandCallback callback = baseCommand.getCallback();
                        if (callback != null) {
                            callback.onServiceUnavailable(baseCommand.isRetryable(), errorCode, message);
                            return;
                        }
                    } else if (ErrorCodes.WORLD_MERGE_CODE.equals(serverResponse.status)) {
                        errorCode = ErrorCodes.WORLD_MERGE_MESSAGE;
                        String message = serverResponse.message;
                        CommandCallback callback = baseCommand.getCallback();
                        if (callback != null) {
                            callback.onServiceUnavailable(baseCommand.isRetryable(), errorCode, message);
                            return;
                        }
                    } else {
                        // Responses that come without metadata are delivered as they are.
                        if (serverResponse.metadata == null) {
                            deliverResponses(baseCommand, serverResponse);
                            return;
                        }
                        // Metadata that is present but has no usable user info, with no special
                        // status, counts as an unknown error.
                        errorCode = "ERROR_UNKNOWN";
                    }
                }
            } else {
                errorCode = "ERROR_UNKNOWN";
            }
        } else {
            errorCode = "ERROR_UNKNOWN";
        }
        // Reached for a null reply, missing responses, a ban, unexplained metadata, or a
        // maintenance or merge status whose command had no callback at that point.
        CommandCallback callback = baseCommand.getCallback();
        if (callback != null) {
            callback.onError(baseCommand.isRetryable(), errorCode);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(CommandCallback commandCallback) {
        this.callback = commandCallback;
    }

    /**
     * Returns true only when the reply carried user info and the number was taken from it.
     */
    public final boolean updateServerSequenceNum(ServerResponse serverResponse) {
        if (serverResponse == null || serverResponse.metadata == null) {
            return false;
        }
        UserInfo userInfo = serverResponse.metadata.userInfo;
        if (userInfo == null) {
            return false;
        }
        this.serverSequenceNum = userInfo.serverSequenceNum;
        return true;
    }

    public void setParallel(boolean parallel) {
        this.parallel = parallel;
    }
}
