/*
 * Pairs an EventBus with the event object meant for it; both fields are fixed at construction.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Wrapper for events posted over EventBus.
 */
public final class EventBusEvent {
    public final EventBus eventBus;
    public final Object event;

    public EventBusEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}
