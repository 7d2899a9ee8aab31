package jp.talveren.warofnations.network.core.model;

/**
 * Takes the answer to a command (a CommandResponse; the global listener takes the whole
 * ServerResponse).
 */
public interface CommandCompleteListener<T> {
    void onCommandComplete(T response);
}
