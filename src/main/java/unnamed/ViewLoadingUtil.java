package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

/**
 * The loading spinner (progress_bar) of a global conquest screen: shown while its data loads, or
 * while the player's conquest state has not arrived yet.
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

    /** Shows the screen's spinner until the player's conquest state is loaded. */
    public static void setup(View root, FragmentActivity activity) {
        update(root);
    }

    public static void update(View root) {
        showLoading(root, !GlobalConquestModel.isLoaded());
    }
}
