/*
 * Stateless shared handle that satisfies both DisposableHandle and ChildHandle while doing
 * nothing: dispose is empty, getParent returns null and childCancelled returns false.
 */
package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class NonDisposableHandle implements DisposableHandle, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override // kotlinx.coroutines.ChildHandle
    public boolean childCancelled(Throwable cause) {
        // Returns false for every cause, including null, without looking at it.
        return false;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public void dispose() {
    }

    @Override // kotlinx.coroutines.ChildHandle
    public Job getParent() {
        return null;
    }

    @Override
    @NotNull
    public String toString() {
        return "NonDisposableHandle";
    }
}
