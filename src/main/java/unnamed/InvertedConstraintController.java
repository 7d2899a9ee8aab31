/*
 * Subclass of nd built on a ConstraintTracker: e reports id 6, c defers to the work spec's
 * constraints, and f returns the negation of the Boolean it receives.
 */
package unnamed;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;
import kotlin.jvm.internal.Intrinsics;

public final class InvertedConstraintController extends nd {
    public final int trackerId = 6;

    @Override
    public int e() {
        return this.trackerId;
    }

    @Override
    public boolean c(final WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.i();
    }

    @Override
    public boolean f(final Object obj) {
        // The cast unboxes, so a null value throws NullPointerException.
        return invert((Boolean) obj);
    }

    public boolean invert(final boolean boolean1) {
        // x ^ true equals !x: true gives false and false gives true.
        return boolean1 ^ true;
    }

    public InvertedConstraintController(final ConstraintTracker constraintTracker) {
        super(constraintTracker);
        // The null check runs only after super has already received the tracker.
        Intrinsics.checkNotNullParameter(constraintTracker, "tracker");
    }
}
