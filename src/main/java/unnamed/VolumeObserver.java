/*
 * Reacts to each content change delivered on the given handler by reading the music stream volume.
 * At zero it pauses the ThemeMusicPlayer; otherwise it calls its onResume.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {

    public final ThemeMusicPlayer listener;

    /**
     * Used to check when audio level changes
     */
    public final AudioManager audioManager;

    public VolumeObserver(Context context, Handler handler, ThemeMusicPlayer player) {
        super(handler);

        listener = player;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        //Pause or resume music
        int currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Any change with a nonzero volume calls onResume, even if music is already playing.
        if (currentVolume == 0) {
            listener.pause();
        } else {
            listener.onResume();
        }
    }
}
