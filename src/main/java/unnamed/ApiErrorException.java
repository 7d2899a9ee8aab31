/*
 * Checked exception that carries the server's ErrorResponse together with the underlying cause,
 * readable through the field or getError.
 */
package unnamed;

public final class ApiErrorException extends Exception {

    public final ErrorResponse error;

    public ApiErrorException(ErrorResponse error, Throwable cause) {
        super(cause);
        this.error = error;
    }

    public final ErrorResponse getError() {
        return this.error;
    }
}
