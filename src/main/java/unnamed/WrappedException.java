package unnamed;

/**
 * Wraps another exception as its cause.
 */
public class WrappedException extends Exception {

    private static final long serialVersionUID = 174066284026633807L;

    /**
     * Checked exception holding only a cause. Its message is taken from the cause's toString.
     */
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
