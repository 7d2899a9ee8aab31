/*
 * Unchecked argument error whose message names headers that callers may not set.
 */
package unnamed;

public final class ReservedHeaderException extends IllegalArgumentException {

    public ReservedHeaderException(String header) {
        super("Header(s) " + header + " are controlled by the engine and cannot be set explicitly");
    }
}
