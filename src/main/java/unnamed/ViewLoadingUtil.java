package unnamed;

import android.view.View;

/**
 * Shows or hides the spinner (progress_bar) of a screen while its data loads.
 */
public final class ViewLoadingUtil {
    private ViewLoadingUtil() {
    }

    /** A missing root or spinner is left alone. */
    public static void showLoading(View root, boolean loading) {
        View spinner = root != null ? root.findViewById(ViewIds2.progress_bar) : null;
        if (spinner != null) {
            spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
