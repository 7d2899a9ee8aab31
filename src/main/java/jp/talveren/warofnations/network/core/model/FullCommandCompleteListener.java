package jp.talveren.warofnations.network.core.model;

/**
 * A command listener that also hears of failures: displayToUser tells whether the error is one to
 * show, message is its code or the server's text.
 */
public interface FullCommandCompleteListener<T> extends CommandCompleteListener<T> {
    void onCommandError(T response, boolean displayToUser, String message);
}
