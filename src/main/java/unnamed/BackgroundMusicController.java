/*
 * Drives one theme music player from the host activity's lifecycle callbacks. Creation builds the
 * player, and start and stop subscribe to and drop the music toggle event. Resume reloads the
 * loading track, resumes the player and registers an observer on system settings, while pause
 * unregisters it and pauses. All player work is skipped when the player failed to build, since the
 * field then stays null.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.SplashDialogFragment;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Controller for playing background music.
 * Hooks onto the activity's lifecycle as a LifecycleComponent.
 */
public class BackgroundMusicController extends LifecycleComponent implements EventManager.OnEventReceivedListener {
    public static final String TAG = "q63";
    public final Activity activity;
    public ThemeMusicPlayer musicPlayer;
    public VolumeObserver volumeObserver;

    public BackgroundMusicController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String s, Bundle bundle) {
        // A music toggle re-runs the player's resume step; toggles that arrive before the player
        // exists are ignored.
        if ("onBackgroundMusicToggled".equals(s) && this.musicPlayer != null) {
            ThemeMusicPlayer musicPlayer = this.musicPlayer;
            musicPlayer.onResume();
        }
    }

    @Override
    public void onCreate() {
        try {
            // The anonymous subclass reads the music preference on each isMusicEnabled call, so a
            // changed setting applies without rebuilding the player; a failed construction is
            // logged and leaves the field null.
            this.musicPlayer = new ThemeMusicPlayer(this.activity, SplashDialogFragment.getTosLoadingResId(), false) {
                @Override
                public boolean isMusicEnabled() {
                    return HCBaseApplication.getPreferences().isMusicEnabled();
                }
            };
        } catch (IllegalStateException e) {
            Logger2.error(TAG, "Failed to initialize background music player", e);
        }
    }

    @Override
    public void onDestroy() {
        ThemeMusicPlayer themeMusicPlayer = this.musicPlayer;
        if (themeMusicPlayer != null) {
            themeMusicPlayer.release();
        }
    }

    @Override
    public void onPause() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.getContentResolver().unregisterContentObserver(this.volumeObserver);
        }
        ThemeMusicPlayer themeMusicPlayer = this.musicPlayer;
        if (themeMusicPlayer != null) {
            themeMusicPlayer.pause();
        }
        this.activity.setVolumeControlStream(Integer.MIN_VALUE);
    }

    @Override
    public void onResume() {
        ThemeMusicPlayer themeMusicPlayer = this.musicPlayer;
        if (themeMusicPlayer != null) {
            // Each resume reloads the loading track with looping off, replacing any track set by
            // loadLooping.
            themeMusicPlayer.load(SplashDialogFragment.getTosLoadingResId());
            this.musicPlayer.setLooping(false);
            this.musicPlayer.onResume();
        }
        // A fresh observer is made on every resume, bound to this thread's looper and the current
        // player, because pause unregisters the previous one.
        this.volumeObserver = new VolumeObserver(this.activity, new Handler(), this.musicPlayer);
        Activity activity = this.activity;
        if (activity != null) {
            activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.volumeObserver);
            this.activity.setVolumeControlStream(3);
        }
    }

    @Override
    public void onStart() {
        HCApplication.currentContextManager().onActivityStarted();
        // Events are only received between start and stop, so toggles made while stopped do not
        // reach the player.
        EventManager.getInstance().addListener(this, "onBackgroundMusicToggled");
    }

    @Override
    public void onStop() {
        HCApplication.currentContextManager().onActivityStopped();
        EventManager.getInstance().removeListener(this, "onBackgroundMusicToggled");
    }

    /**
     * Loads the raw resource and loops it. Nothing happens when the player failed to initialize.
     */
    public void loadLooping(int resource) {
        if (this.musicPlayer != null) {
            this.musicPlayer.setLooping(true);
            this.musicPlayer.load(resource);
        }
    }
}
