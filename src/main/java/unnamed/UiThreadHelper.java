package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Runs work on the UI thread of a screen that is still there: nothing runs for a finishing
 * activity or a fragment no longer added.
 */
public final class UiThreadHelper {

    private UiThreadHelper() {
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void runOnUiThread(Fragment fragment, Runnable runnable) {
        if (fragment != null && fragment.isAdded()) {
            runOnUiThread(fragment.getActivity(), runnable);
        }
    }

    public static void runOnUi(Activity activity, Runnable runnable) {
        runOnUiThread(activity, runnable);
    }

    public static void runOnUi(Fragment fragment, Runnable runnable) {
        runOnUiThread(fragment, runnable);
    }
}
