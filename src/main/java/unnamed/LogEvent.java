/*
 * Holds one slf4j logging event as plain mutable fields. A producer fills each field through its
 * setter, and consumers read them back through the LoggingEvent getters, with no checks between
 * the two.
 */
package unnamed;

import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.event.LoggingEvent;

public class LogEvent implements LoggingEvent {
    public Level level;

    public String loggerName;
    /**
     * Exposed through getContext, which returns DelegatingLogger.
     */
    public DelegatingLogger context;
    public Marker marker;
    public String threadName;

    public String message;
    /**
     * setArguments stores the caller's array itself, so later changes to that array show through
     * getArgumentArray.
     */
    public Object[] arguments;
    public Throwable throwable;

    /**
     * Nothing here sets or converts this value. It stays 0 until setTimeStamp is called, and its
     * unit is whatever the caller supplies.
     */
    public long timeStamp;

    public DelegatingLogger getContext() {
        return this.context;
    }

    public Level getLevel() {
        return this.level;
    }

    public Marker getMarker() {
        return this.marker;
    }

    public String getLoggerName() {
        return this.loggerName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getThreadName() {
        return this.threadName;
    }

    public Object[] getArgumentArray() {
        return this.arguments;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public Throwable getThrowable() {
        return this.throwable;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setContext(DelegatingLogger context) {
        this.context = context;
    }

    public void setLoggerName(String loggerName) {
        this.loggerName = loggerName;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
