/*
 * Builds and shows Toasts around an inflated custom view. A ToastStyle supplies the background,
 * text appearance and alpha, and a ToastPosition supplies gravity and offsets. buildToast inflates
 * and styles the view and createToast places it; the show helpers build a toast, call show and
 * return it.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Helper for showing toasts with a custom styled layout.
 */
public abstract class ToastUtils {
    public static Toast buildToast(Activity activity, String message, int duration, ToastPosition position, ToastStyle style) {
        // The toast_layout view found in the activity is passed as the inflation root.
        View view = activity.getLayoutInflater().inflate(UiResourceIds.toast, (ViewGroup) activity.findViewById(ViewIds.toast_layout));
        view.setBackgroundResource(style.backgroundRes);
        view.setAlpha(style.alpha);

        TextView textView = view.findViewById(ViewIds.toas_text);
        textView.setTextAppearance(activity, style.textAppearanceRes);
        textView.setText(message);

        return createToast(view, duration, position);
    }

    public static Toast createToast(View view, int duration, ToastPosition position) {
        Toast toast = new Toast(view.getContext());
        // Float offsets are truncated toward zero to whole pixels, so 12.7 becomes 12.
        toast.setGravity(position.gravity, (int) position.xOffset, (int) position.yOffset);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    /**
     * Returns the shown toast, so the caller can cancel it later.
     */
    public static Toast showToast(Activity activity, String s, int duration, ToastPosition position, ToastStyle style) {
        Toast toast = buildToast(activity, s, duration, position, style);
        toast.show();
        return toast;
    }

    /**
     * Uses bottom gravity with a vertical offset from the pixel_50dp dimension, converted to
     * pixels by getDimension and truncated; for example, 50.6 gives 50.
     */
    public static Toast showTopToast(Activity activity, String s, int duration, ToastStyle style) {
        int yOffset = (int) (activity.getResources().getDimension(DimenIds.pixel_50dp));
        return showToast(activity, s, duration, new ToastPosition(Gravity.BOTTOM, 0, yOffset), style);
    }

    public static Toast showCenterToast(Activity activity, String s, int duration, ToastStyle style) {
        return showToast(activity, s, duration, new ToastPosition(Gravity.CENTER, 0, 0), style);
    }

    public static class ToastPosition {
        public final int gravity;
        public final float xOffset;
        public final float yOffset;

        public ToastPosition(int gravity, float xOffset, float yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }

    public static class ToastStyle {
        public final int backgroundRes;
        public final int textAppearanceRes;
        public final float alpha;

        public ToastStyle(int backgroundRes, int textAppearanceRes, float alpha) {
            this.backgroundRes = backgroundRes;
            this.textAppearanceRes = textAppearanceRes;
            this.alpha = alpha;
        }

        /**
         * Without an explicit alpha the view is drawn at 0.8 opacity.
         */
        public ToastStyle(int backgroundRes, int textAppearanceRes) {
            this(backgroundRes, textAppearanceRes, 0.8f);
        }
    }

}
