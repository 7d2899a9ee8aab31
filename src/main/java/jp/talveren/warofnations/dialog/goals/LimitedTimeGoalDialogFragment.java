/*
 * Shows a limited-time goal dialog. It inflates the layout, wires the close button and attaches an
 * empty rewards adapter to a horizontal list. It then reads a ClientActiveGoal from the arguments
 * and starts a database task that loads either one goal or a whole chain. When the task posts its
 * result, the goal text and adapter are filled in. Nothing is shown if the arguments, the goal or
 * the query result are missing. Closing goes through onClick, which compares the clicked view with
 * the stored close button.
 */
package jp.talveren.warofnations.dialog.goals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.GoalRewardsAdapter;

public class LimitedTimeGoalDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * Kept so onClick can recognise the close button by identity; it is set in onCreateView before
     * any click can arrive.
     */
    private View mCloseButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.limited_time_goal, container, false);

        mCloseButton = v.findViewById(R.id.button_close);
        // The close click is wrapped in FilteredOnClickListener, which is given this fragment as
        // the target of its clicks.
        mCloseButton.setOnClickListener(new FilteredOnClickListener(this));
        HorizontalListView itemList = v.findViewById(R.id.goal_reward_list);
        final TextView goalText = v.findViewById(R.id.goal_text);
        // The adapter starts empty and is filled only when a database task posts its result, so
        // the list first appears without rewards.
        final GoalRewardsAdapter adapter = new GoalRewardsAdapter(getActivity());
        itemList.setAdapter(adapter);


        final Bundle args = getArguments();
        if (args != null) {
            // The goal is stored under the simple class name of ClientActiveGoal; a missing entry
            // yields null and no query is started.
            final ClientActiveGoal inGoal = (ClientActiveGoal) args.getSerializable(ClientActiveGoal.class.getSimpleName());
            if (inGoal != null) {
                // Copied into a final local so the anonymous task below can capture it.
                final int chainId = inGoal.chainId;
                // A chain id of 0 means the goal stands alone, so only goalId is looked up. Any
                // other value loads every goal in that chain.
                if (chainId == 0) {
                    // no chain id, use single goalId
                    Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTaskWithResult() {
                        @Override
                        protected Object doInBackground(DatabaseAdapter databaseAdapter) {
                            // The object returned here is what onPostExecute casts to Goal, so
                            // queryGoal must return a Goal or null.
                            return queryGoal(databaseAdapter);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            showGoal((Goal) result);
                        }

                        @SuppressWarnings("WeakerAccess")
                        protected Goal queryGoal(DatabaseAdapter databaseAdapter) {
                            // Looks up the single goal by the goalId carried in the passed goal.
                            return HCApplication.database().getGoal(databaseAdapter, inGoal.goalId);
                        }

                        @SuppressWarnings("WeakerAccess")
                        protected void showGoal(Goal goal) {
                            // A null result leaves the goal text unchanged and the reward list
                            // empty.
                            if (goal != null) {
                                goalText.setText(goal.limitedText);
                                adapter.setGoal(goal);
                                // Without this call the list would not redraw with the data just
                                // set.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }.execute();
                } else {
                    // Goals are part of this chain
                    Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTaskWithResult() {
                        @Override
                        protected Object doInBackground(DatabaseAdapter databaseAdapter) {
                            return queryGoals(databaseAdapter);
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        protected void onPostExecute(Object result) {
                            // Unchecked cast that relies on queryGoals returning a List of Goal.
                            showGoals((List<Goal>) result);
                        }

                        @SuppressWarnings("WeakerAccess")
                        protected List<Goal> queryGoals(DatabaseAdapter databaseAdapter) {
                            return HCApplication.database().getGoalsByChainId(databaseAdapter, chainId);
                        }

                        @SuppressWarnings("WeakerAccess")
                        protected void showGoals(List<Goal> goals) {
                            // A null or empty chain shows nothing; otherwise the first goal's
                            // limitedText is the header while the adapter gets the whole list.
                            if (goals != null && !goals.isEmpty()) {
                                goalText.setText(goals.get(0).limitedText);
                                adapter.setGoals(goals);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }.execute();
                }
            }
        }

        // The view is returned at once; the text and rewards arrive later when the task finishes.
        return v;
    }

    @Override
    public void onClick(View view) {
        // Other views are ignored; only the stored close button triggers onCloseClicked.
        if (view == mCloseButton) {
            onCloseClicked();
        }
    }
}
