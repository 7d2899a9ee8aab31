package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.ui.StickyListHeadersAdapter;
import jp.talveren.warofnations.util.GoalManager;

/**
 * An adapter class that displays the current available goals
 */
public class GoalListAdapter2 extends GoalListAdapter3 implements StickyListHeadersAdapter, GoalManager.GoalUpdateListener {
    /**
     * This map and goals stay null until the first onGoalsChanged. getCount reports 0 until then,
     * so a list asks for no rows or headers before the map is set.
     */
    public SparseArray goalsById;
    public final LinearLayout container;
    public final LayoutInflater inflater;
    public List goals;

    /**
     * Constructs an adapter that binds the information in the goals list to the specified display.
     *
     * @param activity  The activity using this adapter.
     * @param container The layout that shows the current goal.
     */
    public GoalListAdapter2(FragmentActivity activity, LinearLayout container) {
        super(activity);
        this.container = container;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        goals = null;
    }

    @Override
    public void onCurrentGoalChanged(ClientActiveGoal currentGoal, Goal goalRecord) {
        // A goal with an end date gets the limited-time panel. A null goal or a null end date gets
        // the plain panel.
        if (currentGoal != null && currentGoal.endDate != null) {
            container.setBackgroundResource(DrawableResources.panel_recommended_limited);
        } else {
            container.setBackgroundResource(DrawableResources.panel_recommended);
        }

        GoalViewHolder holder = new GoalViewHolder();
        View cellView;
        // Reuses the container's first child, so repeated calls keep a single cell instead of
        // adding more.
        if(container.getChildCount() > 0) {
        	cellView = container.getChildAt(0);
        } else {
        	cellView = inflater.inflate(LayoutIds.goals_cell, container, false);
        	container.addView(cellView);
        }
        findGoalViews(cellView, holder);

        // A restriction above 0 hides the goal, which matches the restriction <= 0 rule in
        // filterAvailableGoals. goalRecord must be non-null whenever currentGoal is non-null.
        if (currentGoal == null || goalRecord.restriction > 0) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        bindGoalRow(cellView, holder, currentGoal, goalRecord, true);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(LayoutIds.goals_header, parent, false);
            holder.text = convertView.findViewById(ViewIds2.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // If the map has no record for this goal, the header text is cleared.
        ClientActiveGoal clientActiveGoal = (ClientActiveGoal) goals.get(position);
        Goal goal = (Goal) goalsById.get(clientActiveGoal.goalId);

        if (goal != null) {
            String category = goal.displayCategory;
            holder.text.setText(category);
        } else {
            holder.text.setText("");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        ClientActiveGoal clientActiveGoal = (ClientActiveGoal) goals.get(position);
        Goal goal = (Goal) goalsById.get(clientActiveGoal.goalId);
        // Rows with the same category share a header because their ids are equal. Rows with no
        // record or no category all share id 0.
        if (goal != null && goal.displayCategory != null) {
            String category = goal.displayCategory;
            return category.hashCode();
        }
        return 0;
    }

    /**
     * @return The number of entries in the adapter.
     */
    @Override
    public int getCount() {
        return goals == null ? 0 : goals.size();
    }

    /**
     * @param position The position of the list entry to retrieve.
     * @return The object that is the specified list entry.
     */
    @Override
    public Object getItem(int position) {
        return goals.get(position);
    }

    /**
     * Implemented to return the id of the specified entry. No id-to-entry map is maintained, so the "id" is actually
     * just the position.
     *
     * @param position The position to retrieve the id for.
     * @return The specified id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position    The position of the entry to get the view for.
     * @param convertView The view that contains information for the table entry at this position, or null if no view
     *                    exists.
     * @param parent      The ListView that the view will eventually be contained in.
     * @return A view that represents the info of the table entry at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoalViewHolder holder;
        View cellView;
        if (convertView == null) {
            // first time we need to create the cell.

            // Create a holder and cache it.
            holder = new GoalViewHolder();

            // Create the view and get the relevant views from it.
            cellView = inflater.inflate(LayoutIds.goals_cell, parent, false);
            findGoalViews(cellView, holder);

            // Store the holder as the view tag.
            cellView.setTag(holder);
        } else {
            // Reuse the old view and holder.
            holder = (GoalViewHolder) convertView.getTag();
            cellView = convertView;
        }

        ClientActiveGoal clientActiveGoal = (ClientActiveGoal) goals.get(position);
        // goalRecord can be null here, because filterAvailableGoals also accepts goals found only
        // through the database, and goalsById does not hold those.
        Goal goalRecord = (Goal) goalsById.get(clientActiveGoal.goalId);
        bindGoalRow(cellView, holder, clientActiveGoal, goalRecord, false);

        return cellView;
    }

    /**
     * Filter the List of active goals to only show the available goals.
     *
     * @param activeGoals   List of clientActiveGoal object that is to be filtered
     * @param goalsById Map of goals that are used to filter
     * @return a List of clientActiveGoal objects filtered out that are available goals
     */
    public final List filterAvailableGoals(List activeGoals, SparseArray goalsById) {
        // Never returns null. A null or empty activeGoals gives an empty list. With a null map,
        // every goal is read from the database. Goals found in neither place are dropped.
        List filteredGoals = new ArrayList();
        if (activeGoals != null) {
            for (Object object : activeGoals) {
                ClientActiveGoal clientActiveGoal = (ClientActiveGoal) object;
                Goal goal = null;
                if (goalsById != null) {
                    goal = (Goal) goalsById.get(clientActiveGoal.goalId);
                }

                /*Fall back to the database when the map has no entry for the goal*/
                if (goal == null) {
                    goal = HCBaseApplication.getDatabase().getGoal(clientActiveGoal.goalId);
                }
                if (goal != null && goal.restriction <= 0) {
                    filteredGoals.add(clientActiveGoal);
                }
            }
        }
        return filteredGoals;
    }

    @Override
    public void onGoalsChanged(List activeGoals, SparseArray goalsById) {
        // The map is assigned before updateGoals because notifyDataSetChanged leads to redraws
        // that read it.
        this.goalsById = goalsById;
        updateGoals(filterAvailableGoals(activeGoals, goalsById));
    }

    /**
     * updates the goals listed in the GoalsList
     *
     * @param goals a List of the new goals
     */
    private void updateGoals(List goals) {
        this.goals = goals;
        notifyDataSetChanged();
    }

    /**
     * The holder for the data in the list header.
     */
    public class HeaderHolder {
        /**
         * The text view that shows the category of the entries in that header.
         */
        public TextView text;
    }
}
