/*
 * Abstract uncaught-exception handler base; it declares no members of its own.
 */
package unnamed;

public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {
}
