/*
 * Decides at start-up whether a game server must be picked and, if so, hands a one-entry list to
 * ServerPicker and waits for its callback. On a new install it prepares game services and loads
 * the server list. On success the picked URL is rewritten to its "/hc/" form, stored with
 * config.setSessionKey, and the listener told to go on. On failure an error dialog appears after
 * one second, and its retry action calls pickServer again with the same activity and listener, so
 * the flow repeats until a server is picked. Installs that are not new go straight to onComplete.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.dialog.DialogHelper;

import unnamed.ActionCallback;
import unnamed.BaseAppConfig;
import unnamed.ServerInfo;
import unnamed.ServerPicker;

public class HCServerPickerHelper {

    /**
     * Gives the same result as toHcServerUrl; the callback stores URLs through this name.
     */
    public static String rewriteServerUrl(String url) {
        return toHcServerUrl(url);
    }

    public static String toHcServerUrl(String url) {
        return url.replaceFirst("(.+)/gc(and|ios)$", "$1/hc/");
    }

    public HCServerPickerHelper pickServer(final FragmentActivity activity, final ServerPickerListener listener) {
        BaseAppConfig config = HCBaseApplication.currentConfig();

        if (config.isNewInstall()) {
            HCApplication.getGameServices().prepare();
            List<ServerInfo> serverInfos = new ArrayList<ServerInfo>();
            ActionCallback callback = new ServerPickCallback(this, activity, listener, config);
            // The list's only entry already ends in "/hc/", so rewriting it later leaves it as it
            // is.
            serverInfos.add(new ServerInfo("production", "http://gcand.gameservers.example/hc/"));
            ServerPicker.loadServerList(activity, config.getServerId(), serverInfos, "hc", "hc", callback);
        } else {
            listener.onComplete();
        }

        return this;
    }

    public void release(Context activity) {
        ServerPicker.resetServerState(activity);
    }

    /**
     * Called when the server picker is complete and the selected server is ready to use.
     */
    public interface ServerPickerListener {
        void onComplete();
    }

    public class ServerPickCallback extends ActionCallback {

        final FragmentActivity activity;
        final ServerPickerListener listener;
        final BaseAppConfig config;
        final HCServerPickerHelper helper;

        ServerPickCallback(HCServerPickerHelper helper, FragmentActivity activity,
                           ServerPickerListener listener, BaseAppConfig config) {
            this.helper = helper;
            this.activity = activity;
            this.listener = listener;
            this.config = config;
        }

        @Override
        public void onTrigger() {
            // Posts the dialog to the main looper after 1000 ms, so it is shown on the UI thread
            // whatever thread calls onTrigger.
            new Handler(Looper.getMainLooper()).postDelayed(new ErrorDialogRunnable(this), 1000);
        }

        @Override
        public void onTriggerWith(String serverUrl, String info, String extra) {
            // The URL is rewritten before it is stored, so a "/gcand" or "/gcios" ending is saved
            // as "/hc/".
            config.setSessionKey(rewriteServerUrl(serverUrl));
            listener.onComplete();
        }

        class ErrorDialogRunnable implements Runnable {
            private final ServerPickCallback callback;

            public ErrorDialogRunnable(ServerPickCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                DialogHelper.showErrorDialog(activity, "ERROR_UNKNOWN", new RetryRunnable(this));
            }

            class RetryRunnable implements Runnable {

                private final ErrorDialogRunnable errorRunnable;

                public RetryRunnable(ErrorDialogRunnable errorRunnable) {
                    this.errorRunnable = errorRunnable;
                }

                @Override
                public void run() {
                    final ServerPickCallback callback = errorRunnable.callback;
                    // Restarts the whole pick through the helper, which checks isNewInstall again
                    // and builds a new callback.
                    callback.helper.pickServer(callback.activity, callback.listener);
                }
            }
        }
    }
}
