/*
 * A named SLF4J logger that forwards each call to a delegate, which is supplied later through
 * setDelegate. Until a delegate is set, calls go to a QueueingLogger built lazily over the shared
 * event queue. If the logger was created after initialization, those calls go to NopLogger
 * instead. Equality and hash code depend only on the name. logEvent hands a LoggingEvent to the
 * delegate's own log(LoggingEvent) method, which is found once by reflection and then cached.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.event.LoggingEvent;

public class DelegatingLogger implements Logger {

    public final String name;
    /**
     * The field is volatile, so a delegate set on one thread is seen by threads that are logging.
     */
    public volatile Logger delegate;
    public final boolean createdPostInitialization;
    /**
     * Boxed so that null means "not yet checked"; it is filled on the first call to
     * isDelegateEventAware.
     */
    public Boolean loggingEventCapable;
    public Method logMethod;
    public QueueingLogger substituteLogger;
    public Queue eventQueue;

    public DelegatingLogger(String name, Queue queue, boolean createdPostInitialization) {
        this.name = name;
        this.eventQueue = queue;
        this.createdPostInitialization = createdPostInitialization;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DelegatingLogger that = (DelegatingLogger) o;

        if (!this.name.equals(that.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    public Logger getDelegate() {
        if (delegate != null) {
            return delegate;
        }

        if (this.createdPostInitialization) {
            return NopLogger.INSTANCE;
        }

        return getSubstituteLogger();
    }

    public final Logger getSubstituteLogger() {
        if (this.substituteLogger == null) {
            // The substitute is created on first need and then reused, so all events queued before
            // a delegate is set go through one QueueingLogger.
            this.substituteLogger = new QueueingLogger(this, this.eventQueue);
        }
        return this.substituteLogger;
    }

    @Override
    public void a(String message, Throwable t) {
        getDelegate().a(message, t);
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    public boolean isDelegateEventAware() {
        if (this.loggingEventCapable != null) {
            return this.loggingEventCapable.booleanValue();
        } else {
            try {
                // A delegate must already be set on the first call. The answer is cached, so a
                // later setDelegate does not re-run this check.
                this.logMethod = this.delegate.getClass().getMethod("log", LoggingEvent.class);
                this.loggingEventCapable = Boolean.TRUE;
            } catch (NoSuchMethodException ex) {
                this.loggingEventCapable = Boolean.FALSE;
            }
            return this.loggingEventCapable.booleanValue();
        }
    }

    public boolean isDelegateNull() {
        return this.delegate == null;
    }

    public boolean isDelegateNop() {
        return this.delegate instanceof NopLogger;
    }

    public void logEvent(LoggingEvent loggingEvent) {
        if (isDelegateEventAware()) {
            try {
                // Exceptions from the reflective call are caught and ignored, so the event is
                // dropped. It is also dropped when the delegate has no log(LoggingEvent) method.
                this.logMethod.invoke(this.delegate, loggingEvent);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            }
        }
    }
}
