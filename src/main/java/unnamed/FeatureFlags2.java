package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

/**
 * The event-hex checks of the bottom menu: holdout and tower of strength hexes belong to alliance
 * events, so only a player in an alliance may attack them; the others are told why.
 */
public final class FeatureFlags2 {
    private FeatureFlags2() {
    }

    public static boolean canAttackEventHexes() {
        return HCApplication.getDataStore().getGuild() != null;
    }

    public static void showHoldoutLocked(FragmentActivity activity) {
        showLocked(activity, R.string.holdout_locked_message);
    }

    public static void showTosLocked(FragmentActivity activity) {
        showLocked(activity, R.string.tos_locked_message);
    }

    private static void showLocked(FragmentActivity activity, int messageId) {
        if (activity != null) {
            ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), activity.getString(messageId), null);
        }
    }
}
