package jp.talveren.warofnations.dialog.goals;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.GoalSetUpdate;
import jp.talveren.warofnations.data.json.helper.ActiveGoalHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.GoalDataLoadTask;

/**
 * Tracks goals clicked by the user, both displayed or not. Monitors changes to
 * filtered goals and will trigger event handlers appropriately.
 */
public class GoalManager {
    // singleton
    private static GoalManager instance = new GoalManager();
    /**
     * The single instance is created eagerly when the class loads.
     */
    public static GoalManager getInstance() {
        return instance;
    }

    public interface GoalUpdateListener {
        public void onFilteredGoalUpdate(List<ClientActiveGoal> filteredGoals, SparseArray<Goal> goalsById);

        public void onRecommendedGoalUpdate(ClientActiveGoal recommendedGoal, Goal recommendedGoalData);
    }

    public final List<ClientActiveGoal> filteredGoals = new ArrayList<>();

    /**
     * This list is guarded by locking on itself. It lives only in memory, unlike seenGoalIds,
     * which is saved to preferences.
     */
    private final List<Integer> clickedGoalIds = new ArrayList<>();

    private final Handler handler = new Handler();
    private View hudContainer;
    private TextView hudAlertView;
    private TextView completedCountView;
    private HCTimerTextView hudTimer;
    private FragmentManager fragmentManager;
    private Context context;
    private int alertIconRes;

    /** The list of ALL active goals supplied by the server json messages */
    private List<ClientActiveGoal> goals = Collections.emptyList();
    /** Goal data from the database, keyed by goal id */
    private final SparseArray<Goal> goalsById = new SparseArray<>();
    private final List<GoalUpdateListener> listeners = new ArrayList<>();
    private ClientActiveGoal currentLimitedGoal;
    /**
     * The last recommended goal. Null if no goal has been recommended.
     */
    private ClientActiveGoal recommendedGoal = null;
    /**
     * The goal data for {@link #recommendedGoal}. Null if no goal has been
     * recommended.
     */
    private Goal recommendedGoalData = null;
    /**
     * A flag indicating if the currently stored list of goals was obtained from
     * the server as the result of a change being made to those goals.
     */
    private boolean goalSetUpdated;
    /** Local flag to indicate if the goal was seen by the user yet */
    private final List<Integer> seenGoalIds = new ArrayList<>();
    /** Sorts limited goals first, then sort by display category */
    private final Comparator<ClientActiveGoal> goalComparator = new Comparator<ClientActiveGoal>(){
        // Goals missing a database row fall back to comparing mDisplayOrder. For example,
        // "Limited" vs "Army" gives -1, and "Army" vs "Build" sorts alphabetically.
        @Override
        public int compare(ClientActiveGoal goal1, ClientActiveGoal goal2) {
            final Goal data1 = goalsById.get(goal1.mGoalId);
            final Goal data2 = goalsById.get(goal2.mGoalId);
            if (data1 == null || data2 == null || data1.mDisplayCategory.equals(data2.mDisplayCategory)) {
                // Order within a display category unchanged
                return  goal1.mDisplayOrder - goal2.mDisplayOrder;
            } else if ("Limited".equals(data1.mDisplayCategory)) {
                // Limited goals come before other display categories
                return -1;
            } else if ("Limited".equals(data2.mDisplayCategory)) {
                return 1;
            } else {
                // Alphabetize the display categories
                return data1.mDisplayCategory.compareTo(data2.mDisplayCategory);
            }
        }
    };
    /**
     * Posted to the main-thread handler when updateGoalSet runs off the main thread.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshHud();
        }
    };

    /**
     * These static accessors give code outside this class access to private state. The setters
     * return the value they assign.
     */
    public static SparseArray<Goal> getGoalsById(GoalManager manager) {
        return manager.goalsById;
    }

    public static Goal setRecommendedGoalData(GoalManager manager, Goal recommendedGoalData) {
        manager.recommendedGoalData = recommendedGoalData;
        return recommendedGoalData;
    }

    public static ClientActiveGoal setRecommendedGoal(GoalManager manager, ClientActiveGoal recommendedGoal) {
        manager.recommendedGoal = recommendedGoal;
        return recommendedGoal;
    }

    public static List<ClientActiveGoal> getGoals(GoalManager manager) {
        return manager.goals;
    }

    public static Goal getRecommendedGoalData(GoalManager manager) {
        return manager.recommendedGoalData;
    }

    public static ClientActiveGoal getRecommendedGoal(GoalManager manager) {
        return manager.recommendedGoal;
    }

    public static Comparator<ClientActiveGoal> getGoalComparator(GoalManager manager) {
        return manager.goalComparator;
    }

    public static List<GoalUpdateListener> getListeners(GoalManager manager) {
        return manager.listeners;
    }

    private GoalManager() {
    }

