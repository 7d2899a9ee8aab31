/*
 * Maintains the player's active goals, which arrive from server updates, together with their goal
 * definitions loaded from the local database, and hands listeners a sorted list plus one chosen
 * current goal. applyUpdate swaps in the new active goals, dispatches completion events, prunes
 * stale saved and dismissed ids and finds the timed goal; once the database is loaded,
 * GoalCacheLoader refills goalsById and then calls rebuildSortedGoals. rebuildSortedGoals filters
 * or selects the current goal, sorts by category and display order, and posts notifyListeners to
 * the UI thread. Shared lists are guarded by locking on each list itself, and readers work on
 * snapshot copies from getActiveGoals and getCategoriesCopy.
 */
package jp.talveren.warofnations.util;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GoalSetUpdate;
import jp.talveren.warofnations.data.json.result.CompletedGoalsResult;

import unnamed.CommandCallback;
import jp.talveren.warofnations.data.json.helper.ActiveGoalHelper;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.UiThreadHelper;

/**
 * Keeps the player's active goals sorted by category and notifies the listeners when they change.
 */
public class GoalManager {
    public static final Context context;
    public static final String categoryGlobalConquest;
    public static final String categoryGuildTown;
    public static final String categoryLimited;
    public static final String categoryDungeon;
    public static final GoalManager INSTANCE;
    static {
        context = HCApplication.getHCApplication().getContext();
        categoryGlobalConquest = context.getString(StringIds.category_global_conquest);
        categoryGuildTown = context.getString(StringIds.category_guild_town);
        categoryLimited = context.getString(StringIds.category_limited);
        categoryDungeon = context.getString(StringIds.category_dungoen);
        // INSTANCE is created after the category strings because the constructor calls
        // defaultCategories, which reads categoryGuildTown and categoryGlobalConquest; created
        // earlier, it would add nulls.
        INSTANCE = new GoalManager();
    }
    /**
     * Goals currently shown to listeners, in comparator order; guarded by locking on this list,
     * and rebuilt only by rebuildSortedGoals.
     */
    public final List sortedGoals;
    /**
     * Goal ids the player dismissed; entries whose goal is no longer active are dropped by
     * pruneStaleIds.
     */
    public final List dismissedGoalIds;
    public final List clientGoals;
    public final List listeners;
    /**
     * Goal ids the player has seen, persisted through the connection manager every time an id is
     * added or the list is pruned.
     */
    public final List savedGoalIds;
    public final Set notifiedGoalIds;
    /**
     * Goal definitions keyed by goal id, filled only by GoalCacheLoader; an active goal without an
     * entry here is skipped by selection, filtering and the category rules of the comparator.
     */
    public final SparseArray goalsById;
    /**
     * Known category names; goals in these categories sort after those in unlisted categories, and
     * without a filter only unlisted categories can supply the current goal.
     */
    public final List categories;
    public ClientActiveGoal currentActiveGoal; // Active goal for the current category.
    public ClientActiveGoal timedActiveGoal; // First active goal that has an end date.
    public Goal currentGoal = null; // The goal definition for the current active goal.
    /**
     * Volatile so a filter set on one thread is seen by a rebuild on another; rebuildSortedGoals
     * reads it once into a local.
     */
    public volatile String categoryFilter;

    /**
     * Starting category list used by the constructor until setCategoryFilter replaces it.
     */
    public static List defaultCategories() {
        List list = new ArrayList();

        list.add(categoryGuildTown);
        list.add(categoryGlobalConquest);

        return list;
    }

    public GoalManager() {
        sortedGoals = new ArrayList();
        dismissedGoalIds = new ArrayList();
        clientGoals = new ArrayList<ClientActiveGoal>();
        listeners = new ArrayList<GoalUpdateListener>();
        savedGoalIds = new ArrayList<Integer>();
        notifiedGoalIds = new HashSet<Integer>();
        goalsById = new SparseArray();
        categories = new ArrayList();
        synchronized (categories) {
            categories.addAll(defaultCategories());
        }
    }

