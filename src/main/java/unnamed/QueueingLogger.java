/*
 * An SLF4J logger that records calls as events in a queue instead of writing them out. Each event
 * carries the time, level, marker, message, arguments, throwable, thread name, logger name, and
 * the parent logger as context. The logger name is copied once at construction.
 */
package unnamed;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;

public class QueueingLogger implements Logger {
	public DelegatingLogger parentLogger;
	public String loggerName;
	public Queue eventQueue;

	public QueueingLogger(DelegatingLogger parentLogger, Queue eventQueue) {
		this.parentLogger = parentLogger;
		this.loggerName = parentLogger.getName();
		this.eventQueue = eventQueue;
	}

	public final void enqueueEvent(Level level, Marker marker, String message, Object[] arguments, Throwable throwable) {
		LogEvent event = new LogEvent();
		event.setTimeStamp(System.currentTimeMillis());
		event.setLevel(level);
		event.setContext(this.parentLogger);
		event.setLoggerName(this.loggerName);
		event.setMarker(marker);
		event.setMessage(message);
		event.setThreadName(Thread.currentThread().getName());
		event.setArguments(arguments);
		event.setThrowable(throwable);
		// Time and thread name are captured at the call, so queued events keep the caller's
		// details even if they are processed later on another thread.
		this.eventQueue.add(event);
	}

	public final void logThrowable(Level level, Marker marker, String message, Throwable throwable) {
		// Throwable events carry no format arguments.
		enqueueEvent(level, marker, message, null, throwable);
	}

	@Override
	public void a(String s, Throwable throwable) {
		logThrowable(Level.ERROR, null, s, throwable);
	}

	@Override
	public String getName() {
		return this.loggerName;
	}
}
