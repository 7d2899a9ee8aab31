/*
 * A stateless DisposableHandle singleton whose dispose does nothing, for places that need a handle
 * when there is nothing to release.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import org.jetbrains.annotations.NotNull;

public final class NonDisposableHandle2 implements DisposableHandle {
    public static final NonDisposableHandle2 INSTANCE = new NonDisposableHandle2();

    @Override
    public void dispose() {
    }

    @Override
    @NotNull
    public String toString() {
        return "NonDisposableHandle";
    }
}
