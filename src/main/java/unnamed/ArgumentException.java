/*
 * An IllegalArgumentException subtype that only forwards a message, and optionally a cause, to its
 * parent.
 */
package unnamed;

public class ArgumentException extends IllegalArgumentException {

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

}
