/*
 * Unchecked exception for game errors, carrying a message and optionally the cause that triggered
 * it.
 */
package unnamed;

public class GameRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -2912559384646531479L;

    public GameRuntimeException(String errorMessage) {
        super(errorMessage);
    }

    public GameRuntimeException(String errorMessage, Throwable cause) {
        super(errorMessage, cause);
    }
}
