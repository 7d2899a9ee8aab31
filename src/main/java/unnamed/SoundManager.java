/*
 * Plays short game sounds through one SoundPool. startLoading creates the pool, starts a playback
 * thread, and loads every sound key in the background, mapping resource ids to pool sound ids in
 * soundIds. playSound only queues a request, which the thread plays later if it is still fresh and
 * its sound has loaded. The pool is guarded by this object's monitor and soundIds by its own,
 * because loading, playback and release run on different threads.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.media.SoundKey;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.media.SoundKey;

/**
 * Manages sound processing and playback.
 */
public abstract class SoundManager {
    public final Context context;
    /**
     * Volatile, so a change made through setEnabled is seen by threads that call playSound.
     */
    public volatile boolean enabled = true;
    public SoundPool soundPool;
    public final SparseIntArray soundIds = new SparseIntArray();
    public SoundThread soundThread;

    public SoundManager(Context context) {
        // Keeps the application context, which outlives any single activity.
        this.context = context.getApplicationContext();
    }

    public void release() {
        final SoundPool soundPool;
        // The pool is taken and nulled under the lock, so only one caller releases it and the
        // playback thread sees it as gone.
        synchronized (this) {
            soundPool = this.soundPool;
            if (null == soundPool) return;
            this.soundPool = null;
        }
        // The actual release runs on a new thread, outside the lock.
        new Thread(() -> {
            try {
                soundPool.release();
            } catch (Exception e) {
                Log.e("SoundManager", "Failed to release SoundPool", e);
            }
        }).start();
        if (null != soundThread) {
            soundThread.shutdown();
            soundThread = null;
        }
    }

    public abstract Map<String, SoundKey> getSoundKeys();

    public void startLoading() {
        if (null == context)
            return;

        // The pool must exist before SoundLoadTask runs, because doInBackground loads into it.
        createSoundPool();

        // Load the sound resources.
        soundThread = new SoundThread(context);
        soundThread.start();
        // Loads on the shared AsyncTask pool; a sound requested before its load finishes is
        // skipped with a warning.
        new SoundLoadTask(getSoundKeys(), soundIds, soundThread).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        setEnabled(HCBaseApplication.getInstance().getConnectionManager().isSoundEnabled());
    }

    public final synchronized void createSoundPool() {
        // A second call keeps the existing pool.
        if (soundPool != null)
            return;

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most four sounds play at the same time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    public void playSound(SoundKey soundKey) {
        // Requests made while disabled, or before startLoading creates the thread, are dropped.
        if (this.enabled) {
            SoundThread thread = this.soundThread;
            if (null != thread)
                thread.enqueue(soundKey);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Loads sound resources, mapping their resource ids to SoundPool sound ids for later lookup.
     */
    public class SoundLoadTask extends AsyncTask<Void, Void, Void> {
        public final Map<String, SoundKey> sounds;
        public final SparseIntArray ids;
        public final SoundThread thread;

        public SoundLoadTask(Map<String, SoundKey> sounds, SparseIntArray ids, SoundThread thread) {
            this.sounds = sounds;
            this.ids = ids;
            this.thread = thread;
        }

        @Override
        public Void doInBackground(Void... unused) {
            // A failure on one sound is logged, and the loop moves on to the next.
            for (Map.Entry<String, SoundKey> entry : sounds.entrySet()) try {
                int resourceId = entry.getValue().getResourceId();
                int soundId = soundPool.load(context, resourceId, 1);
                // Locked on the map itself because the playback thread reads it at the same time.
                synchronized (ids) {
                    ids.put(resourceId, soundId);
                }
            } catch (Exception ex) {
                Log.e("SoundManager", "Error loading sound " + entry.getKey(), ex);
            }
            return null;
        }
    }

    /**
     * Iterate through a queue of sounds, play each in quick succession.
     */
    public class SoundThread extends Thread {
        public final AudioManager audioManager;
        public volatile boolean stopRequested;
        public final List<SoundRequest> queue = new ArrayList<>();

        public SoundThread(Context context) {
            super("RPGSoundThread");
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        public void enqueue(SoundKey soundKey) {
            synchronized (queue) {
                queue.add(new SoundRequest(soundKey));
                // Wakes the playback thread if it is waiting on an empty queue.
                queue.notifyAll();
            }
        }

        public void shutdown() {
            // The flag is set before the notify, so a waiting thread wakes, sees it and exits;
            // requests still queued are not played.
            stopRequested = true;
            synchronized (queue) {
                queue.notifyAll();
            }
        }

        @Override
        public void run() {
            while (!stopRequested) {
                SoundRequest request;
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        try {
                            // The stop check keeps the thread from waiting after shutdown has
                            // already notified. After waking, the loop rechecks both the flag and
                            // the queue.
                            if (!stopRequested) queue.wait();
                        } catch (InterruptedException ignored) {
                        }
                        continue;
                    }

                    // Takes the oldest request first.
                    request = queue.remove(0);
                }

                // Stale requests are dropped, so a backlog does not play sounds late.
                if (null == request || !request.isFresh()) continue;

                int soundId;
                synchronized (soundIds) {
                    // -1 is the default returned for a resource whose sound has not been loaded.
                    soundId = soundIds.get(request.key.getResourceId(), -1);
                }
                if (soundId == -1) {
                    Log.w("SoundManager", "Sound resource not found");
                    continue;
                }
                float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Plays at the music stream's volume fraction on both channels; for example, 6 of
                // 15 gives 0.4. A maximum of 0 falls back to full volume.
                float vol = max > 0.f ? volume / max : 1.0f;
                // Holds the manager's lock so that release cannot null the pool between the check
                // and the play call.
                synchronized (SoundManager.this) {
                    if (null != soundPool) try {
                        soundPool.play(soundId, vol, vol, 1, 0, 1);
                    } catch (Exception ex) {
                        Log.e("SoundManager", "Failed to play sound", ex);
                    }
                }
            }
        }

        public class SoundRequest {
            public final long createdAt = System.currentTimeMillis();
            public final SoundKey key;

            public SoundRequest(SoundKey key) {
                this.key = key;
            }

            public boolean isFresh() {
                // Requests older than 250 ms are dropped.
                return System.currentTimeMillis() - createdAt < 250;
            }
        }
    }
}
