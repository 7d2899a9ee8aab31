package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
        ParameterChecks.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        ParameterChecks.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        ParameterChecks.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        ParameterChecks.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        ParameterChecks.checkNotNull(activity, "activity");
        ParameterChecks.checkNotNull(outState, "outState");
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        ParameterChecks.checkNotNull(activity, "activity");
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        ParameterChecks.checkNotNull(activity, "activity");
    }
}
