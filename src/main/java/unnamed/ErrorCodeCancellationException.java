/*
 * A cancellation exception that carries an integer code, readable from the field or from getCode;
 * it is built with no message.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ErrorCodeCancellationException extends CancellationException {
    public final int code;

    public ErrorCodeCancellationException(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
