/*
 * Converts kotlin Result values into the form passed between coroutine steps: a success passes
 * through as the plain value, and a failure becomes a HandledCause holding its throwable.
 * resumeWithResult reverses this, building a failure from a HandledCause's cause or wrapping a
 * plain value.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public abstract class ResultHelper
{
	public static final Object wrapResult(final Object value) {
		Throwable cause;
		if ((cause = Result.exceptionOrNull (value)) == null) return value;
		return new HandledCause(cause, false, 2, null);
	}

	public static final Object wrapCancellableResult(final Object value, final CancellableContinuation cancellableContinuation) {
		Throwable cause;
		if ((cause = Result.exceptionOrNull (value)) == null) return value;
		return new HandledCause(cause, false, 2, null);
	}

	public static final Object resumeWithResult(Object result, final Continuation continuation) {
		if (result instanceof HandledCause) {
			final Throwable cause = ((HandledCause)result).cause;
			result = Result.wrap (ResultUtils.createFailure (cause));
		} else {
			result = Result.wrap(result);
		}
		return (Object) result;
	}
}
