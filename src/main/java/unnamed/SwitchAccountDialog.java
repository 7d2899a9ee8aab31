package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * The profile's switch account button: asks, and on confirm the Play Games helper disconnects the
 * signed-in account and starts a new sign-in, where the player picks the account.
 */
public class SwitchAccountDialog extends ConfirmDialogFragment {

    public SwitchAccountDialog() {
        Bundle args = new Bundle();
        args.putInt("dialogTitle", StringIds.switch_acc);
        args.putInt("dialogMessage", R.string.switch_account_message);
        args.putInt("confirmButtonText", StringIds.string_449);
        args.putInt("cancelButtonText", StringIds.string_165);
        setArguments(args);
        addDismissListener(new HCDialogFragment.OnDismissListener() {
            @Override
            public void onDismissed(HCDialogFragment dialog) {
                AchievementHelper helper = AchievementHelper.getInstance();
                if (isConfirmed() && helper != null) {
                    helper.disconnect();
                    helper.startSignIn();
                }
            }
        });
    }
}