    public static GoalManager getInstance() {
        return INSTANCE;
    }

    /**
     * True as soon as one active goal's id is missing from savedGoalIds; an empty goal list gives
     * false.
     */
    public boolean hasUnsavedGoal() {
        Iterator iterator = getActiveGoals().iterator();
        ClientActiveGoal activeGoal;

        do {
            if (!iterator.hasNext()) {
                return false;
            }
            activeGoal = (ClientActiveGoal) iterator.next();
        } while (isSaved(activeGoal));

        return true;
    }

    /**
     * Exact string match against a snapshot of the categories, so a concurrent setCategoryFilter
     * cannot disturb the loop.
     */
    public boolean hasCategory(String displayCategory) {
        Iterator iterator = getCategoriesCopy().iterator();
        boolean b;
        do {
            if (!iterator.hasNext()) {
                b = false;
                break;
            }

            if (!((String) iterator.next())
                    .equals(displayCategory)) {
                continue;
            }

            b = true;
            break;
        } while (true);
        return b;
    }

    /**
     * A null name never counts as contained, which the comparator relies on when a category is
     * absent.
     */
    public final boolean containsNameOf(String name, Set collection) {
        return name != null && collection.contains(name);
    }

    public boolean isDismissed(ClientActiveGoal goal) {
        synchronized (dismissedGoalIds) {
            return dismissedGoalIds.contains(goal.goalId);
        }
    }

    public boolean isNotified(int goalId) {
        return notifiedGoalIds.contains(goalId);
    }

    public final boolean isSaved(ClientActiveGoal goal) {
        synchronized (savedGoalIds) {
            return savedGoalIds.contains(goal.goalId);
        }
    }

