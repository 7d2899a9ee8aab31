package unnamed;

import jp.talveren.warofnations.data.json.GDPRStatus;

/**
 * Takes the answer to a command. The queue (CommandBuffer) calls onCommandResponse with each
 * answer of the command, onServerResponse with the whole reply (the application's handler), and
 * onError, onServiceUnavailable or onGdprStatus when the reply brings no answer. The callbacks in
 * this code take the answer and the error under several names: each name hands on to the next, so
 * the one a subclass overrides is the one reached.
 */
public abstract class CommandCallback<T> {

    public void onCommandResponse(T response) {
        onResponse(response);
    }

    public void onServerResponse(T response) {
        onResponse(response);
    }

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onSuccess(T response) {
        onResult(response);
    }

    public void onResult(T response) {
        onCommandSuccess(response);
    }

    public void onCommandSuccess(T response) {
        onCommandComplete(response);
    }

    public void onCommandComplete(T response) {
        onCommandResult(response);
    }

    public void onCommandResult(T response) {
        handleSuccess(response);
    }

    public void handleSuccess(T response) {
        handleResult(response);
    }

    public void handleResult(T response) {
        onComplete(response);
    }

    public void onComplete(T response) {
    }

    /**
     * The server is down for maintenance or a world merge: errorCode names which, message is the
     * server's text.
     */
    public void onServiceUnavailable(boolean retryable, String errorCode, String message) {
        onErrorWithCode(retryable, errorCode, message);
    }

    public void onErrorWithCode(boolean retryable, String errorCode, String message) {
        onError(retryable, errorCode);
    }

    public void onError(boolean retryable, String errorCode) {
        onFailure(retryable, errorCode);
    }

    public void onFailure(boolean retryable, String errorCode) {
        onCommandError(retryable, errorCode);
    }

    public void onCommandError(boolean retryable, String errorCode) {
        handleError(retryable, errorCode);
    }

    public void handleError(boolean retryable, String errorCode) {
        onComplete(retryable, errorCode);
    }

    public void onComplete(boolean retryable, String errorCode) {
        onFinished(retryable, errorCode);
    }

    public void onFinished(boolean retryable, String errorCode) {
    }

    /**
     * The player has a pending data-protection request; the reply's answers are withheld.
     */
    public void onGdprStatus(GDPRStatus gdprStatus) {
    }
}
