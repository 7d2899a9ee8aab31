package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;

/**
 * A job completed by calling complete or completeExceptionally. It is linked to the given parent
 * during construction.
 */
public class CompletableParentJob extends kotlinx.coroutines.JobSupport implements CompletableJob {
    public final boolean childCompleting;

    public CompletableParentJob(Job parent) {
        super(true);
        initParentJob(parent);
        // Computed once, after initParentJob(parent) has run. handlesException returns this fixed value
        // for the job's whole life.
        this.childCompleting = hasCompletingChild();
    }

    // Walks up the chain of parent jobs and reports whether any of them handles exceptions.
    public final boolean hasCompletingChild() {
        kotlinx.coroutines.JobSupport parent;
        JobNode node;
        ChildHandle handle = getParentHandle$kotlinx_coroutines_core();
        if (handle instanceof ChildHandleNode) {
            node = (ChildHandleNode) handle;
        } else {
            node = null;
        }
        // Returns false when the handle is not a ChildHandleNode or has no job. Otherwise the walk
        // stops with true at the first job that handles exceptions.
        if (node != null && (parent = node.getJob()) != null) {
            while (!parent.getHandlesException$kotlinx_coroutines_core()) {
                ChildHandle parentHandle = parent.getParentHandle$kotlinx_coroutines_core();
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

    @Override // kotlinx.coroutines.JobSupport
    public boolean getOnCancelComplete$kotlinx_coroutines_core() {
        return true;
    }

    @Override // kotlinx.coroutines.JobSupport
    public boolean getHandlesException$kotlinx_coroutines_core() {
        return this.childCompleting;
    }

    @Override // kotlinx.coroutines.CompletableJob
    public boolean completeExceptionally(Throwable exception) {
        return makeCompleting$kotlinx_coroutines_core(new HandledCause(exception, false, 2, null));
    }

    @Override // kotlinx.coroutines.CompletableJob
    public boolean complete() {
        // Completes normally with Unit as the result value.
        return makeCompleting$kotlinx_coroutines_core(Unit.INSTANCE);
    }
}
