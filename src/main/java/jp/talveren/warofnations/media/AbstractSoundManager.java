package jp.talveren.warofnations.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseIntArray;

import java.util.Map;

import jp.talveren.warofnations.HCApplication;

import unnamed.SoundEffectPlayer;
import unnamed.SoundLoadTask;

/**
 * Base for sound managers keyed by a SoundKey type. Subclasses supply the friendly-name map and
 * the key class. Until initialize runs with a non-null context, play does nothing and destroyPool
 * has nothing to release.
 */
public abstract class AbstractSoundManager<T extends SoundKey> {
    /**
     * Volatile so a value written by setEffectsEnabled is seen by threads that later call play.
     */
    public volatile boolean areFxEnabled = true;
    /**
     * Mapping between {@link SoundKey} and sound ID returned by {@link SoundPool}.
     */
    private volatile SparseIntArray loadedSoundIds = new SparseIntArray();
    /**
     * Context needed by a SoundPool to load Raw Resource sounds.
     */
    private final Context context;
    /**
     * Plays sounds for our UI interactions
     */
    private SoundPool soundPool;
    /**
     * Plays individual sound effects.
     */
    private SoundEffectPlayer soundEffectPlayer;
    /**
     * This is a mapping between the "friendly names" and individual {@link SoundKey}s.
     */
    private Map<String, T> friendlyNames;

    /**
     * Constructor.
     *
     * @param audioContext - Context required by a SoundPool to load Raw Resource sounds.
     */
    @SuppressLint("NewApi")
    protected AbstractSoundManager(Context audioContext) {
        // Save context for loading sounds.
        context = audioContext;
    }

    public boolean areEffectsEnabled() {
        return areFxEnabled;
    }

    /**
     * Can be called before initialize or after a failed one; the null checks skip whatever was
     * never created.
     */
    public void destroyPool() {
        // Only release sound pool and player if initialize was called.
        if (soundPool != null) {
            soundPool.release();
        }
        if (soundEffectPlayer != null) {
            soundEffectPlayer.release();
        }
    }

    /**
     * Initialize this manager by creating the {@link SoundPool} and loading the sound effects.
     */
    @SuppressLint("NewApi")
    public void initialize() {
        // With a null context nothing is built, so later play calls stay silent.
        if (context != null) {
            // Create a friendly name mapping.
            friendlyNames = getFriendlyNames();
            // Create a SoundPool with 4 streams using STREAM_MUSIC.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            // Created before the load task because the task is given this same player.
            soundEffectPlayer = new SoundEffectPlayer(this, context);

            // Initialize the async loader.
            SoundLoadTask loadTask =
                    new SoundLoadTask(this, friendlyNames, loadedSoundIds, soundEffectPlayer, null);
            // Runs the load on the shared thread pool instead of the default serial executor, so
            // it does not queue behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                // HONEYCOMB is 11, and executeOnExecutor is introduced in honeycomb
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                // use the old behaviour
                loadTask.execute(new Void[0]);
            }

            // Apply the user's sound preference.
            setEffectsEnabled(HCApplication.preferences().isSoundEnabled());
        }
    }

    /**
     * Plays the sound mapped to the passed key in the raw resource folder.
     *
     * @param sound - Key mapped to the sound you wish to play.
     */
    public void play(T sound) {
        // A disabled flag and a missing player both make this a silent no-op, never an exception.
        if (areFxEnabled && soundEffectPlayer != null) {
            soundEffectPlayer.play(sound);
        }
    }

    /**
     * Sets the state of the sound manager.
     *
     * @param areEffectsEnabled if true enable sound effects.
     */
    public void setEffectsEnabled(boolean areEffectsEnabled) {
        this.areFxEnabled = areEffectsEnabled;
    }

    /**
     * Called once per initialize; the returned map is handed to the load task.
     */
    protected abstract Map<String, T> getFriendlyNames();

    /**
     * Class object for the key type T.
     */
    protected abstract Class<T> getSoundKeyType();
}
