package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Runs work on the main thread for the screens and services that call it from background threads.
 */
public final class UiThreadHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UiThreadHelper() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * An activity runs the work itself; any other context hands it to the main thread.
     */
    public static void runOnUiThread(Context context, Runnable runnable) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    /**
     * The work is dropped when the fragment is no longer attached to an activity, both when this is
     * called and when the main thread gets to it.
     */
    public static void runOnUiThread(final Fragment fragment, final Runnable runnable) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || !fragment.isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    runnable.run();
                }
            }
        });
    }
}
