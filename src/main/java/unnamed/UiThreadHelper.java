package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Runs work on the UI thread of a screen that is still there: nothing runs for a finishing
 * activity or a fragment no longer added. Work without a screen goes to the main thread.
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
            runOnUiThread((Activity) context, runnable);
        } else {
            runOnUiThread(runnable);
        }
    }

    public static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The work runs only while the fragment is added, also when it was posted from another thread.
     */
    public static void runOnUiThread(final Fragment fragment, final Runnable runnable) {
        if (fragment != null && fragment.isAdded()) {
            runOnUiThread(fragment.getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public static void runOnUi(Activity activity, Runnable runnable) {
        runOnUiThread(activity, runnable);
    }

    public static void runOnUi(Fragment fragment, Runnable runnable) {
        runOnUiThread(fragment, runnable);
    }

    public static void setBottomMargin(View view, float margin) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = (int) margin;
        view.requestLayout();
    }
}
