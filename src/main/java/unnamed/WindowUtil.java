package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.talveren.warofnations.HCBaseApplication;

/**
 * Hides the system bars of activities and dialog windows while the full-screen setting is on.
 * A dialog made immersive before it shows stays not focusable until setupWindow, so taking focus
 * does not bring the bars back.
 */
public final class WindowUtil {
    public static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private WindowUtil() {
    }

    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * True when the display has bars to hide: its real size is larger than the app's.
     */
    public static boolean canHideSystemBars(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point app = new Point();
        display.getRealSize(real);
        display.getSize(app);
        return !real.equals(app);
    }

    public static boolean isFullScreenEnabled() {
        return HCBaseApplication.currentConnectionManager().getBoolean("fullScreenModeEnabled", true);
    }

    public static void hideSystemBars(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    public static void immerseActivity(Activity activity) {
        if (isImmersiveSupported() && isFullScreenEnabled()) {
            hideSystemBars(activity);
        }
    }

    public static void immerseDialog(Dialog dialog, boolean immersedExpected) {
        Window window = dialog.getWindow();
        if (window == null || !isImmersiveSupported() || !isFullScreenEnabled()) {
            return;
        }
        if (immersedExpected) {
            setDialogFocusable(dialog, false);
        }
        window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }

    public static void setDialogFocusable(Dialog dialog, boolean focusable) {
        if (focusable) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Makes a shown dialog focusable again and hands its changed flags to the window manager.
     */
    public static void setupWindow(Dialog dialog, Activity activity) {
        if (dialog == null || activity == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        setDialogFocusable(dialog, true);
        try {
            activity.getWindowManager().updateViewLayout(window.getDecorView(), window.getAttributes());
        } catch (IllegalArgumentException e) {
            // The decor view is not attached yet; the flags apply when it is.
        }
    }
}
