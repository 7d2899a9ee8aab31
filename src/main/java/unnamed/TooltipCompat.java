/*
 * Sets a view's tooltip text. The public method always forwards to the nested helper, which calls
 * View.setTooltipText, a method the platform provides from API 26.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DoNotInline;

public abstract class TooltipCompat {

    public static void setTooltipText(View view, CharSequence text) {
        TooltipCompat.Api26Impl.setTooltipText(view, text);
    }

    public abstract static class Api26Impl {

        /**
         * DoNotInline keeps the API 26 call in its own method rather than letting it be inlined
         * into callers.
         */
        @DoNotInline
        public static void setTooltipText(View view, CharSequence text) {
            view.setTooltipText(text);
        }
    }
}
