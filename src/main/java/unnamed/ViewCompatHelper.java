package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewCompatHelper {
    public static final boolean isApi27OrLater =  Build.VERSION.SDK_INT >= 27;
    /**
     * The lookup runs at most once per process, and the method stays null if it was not found.
     */
    public static boolean sReflectionInitialized;
    public static Method sComputeFitSystemWindowsMethod;

    /**
     * Computes the system window insets of a view: through the platform API on API 29 and
     * newer, through the hidden {@code View#computeFitSystemWindows} method before that.
     *
     * @param view The view for which to compute the system windows.
     * @param inoutInsets Insets currently being processed by {@code view}.
     * @param outLocalInsets Rect to hold the insets to be applied by view.
     */
    public static void computeFitSystemWindows(View view, Rect inoutInsets, Rect outLocalInsets) {
        if (Build.VERSION.SDK_INT >= 29) {
            InsetsApi29Helper.computeInsetsInto(view, inoutInsets, outLocalInsets);
            return;
        }

        // Initialize the static fields.
        if (!sReflectionInitialized) {
            // Set before the lookup so a failed lookup is not repeated on later calls.
            sReflectionInitialized = true;
            try {
                sComputeFitSystemWindowsMethod = View.class.getDeclaredMethod(
                    "computeFitSystemWindows",
                    Rect.class,
                    Rect.class);
                if (!sComputeFitSystemWindowsMethod.isAccessible()) {
                    sComputeFitSystemWindowsMethod.setAccessible(true);
                }
            } catch (NoSuchMethodException e) {
                // No such method exists; ignore.
            }
        }

        // Without the method, the call is a no-op and both rects keep their values.
        if (sComputeFitSystemWindowsMethod != null) {
            try {
                sComputeFitSystemWindowsMethod.invoke(view, inoutInsets, outLocalInsets);
            } catch (Exception e) {
                // The call failed; ignore.
            }
        }
    }

    /** Returns whether the view's layout direction is right-to-left. */
    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Calls the hidden {@code View#makeOptionalFitsSystemWindows} method through reflection. */
    public static void makeOptionalFitsSystemWindows(View view) {
        try {
            Method makeOptionalFitsSystemWindows
                = view.getClass().getMethod("makeOptionalFitsSystemWindows");
            if (!makeOptionalFitsSystemWindows.isAccessible()) {
                makeOptionalFitsSystemWindows.setAccessible(true);
            }
            makeOptionalFitsSystemWindows.invoke(view);
        } catch (NoSuchMethodException
            |InvocationTargetException
            |IllegalAccessException e) {
            // Nothing we can do here.
        }
    }

    /** Implementation for API 29 and newer. */
    public static abstract class InsetsApi29Helper {
        /**
         * Keeps the API 29 calls inside this class so they are not inlined into code that also
         * runs on older releases.
         */
        @DoNotInline
        public static void computeInsetsInto(@NonNull View view,
                                      @NonNull Rect inoutInsets,
                                      @NonNull Rect outLocalInsets) {

            // Wraps the incoming rect as system window insets; outLocalInsets is filled by the
            // platform call.
            Insets insets = view.computeSystemWindowInsets(
                new WindowInsets.Builder()
                    .setSystemWindowInsets(Insets.of(inoutInsets))
                    .build(),
                outLocalInsets)
                .getSystemWindowInsets();
            // The consumed result is written back so callers see it in inoutInsets.
            inoutInsets.set(insets.left, insets.top, insets.right, insets.bottom);
        }
    }
}
