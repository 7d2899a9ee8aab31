/*
 * Fans each activity lifecycle call out to the registered LifecycleComponent instances in
 * registration order, and acts as their shared listener. Events that a component raises come back
 * through onLifecycleEvent, which may mark PendingCompletion entries done and then forwards the
 * event to EventManager. addDependentComponent ties completions to a component, and prepare resets
 * the completions and then the components before a new run.
 */
package jp.talveren.warofnations.gamestart;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;

import unnamed.PendingCompletion;

/**
 * Dispatches activity lifecycle calls to the registered components and forwards
 * the events raised by the components.
 */
public class LifecycleEngine implements LifecycleComponent.OnLifecycleEventListener {

    /**
     * Registered components in the order they were added; each dispatch method walks this list
     * front to back, so a component added earlier sees every hook first. Adding the same component
     * twice makes it receive each hook twice.
     */
    public final List components = new ArrayList();
    /**
     * PendingCompletion entries added by addDependentComponent. Nothing here removes them.
     */
    public final List listeners = new ArrayList();
    /**
     * prepare clears this. While it is false, every event marks every completion done.
     */
    public boolean notifyEnabled = false;
    /**
     * Passed to each completion's setDebugEnabled when the completion is added.
     */
    public final boolean initialLaunch;

    public final void trace(String msg) {
    }

    public LifecycleEngine(boolean initialLaunch) {
        this.initialLaunch = initialLaunch;
        trace("ActivityLifecycleEngine()");
    }

    // jobs for event notification
    @Override
    public void onLifecycleEvent(String event) {
        trace("onLifecycleEvent() ... event: " + event);
        // Each completion gets markDone with the event name. The event is forwarded to
        // EventManager whatever the flag's value.
        for (Object listener : listeners) {
            PendingCompletion completion = (PendingCompletion) listener;
            if (!notifyEnabled) {
                completion.markDone(event);
            }
        }
        EventManager.getInstance().sendEvent(event);
    }

    // jobs for components

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        trace("onActivityResult()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchCreate() {
        trace("onCreate()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onCreate();
        }
    }

    public void dispatchDestroy() {
        trace("onDestroy()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onDestroy();
        }
    }


    public void dispatchPause() {
        trace("onPause()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onPause();
        }
    }

    /**
     * Calls onReload on each component; unlike prepare, it leaves the completions and
     * notifyEnabled untouched.
     */
    public void restart() {
        trace("onReload()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onReload();
        }
    }

    public void dispatchResume() {
        trace("onResume()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onResume();
        }
    }

    public void dispatchStart() {
        trace("onStart()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onStart();
        }
    }

    public void dispatchStop() {
        trace("onStop()");
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onStop();
        }
    }

    public void addComponent(LifecycleComponent lifecycle) {
        // The engine replaces any earlier listener of the component, so that component's events
        // reach onLifecycleEvent.
        lifecycle.setListener(this);
        components.add(lifecycle);
    }

    public void addDependentComponent(LifecycleComponent lifecycle, PendingCompletion... listeners) {
        addComponent(lifecycle);
        // Each completion is bound to this component and kept in listeners; with no completions
        // given, this behaves like addComponent.
        for (PendingCompletion completion : listeners) {
            completion.setDebugEnabled(initialLaunch);
            completion.setComponent(lifecycle);
            this.listeners.add(completion);
        }
    }

    public void prepare() {
        trace("reset()");
        // Completions are reset before components run onReset, so an event that a component raises
        // during onReset reaches completions that are already reset.
        notifyEnabled = false;
        for (Object listener : listeners) {
            PendingCompletion completion = (PendingCompletion) listener;
            completion.reset();
        }
        for (Object component : components) {
            LifecycleComponent lifecycle = (LifecycleComponent) component;
            lifecycle.onReset();
        }
    }

}
