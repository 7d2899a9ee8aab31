/*
 * Unchecked exception carrying either a message or a cause, both handed straight to
 * RuntimeException.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(final String message) {
        super(message);
    }

    public WrappedRuntimeException(final Throwable cause) {
        super(cause);
    }
}
