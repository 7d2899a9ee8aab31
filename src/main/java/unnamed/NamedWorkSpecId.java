/*
 * Immutable pair of a name and a work spec id, both rejected when null, read through plain
 * getters.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NamedWorkSpecId {

    public final String name;

    public final String workSpecId;

    public NamedWorkSpecId(String name, String workSpecId) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.name = name;
        this.workSpecId = workSpecId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getWorkSpecId() {
        return this.workSpecId;
    }
}
