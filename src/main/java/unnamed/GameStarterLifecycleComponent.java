package unnamed;

import android.os.Handler;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.RateUsDialogFragment;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ResourceIncome;

/**
 * Drives the game's start behind the splash: sends the start command once a server is configured,
 * the scenes exist and the permission prompt is over, reports loginSuccessful with the login
 * result applied, loads the asset index, sets up billing once the database is cached, and finishes
 * with the listeners, the main menu (and the rate-us prompt) or the tutorial, and the splash dismissed.
 */
public class GameStarterLifecycleComponent extends LifecycleComponent {
    public static final String TAG = "GameStarterLifecycleComponent";

    public final MapViewActivity activity;
    public final Handler handler;
    /**
     * Applies a login result to the data store; the start command's answer goes through it.
     */
    public final CommandCallback loginCallback;
    /**
     * Counts silent resends after ERROR_UNKNOWN: only one happens in the life of this component.
     */
    public int retryCount = 0;
    /**
     * Shared by the first start and every error dialog's retry, so all of them resend the same
     * start command.
     */
    public final Runnable loadGameRunnable = new Runnable() {
        @Override
        public void run() {
            loadGame();
        }
    };

    public GameStarterLifecycleComponent(MapViewActivity activity, Handler handler, CommandCallback loginCallback) {
        this.activity = activity;
        this.handler = handler;
        this.loginCallback = loginCallback;
    }

    /**
     * The resource income listens before any answer's metadata comes in (onResourcesChanged is
     * sent only when the resources change). The splash goes up before the server is picked, so
     * picking and loading run behind it.
     */
    @Override
    public void onStart() {
        ResourceIncome.getInstance().registerListeners();
        this.activity.showLoadingDialog();
    }

    @Override
    public void onReload() {
        this.activity.showLoadingDialog();
    }

    @Override
    public void onCustomEvent(String action) {
        switch (action) {
            case "GameStarterLifecylceComponent.loadGame":
                loadGame();
                break;
            case "GameStarterLifecylceComponent.setGameData":
                setGameData();
                break;
            case "GameStarterLifecylceComponent.setupPurchaser":
                this.activity.initBilling();
                break;
            case "GameStarterLifecylceComponent.finishStartup":
                finishStartup();
                break;
            default:
                break;
        }
    }

    public final void loadGame() {
        ServerCommands.loadGameState(new StartGameCallback());
    }

    /**
     * The languages the server offers are taken in; the CDN settings change and its asset index
     * loads only when the server sends a CDN URL.
     */
    public final void setGameData() {
        LoginResult loginResult = HCApplication.getDataStore().getLoginResult();
        if (loginResult != null) {
            LocaleManager.initLanguages(loginResult.availableLanguages);
        }
        if (loginResult != null && loginResult.cdnUrl != null) {
            HCBaseApplication.currentConfig().setAssetNetworkCdnUrlString(loginResult.cdnUrl);
            HCAsyncImageView.setCDN(loginResult.cdnUrl);
            HCBaseApplication.currentUserPrefs().loadAssetIndex(loginResult.cdnUrl, loginResult.assetIndexMd5);
        }
    }

    /**
     * With the tutorial over the main menu shows; otherwise the tutorial starts from its step.
     */
    public final void finishStartup() {
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.registerEventListeners();
        this.activity.registerGuildListeners();
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            this.activity.showHudFragment();
            // Each start is counted; the rate-us prompt shows once the shared properties allow it.
            HCDialogFragment.showDialog(this.activity.getSupportFragmentManager(), new RateUsDialogFragment());
        } else {
            HCApplication.currentSettings().start(this.activity, this.loginCallback);
        }
        this.activity.dismissLoadingDialog();
        // The game runs: a push no longer posts a notification (WonFcmService).
        HCApplication.setInitialized(true);
    }

    public class StartGameCallback extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            // Dropped once the activity is finishing.
            if (activity.isFinishing()) {
                return;
            }
            loginCallback.onResponse(response);
            notifyListener("AuthenticateLifecycleComponent.loginSuccessful");
        }

        /**
         * Maintenance or a world merge: the server's message shows, and its button retries.
         */
        @Override
        public void onServiceUnavailable(boolean retryable, String errorCode, String message) {
            String text = message == null || message.isEmpty() ? errorCode : message;
            DialogHelper.showErrorDialog(activity, text, loadGameRunnable);
        }

        /**
         * Only ERROR_UNKNOWN gets one silent resend. Any other error, or a second unknown error,
         * shows a dialog whose retry resends the start command.
         */
        @Override
        public void onError(boolean retryable, String errorCode) {
            if ("ERROR_UNKNOWN".equals(errorCode) && retryCount < 1) {
                retryCount++;
                loadGame();
            } else {
                DialogHelper.showErrorDialog(activity, errorCode, loadGameRunnable);
            }
        }
    }
}