    /**
     * A listener already registered gets no callbacks and false. When a recommendation exists, a
     * new listener is called back immediately, before it is added, so it need not wait for the
     * next update.
     */
    public boolean addGoalUpdateListener(GoalUpdateListener instance) {
        if (listeners.contains(instance))
            return false;
        if (recommendedGoalData != null) {
            instance.onFilteredGoalUpdate(filteredGoals, goalsById);
            instance.onRecommendedGoalUpdate(recommendedGoal, recommendedGoalData);
        }
        return listeners.add(instance);
    }

    public ClientActiveGoal getCurrentLimitedGoal() {
        return currentLimitedGoal;
    }

    public long getEndTime() {
        // Returns 0 when there is no limited goal.
        return currentLimitedGoal != null ? currentLimitedGoal.mEndDate.getTime() : 0;
    }

    /**
     * @return {@code true} if there is a limited time goal
     */
    public boolean hasLimitedTimeGoal() {
        return currentLimitedGoal != null;
    }

    /**
     * This must run before the HUD methods do anything. Until then the view fields are null and
     * refreshHud and the alert code skip their work. Saved seen ids are appended to the in-memory
     * list.
     */
    public void initializeHud(final MapViewActivity mapViewActivity) {
        context = mapViewActivity;
        fragmentManager = mapViewActivity.getSupportFragmentManager();
        hudContainer = mapViewActivity.findViewById(R.id.top_goal_container);
        hudTimer = (HCTimerTextView) mapViewActivity.findViewById(R.id.goal_timer);
        hudTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        hudAlertView = (TextView) mapViewActivity.findViewById(R.id.goal_alert);
        completedCountView = (TextView) mapViewActivity.findViewById(R.id.goal_completed_count);
        synchronized (seenGoalIds) {
            for (Integer id : HCApplication.preferences().getSeenGoals()) {
                if (!seenGoalIds.contains(id)) {
                    seenGoalIds.add(id);
                }
            }
        }
        refreshHud();
    }

    public boolean isGoalClicked(ClientActiveGoal goal) {
        synchronized (clickedGoalIds) {
            return clickedGoalIds.contains(goal.mGoalId);
        }
    }

    public boolean isGoalSeen(ClientActiveGoal goal) {
        synchronized (seenGoalIds) {
            return seenGoalIds.contains(goal.mGoalId);
        }
    }

    public boolean removeGoalUpdateListener(GoalUpdateListener toRemove) {
        return listeners.remove(toRemove);
    }

    public void setAllGoalsSeen() {
        for (ClientActiveGoal goal : goals) {
            setGoalSeen(goal);
        }
    }

    public void setGoalClicked(ClientActiveGoal goal) {
        synchronized (clickedGoalIds) {
            clickedGoalIds.add(goal.mGoalId);
        }
    }

    /**
     * The whole seen list is saved each time a new id is added. Ids already seen cause no write.
     */
    public void setGoalSeen(ClientActiveGoal goal) {
        synchronized (seenGoalIds) {
            if (!seenGoalIds.contains(goal.mGoalId)) {
                seenGoalIds.add(goal.mGoalId);
                HCApplication.preferences().saveSeenGoals(seenGoalIds);
            }
        }
    }

    /**
     * Show the goal dialog
     */
    public void showPopup() {
        if (hasLimitedTimeGoal()) {
            Bundle args = new Bundle();
            args.putSerializable(ClientActiveGoal.class.getSimpleName(), currentLimitedGoal);
            HCDialogFragment.showDialogWithArgs(fragmentManager, new LimitedTimeGoalDialogFragment(), args);
        }
    }

    /**
     * Update info from the database
     */
    public void updateGoalDataModel() {
        new GoalDataLoadTask(this, null).execute();
    }

    /**
     * Update the list of active goals from the JSON message. Updates filtered
     * goal list. Updates limited goal if server changed it.
     * 
     * @param goalSetUpdate Active Goal from the JSON message, if one exists
     */
    public void updateGoalSet(GoalSetUpdate goalSetUpdate) {
        // A null update leaves all state untouched.
        if (goalSetUpdate == null)
            return;
        // Update the goal set based on the incoming JSON message
        this.goals = goalSetUpdate.mActiveGoals;
        this.goalSetUpdated = goalSetUpdate.mIsGoalUpdated;
        // Pruning runs before the early return, so ids of goals that disappeared are dropped even
        // when nothing else is refreshed.
        pruneSelections();
        // Continue only if the server marked the set as changed or nothing has been recommended
        // yet. Otherwise the limited goal, HUD and database model keep their previous values,
        // although the goal list is replaced.
        if (!(goalSetUpdated || recommendedGoal == null)) {
            // server didn't change goal. Don't update local recommended goal.
            return;
        }
        // Get the limited goal if one exists on the incoming JSON message
        currentLimitedGoal = null;
        // The first goal with an end date becomes the limited goal. Any later ones are ignored.
        for (ClientActiveGoal goal : this.goals) {
            if (goal.mEndDate != null) {
                currentLimitedGoal = goal;
                break;
            }
        }
        // Update the UI from the new goal data
        if (isOnMainThread()) {
            refreshHud();
        } else {
            handler.post(refreshRunnable);
        }
        // The goal data reload is skipped until the database is ready.
        if (HCApplication.isDatabaseLoaded()) {
            updateGoalDataModel();
        }
    }

