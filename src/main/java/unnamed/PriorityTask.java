package unnamed;

import java.util.HashSet;

/**
 * Base task that holds a mutable priority, starting at ModelBase.defaultPriority, and adds no
 * dependencies to the set it is given.
 */
public abstract class PriorityTask extends ModelBase {
    public int priority;

    public PriorityTask() {
        this.priority = ModelBase.defaultPriority;
    }

    @Override
    public void collectDependencies(HashSet dependencies) {
    }
}
