/*
 * Holds the non-consumed requirements of a store item and fills in their description text.
 * fetchRequirementText collects the ids of "goal_complete" requirements and, when there are any,
 * loads a goal map for them through a RequirementsLoader. applyValues then passes each requirement
 * its entry from the map and sets complete, after which the listener is told the text is ready.
 * Later calls see complete and notify the listener at once.
 */
package jp.talveren.warofnations.models.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.RequirementItem;

public class StoreRequirementsComponent {

    /**
     * Set to true only in applyValues, and nothing in this class resets it.
     */
    public boolean complete = false;
    public final List<RequirementItem> requirements = new ArrayList<>();

    public static void applyValuesTo(StoreRequirementsComponent component, Map<Integer, String> values) {
        component.applyValues(values);
    }

    public void addRequirement(RequirementItem requirementItem) {
        requirements.add(requirementItem);
    }

    public List<RequirementItem> getRequirements() {
        return requirements;
    }

    public boolean isEmpty() {
        return this.requirements.isEmpty();
    }

    public boolean allMet() {
        // An empty list counts as all met.
        for (RequirementItem requirement : this.requirements) {
            if (!requirement.isCompletable()) {
                return false;
            }
        }
        return true;
    }

    public void fetchRequirementText(final RequirementTextListener requirementTextListener) {
        if (this.complete) {
            requirementTextListener.onTextReady();
            return;
        }

        List<Integer> goalIds = new ArrayList<>();
        for (RequirementItem requirement : this.requirements) {
            if ("goal_complete".equals(requirement.dependencies.dependencyType)) {
                goalIds.add(requirement.dependencies.dependencyId);
            }
        }
        if (goalIds.size() > 0) {
            new RequirementsLoader(HCBaseApplication.databaseAgent, goalIds, requirementTextListener).run();
        } else {
            // With no goal requirements, each item still gets buildDescription, called with null
            // because the map is empty.
            applyValues(new HashMap<Integer, String>());
            requirementTextListener.onTextReady();
        }
    }

    public final void applyValues(Map<Integer, String> values) {
        for (RequirementItem requirement : this.requirements) {
            // Items whose id is missing from the map, including every non-goal item, receive null.
            requirement.buildDescription(values.get(requirement.dependencies.dependencyId));
        }
        complete = true;
    }

    public class RequirementsLoader extends DatabaseAgent.ResultTask {
        public final List<Integer> goalIds;
        public final RequirementTextListener listener;

        public RequirementsLoader(DatabaseAgent agent, List<Integer> goalIds, RequirementTextListener listener) {
            // The qualified super call binds this task to the given DatabaseAgent, because the
            // superclass is an inner class of it.
            agent.super();
            this.goalIds = goalIds;
            this.listener = listener;
        }

        @Override
        public Map<Integer, String> runOnDatabase(DatabaseAdapter database) {
            // Hands the lookup of goal texts by id to the current component registry, along with
            // the database adapter it is given.
            return HCBaseApplication.currentComponentRegistry().loadGoalMap(database, this.goalIds);
        }

        public void onMapLoaded(Map<Integer, String> goals) {
            applyValuesTo(StoreRequirementsComponent.this, goals);
            this.listener.onTextReady();
        }

        @Override
        public void onSuccess(Object result) {
            // The result is cast to the map that runOnDatabase returned.
            onMapLoaded((Map<Integer, String>) result);
        }
    }

    public interface RequirementTextListener {
        public void onTextReady();
    }
}
