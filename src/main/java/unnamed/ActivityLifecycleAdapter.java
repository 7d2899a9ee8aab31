/*
 * Gives every Application.ActivityLifecycleCallbacks method a body that only rejects null for its
 * non-null parameters through Intrinsics.checkNotNull and does nothing else. A subclass overrides
 * just the lifecycle events it needs, and keeps these checks if it calls super.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        Intrinsics.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        Intrinsics.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        Intrinsics.checkNotNull(activity, "activity");
    }

    /**
     * Unlike the other callbacks, two arguments are checked here: the activity and the outState
     * bundle, so a null in either fails before anything else runs.
     */
    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        Intrinsics.checkNotNull(activity, "activity");
        Intrinsics.checkNotNull(outState, "outState");
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        Intrinsics.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        Intrinsics.checkNotNull(activity, "activity");
    }
}
