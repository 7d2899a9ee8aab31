package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

/**
 * A job completed by calling complete or completeExceptionally. It is linked to the given parent
 * during construction.
 */
public class CompletableParentJob extends kotlinx.coroutines.n implements CompletableJob {
    public final boolean childCompleting;

    public CompletableParentJob(Job parent) {
        super(true);
        l0(parent);
        // Computed once, after l0(parent) has run. b0 returns this fixed value for the job's whole
        // life.
        this.childCompleting = hasCompletingChild();
    }

    // Walks up the chain of parent jobs and reports whether any of them returns true from b0().
    public final boolean hasCompletingChild() {
        kotlinx.coroutines.n parent;
        JobNode node;
        ChildHandle handle = f0();
        if (handle instanceof ChildHandleNode) {
            node = (ChildHandleNode) handle;
        } else {
            node = null;
        }
        // Returns false when the handle is not a ChildHandleNode or has no job. Otherwise the walk
        // stops with true at the first job whose b0 is true.
        if (node != null && (parent = node.getJob()) != null) {
            while (!parent.b0()) {
                ChildHandle parentHandle = parent.f0();
                if (parentHandle instanceof ChildHandleNode) {
                    node = (ChildHandleNode) parentHandle;
                } else {
                    node = null;
                }
                if (node == null || (parent = node.getJob()) == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override // kotlinx.coroutines.n
    public boolean d0() {
        return true;
    }

    @Override // kotlinx.coroutines.n
    public boolean b0() {
        return this.childCompleting;
    }

    @Override // kotlinx.coroutines.CompletableJob
    public boolean completeExceptionally(Throwable exception) {
        return s0(new HandledCause(exception, false, 2, null));
    }

    @Override // kotlinx.coroutines.CompletableJob
    public boolean complete() {
        // Completes normally with Unit as the result value.
        return s0(Unit.INSTANCE);
    }
}
