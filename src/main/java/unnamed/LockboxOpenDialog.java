/*
 * Shows the current lockbox event with the player's tokens, prices for three open choices and a
 * cooldown countdown. onCreateView reads the event and reward item once into fields that
 * refreshState and onClick share. refreshState switches between the open buttons and the
 * countdown. The open and finish buttons send server commands. Their callbacks store the returned
 * player event, refresh the view and, for an open, show what was spent and the result.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LockboxResult;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.LockboxOpenResult;
import jp.talveren.warofnations.data.json.result.LockboxResetResult;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.lockbox.LockboxRewardInfoDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class LockboxOpenDialog extends HCDialogFragment implements View.OnClickListener {

    /**
     * Read once in onCreateView. When it is null, the texts stay unset and refreshState and the
     * command buttons skip every event-based step.
     */
    public LockboxEventHolder lockboxEvent;
    /**
     * Looked up from getServerReward. The owned count of this item decides whether the three open
     * buttons are shown.
     */
    public Item tokenItem;

    /**
     * Reset on each refreshState from the data store's count of the getServerPoints item, and
     * passed as an int to the reward info dialog.
     */
    public long tokenCount;
    public TextView tokenCountView;
    public TextView ownAmountView;
    public View leadersButton;
    public View rewardsButton;
    public View openLayout;
    public View fairChanceButton;
    public View lowChanceButton;
    public View highChanceButton;
    public View cooldownLayout;
    public HCTimerTextView cooldownTimer;
    public View finishButton;

    /**
     * Assigned in onCreateView, so refreshState and the callbacks depend on the view having been
     * created first.
     */
    public Resources resources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(LayoutIds.lockbox_open_dialog, container, false);

        // Get References
        // Top Section
        TextView titleView = v.findViewById(ViewIds2.title_textview);
        HCAsyncImageView imageView = v.findViewById(ViewIds2.image_asyncimageview);
        TextView nameView = v.findViewById(ViewIds2.name_textview);
        ownAmountView = v.findViewById(ViewIds2.own_amount_textview);
        tokenCountView = v.findViewById(ViewIds2.token_count_textview);
        HCAsyncImageView tokenImageView = v.findViewById(ViewIds2.token_asyncimageview);

        // Event Information Section
        TextView descriptionView = v.findViewById(ViewIds2.description_textview);
        HCTimerTextView eventTimer = v.findViewById(ViewIds2.event_timer_timertextview);
        leadersButton = v.findViewById(ViewIds2.leaders_button);
        rewardsButton = v.findViewById(ViewIds2.rewards_button);

        // Open Section
        TextView subDescriptionView = v.findViewById(ViewIds2.sub_description_textview);
        openLayout = v.findViewById(ViewIds2.open_linearlayout);
        // The three chance buttons live inside openLayout, so hiding openLayout also hides them
        // whatever their own visibility.
        lowChanceButton = openLayout.findViewById(ViewIds2.low_chance_button);
        fairChanceButton = openLayout.findViewById(ViewIds2.fair_chance_button);
        highChanceButton = openLayout.findViewById(ViewIds2.high_chance_button);

        // Each button uses the same child ids, so each lookup is scoped to its own button.
        TextView chanceLowCostView = lowChanceButton.findViewById(ViewIds2.gold_cost_textview);
        TextView chanceFairCostView = fairChanceButton.findViewById(ViewIds2.gold_cost_textview);
        TextView chanceHighCostView = highChanceButton.findViewById(ViewIds2.gold_cost_textview);
        TextView chanceFairView = fairChanceButton.findViewById(ViewIds2.buy_textview);
        TextView chanceHighView = highChanceButton.findViewById(ViewIds2.buy_textview);

        // Cooldown Section
        cooldownLayout = v.findViewById(ViewIds2.cooldown_linearlayout);
        finishButton = cooldownLayout.findViewById(ViewIds2.finish_button);
        TextView finishCostView = finishButton.findViewById(ViewIds2.gold_cost_textview);
        TextView finishView = finishButton.findViewById(ViewIds2.buy_textview);
        TextView timerView = cooldownLayout.findViewById(ViewIds2.timer_description_textvew);
        cooldownTimer = cooldownLayout.findViewById(ViewIds2.timer_timertextview);
        // The cooldown timer uses the countdown formatter, while the event timer below gets the
        // general time formatter.
        cooldownTimer.setTimeFormatter(HCBaseApplication.getCurrentResourceManager().getCountdownFormatter());

        // Get Strings
        resources = getResources();
        timerView.setText(resources.getString(StringIds.string_452));
        chanceFairView.setText(resources.getString(StringIds.string_392));
        chanceHighView.setText(resources.getString(StringIds.string_317));
        finishView.setText(resources.getString(StringIds.string_282));
        final String promptString = resources.getString(StringIds.string_284);

        // Set Icons
        lowChanceButton.findViewById(ViewIds2.icon_imageview).setVisibility(View.GONE);
        ((ImageView) fairChanceButton.findViewById(ViewIds2.icon_imageview)).setImageResource(DrawableResources.icon_money);
        ((ImageView) highChanceButton.findViewById(ViewIds2.icon_imageview)).setImageResource(DrawableResources.icon_gold);

        lockboxEvent = HCApplication.getDataStore().lockboxManager.getLockboxEvent();
        if (lockboxEvent != null) {
            // Set Title
            titleView.setText(lockboxEvent.getDescriptionText());
            titleView.setSelected(true);

            // Set Body Text
            descriptionView.setText(lockboxEvent.getRewardText());
            subDescriptionView.setText(lockboxEvent.getEventName());

            // Set Costs
            setCostText(chanceLowCostView, lockboxEvent.getServerMinLevel(), lockboxEvent.getServerMaxLevel(), promptString);
            setCostText(chanceFairCostView, lockboxEvent.getServerLevel(), lockboxEvent.getServerCapacity(), promptString);
            setCostText(chanceHighCostView, lockboxEvent.getServerTimeLimit(), lockboxEvent.getServerBonus(), promptString);
            setCostText(finishCostView, lockboxEvent.getServerCost(), 0, promptString);

            // Start Timer
            eventTimer.setTimeFormatter(HCBaseApplication.getCurrentResourceManager().getTimeFormatter());
            eventTimer.setEndTime(lockboxEvent.getEventDate().getTime());
            eventTimer.startTimer(1000);

            // Set Images
            Item item = HCBaseApplication.currentComponentRegistry().getItem(lockboxEvent.getServerPoints());
            if (item != null) {
                tokenImageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            }

            tokenItem = HCBaseApplication.currentComponentRegistry().getItem(lockboxEvent.getServerReward());
            if (tokenItem != null) {
                imageView.loadImage(ImagePaths.getItemImagePath(tokenItem.baseCacheKey));
                // String.toUpperCase() here uses the device's default locale.
                nameView.setText(tokenItem.displayName.toUpperCase());
            }
        }

        // Runs after the fields and views are set. With no event, tokenItem is also still null,
        // and both branches are skipped.
        refreshState();

        // Attach listeners
        View.OnClickListener buttonListener = new DebouncedClickListener(this);
        leadersButton.setOnClickListener(buttonListener);
        rewardsButton.setOnClickListener(buttonListener);
        lowChanceButton.setOnClickListener(buttonListener);
        fairChanceButton.setOnClickListener(buttonListener);
        highChanceButton.setOnClickListener(buttonListener);
        finishButton.setOnClickListener(buttonListener);

        return v;
    }

    /**
     * A positive first value is shown as is. Otherwise a positive second value is multiplied by
     * costMultiplier. Otherwise the prompt string is shown. For example, values 0 and 5 with a
     * multiplier of 20 display 100.
     */
    public final void setCostText(TextView textView, int goldCost, int rangeDiff, String promptString) {
        if (goldCost > 0) {
            textView.setText(NumberUtils.formatCompact(goldCost));
        } else if (rangeDiff > 0) {
            int moneyCost = HCApplication.getDataStore().sharedGameProperty.costMultiplier * rangeDiff;
            textView.setText(NumberUtils.formatCompact(moneyCost));
        } else {
            textView.setText(promptString);
        }
    }

    /**
     * When the cooldown ends, refreshState runs again, sees that the time has passed and brings
     * back the open buttons.
     */
    public final TimerTextView.OnTimeUpListener onTimeUpListener = new TimerTextView.OnTimeUpListener() {
        @Override
        public void onTimeUp() {
            refreshState();
        }
    };

    public final void refreshState() {
        if (lockboxEvent != null) {
            // The count is read from the data store on every refresh, so it reflects items spent
            // once a command response has updated the store.
            tokenCount = HCApplication.getDataStore().getItemCount(lockboxEvent.getServerPoints());
            tokenCountView.setText(String.valueOf(tokenCount));

            Date nextTime = lockboxEvent.getPlayerEventDate();
            // A missing player date, or one already passed, means the lockbox can be opened now.
            if (nextTime == null || HCBaseApplication.getCurrentResourceManager().hasPassed(nextTime)) {
                // Show open buttons
                openLayout.setVisibility(View.VISIBLE);
                // The countdown is stopped because its layout is about to be hidden.
                cooldownTimer.stopTimer();
                cooldownLayout.setVisibility(View.GONE);
            } else {
                // Show countdown timer
                cooldownTimer.setEndTime(nextTime.getTime());
                cooldownLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
                cooldownTimer.startTimer(1000);
                // The listener is set again on each refresh during a cooldown, always to the same
                // object.
                cooldownTimer.setOnTimeUpListener(onTimeUpListener);
            }
        }

        if (tokenItem != null) {
            long ownAmount = getOwnedCount(tokenItem);
            // The owned amount is passed as the format argument of the string resource.
            ownAmountView.setText(resources.getString(StringIds.string_724, ownAmount));

            // With none owned, all three chance buttons are hidden, even while openLayout is
            // visible.
            if (ownAmount > 0) {
                lowChanceButton.setVisibility(View.VISIBLE);
                fairChanceButton.setVisibility(View.VISIBLE);
                highChanceButton.setVisibility(View.VISIBLE);
            } else {
                lowChanceButton.setVisibility(View.GONE);
                fairChanceButton.setVisibility(View.GONE);
                highChanceButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns 0 when the data store has no entry for the item's id.
     */
    public final long getOwnedCount(Item item) {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(item.id);
        return (playerItem != null) ? playerItem.quantity : 0;
    }

    @Override
    public void onClick(View v) {
        if (v == leadersButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            Bundle bundle = new Bundle();
            if (lockboxEvent != null) {
                // Without an event the bundle goes out empty.
                bundle.putInt("jp.talveren.warofnations.extras.selectedEvent", lockboxEvent.getLocalRank());
            }
            LocalEventDialogs.showDialog(getActivity(), bundle);
        } else if (v == rewardsButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            FragmentActivity activity = getActivity();
            if (activity != null && lockboxEvent != null) {
                // tokenCount is cast to int here.
                LockboxRewardInfoDialogFragment.openForEvent(activity.getSupportFragmentManager(), lockboxEvent.getLockboxLevel(), (int) tokenCount);
            }
        } else if (v == lowChanceButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            // Each chance button sends a chance level of 1, 2 or 3 with two amounts for the
            // popups. The first amount is a getter times costMultiplier and the second is a raw
            // getter value, with both 0 when there is no event. For example, getServerMaxLevel 3
            // and a multiplier of 50 give 150.
            int gold = 0;
            int min = 0;
            if (lockboxEvent != null) {
                gold = lockboxEvent.getServerMaxLevel() * HCApplication.getDataStore().sharedGameProperty.costMultiplier;
                min = lockboxEvent.getServerMinLevel();
            }
            requestOpen(1, gold, min);
        } else if (v == fairChanceButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            int money = 0;
            int level = 0;
            if (lockboxEvent != null) {
                money = lockboxEvent.getServerCapacity() * HCApplication.getDataStore().sharedGameProperty.costMultiplier;
                level = lockboxEvent.getServerLevel();
            }
            requestOpen(2, money, level);
        } else if (v == highChanceButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            int gold = 0;
            int timeLimit = 0;
            if (lockboxEvent != null) {
                gold = lockboxEvent.getServerBonus() * HCApplication.getDataStore().sharedGameProperty.costMultiplier;
                timeLimit = lockboxEvent.getServerTimeLimit();
            }
            requestOpen(3, gold, timeLimit);
        } else if (v == finishButton) {
            HCApplication.getCurrentContextManager().playSound(GameSound.pickUpItem);

            FragmentActivity activity = getActivity();
            if (activity != null && lockboxEvent != null) {
                // The loading indicator shown next is dismissed by ResetCallback when the response
                // arrives.
                ServerCommands.resetLockboxCooldown(lockboxEvent.getLockboxLevel(), new ResetCallback());
                LoadingIndicator.show(activity);
            }
        }
    }

    /**
     * Only the lockbox level and the chance level go to the server; the two amounts travel with
     * the callback. Without an activity or an event, nothing is sent and no indicator appears.
     */
    public final void requestOpen(int chanceLevel, int spendMoney, int spendGold) {
        FragmentActivity activity = getActivity();
        if (activity != null && lockboxEvent != null) {
            ServerCommands.openLockbox(lockboxEvent.getLockboxLevel(), chanceLevel, new OpenCallback(spendMoney, spendGold));
            LoadingIndicator.show(activity);
        }
    }

    /**
     * Stores both amounts negated, so the popups and the result dialog show them as spent; for
     * example, 150 becomes -150.
     */
    public class OpenCallback extends CommandCallback {
        public final int moneyCost;
        public final int goldCost;

        public OpenCallback(int spendMoney, int spendGold) {
            this.moneyCost = -spendMoney;
            this.goldCost = -spendGold;
        }

        @Override
        public void onResult(Object result) {
            handleResponse((CommandResponse) result);
        }

        public void handleResponse(CommandResponse response) {
            // The indicator is dismissed before validation, so it closes even when the response is
            // rejected.
            LoadingIndicator.dismiss();
            if (ResponseValidator.validate(response, LockboxOpenDialog.this.getActivity())) {
                LockboxOpenResult openResult = new LockboxOpenResult(response.getReturnValue());

                // Update Models
                HCApplication.getDataStore().lockboxManager.setPlayerLockboxEvent(openResult.playerLockboxEvent);

                refreshState();

                // Show popups for the spent resources
                List<RewardPopups.ResourceAmount> rewards = new ArrayList<>();
                // Zero amounts get no popup. If both are zero, an empty list is still passed on.
                if (moneyCost != 0) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), moneyCost));
                }
                if (goldCost != 0) {
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getGoldIconId(), goldCost));
                }

                RewardPopups.showRewardsFromDialog(LockboxOpenDialog.this, rewards);

                LockboxResult lockboxResult = openResult.lockboxResult;
                // A missing result, or one whose didOpen is false, shows the not-opened message
                // instead of the result dialog.
                if (lockboxResult == null || !lockboxResult.didOpen) {
                    DialogHelper.showMessage(LockboxOpenDialog.this.getActivity(), "LOCKBOX_DID_NOT_OPEN");
                } else {
                    // This overrides the count refreshState just showed with the server's figure;
                    // the tokenCount field keeps the earlier value.
                    tokenCountView.setText(String.valueOf(openResult.lockboxResult.playerTokenQuantity));

                    Bundle args = new Bundle();
                    args.putInt("itemId", openResult.lockboxResult.rewardId);
                    args.putInt("itemQuantity", openResult.lockboxResult.rewardQuantity);
                    // The costs handed to the result dialog are the negated values.
                    args.putInt("itemMoneyCost", moneyCost);
                    args.putInt("itemGoldCost", goldCost);
                    HCDialogFragment.showDialogWithArgs(LockboxOpenDialog.this.getFragmentManager(), new LockboxResultDialog(), args);
                }
            }
        }
    }

    /**
     * Same flow as OpenCallback (dismiss, validate, store the player event, refresh), with no
     * popups.
     */
    public class ResetCallback extends CommandCallback {
        @Override
        public void onResult(Object result) {
            handleResponse((CommandResponse) result);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.dismiss();
            if (ResponseValidator.validate(response, LockboxOpenDialog.this.getActivity())) {
                LockboxResetResult resetResult = new LockboxResetResult(response.getReturnValue());

                // Update Models
                HCApplication.getDataStore().lockboxManager.setPlayerLockboxEvent(resetResult.playerLockboxEvent);

                refreshState();
            }
        }
    }
}
