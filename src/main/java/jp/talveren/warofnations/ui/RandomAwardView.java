/*
 * Drives a widget that switches between a countdown timer and a claim button for the random timed
 * reward. The constructor wires both views to one click listener and registers with the game
 * model. Reward updates then arrive through onRandomTimeRewardUpdate, and onTimeUp switches to the
 * claim button when the countdown ends. A claim sends a server command and covers the container
 * with a wait dialog, which onCommandComplete or onCommandError removes. release must be called to
 * unregister and stop the timer. After release, a late command result no longer touches the
 * activity.
 */
package jp.talveren.warofnations.ui;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.text.TimerTextView.OnTimeUpListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.result.RandomTimedRewardResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.listener.RandomTimeRewardListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.LootHelper;

/*
* Display the countdown timer for the next random award
* The designated view is only made visible if random timed rewards are enabled
*/
public class RandomAwardView implements View.OnClickListener, OnTimeUpListener, RandomTimeRewardListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * This is set to null by release. onClick, onCommandComplete and showFloatingRewards check it
     * before using it.
     */
    private FragmentActivity activity;
    private final RelativeLayout container;
    private final TextView claimView;
    private final HCTimerTextView timerView;

    public RandomAwardView( RelativeLayout view, FragmentActivity activity ) {

        this.activity = activity;

        container = view;
        claimView = (TextView) container.findViewById(R.id.gem_bonus_claim_reward);
        timerView = (HCTimerTextView) container.findViewById(R.id.gem_bonus_timer_reward);

        // Both views share one filtered listener around this object. onClick tells them apart by
        // identity.
        FilteredOnClickListener listener = new FilteredOnClickListener(this);
        claimView.setOnClickListener(listener);
        timerView.setOnClickListener(listener);

        timerView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        timerView.setOnTimeUpListener(this);

        // This registration stays in place until release removes it.
        HCApplication.gameModel().addRandomTimeRewardListener(this);
        // The container's first visibility depends only on the shared game properties. A later
        // reward update sets it again.
        updateVisibility();
    }

    @Override
    public void onClick( View view ) {

        if (activity != null) {

            if (view == timerView) {
                // A tap on the timer means the reward is not ready yet, so only an error dialog is
                // shown.
                ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), "CLAIM_RANDOM_REWARD_NOT_READY");
            } else if (view == claimView) {
                CommandUtil.sendClaimRandomTimedRewardCommand(this);
                // The wait dialog covers the container until one of the two command callbacks
                // dismisses it.
                WaitDialog.showEmbedded(activity, container);
            }
        }
    }

    @Override
    public void onCommandComplete( CommandResponse response ) {

        // The dialog is dismissed before the activity check, so it is removed even after release.
        WaitDialog.dismissEmbedded(container);

        // The first two branches do nothing: either the widget was released, or
        // checkCommandResponse rejected the response.
        if (activity == null) {
            // Activity was released before command completed
        } else if (!CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
            // Invalid response
        } else {
            // Update widget
            timerView.setVisibility(View.VISIBLE);
            claimView.setVisibility(View.GONE);

            // Update status and inventory
            RandomTimedRewardResult result = new RandomTimedRewardResult(response.returnValue);
            // The result is parsed from the raw return value, and the player's new reward state is
            // pushed into the game model.
            HCApplication.gameModel().updatePlayerRandomTimedReward(result.mPlayerRandomTimedReward);

            // Display floating resources
            showFloatingRewards(result);

            // Play sound effect for rewards
            HCApplication.sounds().play(Sound.BUY_ITEM);
        }
    }

    @Override
    public void onCommandError( CommandResponse response, boolean displayToUser, String message ) {
        WaitDialog.dismissEmbedded(container);
        // activity is passed as it is and may be null after release.
        CommandUtil.onCommandError(activity, displayToUser, message);
    }

    @Override
    public void onRandomTimeRewardUpdate( PlayerRandomTimedReward playerRandomTimedReward ) {

        // A null reward hides the whole widget.
        if (playerRandomTimedReward == null) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);

            // If the ready time is not in the future, the reward can be claimed now.
            if (!HCApplication.time().isFuture(playerRandomTimedReward.mRewardReadyTime)) {
                // Reward is ready
                claimView.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.GONE);
            } else {
                // Update timer
                timerView.stop();
                // The timer is stopped first, so any countdown already running is replaced by the
                // new end time.
                timerView.setEndTime(playerRandomTimedReward.mRewardReadyTime.getTime());
                timerView.start(1000);

                timerView.setVisibility(View.VISIBLE);
                claimView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTimeUp() {
        // This is the same switch as the ready branch of onRandomTimeRewardUpdate.
        claimView.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.GONE);
    }

    public void release() {
        HCApplication.gameModel().removeRandomTimeRewardListener(this);
        if (timerView != null) {
            timerView.stop();
        }
        // With activity null, pending command callbacks skip their UI work.
        activity = null;
    }

    private void updateVisibility() {

        // Unknown game properties are treated the same as a disabled feature.
        if ((HCApplication.gameModel().sharedGameProperties == null) || !HCApplication.gameModel().sharedGameProperties.mEnableRandomTimedReward) {

            // Hide widget if the game properties are unknown or random timed reward is disabled
            container.setVisibility(View.GONE);
        } else {

            // Show widget if the game properties are known and random timed reward is enabled
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the floating reward list, with an optional item entry first and then six resource
     * entries, and shows it over the container.
     */
    private void showFloatingRewards( RandomTimedRewardResult r ) {

        Resources resources = r.mRewards.mResources;
        List<FloatingViewConfig> values = new ArrayList<FloatingViewConfig>();

        Loot loot = r.mLoot;

        // The item is listed only if its quantity is positive, it is item loot, and the database
        // knows it. A quantity of 1 uses the singular name, and 3 uses the plural.
        if ((loot.mQuantity > 0) && LootHelper.isItemLoot(loot.mLootType)) {
            Item item = HCApplication.database().getItem(loot.mLootId);
            if (item != null) {
                values.add(new FloatingViewConfig(loot.mQuantity, (loot.mQuantity == 1) ? item.mName : item.mPlural));
            }
        }

        // Each amount is cast to int, dropping any fraction. Resource entries are added here
        // whatever their amount.
        values.add(new FloatingViewConfig(LocalResourceType.getIronIcon(), (int) resources.getIronAmount()));
        values.add(new FloatingViewConfig(LocalResourceType.getOilIcon(), (int) resources.getOilAmount()));
        values.add(new FloatingViewConfig(LocalResourceType.getTitaniumIcon(), (int) resources.getTitaniumAmount()));
        values.add(new FloatingViewConfig(LocalResourceType.getUraniumIcon(), (int) resources.getUraniumAmount()));
        values.add(new FloatingViewConfig(LocalResourceType.getMoneyIcon(), (int) resources.getMoneyAmount()));
        values.add(new FloatingViewConfig(LocalResourceType.getPowerIcon(), (int) resources.getFuelAmount()));

        // After release the list is built but never shown.
        if (activity != null) {
            HCFloatingViewHelper.showFloatingRessource(activity, values, container);
        }
    }
}