    public void updateHudButtons() {
        updateAlertIcon();
        updateCompletedCount();
    }

    private void updateAlertIcon() {
        // The alert shows if at least one goal is unseen. An empty goal list hides it.
        boolean anyGoalUnseen = false;
        for (ClientActiveGoal goal : goals) {
            anyGoalUnseen = !isGoalSeen(goal);
            if (anyGoalUnseen)
                break;
        }
        if (anyGoalUnseen) {
            showHudAlert();
        } else {
            hideHudAlert();
        }
    }

    private void updateCompletedCount() {
        if (completedCountView != null) {
            int completedCount = 0;
            for (ClientActiveGoal goal : goals) {
                if (ActiveGoalHelper.checkGoalComplete(goal)) {
                    completedCount++;
                }
            }
            completedCountView.setText(String.valueOf(completedCount));
            // The badge is hidden when no goal is complete.
            completedCountView.setVisibility(completedCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /** Check if the current thread is the main thread */
    private boolean isOnMainThread() {
        return Looper.getMainLooper().getThread().equals(Thread.currentThread());
    }

    private void hideHudAlert() {
        if (hudAlertView != null) {
            hudAlertView.clearAnimation();
            hudAlertView.setVisibility(View.INVISIBLE);
        }
    }

    private void showHudAlert() {
        final boolean hasLimitedGoal = hasLimitedTimeGoal();
        final View alertView = hasLimitedGoal ? hudTimer : hudContainer;
        // Does nothing until initializeHud has bound the chosen view.
        if (alertView != null) {
            applyAlertStyle(hasLimitedGoal, alertView);
        }
    }

    private void applyAlertStyle(boolean hasLimitedGoal, View view) {
        final int iconId = hasLimitedGoal ? R.drawable.background_goal_button_xmas : R.drawable.background_goal_button;
        final int messageId = hasLimitedGoal ? R.string.goals_alert_time : R.string.goals_alert_more;
        // When the style switches between limited and normal, hide first so the check below
        // restyles the alert and replays the shake. With the same style already visible, nothing
        // is restarted.
        if (alertIconRes != iconId) {
            hideHudAlert();
        }
        alertIconRes = iconId;
        if (hudAlertView.getVisibility() != View.VISIBLE) {
            hudAlertView.setBackgroundResource(iconId);
            hudAlertView.setText(messageId);
            hudAlertView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake_from_right);
            hudAlertView.startAnimation(anim);
        }
    }

    /**
     * Removes data from {@link #clickedGoalIds} and {@link #seenGoalIds} for
     * goals that are no longer in use.
     */
    private void pruneSelections() {
        List<Integer> goalIds = new ArrayList<>();
        for (ClientActiveGoal goal : goals) {
            goalIds.add(goal.mGoalId);
        }
        // remove clicked or seen goals that can't be found.
        if (clickedGoalIds.size() > 0) {
            synchronized (clickedGoalIds) {
                // Iterate over a copy so removing does not break the loop. The key is an Integer,
                // so remove(Object) deletes by value. Passing an int would remove by index
                // instead.
                for (Integer key : new ArrayList<>(clickedGoalIds)) {
                    if (!goalIds.contains(key)) {
                        clickedGoalIds.remove(key);
                    }
                }
            }
        }
        if (seenGoalIds.size() > 0) {
            synchronized (seenGoalIds) {
                for (Integer key : new ArrayList<>(seenGoalIds)) {
                    if (!goalIds.contains(key)) {
                        seenGoalIds.remove(key);
                    }
                }
                // The pruned seen list is saved back to preferences.
                HCApplication.preferences().saveSeenGoals(seenGoalIds);
            }
        }
    }

    /**
     * Exactly one of the timer and the goal container is visible. Nothing happens until
     * initializeHud has bound both views.
     */
    final void refreshHud() {
        if (hudTimer != null && hudContainer != null) {
            if (!hasLimitedTimeGoal()) {
                hudContainer.setVisibility(View.VISIBLE);
                hudTimer.stop();
                hudTimer.setVisibility(View.GONE);
            } else {
                hudTimer.setVisibility(View.VISIBLE);
                hudTimer.setEndTime(getEndTime());
                hudTimer.start(1000);
                hudContainer.setVisibility(View.GONE);
            }
            updateHudButtons();
        }
    }
}
