package unnamed;

/**
 * Checked exception that carries only a message string.
 */
public final class MessageException2 extends Exception {
    public MessageException2(String str) {
        super(str);
    }
}
