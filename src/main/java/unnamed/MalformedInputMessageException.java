/*
 * Charset malformed-input error whose getMessage returns the given text; its reported input length
 * is always zero.
 */
package unnamed;

import java.nio.charset.MalformedInputException;

public class MalformedInputMessageException extends MalformedInputException {
    public final String message;
    public MalformedInputMessageException(String message) {
        super(0);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
