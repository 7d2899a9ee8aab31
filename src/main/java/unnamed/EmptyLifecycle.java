package unnamed;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * addListener() keeps nothing and calls the listener's onStart() immediately. removeListener() does nothing.
 */
public class EmptyLifecycle implements Lifecycle {
    @Override
    public void addListener(final LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener(final LifecycleListener listener) {
        //intentionally blank
    }
}
