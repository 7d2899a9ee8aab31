/*
 * ArgumentException for an unknown field index; for example, the int constructor with 7 gives "An
 * unknown field for index 7".
 */
package unnamed;

public final class InvalidFieldIndexException extends ArgumentException {
    public InvalidFieldIndexException(String message) {
        super(message);
    }

    public InvalidFieldIndexException(int identifier) {
        this("An unknown field for index " + identifier);
    }
}
