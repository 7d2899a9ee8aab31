/*
 * Carries one item-use or item-open command and sends its result to the dialogs registered for it.
 * The wrapper is Serializable so it can be passed in a Bundle. The item is looked up once at
 * construction, while the response handler and activity reference are transient.
 * CommandResponseHandler hides the loading indicator, checks the response, and tells each
 * registered OpenCommandCallback of success or failure before running its own onCommandSucceeded.
 */
package jp.talveren.warofnations.dialog.inventory.open;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;

import unnamed.CommandCallback;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;

public abstract class UseOrOpenCommandWrapper implements Serializable {
    public final Item item;
    /**
     * Transient, so Java serialization skips this field and the one below.
     */
    public final transient CommandResponseHandler handler;
    public final transient WeakReference activityRef;

    public abstract void execute(int quantity);

    public abstract static class CommandResponseHandler extends CommandCallback {
        public final List callbacks = new ArrayList();
        public final WeakReference activityRef;

        public CommandResponseHandler(FragmentActivity fragmentActivity) {
            // Held weakly so a pending command does not keep the activity alive.
            this.activityRef = new WeakReference(fragmentActivity);
        }

        @Override
        public void handleSuccess(Object obj) {
            handleResponse((CommandResponse) obj);
        }

        @Override
        public void handleError(boolean retryable, String errorCode) {
            // Failure is reported to every callback before the base error handling runs.
            for (OpenCommandCallback callback : (List<OpenCommandCallback>) this.callbacks) {
                callback.onOpenFailed();
            }
            super.handleError(retryable, errorCode);
        }

        public void registerCallback(OpenCommandCallback openCommandCallback) {
            // Null is ignored; registering the same callback twice notifies it twice.
            if (openCommandCallback != null) {
                this.callbacks.add(openCommandCallback);
            }
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();
            FragmentActivity fragmentActivity = (FragmentActivity) this.activityRef.get();
            // A collected activity is treated as a failure, the same as an unsuccessful response.
            if (fragmentActivity == null || !ResponseValidator.isSuccessful(response, fragmentActivity)) {
                for (OpenCommandCallback callback : (List<OpenCommandCallback>) this.callbacks) {
                    callback.onOpenFailed();
                }
                return;
            }
            // Callbacks hear of success before onCommandSucceeded runs, so an open dialog may
            // already be dismissing by then.
            for (OpenCommandCallback callback : (List<OpenCommandCallback>) this.callbacks) {
                callback.onOpenSucceeded();
            }
            onCommandSucceeded(response);
        }

        public abstract void onCommandSucceeded(CommandResponse commandResponse);
    }

    public interface OpenCommandCallback {
        void onOpenFailed();

        void onOpenSucceeded();
    }

    public UseOrOpenCommandWrapper(FragmentActivity fragmentActivity, int itemId, CommandResponseHandler commandResponseHandler) {
        this.item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
        this.handler = commandResponseHandler;
        this.activityRef = new WeakReference(fragmentActivity);
    }

    public void addCallback(OpenCommandCallback openCommandCallback) {
        this.handler.registerCallback(openCommandCallback);
    }

    public int getOwnedCount() {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(this.item.id);
        // No record of the item means none are owned; larger quantities are narrowed to int.
        if (playerItem != null) {
            return (int) playerItem.quantity;
        }
        return 0;
    }
}
