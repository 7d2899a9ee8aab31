package unnamed;

import java.net.SocketTimeoutException;

/**
 * An [SocketTimeoutException] caused by another source exception.
 *
 * @property cause source exception that caused this exception
 */
public final class WrappedSocketTimeoutException extends SocketTimeoutException {
    /**
     * Kept in its own field because the message-only SocketTimeoutException constructor takes no
     * cause. getCause returns this field.
     */
    public final Throwable cause;

    public WrappedSocketTimeoutException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
