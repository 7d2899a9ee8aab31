/*
 * Opens the login popups when the custom event "LoginPopupLifecycleComponent.showLoginPopups"
 * arrives. It reads the stored login result and, through the map activity's fragment manager,
 * opens up to three dialogs: game news with the first news item, the daily reward, and the guild
 * gifts. Each opens only when the result calls for it.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.GameNews;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.dialog.GameNewsDialogFragment;
import jp.talveren.warofnations.dialog.GuildGiftsDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.dailyReward.DailyRewardDialog;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Shows the popups a login brings once the game is up: the first game news, the daily reward and
 * the guild gifts the login result announces.
 */
public class UplinkReconnectDialog extends LifecycleComponent {
    public final MapViewActivity activity;

    public UplinkReconnectDialog(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("LoginPopupLifecycleComponent.showLoginPopups".equals(action)) {
            show();
        }
    }

    public void show() {
        handleLoginResult(HCApplication.getDataStore().getLoginResult());
    }

    public void handleLoginResult(LoginResult loginResult) {
        // With no login result, or while the activity is finishing, nothing is shown, so no dialog
        // is added to an activity that is going away.
        if (loginResult == null || this.activity.isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        // Only the first news item is shown; a null or empty list shows no news dialog.
        if (loginResult.gameNews != null && !loginResult.gameNews.isEmpty()) {
            Bundle args = new Bundle();
            // The news item is stored under the GameNews simple class name as the argument key.
            args.putSerializable(GameNews.class.getSimpleName(), loginResult.gameNews.get(0));
            HCDialogFragment.showDialogWithArgs(fragmentManager, new GameNewsDialogFragment(), args);
        }
        // The three checks are independent, so one login can open all three dialogs, in this
        // order.
        if (loginResult.playerHasDailyReward) {
            HCDialogFragment.showDialog(fragmentManager, new DailyRewardDialog());
        }
        if (loginResult.hasGuildGifts) {
            HCDialogFragment.showDialog(fragmentManager, new GuildGiftsDialogFragment());
        }
    }
}
