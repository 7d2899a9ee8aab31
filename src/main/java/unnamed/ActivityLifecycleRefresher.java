/*
 * Lifecycle component for a FragmentActivity that calls refresh on both start and resume; refresh
 * has an empty body, so neither callback has any effect.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.gamestart.LifecycleComponent;

public class ActivityLifecycleRefresher extends LifecycleComponent {

    public final FragmentActivity activity;

    public ActivityLifecycleRefresher(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onResume() {
        refresh();
    }

    public final void refresh() {
        // Intentionally empty.
    }
}
