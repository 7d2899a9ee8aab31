package unnamed;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * a() keeps nothing. d() calls the listener's a() immediately.
 */
public class EmptyLifecycle implements Lifecycle {
    @Override
    public void addListener(final LifecycleListener listener) {
        //intentionally blank
    }

    @Override
    public void removeListener(final LifecycleListener listener) {
        listener.onStart();
    }
}
