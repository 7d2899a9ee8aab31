/*
 * Backs a sticky-header list of active goals and a separate recommended-goal banner. GoalManager
 * pushes data in through two callbacks. onFilteredGoalUpdate stores the reference map and the goal
 * list, then refreshes the list. onRecommendedGoalUpdate binds one row into the banner layout.
 * List rows and the banner both go through initViews, which caches child views in a holder, and
 * bindGoal, which fills them, so the two look alike. A completed goal shows a pick-up button that
 * stores the goal in pendingGoal and sends a claim command with this adapter as listener;
 * onCommandComplete then floats the rewards and clears pendingGoal.
 */
package jp.talveren.warofnations.dialog.goals;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.helper.ActiveGoalHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.StickyListHeadersAdapter;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.JSONParsingUtil;

import unnamed.GoalHeaderHolder;
import unnamed.GoalViewHolder;

public class GoalsAdapter extends BaseAdapter implements GoalManager.GoalUpdateListener, FullCommandCompleteListener<CommandResponse>, StickyListHeadersAdapter
{
    /**
     * Rows in display order. This is null until the first filtered update, and getCount reports
     * that as zero rows.
     */
    private List<ClientActiveGoal> activeGoals;
    /**
     * Reference data keyed by goal id, replaced on each filtered update. A goal with no entry here
     * falls back to its own name and icon and gets header id 0.
     */
    private SparseArray<Goal> goalMap;
    final GoalManager goalManager = GoalManager.getInstance();
    private final LayoutInflater inflater;
    /**
     * Progress format read once from resources; bindGoal fills it with the completed and required
     * counts.
     */
    private final String amountFormat;
    final Context context;
    /**
     * Container for the recommended-goal banner. Its first child is reused as the banner row.
     */
    private final LinearLayout recommendedLayout;
    /**
     * The goal whose claim command is in flight. The pick-up button sets it before sending, and
     * onCommandComplete reads and clears it when the claim_reward response arrives.
     */
    ClientActiveGoal pendingGoal;

