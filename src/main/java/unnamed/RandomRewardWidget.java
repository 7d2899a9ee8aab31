/*
 * Drives the map screen's random timed reward widget, which shows a countdown while the reward is
 * not ready and a claim text once it is. The constructor gives both views one debounced click
 * listener, registers for reward-change events and sets the first state from the data store; later
 * events reach updateVisibility on the UI thread. Tapping the countdown shows a not-ready message.
 * Tapping the claim text sends a claim command behind a loading indicator, and ClaimCallback
 * stores the new reward state, then shows the reward popup and the loot dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.result.RandomTimedRewardResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class RandomRewardWidget implements android.view.View.OnClickListener, jp.talveren.uilib.text.TimerTextView.OnTimeUpListener, jp.talveren.warofnations.EventManager.OnEventReceivedListener
{

    public final RelativeLayout container;
    public final HCTimerTextView closedTimer;
    public final TextView openText;
    /**
     * Weak reference to the map activity, so the widget does not keep it alive; most uses check
     * isActivityAlive first.
     */
    public final WeakReference activityRef;

    public RandomRewardWidget(RelativeLayout container, MapViewActivity activity)
    {
        activityRef = new WeakReference(activity);
        this.container = container;
        openText = container.findViewById(ViewIds2.random_award_open_textview);
        openText.setText(activity.getResources().getString(StringIds.string_182));
        closedTimer = container.findViewById(ViewIds2.random_award_closed_timertextview);
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        openText.setOnClickListener(clickListener);
        closedTimer.setOnClickListener(clickListener);
        closedTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        closedTimer.setOnTimeUpListener(this);
        // The constructor registers here, so unregister must run when the widget is discarded.
        EventManager.getInstance().addListener(this, "onRandomTimeRewardChanged");
        updateVisibility(HCApplication.getDataStore().randomTimedReward);
        // This runs last, so at construction the feature flag decides the container's visibility
        // and overrides what updateVisibility set.
        updateEventVisibility();
    }

    @Override
    public void onTimeUp()
    {
        // When the countdown ends, the claim text shows without waiting for a server update.
        openText.setVisibility(View.VISIBLE);
        closedTimer.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(String eventName, final Bundle data)
    {
        if(eventName.equals("onRandomTimeRewardChanged")) {
            // The reward comes from the bundle under its class name as the key; if it is null,
            // updateVisibility hides the container.
            final PlayerRandomTimedReward reward = (PlayerRandomTimedReward)data.getSerializable(jp.talveren.warofnations.data.json.PlayerRandomTimedReward.class.getName());
            UiThreadHelper.runOnUiThread((Activity)activityRef.get(), new Runnable() {
                public void run()
                {
                    updateVisibility(reward);
                }
            });
        }
    }

    public final boolean isActivityAlive()
    {
        // False when the reference is cleared or the activity is finishing.
        return activityRef != null && activityRef.get() != null && !((MapViewActivity)activityRef.get()).isFinishing();
    }

    public boolean hasPendingReward()
    {
        PlayerRandomTimedReward reward = HCApplication.getDataStore().randomTimedReward;
        // True only while a reward exists and its ready time is still in the future, that is,
        // while it is counting down.
        return reward != null && HCBaseApplication.currentResourceManager().isInFuture(reward.rewardReadyTime);
    }

    public final void updateVisibility(PlayerRandomTimedReward reward)
    {
        // The whole container is hidden when there is no reward or when canShowReward returns
        // true.
        if(reward == null || canShowReward()) {
            container.setVisibility(View.GONE);
            return;
        }
        // The container is made visible here only while BaseAppConfig.initialized is false;
        // otherwise its visibility is left as it was.
        if(!BaseAppConfig.initialized){
            container.setVisibility(View.VISIBLE);
        }
        // A ready time that is not in the future shows the claim text; a future one stops any
        // running countdown and restarts it toward that time.
        if(!HCBaseApplication.currentResourceManager().isInFuture(reward.rewardReadyTime))
        {
            openText.setVisibility(View.VISIBLE);
            closedTimer.setVisibility(View.GONE);
            return;
        } else
        {
            closedTimer.stopTimer();
            closedTimer.setEndTime(reward.rewardReadyTime.getTime());
            closedTimer.startTimer(1000);
            closedTimer.setVisibility(View.VISIBLE);
            openText.setVisibility(View.GONE);
            return;
        }
    }

    public void refresh()
    {
        // Only hides the loading indicator; the reward state is not reloaded.
        LoadingIndicator.hide(container);
    }

    public void unregister()
    {
        EventManager.getInstance().removeListener(this, "onRandomTimeRewardChanged");
        if(closedTimer != null)
            closedTimer.stopTimer();
    }

    public void hide()
    {
        container.setVisibility(View.GONE);
        openText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view)
    {
        // The sound plays on every click, even when the activity is gone and nothing else happens.
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        if (isActivityAlive()) {
            if(view == closedTimer)
                DialogHelper.showMessageDialog((FragmentActivity)activityRef.get(), "CLAIM_RANDOM_REWARD_NOT_READY");
            else
            if(view == openText)
            {
                ServerCommands.claimRandomTimedReward(new ClaimCallback());
                // The indicator goes up after the command is sent; ClaimCallback hides it on both
                // success and error.
                LoadingIndicator.show((Context)activityRef.get(), container);
            }
        }
    }

    public final void updateEventVisibility()
    {
        // Shared game properties that are not loaded count as disabled and hide the container.
        if(HCApplication.getDataStore().sharedGameProperty != null && HCApplication.getDataStore().sharedGameProperty.enableRandomTimedReward)
        {
            container.setVisibility(View.VISIBLE);
            return;
        } else
        {
            container.setVisibility(View.GONE);
            return;
        }
    }

    public final boolean canShowReward()
    {
        if(!isActivityAlive())
            return false;
        MapViewActivity mapActivity = (MapViewActivity)activityRef.get();
        View eventButton = mapActivity.findViewById(ViewIds2.event_imagebutton);
        View saleButton = mapActivity.findViewById(ViewIds2.item_sale_button);
        // && binds tighter than ||, so this is true when the map is ready, or else when a
        // countdown is pending and both the sale and event buttons are visible; e.g. map not
        // ready, reward counting down and both buttons visible gives true.
        return mapActivity.isMapReady() || hasPendingReward() && saleButton != null && saleButton.getVisibility() == View.VISIBLE && eventButton != null && eventButton.getVisibility() == View.VISIBLE;
    }

    public final void showRewardsPopup(RandomTimedRewardResult rewardResult)
    {
        Resources resources = rewardResult.rewards.resources;
        ArrayList amounts = new ArrayList();
        Loot loot = rewardResult.loot;
        // Item loot comes first, and only with a positive quantity and a known item; quantity 1
        // uses the item's name, and e.g. quantity 3 uses item.plural.
        if(loot.quantity > 0 && "item".equals(loot.lootType))
        {
            Item item = HCBaseApplication.currentComponentRegistry().getItem(loot.lootId);
            if(item != null)
            {
                String itemName;
                if(loot.quantity == 1)
                {
                    itemName = item.name;
                } else
                {
                    itemName = item.plural;
                }
                amounts.add(new RewardPopups.ResourceAmount(loot.quantity, itemName));
            }
        }
        // All six resource entries are always added, even with zero amounts, and the casts to int
        // drop any fraction.
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), (int)resources.getIron()));
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), (int)resources.getOil()));
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getTitaniumIconId(), (int)resources.getTitanium()));
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getUraniumIconId(), (int)resources.getUranium()));
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), (int)resources.getMoney()));
        amounts.add(new RewardPopups.ResourceAmount(ResourceHelper.getPowerIconId(), (int)resources.getPower()));
        if(isActivityAlive())
            RewardPopups.showRewardsAnchored((Activity)activityRef.get(), amounts, container);
    }

    public final void showLootDialog(RandomTimedRewardResult rewardResult)
    {
        // Nothing is shown for a dead activity or a loot id of 0.
        if(!isActivityAlive() || rewardResult.loot.id == 0)
            return;
        Bundle bundle = new Bundle();
        // The dialog receives the loot through the bundle under Loot's simple class name.
        bundle.putSerializable(Loot.class.getSimpleName(), rewardResult.loot);
        LootDialogFragment dialog = new LootDialogFragment();
        HCDialogFragment.showDialogWithArgs(((MapViewActivity)activityRef.get()).getSupportFragmentManager(), dialog, bundle);
    }

    public class ClaimCallback extends CommandCallback
    {

        @Override
        public void onError(boolean retryable, String errorCode)
        {
            // The indicator is hidden before the inherited error handling runs.
            LoadingIndicator.hide(container);
            super.onError(retryable, errorCode);
        }

        @Override
        public void onSuccess(Object response)
        {
            handleResponse((CommandResponse)response);
        }

        public void handleResponse(CommandResponse response)
        {
            LoadingIndicator.hide(container);
            // The indicator is hidden in every case; the rest runs only for a live activity and a
            // response that the validator accepts.
            if(isActivityAlive() && ResponseValidator.validate(response, (FragmentActivity)activityRef.get()))
            {
                // Switches back to the countdown view right after a successful claim.
                closedTimer.setVisibility(View.VISIBLE);
                openText.setVisibility(View.GONE);
                RandomTimedRewardResult rewardResult = new RandomTimedRewardResult(response.getReturnValue());
                // The new reward state is stored before the popup and the dialog are shown.
                HCApplication.getDataStore().setRandomTimedReward(rewardResult.playerRandomTimedReward);
                showRewardsPopup(rewardResult);
                showLootDialog(rewardResult);
                HCApplication.currentContextManager().playSound(GameSound.buyItem);
            }
        }

        public ClaimCallback()
        {
            super();
        }
    }
}
