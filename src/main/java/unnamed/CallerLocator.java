/*
 * Finds a caller's stack frame from a fresh Exception, keyed by LogBuilder's simple name.
 */
package unnamed;

public final class CallerLocator {

	public final StackTraceElement getCallerLocation() {
		return CoroutineStackTraceKt.stackTraceElementFor(
			new Exception(), LogBuilder.class.getSimpleName()
		);
	}
}
