package unnamed;

import android.os.Handler;

import com.google.example.games.basegameutils.GameHelper;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Connects Play Games once a server is configured, and reports playServicesInitialized once the
 * database is cached (or the tutorial is over). A failed sign-in does not hold the game back.
 */
public class PlayServicesLifecycleComponent extends LifecycleComponent implements GameHelper.GameHelperListener {
    public final MapViewActivity activity;
    public final Handler handler;

    public PlayServicesLifecycleComponent(MapViewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("PlayServicesLifecycleComponent.setupPlayServices".equals(action)) {
            AchievementHelper.initialize(this.activity, 1, this);
        } else if ("PlayServicesLifecycleComponent.initializePlayServices".equals(action)) {
            initializePlayServices();
        }
    }

    public final void initializePlayServices() {
        // The device token is registered only for a player past the tutorial.
        if (AchievementHelper.getInstance() != null && HCApplication.currentSettings().isTutorialDisabled()) {
            AchievementHelper.getInstance().registerFcmToken(this.activity);
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener("PlayServicesLifecycleComponent.playServicesInitialized");
            }
        });
    }

    @Override
    public void onSignInSucceeded() {
        AchievementHelper.getInstance().signInSilently();
    }

    @Override
    public void onSignInFailed() {
    }
}
