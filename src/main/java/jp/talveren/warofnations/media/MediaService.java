/*
 * Plays one looping sound resource at a time, keeping the player and the current resource id in
 * static fields shared by the static helpers. Each start request names a resource. A different id
 * releases the old player and creates a new looping one, and every request then starts playback
 * unless the paused flag is set.
 */
package jp.talveren.warofnations.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MediaService extends Service {
    public static MediaPlayer player;

    public static int currentResource = 0;
    public static boolean paused;

    public static void releasePlayer() {
        stopPlayback();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Overwrites the static player without releasing the old one, so callers run releasePlayer
     * first, as onStartCommand does. If creation fails, player stays null and the later calls do
     * nothing.
     */
    public static void playResource(Context activity, int soundResId, boolean loop) {
        player = MediaPlayer.create(activity, soundResId);
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public static void startPlayback() {
        if (player != null && !paused)
            player.start();
    }

    public static void resetResource() {
        currentResource = 0;
    }

    public static void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resetResource();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra gives 0, which equals the value set in onCreate, so no player is created
        // until a nonzero id arrives.
        int resource = intent.getIntExtra("resource", 0);
        if (resource != currentResource) {
            currentResource = resource;
            releasePlayer();
            playResource(this, currentResource, true);
        }
        startPlayback();
        return Service.START_NOT_STICKY;
    }

}
