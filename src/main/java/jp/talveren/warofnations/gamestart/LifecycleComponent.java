/*
 * Base type for pieces of activity lifecycle logic: each hook is an empty default that subclasses
 * override as needed. A component reports named events through notifyListener to the single
 * listener set with setListener.
 */
package jp.talveren.warofnations.gamestart;

import android.content.Intent;

/**
 * Base class for components that receive activity lifecycle calls.
 */
public abstract class LifecycleComponent {

    /**
     * Listener for lifecycle events raised by a component.
     */
    public interface OnLifecycleEventListener {
        void onLifecycleEvent(String event);
    }

    public OnLifecycleEventListener listener;

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onReload() {
    }

    public void onReset() {
    }

    public void onCustomEvent(String eventId) {
    }

    /**
     * Does nothing when no listener is set, so a component may raise events before it is
     * registered.
     */
    public final void notifyListener(String event) {
        if (listener != null) {
            listener.onLifecycleEvent(event);
        }
    }

    public final void setListener(OnLifecycleEventListener listener) {
        this.listener = listener;
    }

}