    /**
     * Posts the update to the UI thread; each listener first gets the sorted list, read under its
     * lock, and then the current goal pair, which may be null after a filtered rebuild.
     */
    public final void notifyListeners() {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    GoalUpdateListener listener = (GoalUpdateListener) iterator.next();
                    synchronized (sortedGoals) {
                        listener.onGoalsChanged(sortedGoals, goalsById);
                    }
                    listener.onCurrentGoalChanged(currentActiveGoal, currentGoal);
                }
            }
        });
    }

    /**
     * Picks the lowest recommendedPriority among active goals whose definition matches the
     * category; if none match, falls back to the lowest priority over all defined goals. For
     * example, with A at priority 3 in a matching category and B at priority 1 in another, A is
     * chosen; if A did not match, B would be. Goals without a loaded definition are ignored, so
     * both fields stay null when no definitions exist.
     */
    public final void selectCurrentGoal() {
        currentGoal = null;
        currentActiveGoal = null;
        ClientActiveGoal nextGoal = null;
        Goal nextDef = null;

        int recommended = 0;

        Iterator iterator = getActiveGoals().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ClientActiveGoal client = (ClientActiveGoal) iterator.next();

            Goal def = findGoal(client.goalId);
            if (def == null) {
                continue;
            }

            if (matchesCategory(def)) {
                // The strict comparison keeps the earlier goal in list order when priorities tie.
                if (currentGoal == null ||
                        def.recommendedPriority < currentGoal.recommendedPriority) {
                    currentGoal = def;
                    currentActiveGoal = client;
                }
            }

            // The null check makes the first defined goal the fallback regardless of the initial
            // recommended value of 0.
            if (nextDef == null || def.recommendedPriority < recommended) {
                nextDef = def;
                nextGoal = client;
                recommended = nextDef.recommendedPriority;
            }
        }

        // A matching goal wins over the overall fallback.
        if (currentGoal != null) {
            return;
        }
        currentGoal = nextDef;
        currentActiveGoal = nextGoal;
    }

    public boolean removeListener(GoalUpdateListener goalUpdateListener) {
        return listeners.remove(goalUpdateListener);
    }

    /**
     * Clears goals, ids and listeners, but leaves notifiedGoalIds, categories and categoryFilter
     * as they were.
     */
    public void reset() {
        synchronized (sortedGoals) {
            sortedGoals.clear();
        }
        dismissedGoalIds.clear();
        timedActiveGoal = null;
        synchronized (clientGoals) {
            clientGoals.clear();
        }
        goalsById.clear();
        listeners.clear();
        currentActiveGoal = null;
        currentGoal = null;
        savedGoalIds.clear();
    }

    /**
     * Each newly added id triggers its own save through save, so three unsaved goals persist the
     * list three times.
     */
    public void saveAllGoals() {
        Iterator iterator = getActiveGoals().iterator();
        while (iterator.hasNext()) {
            save((ClientActiveGoal) iterator.next());
        }
    }

    public void dismiss(ClientActiveGoal activeGoal) {
        synchronized (dismissedGoalIds) {
            dismissedGoalIds.add(activeGoal.goalId);
        }
    }

    /**
     * Adds the id only once and persists the whole list only when it actually changed; a repeated
     * save does nothing.
     */
    public final void save(final ClientActiveGoal activeGoal) {
        synchronized (savedGoalIds) {
            if (!savedGoalIds.contains(activeGoal.goalId)) {
                savedGoalIds.add(activeGoal.goalId);
                HCBaseApplication.currentConnectionManager().saveSeenGoals(savedGoalIds);
            }
        }
    }

    /**
     * Collects the ids of the current active goals and drops every dismissed or saved id not among
     * them, so the lists do not grow with goals that have ended.
     */
    public final void pruneStaleIds() {
        List existing = new ArrayList();

        Iterator activeIterator = getActiveGoals().iterator();
        while (activeIterator.hasNext()) {
            ClientActiveGoal activeGoal = (ClientActiveGoal) activeIterator.next();
            existing.add(activeGoal.goalId);
        }

        {
            if (dismissedGoalIds.size() > 0) {
                synchronized (dismissedGoalIds) {
                    // Iterates over a copy because removing from the list being iterated would
                    // throw a ConcurrentModificationException.
                    Iterator dismissedIterator = new ArrayList<Object>(
                            dismissedGoalIds).iterator();

                    while (dismissedIterator.hasNext()) {
                        Integer id = (Integer) dismissedIterator.next();
                        if (!existing.contains(id)) {
                            // id is an Integer, so this is List.remove(Object) and removes that
                            // value rather than the element at that index.
                            dismissedGoalIds.remove(id);
                        }
                    }
                }
            }

            if (savedGoalIds.size() > 0) {
                synchronized (savedGoalIds) {
                    Iterator savedIterator = new ArrayList<Object>(
                            savedGoalIds).iterator();

                    while (savedIterator.hasNext()) {
                        Integer id = (Integer) savedIterator.next();
                        if (!existing.contains(id)) {
                            savedGoalIds.remove(id);
                        }
                    }
                    // The pruned saved list is persisted whenever it was non-empty before pruning,
                    // even if nothing was removed.
                    HCBaseApplication.currentConnectionManager()
                            .saveSeenGoals(savedGoalIds);
                }
            }
        }
    }

    public void addNotifiedIds(List goalIds) {
        notifiedGoalIds.addAll(goalIds);
    }

    /**
     * With the Global Conquest or Dungeon filter, the list holds only that category's goals and
     * there is no current goal; otherwise the current goal is selected and every other active goal
     * is listed. Either way the list is then sorted and listeners are notified.
     */
    public final void rebuildSortedGoals() {
        // Filter and categories are read once so a concurrent setCategoryFilter cannot mix old and
        // new values within one rebuild.
        String categoryFilterCopy = categoryFilter;
        List categoriesCopy = getCategoriesCopy();
        synchronized (sortedGoals) {
            if (categoryGlobalConquest.equals(categoryFilterCopy)) {
                filterSortedGoals(categoryGlobalConquest);
            } else if (categoryDungeon.equals(categoryFilterCopy)) {
                filterSortedGoals(categoryDungeon);
            } else {
                selectCurrentGoal();

                sortedGoals.clear();
                sortedGoals.addAll(getActiveGoals());
                // The current goal is reported separately through onCurrentGoalChanged, so it is
                // left out of the list.
                sortedGoals.remove(currentActiveGoal);
            }

            Collections.sort(sortedGoals, createComparator(categoryFilterCopy, categoriesCopy));
        }

        notifyListeners();
    }

    /**
     * A null update is ignored; a null activeGoals empties the goal list without any completion
     * events. The sorted list is not rebuilt here directly: it is rebuilt only through
     * loadGoalsFromDatabase, which runs only when the database is loaded.
     */
    public void applyUpdate(GoalSetUpdate goals) {
        if (goals == null) {
            return;
        }

        ArrayList oldGoals;

        synchronized (clientGoals) {
            // The previous goals are kept so notifyCompletedGoals can tell newly completed goals
            // from ones that were already complete.
            oldGoals = new ArrayList(clientGoals);
            clientGoals.clear();
            if (goals.activeGoals != null) {
                clientGoals.addAll(goals.activeGoals);
            }
        }

        if (goals.activeGoals != null) {
            notifyCompletedGoals(goals.activeGoals, oldGoals);
        }
        // Pruning must follow the swap so it compares against the new goal ids.
        pruneStaleIds();

        // Find active timer goal
        timedActiveGoal = null;

        // The timed goal is the first active goal, in server order, that has an end date.
        Iterator iterator = getActiveGoals().iterator();
        while (iterator.hasNext()) {
            ClientActiveGoal activeGoal = (ClientActiveGoal) iterator.next();
            if (activeGoal.endDate != null) {
                timedActiveGoal = activeGoal;
                break;
            }
        }

        // Mark the goals of the update as notified.
        synchronized (notifiedGoalIds) {
            addNotifiedIds(goals.completedDependenciesGoals);
        }
        EventManager.getInstance().sendEvent("onGoalsChanged");

        // Definitions are reloaded for the new ids; GoalCacheLoader's onSuccess then rebuilds and
        // notifies.
        if (HCBaseApplication.isDatabaseLoaded()) {
            loadGoalsFromDatabase();
        }
    }

    /**
     * A null list empties the categories, so without a filter any non-null category can then
     * match.
     */
    public void setCategoryFilter(String category, List list) {
        categoryFilter = category;
        synchronized (categories) {
            categories.clear();
            if (list != null) {
                categories.addAll(list);
            }
        }
        rebuildSortedGoals();
    }

    /**
     * GoalCacheLoader's execute reloads the definitions and its onSuccess rebuilds the sorted
     * goals.
     */
    public void loadGoalsFromDatabase() {
        new GoalCacheLoader(HCBaseApplication.databaseAgent).run();
    }

    /**
     * Appends the persisted seen ids to whatever the list already holds.
     */
    public void loadSavedGoals() {
        savedGoalIds.addAll(HCBaseApplication.currentConnectionManager().getSeenGoals());
    }

    /**
     * A listener already registered gets false and no callbacks; a new one gets the current goal,
     * only if one is set, and the sorted list straight away on the calling thread before it is
     * added.
     */
    public boolean addListener(GoalUpdateListener goalUpdateListener) {
        if (listeners.contains(goalUpdateListener)) {
            return false;
        }
        if (currentGoal != null) {
            goalUpdateListener.onCurrentGoalChanged(currentActiveGoal, currentGoal);
        }

        synchronized (sortedGoals) {
            goalUpdateListener.onGoalsChanged(sortedGoals, goalsById);
        }

        return listeners.add(goalUpdateListener);
    }

    /**
     * Null goals sort last. When both goals have definitions with different non-null categories,
     * Limited comes first, then the filter category, then unlisted categories before listed ones,
     * alphabetically within each group; otherwise displayOrder decides, ascending.
     */
    public final Comparator createComparator(String category, List list) {
        Set set = new HashSet(list);
        return new Comparator() {
            public int compareGoals(ClientActiveGoal o1, ClientActiveGoal o2) {
                if (o1 == null) {
                    if (o2 == null) {
                        return 0;
                    }
                    return 1;
                }

                if (o2 == null) {
                    return -1;
                }

                Goal goal1 = findGoal(o1.goalId);
                Goal goal2 = findGoal(o2.goalId);
                // Goals in the same category, or lacking a definition or category, fall through to
                // displayOrder.
                if (goal1 != null && goal2 != null &&
                        goal1.displayCategory != null &&
                        goal2.displayCategory != null &&
                        !goal1.displayCategory.equals(goal2.displayCategory)) {
                    if (categoryLimited.equals(
                            goal1.displayCategory)) {
                        return -1;
                    }

                    if (categoryLimited.equals(
                            goal2.displayCategory)) {
                        return 1;
                    }

                    if (category != null &&
                            category.equals(goal1.displayCategory)) {
                        return -1;
                    }

                    if (category != null &&
                            category.equals(goal2.displayCategory)) {
                        return 1;
                    }

                    boolean listed1 = containsNameOf(goal1.displayCategory, set);
                    boolean listed2 = containsNameOf(goal2.displayCategory, set);
                    if (listed1 && listed2) {
                        return goal1.displayCategory.compareTo(goal2.displayCategory);
                    }

                    // For example, with Guild Town listed and a category X not listed, the X goal
                    // comes first because listed goals return 1 here.
                    if (listed1) {
                        return 1;
                    }

                    if (listed2) {
                        return -1;
                    }

                    return goal1.displayCategory.compareTo(goal2.displayCategory);
                }

                return o1.displayOrder - o2.displayOrder;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareGoals((ClientActiveGoal) o1, (ClientActiveGoal) o2);
            }

        };
    }

    /**
     * A goal without a category always matches; with a filter only that category matches; without
     * one only categories absent from the categories list match.
     */
    public final boolean matchesCategory(Goal def) {
        if (def.displayCategory == null) {
            return true;
        }

        if (categoryFilter != null) {
            return categoryFilter.equals(def.displayCategory);
        }
        else if (!hasCategory(def.displayCategory)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches onGoalCompleted once for each new goal that is completed now but was not
     * completed in the previous list. A goal absent from the previous list counts as not
     * completed before. An empty new list dispatches nothing.
     */
    public final void notifyCompletedGoals(List newGoals, List oldGoals) {
        if (newGoals.size() <= 0) {
            return;
        }

        // Old goals are indexed by id so each new goal finds its earlier state directly; if an id
        // repeats, the later entry wins.
        SparseArray oldGoalsById = new SparseArray();
        if (oldGoals != null) {
            Iterator oldIterator = oldGoals.iterator();

            while (oldIterator.hasNext()) {
                ClientActiveGoal activeGoal = (ClientActiveGoal) oldIterator.next();
                oldGoalsById.put(activeGoal.goalId, activeGoal);
            }
        }

        Iterator newIterator = newGoals.iterator();

        while (newIterator.hasNext()) {
            ClientActiveGoal newGoal = (ClientActiveGoal) newIterator.next();
            boolean c = ActiveGoalHelper.checkGoalComplete(newGoal);

            if (!c) {
                continue;
            }
            ClientActiveGoal oldGoal = (ClientActiveGoal) oldGoalsById.get(newGoal.goalId);

            boolean completed = oldGoal != null && ActiveGoalHelper.checkGoalComplete(oldGoal);

            if (completed) {
                continue;
            }
            Bundle args = new Bundle();
            args.putSerializable(ClientActiveGoal.class.getName(), newGoal);
            EventManager.getInstance().dispatchEvent("onGoalCompleted", args);
        }
    }

    /**
     * Called from rebuildSortedGoals while it holds the sortedGoals lock; clears the current goal,
     * and goals without a definition or with another category are left out. A null category leaves
     * everything unchanged.
     */
    public final void filterSortedGoals(String category) {
        if (category == null) {
            return;
        }
        currentGoal = null;
        currentActiveGoal = null;
        List goals = getActiveGoals();
        synchronized (sortedGoals) {
            sortedGoals.clear();
            Iterator iterator = goals.iterator();

            while (iterator.hasNext()) {
                ClientActiveGoal client = (ClientActiveGoal) iterator.next();
                Goal goal = findGoal(client.goalId);
                if (goal == null) {
                    continue;
                }

                if (!category.equals(goal.displayCategory)) {
                    continue;
                }

                sortedGoals.add(client);
            }
        }
    }

    /**
     * Returns a copy so callers can iterate without holding the lock while applyUpdate replaces
     * the list.
     */
    public final List getActiveGoals() {
        synchronized (clientGoals) {
            return new ArrayList(clientGoals);
        }
    }

    /**
     * Counts active goals that ActiveGoalHelper reports complete; 0 when there are none.
     */
    public int countCompleted() {
        Iterator iterator = getActiveGoals().iterator();

        int count = 0;

        while (iterator.hasNext()) {
            ClientActiveGoal client = (ClientActiveGoal) iterator.next();
            if (ActiveGoalHelper.checkGoalComplete(client)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Asks the server for goals whose dependencies are complete and adds their ids to
     * notifiedGoalIds; a response ResponseValidator rejects adds nothing.
     */
    public void loadNotifiedGoals(FragmentActivity activity) {
        ServerCommands.getCompletedDependenciesGoals(new CommandCallback() {
            @Override
            public void onCommandSuccess(Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse response) {
                if (!ResponseValidator.isSuccessful(response, activity)) {
                    return;
                }

                CompletedGoalsResult completedGoalsResult = new CompletedGoalsResult(response.getReturnValue());
                synchronized (notifiedGoalIds) {
                    addNotifiedIds(completedGoalsResult.completedDependenciesGoals);
                }
            }
        });
    }

    public ClientActiveGoal getTimedGoal() {
        return timedActiveGoal;
    }

    public final List getCategoriesCopy() {
        synchronized (categories) {
            return new ArrayList(categories);
        }
    }

    public int getSortedCount() {
        return sortedGoals.size();
    }

    /**
     * Null when no definition has been loaded for the id.
     */
    public final Goal findGoal(int goalId) {
        synchronized (goalsById) {
            return (Goal) goalsById.get(goalId);
        }
    }

    public long getTimedGoalTime() {
        // Read once into a local so a concurrent applyUpdate cannot set the field to null between
        // the check and the use; the result is the end date in epoch milliseconds, or 0 when there
        // is no timed goal.
        ClientActiveGoal timedGoal = timedActiveGoal;
        if (timedGoal != null) {
            return timedGoal.endDate.getTime();
        }
        return 0L;
    }

    public boolean hasTimedGoal() {
        return timedActiveGoal != null;
    }

    public interface GoalUpdateListener {
        /**
         * @param goals the sorted goals
         * @param goalsById goal definitions by goal id
         */
        void onGoalsChanged(List goals, SparseArray goalsById);

        void onCurrentGoalChanged(ClientActiveGoal activeGoal, Goal currentGoal);
    }

    /**
     * Loads definitions for the current active goals from the database and rebuilds the sorted
     * goals when done.
     */
    public final class GoalCacheLoader extends DatabaseAgent.VoidTask {
        public GoalCacheLoader(DatabaseAgent agent) {
            agent.super();
        }

        @Override
        public void execute(DatabaseAdapter adapter) {
            List activeGoals = getActiveGoals();

            // The map is cleared and refilled under its lock, so findGoal sees either the old or
            // the complete new set; ids with no stored definition are left out.
            synchronized (goalsById) {
                goalsById.clear();
                Iterator iterator = activeGoals.iterator();

                while (iterator.hasNext()) {
                    ClientActiveGoal client = (ClientActiveGoal) iterator.next();
                    Goal goal = HCBaseApplication.currentComponentRegistry().getGoal(adapter, client.goalId);
                    if (goal != null) {
                        goalsById.append(client.goalId, goal);
                    }

                }

            }
        }

        @Override
        public void onSuccess() {
            // Rebuilding here makes the sorted list and current goal reflect the freshly loaded
            // definitions.
            rebuildSortedGoals();
        }
    }

}
