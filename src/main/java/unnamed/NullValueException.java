/*
 * A NullPointerException subtype, with or without a message, that callers can catch as either
 * type.
 */
package unnamed;

public class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(String s) {
        super(s);
    }
}
