/*
 * Fills the goal detail dialog from a ClientActiveGoal stored in the fragment arguments. The
 * goal's name and body text are loaded by a background database task, which falls back to the
 * goal's own fields when no database row exists. The icon, an optional countdown with an info
 * button, a progress bar, resource reward counts and item rewards are set directly while the view
 * is created. Item names come from a database query made on the calling thread. Without arguments,
 * the inflated layout is returned unfilled.
 */
package jp.talveren.warofnations.dialog.goals;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.helper.ActiveGoalHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.JSONParsingUtil;

public class GoalDetailDialogFragment
extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment's host attaches the
        // returned view itself.
        final View v = inflater.inflate(R.layout.dialog_goal_details, container, false);
        final Bundle args = getArguments();
        if (args != null) {
            // The key is the class's simple name, which is the same key GoalManager.showPopup uses
            // when it stores the goal in its bundle.
            final ClientActiveGoal activeGoal = (ClientActiveGoal) args.getSerializable(ClientActiveGoal.class.getSimpleName());

            // load up database data
            Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTaskWithResult<Goal>(){
                @Override
                protected Goal doInBackground(DatabaseAdapter adapter) {
                    // This runs off the main thread. It may return null when the goal id has no
                    // database row.
                    return loadGoal(adapter);
                }
                @Override
                protected void onPostExecute(Goal goal) {
                    // This runs on the main thread after the lookup and hands the result to
                    // showGoal, which is where the view updates happen.
                    showGoal(goal);
                }
                protected Goal loadGoal (DatabaseAdapter adapter){
                    return HCApplication.database().getGoal(adapter, activeGoal.goalId);
                }
                protected void showGoal(Goal goal) {
                    // The base class's post-execute handling runs first, before the text views are
                    // filled in.
                    super.onPostExecute(goal);
                    // use data from the database unless no data are available
                    if (goal != null){
                        ((TextView) v.findViewById(R.id.goal_name)).setText(goal.displayName);
                        ((TextView) v.findViewById(R.id.goal_detail_body)).setText(goal.bodyText);
                    } else {
                        ((TextView) v.findViewById(R.id.goal_name)).setText(activeGoal.name);
                        ((TextView) v.findViewById(R.id.goal_detail_body)).setText(activeGoal.bodyText);
                    }
                    }
            }.execute();

            //load up the goal image
            ((HCAsyncImageView) v.findViewById(R.id.goal_detail_pic)).loadImage(AssetUtils.getGoalImagePath(activeGoal.icon));

            // calculate time remaining on goal
            if (activeGoal.endDate != null) {
                HCTimerTextView timerTextView = (HCTimerTextView) v
                        .findViewById(R.id.goal_end_timer);
                // A non-null end date marks a limited-time goal, which is the same test
                // GoalManager.updateGoalSet uses to pick currentLimitedGoal. The timer counts down
                // to that date in epoch milliseconds.
                timerTextView.setEndTime(activeGoal.endDate.getTime());
                timerTextView.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
                timerTextView.setVisibility(View.VISIBLE);
                // The timer refreshes every 1000 ms.
                timerTextView.startTimer(1000);

                View infoIcon = v.findViewById(R.id.goal_detail_info);
                // The info icon's touch area grows by a margin read from dimension resources, so
                // the small icon is easier to tap.
                UiUtil.increaseViewHitBox(infoIcon,
                        getResources().getDimension(R.dimen.goal_icon_extra_hit_margin));
                infoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View target) {
                        // The same arguments bundle is passed on, so the limited-time dialog
                        // receives the same goal under the same key.
                        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new LimitedTimeGoalDialogFragment(), args);
                    }
                });
                infoIcon.setVisibility(View.VISIBLE);
            }

            // Show progress bar
            int amountRequired = ActiveGoalHelper.getAmountRequired(activeGoal.requirements);
            // With a required amount of zero, the progress header, bar and text keep whatever
            // visibility the layout gives them.
            if (amountRequired > 0) {
                int amountCompleted = ActiveGoalHelper.getAmountCompleted(activeGoal.requirements);
                ProgressBar progressBar = v.findViewById(R.id.goal_detail_progress_bar);
                TextView progressText = v.findViewById(R.id.goal_detail_progress_text);
                progressBar.setMax(amountRequired);
                progressBar.setProgress(amountCompleted);
                String clickedFormat = getResources().getString(R.string.goal_progress_completed);
                // For example, 3 completed out of 10 required fills the format with 3 first and
                // then 10.
                String progressReportText = String.format(clickedFormat, amountCompleted, amountRequired);
                progressText.setText(progressReportText);
                View progressHeader = v.findViewById(R.id.goal_detail_progress_header);
                progressHeader.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
            }

        // Show rewards
            showRewardCount(v, R.id.goal_detail_money, activeGoal.moneyReward);
            showRewardCount(v, R.id.goal_detail_iron, activeGoal.ironReward);
            showRewardCount(v, R.id.goal_detail_oil, activeGoal.oilReward);
            showRewardCount(v, R.id.goal_detail_food, activeGoal.foodReward);
            showRewardCount(v, R.id.goal_detail_uranium, activeGoal.uraniumReward);
            showRewardCount(v, R.id.goal_detail_titanium, activeGoal.titaniumReward);
            if (activeGoal.itemRewardJson != null){
                // Get the list of items and their quantities
                SparseIntArray sparseIntArray = JSONParsingUtil.getSparseIntArray(activeGoal.itemRewardJson);
                // A null or empty parse result leaves the item reward line hidden.
                if (sparseIntArray != null && sparseIntArray.size() > 0) {
                    // create a list of item IDs for the database query
                    List<Integer> itemIDsList = new ArrayList<>();
                    // The array's keys are item ids and its values are quantities. Only the keys
                    // are needed for the query.
                    for (int i=0; i<sparseIntArray.size(); i++)
                        itemIDsList.add(sparseIntArray.keyAt(i));
                    // fetch items from the database
                    List<Item> itemsList = HCApplication.database().getItemsInList(itemIDsList);
                    StringBuilder rewardText = new StringBuilder();
                    // The text follows the order of the database result. For example, with
                    // quantities {5: 2, 9: 1} and only item 5 found, the text is "x2" followed by
                    // item 5's display name and a trailing space.
                    for (Item item : itemsList) // iterating makes sure we only show items that are in the database
                        rewardText.append("x").append(sparseIntArray.get(item.id))
                                .append(" ").append(item.displayName).append(" ");
                    TextView itemText = v.findViewById(R.id.goal_detail_items);
                    itemText.setVisibility(View.VISIBLE);
                    itemText.setText(rewardText.toString());
                }
            }
        }
        return v;
    }

    /**
     * A count of zero or less leaves the view as the layout defines it. A count of 250 shows
     * "x250".
     */
    private static void showRewardCount(View parent, int resId, int count) {
        if (count > 0) {
            TextView countView = parent.findViewById(resId);
            countView.setVisibility(View.VISIBLE);
            countView.setText("x" + count);
        }
    }
}