    /**
     * Sets the count to the textview and handles showing/hiding of it
     */
    private static void setRewardCount(TextView view, int count)
    {
        // Zero and negative counts hide the view; a count of 3 shows as "x3".
        if (count > 0)
        {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format(Locale.getDefault(), "x%1$d", count));
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    GoalsAdapter(Context context, LinearLayout recommandedLinearLayout)
    {
        this.context = context;
        recommendedLayout = recommandedLinearLayout;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        amountFormat = context.getResources().getString(R.string.Goal_requirement_amount);
        activeGoals = null;
    }

    @Override
    public int getCount()
    {
        return activeGoals == null ? 0 : activeGoals.size();
    }

    @Override
    public long getHeaderId(int position)
    {
        // Rows whose reference data share a display category string get the same id from its
        // hashCode, which is how the sticky list groups them under one header. Rows with no
        // reference data all share id 0. goalMap must already be set, which onFilteredGoalUpdate
        // does before refreshing.
        ClientActiveGoal goal = activeGoals.get(position);
        Goal goalData = goalMap.get(goal.mGoalId);
        return (goalData != null) ? goalData.mDisplayCategory.hashCode() : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        GoalHeaderHolder holder;
        // A recycled header keeps its holder in the tag, so the title view is only found on first
        // inflation; it is the layout root's first child.
        if (convertView == null)
        {
            holder = new GoalHeaderHolder(this, null);
            convertView = inflater.inflate(R.layout.view_goal_row_header_item, parent, false);
            GoalHeaderHolder.setTitleView(holder, (TextView) ((LinearLayout) convertView).getChildAt(0));
            convertView.setTag(holder);
        }
        else
        {
            holder = (GoalHeaderHolder) convertView.getTag();
        }

        ClientActiveGoal goal = activeGoals.get(position);
        Goal goalData = goalMap.get(goal.mGoalId);
        if (goalData != null)
        {
            String headerTitle = goalData.mDisplayCategory;
            GoalHeaderHolder.getTitleView(holder).setText(headerTitle);
        }
        else
        {
            // The title is cleared rather than left as it was, since a recycled header may still
            // show another category's title.
            GoalHeaderHolder.getTitleView(holder).setText("");
        }

        return convertView;
    }

    @Override
    public Object getItem(int position)
    {
        return activeGoals.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GoalViewHolder holder;
        if (convertView == null)
        {
            holder = new GoalViewHolder(this, null);
            convertView = inflater.inflate(R.layout.view_goal_row_content, parent, false);
            initViews(convertView, holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GoalViewHolder) convertView.getTag();
        }

        // Every bind goes through bindGoal, which sets each child's state in both branches so a
        // recycled row shows nothing left over from its previous goal.
        ClientActiveGoal goal = activeGoals.get(position);
        bindGoal(convertView, holder, goal, goalMap.get(goal.mGoalId), false);
        return convertView;
    }

    @Override
    public void onCommandComplete(CommandResponse response)
    {
        // The claim sound plays and the wait dialog closes for every successful response. Rewards
        // float only for a claim_reward response while a claim is pending.
        HCApplication.sounds().play(Sound.CLAIM_REWARD);

        WaitDialog.dismiss();
        //Handle command and display floating rewards
        if (response.method.equals("claim_reward") && pendingGoal != null)
        {
            // Six resource amounts in a fixed order, followed by the item rewards parsed from the
            // goal's JSON, make up the floating display.
            List<HCFloatingViewHelper.FloatingViewConfig> floatConfigs = new ArrayList<HCFloatingViewHelper.FloatingViewConfig>();
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getMoneyIcon(), pendingGoal.mMoneyReward));
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getOilIcon(), pendingGoal.mOilReward));
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getIronIcon(), pendingGoal.mIronReward));
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getPowerIcon(), pendingGoal.mFoodReward));
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getTitaniumIcon(), pendingGoal.mTitaniumReward));
            floatConfigs.add(new FloatingViewConfig(LocalResourceType.getUraniumIcon(), pendingGoal.mUraniumReward));
            if (pendingGoal.mItemRewardJson != null)
            {
                List<FloatingViewConfig> items = HCFloatingViewHelper.getConfigsFromJson(pendingGoal.mItemRewardJson, false);
                floatConfigs.addAll(items);
            }
            // Floats appear over the top-most dialog. With no dialog open nothing is shown, but
            // pendingGoal is still cleared below.
            HCDialogFragment topFragment = HCDialogFragment.getTopMostDialog();
            if (topFragment != null)
            {
                HCFloatingViewHelper.showFloatingRessource(topFragment, floatConfigs);
            }

            pendingGoal = null;
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showCommunicationError, String message)
    {
        WaitDialog.dismiss();
        // Requires the constructor's context to be a FragmentActivity, since the cast fails
        // otherwise.
        CommandUtil.onCommandError((FragmentActivity) context, showCommunicationError, message);
    }

    /**
     * Called by the GoalManager with the filtered goals and their reference data.
     *
     * @param activeGoals : List of goals to show in this listview
     * @param goalMap : Reference data for goals
     */
    @Override
    public void onFilteredGoalUpdate(List<ClientActiveGoal> activeGoals, SparseArray<Goal> goalMap)
    {
        // goalMap is replaced before the list because setGoals calls notifyDataSetChanged. The
        // rows and headers it rebuilds look up reference data in goalMap.
        this.goalMap = goalMap;
        setGoals(activeGoals);
    }

    @Override
    public void onRecommendedGoalUpdate(ClientActiveGoal recommendedGoal, Goal goal)
    {
        // Timed goals, those with an end date, get a different banner background from untimed or
        // absent ones.
        if (recommendedGoal != null && recommendedGoal.mEndDate != null)
            recommendedLayout.setBackgroundResource(R.drawable.goal_time_recommendedbg);
        else
            recommendedLayout.setBackgroundResource(R.drawable.goal_general_recommendedbg);
        // We'll build a view for it and put it on the custom banner.
        GoalViewHolder holder = new GoalViewHolder(this, null);
        View recommendedView;
        // The banner row is inflated once and then reused, so repeated updates rebind the same
        // child instead of stacking new rows.
        if (recommendedLayout.getChildCount() > 0)
        {
            recommendedView = recommendedLayout.getChildAt(0);
        }
        else
        {
            recommendedView = inflater.inflate(R.layout.view_goal_row_content, recommendedLayout, false);
            recommendedLayout.addView(recommendedView);
        }
        // A fresh holder is filled from the reused view on every update, because the banner view
        // carries no tag.
        initViews(recommendedView, holder);

        // Only bind when there is a recommended goal
        if (recommendedGoal != null)
        {
            recommendedView.setVisibility(View.VISIBLE);
            bindGoal(recommendedView, holder, recommendedGoal, goal, true);
        }
        else
        {
            // With no recommended goal, the banner's timer is stopped before the banner is hidden
            // so it does not keep counting.
            holder.timerView.stop();
            recommendedView.setVisibility(View.GONE);
        }
    }

    private void setGoals(List<ClientActiveGoal> goals)
    {
        activeGoals = goals;
        notifyDataSetChanged();
    }

    /**
     * Caches every child view that bindGoal touches; the reward amount views are looked up inside
     * the reward layout. This must run on a holder before bindGoal uses it.
     */
    private void initViews(View view, GoalViewHolder holder)
    {
        holder.iconView = (HCAsyncImageView) view.findViewById(R.id.imageView);
        holder.progressText = (TextView) view.findViewById(R.id.progress_textview);
        holder.nameText = (TextView) view.findViewById(R.id.textview);
        holder.newIndicator = (TextView) view.findViewById(R.id.new_indicator);
        holder.rewardLayout = (LinearLayout) view.findViewById(R.id.goal_item_reward_view);
        holder.arrowView = (ImageView) view.findViewById(R.id.arrow);
        holder.pickUpButton = view.findViewById(R.id.pick_up_item_button);

        holder.cashAmount = (TextView) holder.rewardLayout.findViewById(R.id.cash_amt);
        holder.oilAmount = (TextView) holder.rewardLayout.findViewById(R.id.oil_amt);
        holder.ironAmount = (TextView) holder.rewardLayout.findViewById(R.id.iron_amt);
        holder.foodAmount = (TextView) holder.rewardLayout.findViewById(R.id.food_amt);
        holder.titaniumAmount = (TextView) holder.rewardLayout.findViewById(R.id.titanium_amt);
        holder.uraniumAmount = (TextView) holder.rewardLayout.findViewById(R.id.uranium_amt);
        holder.itemText = (TextView) holder.rewardLayout.findViewById(R.id.item_text);

        holder.timerView = (HCTimerTextView) view.findViewById(R.id.goalTimeIndicator);
        holder.timeLabel = (TextView) view.findViewById(R.id.timeLabel);
        holder.recommendedLabel = (TextView) view.findViewById(R.id.recommendedLabel);
        holder.timeLayout = view.findViewById(R.id.timeLayout);

        // The timer formats its countdown with the current resource manager's formatter.
        holder.timerView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
    }

    /**
     *
     * @param view : Row in the list
     * @param holder : Reference variables for that row. This is in a holder object on the row to avoid look-ups when scrolling
     * @param goal : Active goal where information comes from
     * @param goalReferenceData : Reference data for the goal, may be null
     * @param recommended : Whether the row is the recommended goal banner
     */
    private void bindGoal(View view, GoalViewHolder holder, final ClientActiveGoal goal, Goal goalReferenceData, boolean recommended)
    {
        // If we have reference data, use it. Otherwise, fall back to the active goal's data.
        if (goalReferenceData != null)
        {
            holder.iconView.loadPath(AssetUtils.getGoalImagePath(goalReferenceData.mIcon));
            holder.nameText.setText(goalReferenceData.mDisplayName);
        }
        else
        {
            holder.iconView.loadPath(AssetUtils.getGoalImagePath(goal.mIcon));
            holder.nameText.setText(goal.mName);
        }
        // If this goal has been clicked, we dont need the "New" indicator
        holder.newIndicator.setVisibility(goalManager.isGoalClicked(goal) ? View.GONE : View.VISIBLE);
        final boolean isGoalComplete = ActiveGoalHelper.checkGoalComplete(goal);
        holder.recommendedLabel.setVisibility(recommended ? View.VISIBLE : View.GONE);
        // Goals with an end date show a running countdown. Others stop the timer so a recycled row
        // does not keep ticking for a previous goal. The cell background also differs between the
        // banner and list rows.
        if (goal.mEndDate != null)
        {
            holder.timerView.setEndTime(goal.mEndDate.getTime());
            holder.timerView.setVisibility(View.VISIBLE);
            holder.timeLabel.setVisibility(View.VISIBLE);
            holder.timerView.start(1000);
            holder.timeLayout.setBackgroundResource(recommended?R.drawable.background_cell_hollywood:R.drawable.background_cell_blue);
        }
        else
        {
            holder.timerView.stop();
            holder.timerView.setVisibility(View.GONE);
            holder.timeLabel.setVisibility(View.GONE);
            holder.timeLayout.setBackgroundResource(recommended?R.drawable.background_cell_gray:R.drawable.background_cell_brown);
        }

        // A complete goal replaces the detail arrow with the pick-up button and shows its rewards
        // instead of progress.
        if (isGoalComplete)
        {
            view.setClickable(false);
            holder.arrowView.setVisibility(View.GONE);
            holder.pickUpButton.setVisibility(View.VISIBLE);
            holder.pickUpButton.setOnClickListener(new FilteredOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                    // pendingGoal is set before the command is sent so onCommandComplete knows
                    // which rewards to float. A second claim sent before the first completes
                    // overwrites it.
                    pendingGoal = goal;
                    CommandUtil.sendGoalClaimRewardCommand(goal.mGoalId, GoalsAdapter.this);
                    WaitDialog.show(context);
                }
            }));
            holder.progressText.setVisibility(View.GONE);

            // Set individual reward amounts
            setRewardCount(holder.cashAmount, goal.mMoneyReward);
            setRewardCount(holder.oilAmount, goal.mOilReward);
            setRewardCount(holder.ironAmount, goal.mIronReward);
            setRewardCount(holder.foodAmount, goal.mFoodReward);
            setRewardCount(holder.titaniumAmount, goal.mTitaniumReward);
            setRewardCount(holder.uraniumAmount, goal.mUraniumReward);

            // Look up item names for the ids in the json and show them with their counts
            String json = goal.mItemRewardJson;
            if (json != null)
            {
                // The JSON maps item id to count. A null parse result hides the item text.
                SparseIntArray itemMap = JSONParsingUtil.getSparseIntArray(json);

                if (itemMap != null)
                {
                    // Collect the item ids to look up
                    List<Integer> itemIds = new ArrayList<Integer>();
                    for (int i = 0; i < itemMap.size(); i++)
                    {
                        itemIds.add(itemMap.keyAt(i));
                    }
                    // All ids are fetched in one database query. Each returned item is written as
                    // its count then its display name: for ids 7→2 and 9→1 the text is "x2 <name
                    // of 7> x1 <name of 9> ", in the order the query returns the items.
                    List<Item> items = HCApplication.database().getItemsInList(itemIds);
                    if (items != null)
                    {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (Item item : items)
                        {
                            stringBuilder.append("x").append(itemMap.get(item.mId)).append(" ").append(item.mDisplayName).append(" ");
                        }
                        holder.itemText.setText(stringBuilder.toString());
                        holder.itemText.setSelected(true);
                        holder.itemText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.itemText.setVisibility(View.GONE);

                    }
                }
                else
                {
                    holder.itemText.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.itemText.setVisibility(View.GONE);
            }
            // Show reward layout
            holder.rewardLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setClickable(true);
            // Incomplete goals open GoalDetailDialogFragment, passing the goal serialized under
            // its class's simple name as the key.
            view.setOnClickListener(new FilteredOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ClientActiveGoal.class.getSimpleName(), goal);
                    HCDialogFragment.showDialogWithArgs(((FragmentActivity) context).getSupportFragmentManager(), new GoalDetailDialogFragment(), bundle);

                    // The first click marks the goal clicked and refreshes the list so its "New"
                    // indicator disappears. Later clicks skip the refresh.
                    if (!goalManager.isGoalClicked(goal))
                    {
                        goalManager.setGoalClicked(goal);
                        notifyDataSetChanged();
                    }
                }
            }));
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.pickUpButton.setVisibility(View.GONE);

            // Display X/Y progress if it has requirements
            int amountCompleted = ActiveGoalHelper.getAmountCompleted(goal.mRequirements);
            // Progress is shown only when the requirements need a positive amount. For example, 3
            // done of 10 required fills amountFormat with 3 and 10 in the US locale.
            int amountRequired = ActiveGoalHelper.getAmountRequired(goal.mRequirements);
            if (amountRequired > 0)
            {
                holder.progressText.setText(String.format(Locale.US, amountFormat, amountCompleted, amountRequired));
                holder.progressText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.progressText.setVisibility(View.GONE);
            }

            // Reward layout is gone
            holder.rewardLayout.setVisibility(View.GONE);
        }

    }

}
