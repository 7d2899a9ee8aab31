/*
 * Records that one work spec depends on another by holding both ids, each required to be non-null
 * at construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WorkDependency {
    public final String workSpecId;
    public final String prerequisiteId;

    public WorkDependency(String workSpecId, String prerequisiteId) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Intrinsics.checkNotNullParameter(prerequisiteId, "prerequisiteId");
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }

    public final String getPrerequisiteId() {
        return this.prerequisiteId;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }
}
