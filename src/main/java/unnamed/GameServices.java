package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

/**
 * The application's running services: the main-thread handler that the start-up components and
 * the loading indicator post to, the map view served while the map runs, and the session of the
 * dialog that is open (its name and since when), with the count of messages shown.
 */
public class GameServices {

    public static final String TAG = "GameServices";

    public Handler handler;
    public boolean running;
    public View mapView;
    public String sessionName;
    public long sessionStart;
    public int messagesShown;

    public void init() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Called before a server is picked: what was counted for the last server is dropped.
     */
    public void prepare() {
        this.messagesShown = 0;
        endSession();
    }

    public void start() {
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }

    public void attach(View mapView) {
        this.mapView = mapView;
    }

    public void release() {
        this.mapView = null;
    }

    public void startSession(String name) {
        this.sessionName = name;
        this.sessionStart = SystemClock.elapsedRealtime();
    }

    public void endSession() {
        if (this.sessionName != null) {
            Log.d(TAG, this.sessionName + " open for " + (SystemClock.elapsedRealtime() - this.sessionStart) + " ms");
        }
        this.sessionName = null;
    }

    public void onMessageShown() {
        this.messagesShown++;
    }
}
