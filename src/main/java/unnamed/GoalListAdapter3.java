/*
 * Abstract BaseAdapter base for goal lists; subclasses supply the remaining adapter methods and
 * call findGoalViews and bindGoalRow. findGoalViews fills a GoalViewHolder once per row view, and
 * bindGoalRow binds a ClientActiveGoal into it. A claimable goal gets a claim button and its
 * reward list; any other goal opens a detail dialog and shows progress. A claim stores pendingGoal
 * and sends a server command. ClaimRewardCallback builds reward amounts from pendingGoal, then
 * RewardLoader adds guild rewards read from the database and shows them over the top dialog.
 * pendingGoal is shared between click and callback, so a second claim before the response replaces
 * it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.helper.ActiveGoalHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.goals.GoalDetailDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoalManager;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public abstract class GoalListAdapter3 extends BaseAdapter {
    public final FragmentActivity activity;
    /**
     * Format string filled with progress and target for goals that count up.
     */
    public final String completedFormat;
    public GoalManager goalManager = GoalManager.getInstance();
    /**
     * Set by a claim click and cleared once the callback has handed its rewards to RewardLoader;
     * the callback builds rewards only while it is non-null.
     */
    public ClientActiveGoal pendingGoal;
    public final String remainingFormat;

    public GoalListAdapter3(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        this.completedFormat = this.activity.getResources().getString(StringIds.string_476);
        this.remainingFormat = this.activity.getResources().getString(StringIds.remaining_x_of_y);
    }

    /**
     * goal may be null; the icon and title then come from clientActiveGoal and the reward list is
     * hidden. recommended switches the label and the background drawable.
     */
    public void bindGoalRow(View view, final GoalViewHolder goalViewHolder, final ClientActiveGoal clientActiveGoal, Goal goal, boolean recommended) {
        if (goal != null) {
            goalViewHolder.iconView.loadImage(ImagePaths.getGoalImagePath(goal.icon));
            goalViewHolder.titleText.setText(goal.displayName);
        } else {
            goalViewHolder.iconView.loadImage(ImagePaths.getGoalImagePath(clientActiveGoal.icon));
            goalViewHolder.titleText.setText(clientActiveGoal.name);
        }
        // The new badge shows until goalManager marks the goal dismissed, which happens when the
        // row is first opened.
        goalViewHolder.newBadge.setVisibility(this.goalManager.isDismissed(clientActiveGoal) ? View.GONE : View.VISIBLE);
        boolean isClaimable = ActiveGoalHelper.checkGoalComplete(clientActiveGoal);
        goalViewHolder.recommendedText.setVisibility(recommended ? View.VISIBLE : View.GONE);
        // Rows are recycled, so both branches set every timer-related view. The else branch stops
        // the timer so a reused row does not keep counting for a previous goal.
        if (clientActiveGoal.endDate != null) {
            goalViewHolder.timerText.setEndTime(clientActiveGoal.endDate.getTime());
            goalViewHolder.timerText.setVisibility(View.VISIBLE);
            goalViewHolder.limitedText.setVisibility(View.VISIBLE);
            goalViewHolder.timerText.startTimer(1000);
            goalViewHolder.cellLayout.setBackgroundResource(recommended ? DrawableResources.panel_goal_rec_limited : DrawableResources.panel_goal_leq);
        } else {
            goalViewHolder.timerText.stopTimer();
            goalViewHolder.timerText.setVisibility(View.INVISIBLE);
            goalViewHolder.limitedText.setVisibility(View.INVISIBLE);
            goalViewHolder.cellLayout.setBackgroundResource(recommended ? DrawableResources.panel_goal_rec : DrawableResources.panel_goal);
        }
        // Claimable goals take this branch and return early, so progress text is hidden and the
        // row itself is not clickable.
        if (isClaimable) {
            view.setClickable(false);
            goalViewHolder.nextArrow.setVisibility(View.GONE);
            goalViewHolder.claimButton.setVisibility(View.VISIBLE);
            goalViewHolder.claimButton.setEnabled(true);
            // The claim button is disabled after a tap and is enabled again only at this point on
            // the next bind; the callback does not re-enable it.
            goalViewHolder.claimButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View clicked) {
                    HCApplication.currentContextManager().play(GameSound.pickUpItem);
                    GoalListAdapter3.this.pendingGoal = clientActiveGoal;
                    ServerCommands.claimGoalRewardById(clientActiveGoal.goalId, new ClaimRewardCallback());
                    LoadingIndicator.show(GoalListAdapter3.this.activity);
                    goalViewHolder.claimButton.setEnabled(false);
                }
            }));
            goalViewHolder.progressText.setVisibility(View.GONE);
            if (goal != null) {
                List listGoalRewards = GoalReward.listGoalRewards(goal);
                if (listGoalRewards != null && !listGoalRewards.isEmpty()) {
                    // The adapter and layout manager are set on every bind because the holder may
                    // have been reused from a row without rewards.
                    goalViewHolder.rewardList.setAdapter(goalViewHolder.rewardAdapter);
                    goalViewHolder.rewardList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
                    goalViewHolder.rewardAdapter.setItems(listGoalRewards);
                    goalViewHolder.rewardAdapter.refresh();
                    goalViewHolder.rewardList.setVisibility(View.VISIBLE);
                } else {
                    goalViewHolder.rewardList.setVisibility(View.GONE);
                }
            } else {
                goalViewHolder.rewardList.setVisibility(View.GONE);
            }
            goalViewHolder.rewardLabel.setVisibility(View.VISIBLE);
            return;
        }
        // For goals not yet claimable, tapping the row opens GoalDetailDialogFragment with the
        // goal serialized under its class's simple name.
        view.setClickable(true);
        view.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View clicked) {
                HCApplication.currentContextManager().play(GameSound.pickUpItem);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ClientActiveGoal.class.getSimpleName(), clientActiveGoal);
                HCDialogFragment.showDialogWithArgs(GoalListAdapter3.this.activity.getSupportFragmentManager(), new GoalDetailDialogFragment(), bundle);
                // The first open marks the goal dismissed and refreshes the list, so the new badge
                // disappears.
                if (!GoalListAdapter3.this.goalManager.isDismissed(clientActiveGoal)) {
                    GoalListAdapter3.this.goalManager.dismiss(clientActiveGoal);
                    GoalListAdapter3.this.notifyDataSetChanged();
                }
            }
        }));
        goalViewHolder.nextArrow.setVisibility(View.VISIBLE);
        goalViewHolder.claimButton.setVisibility(View.GONE);
        // Countdown example: target 10 with 3 completed shows 7 remaining in white; with 12
        // completed it shows 0 in red. Non-countdown goals would show 3 and 10 through
        // completedFormat.
        int progress = ActiveGoalHelper.getAmountCompleted(clientActiveGoal.requirements);
        int target = ActiveGoalHelper.getAmountRequired(clientActiveGoal.requirements);
        // A target of 0 hides the progress text entirely.
        if (target > 0) {
            String format;
            int color;
            if (ActiveGoalHelper.isCountdown(clientActiveGoal.requirements)) {
                // Countdown goals show how many are still remaining; red once none are left.
                progress = Math.max(target - progress, 0);
                format = this.remainingFormat;
                color = progress > 0 ? ResourcesCompat.getColor(this.activity.getResources(), ColorIds2.white_primary, null) : ResourcesCompat.getColor(this.activity.getResources(), ColorIds2.red_secondary, null);
            } else {
                format = this.completedFormat;
                color = ResourcesCompat.getColor(this.activity.getResources(), ColorIds2.white_primary, null);
            }
            // Locale.US keeps the digits in one fixed form whatever the device locale.
            goalViewHolder.progressText.setText(String.format(Locale.US, format, Integer.valueOf(progress), Integer.valueOf(target)));
            goalViewHolder.progressText.setTextColor(color);
            goalViewHolder.progressText.setVisibility(View.VISIBLE);
        } else {
            goalViewHolder.progressText.setVisibility(View.GONE);
        }
        // Hidden here because the holder may have been used earlier for a claimable goal.
        goalViewHolder.rewardLabel.setVisibility(View.GONE);
        goalViewHolder.rewardList.setVisibility(View.GONE);
    }

    /**
     * Must run once per holder before bindGoalRow, which uses every view set here. Each holder
     * also gets its own RewardAdapter and the shared time formatter.
     */
    public void findGoalViews(View view, GoalViewHolder goalViewHolder) {
        goalViewHolder.iconView = view.findViewById(ViewIds2.goal_list_icon_asyncimageview);
        goalViewHolder.progressText = view.findViewById(ViewIds2.goal_list_progress_textview);
        goalViewHolder.titleText = view.findViewById(ViewIds2.goal_list_title_textview);
        goalViewHolder.newBadge = view.findViewById(ViewIds2.goal_list_new_imageview);
        goalViewHolder.rewardLabel = view.findViewById(ViewIds2.reward_label);
        goalViewHolder.nextArrow = view.findViewById(ViewIds2.goal_list_next_imageview);
        goalViewHolder.claimButton = view.findViewById(ViewIds2.claim_reward_button);
        goalViewHolder.timerText = view.findViewById(ViewIds2.timer_timertextview);
        goalViewHolder.limitedText = view.findViewById(ViewIds2.limited_textview);
        goalViewHolder.recommendedText = view.findViewById(ViewIds2.recommended_textview);
        goalViewHolder.cellLayout = view.findViewById(ViewIds2.cell_relativelayout);
        goalViewHolder.rewardList = view.findViewById(ViewIds2.reward_recyclerview);
        goalViewHolder.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        goalViewHolder.rewardAdapter = new RewardAdapter();
    }

    public class GoalViewHolder {
        public View cellLayout;
        public HCAsyncImageView iconView;
        public TextView limitedText;
        public TextView newBadge;
        public ImageView nextArrow;
        public TextView progressText;
        public RewardAdapter rewardAdapter;
        public View claimButton;
        public TextView rewardLabel;
        public TextView recommendedText;
        public RecyclerView rewardList;
        public TextView titleText;
        public HCTimerTextView timerText;

        public GoalViewHolder() {
        }
    }

    public class ClaimRewardCallback extends CommandCallback {
        public ClaimRewardCallback() {
        }

        @Override
        public void onResponse(Object response) {
            handleClaimResponse((CommandResponse) response);
        }

        /**
         * The loading indicator is hidden first, so it closes on every response, whether or not it
         * is valid.
         */
        public void handleClaimResponse(CommandResponse commandResponse) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValid(commandResponse, GoalListAdapter3.this.activity)) {
                HCApplication.currentContextManager().play(GameSound.claimReward);
                if (commandResponse.getMethod().equals("claim_reward") && GoalListAdapter3.this.pendingGoal != null) {
                    // All six resource amounts are added even when zero; item rewards parsed from
                    // JSON and a buff label are appended after them.
                    ArrayList rewards = new ArrayList();
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), GoalListAdapter3.this.pendingGoal.moneyReward));
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getOilIconId(), GoalListAdapter3.this.pendingGoal.oilReward));
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getIronIconId(), GoalListAdapter3.this.pendingGoal.ironReward));
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getPowerIconId(), GoalListAdapter3.this.pendingGoal.foodReward));
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getTitaniumIconId(), GoalListAdapter3.this.pendingGoal.titaniumReward));
                    rewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getUraniumIconId(), GoalListAdapter3.this.pendingGoal.uraniumReward));
                    if (GoalListAdapter3.this.pendingGoal.itemRewardJson != null) {
                        rewards.addAll(RewardPopups.parseResourceChanges(GoalListAdapter3.this.pendingGoal.itemRewardJson, false));
                    }
                    if (GoalListAdapter3.this.pendingGoal.buffReward > 0) {
                        BuffEffect buffBySystem = HCBaseApplication.currentComponentRegistry().getBuffEffect(GoalListAdapter3.this.pendingGoal.buffReward);
                        if (buffBySystem != null) {
                            // Example: a buff value of 0.155 times 100 gives 15.5, which the int
                            // cast truncates, giving a label of "15% " followed by the buff name.
                            String label = ((int) (buffBySystem.getBuff().value * 100.0f)) + "% " + buffBySystem.getBuff().name;
                            // Amount 1 with the amount hidden, so only the label is shown.
                            rewards.add(new RewardPopups.ResourceAmount(1L, label).setHideAmount(true));
                        }
                    }
                    // The loader gets only the goal id and the same list. Its execute appends
                    // guild rewards to that list, and its onSuccess shows it, so pendingGoal can
                    // be cleared right after.
                    new RewardLoader(HCBaseApplication.databaseAgent, GoalListAdapter3.this.pendingGoal.goalId, rewards).run();
                    GoalListAdapter3.this.pendingGoal = null;
                }
            }
            // Runs after every response, valid or not.
            if (GoalListAdapter3.this.activity instanceof MapViewActivity) {
                ((MapViewActivity) GoalListAdapter3.this.activity).updateGuildTown();
            }
        }
    }

    /**
     * Mutates the list it was given rather than a copy.
     */
    public final class RewardLoader extends DatabaseAgent.VoidTask {
        public final int goalId;
        public final List rewardItems;

        public RewardLoader(DatabaseAgent databaseAgent, int goalId, List rewardItems) {
            // Qualified superclass constructor call: Java binds the inner VoidTask to the given
            // DatabaseAgent instance as its enclosing object.
            databaseAgent.super();
            this.goalId = goalId;
            this.rewardItems = rewardItems;
        }

        @Override
        public void execute(DatabaseAdapter databaseAdapter) {
            GameDataCache currentComponentRegistry = HCBaseApplication.currentComponentRegistry();
            Goal loadGoal = currentComponentRegistry.getGoal(databaseAdapter, this.goalId);
            // An unknown goal id adds no guild rewards.
            if (loadGoal == null) {
                return;
            }
            List<Reward> rewardsByGroup = currentComponentRegistry.getRewardsForGroup(loadGoal.rewardGroupId);
            if (rewardsByGroup != null) {
                for (Reward reward : rewardsByGroup) {
                    // Only guild_metascore and guild_resource rewards are added here; every other
                    // reward type is skipped.
                    switch (reward.rewardType) {
                        case "guild_metascore":
                            this.rewardItems.add(new RewardPopups.ResourceAmount(ImagePaths.getGuildtownImagePath("influence_icon"), reward.quantity));
                            break;
                        case "guild_resource":
                            // The icon comes from the resource type looked up by the reward's
                            // targetId.
                            this.rewardItems.add(new RewardPopups.ResourceAmount(ImagePaths.getItemImagePath(currentComponentRegistry.getResourceType(reward.targetId).baseCacheKey), reward.quantity));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onSuccess() {
            // Popups attach to the topmost dialog; when no dialog is open, nothing is shown.
            HCDialogFragment topDialog = HCDialogFragment.getTopDialog();
            if (topDialog != null) {
                RewardPopups.showRewardsFromDialog(topDialog, this.rewardItems);
            }
        }
    }
}
