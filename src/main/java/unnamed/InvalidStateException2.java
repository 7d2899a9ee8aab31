/*
 * An IllegalStateException subtype that carries only a message.
 */
package unnamed;

public final class InvalidStateException2 extends IllegalStateException {

    public InvalidStateException2(String message) {
        super(message);
    }
}
