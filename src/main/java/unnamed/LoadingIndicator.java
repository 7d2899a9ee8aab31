package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * The spinner shown while the game waits for the server. show puts up one dialog over an activity
 * (a blocking one cannot be closed with the back key); showOverlay puts a spinner into a layout
 * instead. Callers may be on any thread: the work is posted to the main thread through the game
 * services' handler.
 */
public class LoadingIndicator {

    public static final String OVERLAY_TAG = "LoadingIndicator";
    /**
     * Set by attach. If post runs before attach, a main-looper handler is made here instead, and a
     * later attach replaces it.
     */
    public static Handler handler;
    public static Dialog dialog;

    public static void attach(GameServices gameServices) {
        handler = gameServices.getHandler();
    }

    /**
     * Every UI step of this class goes through here. Tasks posted to one handler run in posting
     * order, so a hide posted after a show runs after it.
     */
    public static void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    public static void show(Context context) {
        show(context, false);
    }

    /**
     * Only an activity can hold the dialog; another context shows nothing. While one is showing,
     * further calls do nothing.
     */
    public static void show(final Context context, final boolean blocking) {
        // This test runs on the caller's thread before anything is posted; a non-activity context
        // posts no task at all.
        if (!(context instanceof Activity)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // These checks run when the task runs, not when show is called. A non-blocking
                // dialog closed with the back key is no longer showing, so the next show builds a
                // fresh one. An activity that is finishing gets none.
                if ((dialog != null && dialog.isShowing()) || ((Activity) context).isFinishing()) {
                    return;
                }
                Dialog spinner = new Dialog(context);
                spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinner.setContentView(new ProgressBar(context));
                // The window background is made transparent so only the ProgressBar is visible.
                spinner.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                spinner.setCanceledOnTouchOutside(false);
                spinner.setCancelable(!blocking);
                spinner.show();
                // The field is set only after show, so it always holds the last dialog that was
                // put up.
                dialog = spinner;
            }
        });
    }

    public static void show(Context context, ViewGroup layout) {
        showOverlay(context, layout);
    }

    public static void showBlocking(Activity activity, boolean blocking) {
        show(activity, blocking);
    }

    public static void showProgress(Activity activity, boolean blocking) {
        show(activity, blocking);
    }

    public static void hide() {
        post(new Runnable() {
            @Override
            public void run() {
                // The field is cleared before dismissing. A show posted after this hide therefore
                // builds a new dialog even when dismiss throws.
                Dialog shown = dialog;
                dialog = null;
                if (shown != null && shown.isShowing()) {
                    try {
                        shown.dismiss();
                    } catch (IllegalArgumentException e) {
                        // The activity's window is already gone.
                    }
                }
            }
        });
    }

    public static void dismiss() {
        hide();
    }

    /**
     * Adds a centred spinner to the layout, once.
     */
    public static void showOverlay(final Context context, final ViewGroup layout) {
        if (context == null || layout == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The tag marks the overlay spinner, so a second showOverlay on the same layout
                // adds nothing.
                if (layout.findViewWithTag(OVERLAY_TAG) != null) {
                    return;
                }
                ProgressBar spinner = new ProgressBar(context);
                spinner.setTag(OVERLAY_TAG);
                int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The layout params follow the layout type: centred in a RelativeLayout or a
                // FrameLayout, and the layout's default params for any other ViewGroup.
                if (layout instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(spinner, params);
                } else if (layout instanceof FrameLayout) {
                    layout.addView(spinner, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
                } else {
                    layout.addView(spinner);
                }
            }
        });
    }

    public static void showIn(Context context, ViewGroup layout) {
        showOverlay(context, layout);
    }

    public static void hideOverlay(final ViewGroup layout) {
        if (layout == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Finds the first view carrying the tag. Because showOverlay adds at most one
                // spinner per layout, removing that one view clears the overlay.
                android.view.View spinner = layout.findViewWithTag(OVERLAY_TAG);
                if (spinner != null) {
                    layout.removeView(spinner);
                }
            }
        });
    }

    public static void hide(ViewGroup layout) {
        hideOverlay(layout);
    }

    public static void hideIn(ViewGroup layout) {
        hideOverlay(layout);
    }
}
