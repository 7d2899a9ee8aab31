/*
 * Shows the active lockbox event with its title, texts and end timer, along with the player's
 * token and lockbox counts, three lockpick kit buttons and a cooldown reset button. onCreateView
 * reads the event from the database once, builds the views and wires the clicks, and then calls
 * refreshState. refreshState syncs the counts, the kit button visibility and the cooldown timer
 * with the game model, and it runs again after each command reply. Kit clicks send an open command
 * whose reply goes to LockboxOpenCommandListener. A reset click sends a cooldown reset whose reply
 * comes back to this fragment's own callbacks. Both paths show the WaitDialog, and the callbacks
 * dismiss it.
 */
package jp.talveren.warofnations.dialog.lockbox;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import unnamed.GameClock;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;
import jp.talveren.warofnations.data.json.result.LockboxResetResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.LeaderboardDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.NumberUtil;

public class LockboxOpenDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    /**
     * Separate listener so open replies and reset replies reach different handlers; this fragment
     * itself receives the reset replies.
     */
    private final FullCommandCompleteListener<CommandResponse> commandListener = new LockboxOpenCommandListener(this);
    private TextView lockboxCountLabel;
    /**
     * Package-private so LockboxOpenCommandListener can write the server's token count into it.
     */
    TextView tokenQuantityText;
    private View leaderboardButton;
    private View rewardInfoButton;
    /**
     * Container of the three kit buttons; hidden as a whole during cooldown, independently of each
     * button's own visibility.
     */
    private View kitButtons;
    private View noviceKitButton;
    private View expertKitButton;
    private View masterKitButton;
    /**
     * Holds the unlock timer and the reset button; refreshState shows it only while the cooldown
     * is running.
     */
    private View timerLayout;
    private View cooldownResetButton;

    /**
     * Null when no event is active; onClick then ignores kit and reset clicks, and refreshState
     * skips the token count.
     */
    private LockboxEvent lockboxEvent;
    private HCTimerTextView unlockTimer;
    /**
     * Item row of the event's lockbox; null without an event or when the lookup fails, in which
     * case refreshState leaves the lockbox count and kit buttons as inflated.
     */
    private Item lockboxItem;
    /**
     * Cached in onCreateView and used by refreshState, so refreshState depends on onCreateView
     * having run first.
     */
    private Resources resources;
    /**
     * Token count from the last refreshState, passed on to the reward info dialog.
     */
    private int tokenQuantity;

    @Override
    public void onClick(View v) {
        if (v == this.leaderboardButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            Bundle args = new Bundle();
            args.putInt("jp.talveren.warofnations.extras.startingTab", 2);

            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new LeaderboardDialogFragment(), args);

        } else if (v == this.rewardInfoButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            FragmentActivity activity = getActivity();
            // Needs both an attached activity and an event; otherwise the click only plays the
            // sound.
            if (activity != null && lockboxEvent != null) {
                LockboxRewardInfoDialogFragment.openForEvent(activity.getSupportFragmentManager(),
                        lockboxEvent.mId, tokenQuantity);
            }

        } else if (this.lockboxEvent == null) {
            // Without an active event there is no event id to send.
            return;

        } else if (v == this.noviceKitButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The novice, expert and master buttons send 1, 2 and 3 as the second argument, and
            // each reply goes to commandListener.
            CommandUtil.sendOpenLockboxCommand(lockboxEvent.mId, 1, commandListener);
            // Shown after sending; the listener's complete and error handlers dismiss it.
            WaitDialog.show(getActivity());

        } else if (v == this.expertKitButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            CommandUtil.sendOpenLockboxCommand(lockboxEvent.mId, 2, commandListener);
            WaitDialog.show(getActivity());

        } else if (v == this.masterKitButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            CommandUtil.sendOpenLockboxCommand(lockboxEvent.mId, 3, commandListener);
            WaitDialog.show(getActivity());

        } else if (v == this.cooldownResetButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Passes this fragment as the listener, so the reply arrives at onCommandComplete or
            // onCommandError below.
            CommandUtil.sendResetLockboxCooldownCommand(lockboxEvent.mId, this);
            WaitDialog.show(getActivity());
        }
    }

    /**
     * Receives only cooldown reset replies; open replies go to commandListener.
     */
    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
            LockboxResetResult result = new LockboxResetResult(commandResponse.returnValue);

            // Stored before refreshState, which reads the updated unlock time to hide or keep the
            // cooldown timer.
            HCApplication.gameModel().updatePlayerLockboxEvent(result.mPlayerLockboxEvent);
            this.refreshState();
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean wasUserError, String errorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), wasUserError, errorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lockbox_open, container, false);

        TextView labelTitle = (TextView) v.findViewById(R.id.labelTitle);
        HCAsyncImageView imageIcon = (HCAsyncImageView) v.findViewById(R.id.itemIcon);
        TextView labelItemTitle = (TextView) v.findViewById(R.id.labelItemTitle);
        this.lockboxCountLabel = (TextView) v.findViewById(R.id.labelItemCount);
        this.tokenQuantityText = (TextView) v.findViewById(R.id.labelTokenCount);
        HCAsyncImageView tokenIcon = (HCAsyncImageView) v.findViewById(R.id.tokenIcon);
        TextView labelDescription = (TextView) v.findViewById(R.id.labelDescription);
        HCTimerTextView timerText = (HCTimerTextView) v.findViewById(R.id.labelTimerText);
        this.leaderboardButton = v.findViewById(R.id.leaderboardButton);
        this.rewardInfoButton = v.findViewById(R.id.rewardInfoButton);
        TextView labelHelpDesc = (TextView) v.findViewById(R.id.labelHelpDesc);

        // Each kit button has its own costLabel and actionButtonDescription children, so those
        // lookups are scoped to the button rather than the root view.
        this.kitButtons = v.findViewById(R.id.kitButtonsLayout);
        this.noviceKitButton = this.kitButtons.findViewById(R.id.noviceKitButton);
        this.expertKitButton = this.kitButtons.findViewById(R.id.expertKitButton);
        this.masterKitButton = this.kitButtons.findViewById(R.id.masterKitButton);

        TextView noviceCostLabel = (TextView) this.noviceKitButton.findViewById(R.id.costLabel);
        TextView expertCostLabel = (TextView) this.expertKitButton.findViewById(R.id.costLabel);
        TextView masterCostLabel = (TextView) this.masterKitButton.findViewById(R.id.costLabel);

        // Only the expert and master titles are set in code; the novice button keeps its inflated
        // title.
        TextView expertKitTitle = (TextView) this.expertKitButton.findViewById(R.id.actionButtonDescription);
        TextView masterKitTitle = (TextView) this.masterKitButton.findViewById(R.id.actionButtonDescription);

        this.timerLayout = v.findViewById(R.id.timerLayout);
        this.cooldownResetButton = this.timerLayout.findViewById(R.id.cooldownResetButton);
        TextView resetCostLabel = (TextView) this.cooldownResetButton.findViewById(R.id.costLabel);
        TextView resetTitle = (TextView) this.cooldownResetButton.findViewById(R.id.actionButtonDescription);
        TextView labelUnlockTitle = (TextView) this.timerLayout.findViewById(R.id.labelUnlockTitle);
        this.unlockTimer = (HCTimerTextView) this.timerLayout.findViewById(R.id.labelUnlockTimer);
        this.unlockTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());

        this.resources = getResources();
        labelUnlockTitle.setText(this.resources.getString(R.string.label_next_unlock));
        expertKitTitle.setText(this.resources.getString(R.string.label_lockpick_expert));
        masterKitTitle.setText(this.resources.getString(R.string.label_lockpick_master));
        resetTitle.setText(this.resources.getString(R.string.label_reset));
        // Shown on a cost label when the gold cost and the money cost are both zero or below.
        String courierText = this.resources.getString(R.string.label_lockpick_courier);

        // The novice button hides its small icon, while the expert and master buttons get their
        // kit images.
        this.noviceKitButton.findViewById(R.id.unavailableIcon).setVisibility(View.GONE);
        ImageView expertIcon = (ImageView) this.expertKitButton.findViewById(R.id.unavailableIcon);
        expertIcon.setImageResource(R.drawable.lockpick_kit_expert_small);
        ImageView masterIcon = (ImageView) this.masterKitButton.findViewById(R.id.unavailableIcon);
        masterIcon.setImageResource(R.drawable.lockpick_kit_master_small);

        // Read once here. With no active event, the title, texts, costs and timer keep their
        // inflated content, but the buttons are still wired below.
        this.lockboxEvent = HCApplication.database().getActiveLockboxEvent();
        if (this.lockboxEvent != null) {
            labelTitle.setText(this.lockboxEvent.mWelcomeHeader1);
            labelTitle.setSelected(true);
            labelDescription.setText(this.lockboxEvent.mWelcomeDescription1);
            labelHelpDesc.setText(this.lockboxEvent.mHelpDescription);

            setCostText(noviceCostLabel, this.lockboxEvent.mNoviceLockpickKitGoldCost,
                    this.lockboxEvent.mNoviceLockpickKitMoneyCostPerLevel, courierText);
            setCostText(expertCostLabel, this.lockboxEvent.mExpertLockpickKitGoldCost,
                    this.lockboxEvent.mExpertLockpickKitMoneyCostPerLevel, courierText);
            setCostText(masterCostLabel, this.lockboxEvent.mMasterLockpickKitGoldCost,
                    this.lockboxEvent.mMasterLockpickKitMoneyCostPerLevel, courierText);
            // Passing 0 as the money cost means the reset label shows either the gold cost or the
            // fallback text.
            setCostText(resetCostLabel, this.lockboxEvent.mLockboxCooldownGoldCost, 0, courierText);

            timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            // The event timer counts down to the event start plus its duration in hours and
            // updates every 1000 ms.
            timerText.setEndTime(GameClock.getEndTime(this.lockboxEvent.mStartDate,
                    this.lockboxEvent.mDurationHours));
            timerText.start(1000);

            // The token item is looked up only for its icon; the count comes from refreshState.
            Item item = HCApplication.database().getItem(this.lockboxEvent.mTokenId);

            if (item != null) {
                tokenIcon.loadPath(AssetUtils.getItemImagePath(item.mBaseCacheKey));
            }

            this.lockboxItem = HCApplication.database().getItem(this.lockboxEvent.mLockboxId);

            if (this.lockboxItem != null) {
                imageIcon.loadPath(AssetUtils.getItemImagePath(this.lockboxItem.mBaseCacheKey));
                labelItemTitle.setText(this.lockboxItem.mDisplayName);
            }
        }

        // Runs after lockboxEvent, lockboxItem and resources are assigned, since refreshState
        // reads all three.
        this.refreshState();

        // One filtering wrapper around this fragment serves all six buttons, so every click goes
        // through onClick.
        FilteredOnClickListener onClickListener = new FilteredOnClickListener(this);
        this.leaderboardButton.setOnClickListener(onClickListener);
        this.rewardInfoButton.setOnClickListener(onClickListener);
        this.noviceKitButton.setOnClickListener(onClickListener);
        this.expertKitButton.setOnClickListener(onClickListener);
        this.masterKitButton.setOnClickListener(onClickListener);
        this.cooldownResetButton.setOnClickListener(onClickListener);

        return v;
    }

    /**
     * Returns 0 when the player holds none of the item.
     */
    private int countOwned(Item item) {
        PlayerItem playerItem = HCApplication.gameModel().getItem(item.mId);
        return playerItem != null ? playerItem.mQuantity : 0;
    }

    /**
     * A gold cost above zero takes precedence over the money cost. For example, gold 0, money 50
     * and player level 12 give the label 600.
     */
    private void setCostText(TextView labelCost, int goldCost, int moneyCost, String text) {

        if (goldCost > 0) {
            labelCost.setText(NumberUtil.getFormatedText(goldCost));
        } else if (moneyCost > 0) {
            // Money cost scales with player level
            labelCost.setText(NumberUtil.getFormatedText(HCApplication.gameModel().player.mLevel * moneyCost));
        } else {
            // Reached when both costs are zero or negative.
            labelCost.setText(text);
        }
    }

    /**
     * Called from onCreateView, after an open reply in LockboxOpenCommandListener, and after a
     * reset reply.
     */
    final void refreshState() {
        if (this.lockboxEvent != null) {
            PlayerItem playerItem = HCApplication.gameModel().getItem(this.lockboxEvent.mTokenId);
            // A missing player item counts as 0 tokens.
            this.tokenQuantity = playerItem != null ? playerItem.mQuantity : 0;
            this.tokenQuantityText.setText(String.valueOf(this.tokenQuantity));
        }
        if (this.lockboxItem != null) {
            int lockboxItemQuantity = this.countOwned(this.lockboxItem);
            this.lockboxCountLabel.setText(this.resources.getString(R.string.hold_lockboxes, lockboxItemQuantity));

            // The kit buttons are shown only when at least one lockbox is held; a count of 0 hides
            // all three.
            if (lockboxItemQuantity > 0) {
                this.noviceKitButton.setVisibility(View.VISIBLE);
                this.expertKitButton.setVisibility(View.VISIBLE);
                this.masterKitButton.setVisibility(View.VISIBLE);

            } else {
                this.noviceKitButton.setVisibility(View.GONE);
                this.expertKitButton.setVisibility(View.GONE);
                this.masterKitButton.setVisibility(View.GONE);
            }
        }

        PlayerLockboxEvent plEvent = HCApplication.gameModel().playerLockboxEvent;
        // The cooldown is active only when the player event and its unlock time both exist and
        // that time is not yet past; any null means no cooldown.
        boolean isInCooldown = plEvent != null && plEvent.mTimeLockboxUnlockable != null &&
                !HCApplication.time().isPast(plEvent.mTimeLockboxUnlockable);
        if (isInCooldown) {
            this.unlockTimer.setEndTime(plEvent.mTimeLockboxUnlockable.getTime());
            this.timerLayout.setVisibility(View.VISIBLE);
            // During cooldown the whole kit container is hidden. Otherwise it is shown, and each
            // button keeps the visibility set from the lockbox count above.
            this.kitButtons.setVisibility(View.GONE);
            this.unlockTimer.start(1000);
        } else {
            this.kitButtons.setVisibility(View.VISIBLE);
            // The timer is stopped while its layout is hidden, so it does not keep ticking.
            this.unlockTimer.stop();
            this.timerLayout.setVisibility(View.GONE);
        }
    }
}
