/*
 * Sends clicks from many views through one shared debounced listener. setClickListener records the
 * view's own listener in the dispatcher's map and points the view at the shared listener. On a
 * click, the dispatcher looks up the clicked view and calls the listener stored for it.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ClickDelegate {
    public final ClickDispatcher dispatcher;
    public final View.OnClickListener dispatchListener;

    public ClickDelegate() {
        this.dispatcher = new ClickDispatcher();
        // One instance serves every view, so all registered views pass through the same debounce
        // wrapper.
        this.dispatchListener = new DebouncedClickListener(this.dispatcher);
    }

    public void setClickListener(final View view, final View.OnClickListener onClickListener) {
        this.dispatcher.register(view, onClickListener);
        view.setOnClickListener(this.dispatchListener);
    }

    public void clearClickListener(final View view) {
        // Removing the map entry too means the dispatcher no longer holds a reference to the view.
        this.dispatcher.unregister(view);
        view.setOnClickListener((View.OnClickListener) null);
    }

    public static class ClickDispatcher implements View.OnClickListener {
        public final Map<View, View.OnClickListener> listenersByView;

        public ClickDispatcher() {
            this.listenersByView = new HashMap<View, View.OnClickListener>();
        }

        public void register(final View key, final View.OnClickListener onClickListener) {
            // Registering a view again replaces its earlier listener.
            this.listenersByView.put(key, onClickListener);
        }

        public void unregister(final View key) {
            this.listenersByView.remove(key);
        }

        @Override
        public void onClick(final View view) {
            final View.OnClickListener onClickListener = this.listenersByView.get(view);
            // Clicks on views with no registered listener are ignored.
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }
}
