/*
 * Constraint controller fed by a ConstraintTracker. A work spec is in scope when h() on its
 * constraints returns true, and a tracked Boolean counts as constrained when it is false. getLimit
 * returns a fixed 5.
 */
package unnamed;

import androidx.work.impl.model.WorkSpec;

public final class WorkSpecConstraintController extends ConstraintController {
    public final int limit;

    public WorkSpecConstraintController(ConstraintTracker tracker) {
        super(tracker);
        this.limit = 5;
    }
    
    @Override
    public boolean matchesWorkSpec(WorkSpec spec) {
        return spec.constraints.h();
    }
    
    @Override
    public int getLimit() {
        return this.limit;
    }
    
    @Override
    public boolean isMatchingValue(Object v) {
        // The value is unboxed, so a null throws NullPointerException.
        return isConstrained((Boolean) v);
    }

    public boolean isConstrained(boolean value) {
        return !value;
    }
}
