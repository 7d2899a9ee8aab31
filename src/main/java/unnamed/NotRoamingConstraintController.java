/*
 * Constraint controller whose c method selects work specs by the result of their constraints' k()
 * call and whose e method returns the fixed reason value. Its f method treats a Boolean state of
 * false as constrained.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public final class NotRoamingConstraintController extends ConstraintController {
    public final int reason;

    public NotRoamingConstraintController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
        Intrinsics.checkNotNullParameter(constraintTracker, "tracker");
        reason = 9;
    }

    @Override // unnamed.ConstraintController
    public boolean c(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.k();
    }

    @Override // unnamed.ConstraintController
    public int e() {
        return reason;
    }

    @Override // unnamed.ConstraintController
    public boolean f(Object value) {
        // Unboxing to boolean means a null value throws NullPointerException.
        return isConstrained((Boolean) value);
    }

    /**
     * Inverts the tracked flag: true gives not constrained, false gives constrained.
     */
    public boolean isConstrained(boolean value) {
        return !value;
    }
}
