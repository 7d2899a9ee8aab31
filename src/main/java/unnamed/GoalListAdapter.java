/*
 * Backs a list of active goals. GoalManager sends updates through onGoalsChanged, which switches
 * to the UI thread. There it stores the goal rows and keeps only the active goals that have a
 * known row with a restriction of at most 0, then refreshes the list. getView inflates a
 * global_goals_cell or reuses one, and hands the goal and its row to the inherited bindGoalRow.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.util.GoalManager;

public class GoalListAdapter extends GoalListAdapter3 implements GoalManager.GoalUpdateListener {
    public SparseArray goalsById;
    public List goals;
    public final LayoutInflater inflater;
    public final FragmentActivity activity;

    public GoalListAdapter(FragmentActivity activity) {
        super(activity);
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.activity = activity;
    }

    /**
     * A row missing from goalRows, or a null goalRows, falls back to the component registry. For
     * example, restriction 0 is kept, while 1 is dropped. A null activeGoals yields an empty list,
     * so the adapter shows no rows.
     */
    private List<ClientActiveGoal> filterAvailableGoals(List<ClientActiveGoal> activeGoals, SparseArray<Goal> goalRows) {
        ArrayList<ClientActiveGoal> availableGoals = new ArrayList<ClientActiveGoal>();
        if(activeGoals != null) {
            Iterator<ClientActiveGoal> iterator = activeGoals.iterator();
            while(iterator.hasNext()) {
                ClientActiveGoal activeGoal = iterator.next();
                Goal goalRow = goalRows == null ? null : goalRows.get(activeGoal.goalId);
                if(goalRow == null) {
                    goalRow = HCBaseApplication.currentComponentRegistry().getGoal(activeGoal.goalId);
                }

                // Goals with no known row, or with a positive restriction, are left out.
                if(goalRow != null && goalRow.restriction <= 0) {
                    availableGoals.add(activeGoal);
                }
            }
        }

        return availableGoals;
    }

    @Override
    public int getCount() {
        // Stays 0 until the first goal update arrives.
        return this.goals == null ? 0 : this.goals.size();
    }

    @Override
    public Object getItem(int index) {
        return this.goals.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids are not stable across updates.
        return (long)index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        GoalViewHolder holder;
        View rowView;
        // A fresh cell stores its view holder in the tag, so a recycled convertView skips the
        // findGoalViews lookups.
        if(convertView == null) {
            holder = new GoalViewHolder();
            rowView = this.inflater.inflate(LayoutIds.global_goals_cell, parent, false);
            this.findGoalViews(rowView, holder);
            rowView.setTag(holder);
        }
        else {
            holder = (GoalViewHolder)convertView.getTag();
            rowView = convertView;
        }

        ClientActiveGoal activeGoal = (ClientActiveGoal)this.goals.get(index);
        // goalsById is replaced in the same UI-thread step as goals, so both come from one update.
        Goal goalRow = (Goal)this.goalsById.get(activeGoal.goalId);

        this.bindGoalRow(rowView, holder, activeGoal, goalRow, false);
        return rowView;
    }

    /**
     * Changes to the current goal do not affect this list.
     */
    @Override
    public void onCurrentGoalChanged(ClientActiveGoal activeGoal, Goal goal) {
    }

    @Override
    public void onGoalsChanged(List activeGoals, SparseArray goalRows) {
        // Both fields are written inside one UI-thread runnable, so getView never pairs goals from
        // one update with rows from another.
        UiThreadHelper.runOnUiThread(this.activity, new Runnable() {
            @Override
            public void run() {
                GoalListAdapter.this.goalsById = goalRows;
                GoalListAdapter.this.setGoals(GoalListAdapter.this.filterAvailableGoals(activeGoals, goalRows));
            }
        });
    }

    /**
     * notifyDataSetChanged makes the list query getCount and getView again.
     */
    private void setGoals(List<ClientActiveGoal> availableGoals) {
        this.goals = availableGoals;
        this.notifyDataSetChanged();
    }
}
