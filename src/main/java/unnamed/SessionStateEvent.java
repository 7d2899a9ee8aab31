package unnamed;

import io.teak.sdk.h;

/**
 * Event for a change of session state. The constructor arguments are not kept.
 */
public class SessionStateEvent extends h {
    public SessionStateEvent(io.teak.sdk.core.f core, io.teak.sdk.core.f.c previousState, io.teak.sdk.core.f.c newState) {
        // Only this name is passed up to the superclass.
        super("SessionStateEvent");
    }
}
