/*
 * Tracks, from activity lifecycle callbacks, whether the application's main activity is currently
 * paused, so that isPaused can be queried from any thread. The first activity to report an event
 * becomes the main activity and stays so until it is destroyed or garbage collected; only its
 * events change the recorded paused activity. Each callback builds a new immutable State of two
 * weak references and publishes it through an AtomicReference. The monitor sees only events that
 * arrive after the constructor registers it.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

final class FocusMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * An immutable snapshot; the weak references keep the monitor from holding activities alive
     * after the system releases them.
     */
    public static final class State {

        @Nullable
        private final WeakReference<Activity> mainActivity;

        @Nullable
        private final WeakReference<Activity> pausedActivity;

        private State(@Nullable WeakReference<Activity> mainActivity,
                @Nullable WeakReference<Activity> pausedActivity) {
            this.mainActivity = mainActivity;
            this.pausedActivity = pausedActivity;
        }

        @Nullable
        public WeakReference<Activity> getMainActivity() {
            return mainActivity;
        }

        @Nullable
        public WeakReference<Activity> getPausedActivity() {
            return pausedActivity;
        }
    }

    @NonNull
    private final AtomicReference<State> state = new AtomicReference<>();

    @AnyThread
    public boolean isPaused() {
        return isPaused(
                state.get()
        );
    }

    /**
     * True when the main and paused references resolve to the same object. That includes both
     * resolving to null, for example once the main activity has been collected while no paused
     * activity is recorded; a null State, before any callback, counts as not paused.
     */
    @AnyThread
    private static boolean isPaused(@Nullable State value) {
        if (value != null) {
            final WeakReference<Activity> mainActivityRef = value.getMainActivity();
            final WeakReference<Activity> pausedActivityRef = value.getPausedActivity();
            final Activity mainActivity = mainActivityRef != null ? mainActivityRef.get() : null;
            final Activity pausedActivity = pausedActivityRef != null ? pausedActivityRef.get() : null;

            return mainActivity == pausedActivity;
        }

        return false;
    }

    public FocusMonitor(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(
                this
        );
    }

    /**
     * Example: A resumes, giving State(A, none), which is not paused; A then pauses, giving
     * State(A, A), which is paused. If B then starts while A is alive and not destroyed, B is not
     * the main activity, so the paused reference stays A and isPaused remains true.
     */
    private void updatePausedState(@NonNull Activity activity, boolean paused) {
        final State oldState = state.get();
        WeakReference<Activity> newMainActivity = oldState != null ? oldState.getMainActivity() : null;
        WeakReference<Activity> newPausedActivity = oldState != null ? oldState.getPausedActivity() : null;

        // Once the main activity has been destroyed or collected, the activity of the current event
        // takes its place.
        final Activity currentMainActivity = newMainActivity != null ? newMainActivity.get() : null;
        if (currentMainActivity == null || currentMainActivity.isDestroyed()) {
            Logger.debug(
                    "[FocusMonitor] Updated the main activity to '" + activity.getLocalClassName() + "'"
            );

            newMainActivity = new WeakReference<>(activity);
        }

        // Events from activities other than the main one leave the paused reference as it was.
        if (newMainActivity.get() == activity) {
            newPausedActivity = paused ? new WeakReference<>(activity) : null;
        }

        final State newState = new State(newMainActivity, newPausedActivity);
        state.set(
                newState
        );

        // The old and new paused states are computed only for this log line, so skipping it when
        // debug logging is off changes no behaviour.
        if (Logger.isAllowed(LogLevel.DEBUG)) {
            final boolean oldPaused = isPaused(
                    oldState
            );
            final boolean newPaused = isPaused(
                    newState
            );

            if (oldPaused != newPaused) {
                Logger.debug(
                        String.format(
                                Locale.getDefault(),
                                "[FocusMonitor] Paused state changed '%s' -> '%s'",
                                oldPaused,
                                newPaused
                        )
                );
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    /**
     * Destruction is recorded as paused; once isDestroyed reports true or the reference is
     * cleared, the next event from another activity makes that activity the main one.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger.debug(
                String.format(
                        Locale.getDefault(),
                        "[FocusMonitor] Activity destroyed (activity=%s)",
                        activity.getLocalClassName()
                )
        );

        updatePausedState(
                activity,
                true
        );
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.debug(
                String.format(
                        Locale.getDefault(),
                        "[FocusMonitor] Activity paused (activity=%s)",
                        activity.getLocalClassName()
                )
        );

        updatePausedState(
                activity,
                true
        );
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.debug(
                String.format(
                        Locale.getDefault(),
                        "[FocusMonitor] Activity resumed (activity=%s)",
                        activity.getLocalClassName()
                )
        );

        updatePausedState(
                activity,
                false
        );
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    /**
     * Starting counts as not paused, the same as resuming; stop, create and save-state events are
     * ignored.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger.debug(
                String.format(
                        Locale.getDefault(),
                        "[FocusMonitor] Activity started (activity=%s)",
                        activity.getLocalClassName()
                )
        );

        updatePausedState(
                activity,
                false
        );
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}
}
