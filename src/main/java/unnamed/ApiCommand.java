/*
 * Wraps a named module command so that successful responses reach the callback kept by the base
 * class, while errors go to the callback given at construction. The constructor builds
 * responseHandler, and getCallback returns it in place of the base callback. Its response path
 * reaches the base callback through getSuperCallback, and its error paths go through
 * errorCallback. Each construction also records the command name as a Crashlytics custom key. run
 * passes this command to the application's notifier through enqueue.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;

public class ApiCommand extends BaseCommand implements Runnable {
    /**
     * Callback passed to the constructor; it receives only error notifications and may be null, so
     * each use is checked. Being transient, it is left out of Java serialization.
     */
    public final transient CommandCallback errorCallback;
    /**
     * Intercepting callback that getCallback hands out; it unwraps responses and forwards errors.
     */
    public final CommandCallback responseHandler;

    public ApiCommand(String moduleName, String commandName, CommandCallback callback) {
        // Defaults: no parameters and target true.
        this(moduleName, commandName, callback, null, true);
    }

    public ApiCommand(String moduleName, String commandName, CommandCallback callback, boolean target) {
        this(moduleName, commandName, callback, null, target);
    }

    public ApiCommand(String moduleName, String commandName, CommandCallback callback, CommandParams parameters, boolean target) {
        super(moduleName, commandName, callback, parameters, target);
        this.responseHandler = new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                // Responses arriving here must be CommandResponse; any other type throws
                // ClassCastException.
                handleResponse((CommandResponse) response);
            }

            @Override
            public void onError(boolean success, String errorText) {
                // errorCallback is assigned at the end of the constructor, after this handler is
                // built, so reading it at call time picks up the final value.
                if (ApiCommand.this.errorCallback != null) {
                    ApiCommand.this.errorCallback.onError(success, errorText);
                }
            }

            @Override
            public void onErrorWithCode(boolean success, String errorCode, String errorMessage) {
                if (ApiCommand.this.errorCallback != null) {
                    ApiCommand.this.errorCallback.onErrorWithCode(success, errorCode, errorMessage);
                }
            }

            public void handleResponse(CommandResponse response) {
                CommandCallback baseCallback = ApiCommand.this.getSuperCallback();
                // The head of the callback's chain, so whichever step it overrides is reached.
                if (baseCallback != null) {
                    baseCallback.onCommandResponse(response);
                }
            }
        };
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Recording the key is wrapped so that a Crashlytics failure does not stop construction.
        try {
            crashlytics.setCustomKey("Last API called : ", commandName);
        } catch (Exception e) {
            e.getMessage();
        }
        this.errorCallback = callback;
    }

    @Override
    public CommandCallback getCallback() {
        // Overridden so that anyone asking this command for its callback gets the intercepting
        // handler rather than the one passed in.
        return this.responseHandler;
    }

    private CommandCallback getSuperCallback() {
        // Reaches the callback stored by the base class; calling getCallback here would return
        // responseHandler itself and loop back into it.
        return super.getCallback();
    }

    @Override
    public void run() {
        HCBaseApplication.getInstance().getNotifier().enqueue(this);
    }
}
