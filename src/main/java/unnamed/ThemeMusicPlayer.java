/*
 * Plays a music resource through a MediaPlayer created from a weakly held context, and subclasses
 * decide through isMusicEnabled whether it should sound. load releases any previous player,
 * creates a new one, applies the looping flag, then starts or pauses it to match that setting.
 * onResume repeats the same check.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class ThemeMusicPlayer {
    public final WeakReference contextRef;
    public boolean looping;
    public boolean prepared = false;
    public MediaPlayer player;

    public abstract boolean isMusicEnabled();

    public ThemeMusicPlayer(Context context, int resource, boolean looping) {
        this.contextRef = new WeakReference(context);
        this.looping = looping;
        load(resource);
    }

    public void release() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.player = null;
        }
    }

    public void pause() {
        if (this.player == null || !this.prepared) {
            return;
        }
        try {
            if (this.player.isPlaying()) {
                this.player.pause();
            }
        } catch (IllegalStateException e) {
            Log.e("MediaPlayer", "Error checking or pausing mThemePlayer", e);
        }
    }

    public void onResume() {
        resumeIfEnabled();
    }

    public final void resumeIfEnabled() {
        if (isMusicEnabled()) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                this.player.start();
                return;
            }
            return;
        }
        pause();
    }

    public void load(int resource) {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            this.player = null;
        }
        // MediaPlayer.create returns null on failure, for example after the context has been
        // collected; then player stays null and prepared is left as it was.
        this.player = MediaPlayer.create((Context) this.contextRef.get(), resource);
        if (this.player != null) {
            this.prepared = true;
            this.player.setLooping(this.looping);
            resumeIfEnabled();
        }
    }

    public void setLooping(boolean looping) {
        // Only the stored flag changes; the current player keeps its looping setting until the
        // next load.
        this.looping = looping;
    }
}
