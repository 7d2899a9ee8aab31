package unnamed;

/**
 * Final exception type that only passes its message to MessageException3.
 */
public final class MessageException extends MessageException3 {
    public MessageException(String message) {
        super(message);
    }
}
