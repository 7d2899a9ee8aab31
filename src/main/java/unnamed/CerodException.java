package unnamed;

/**
 * A CEROD database that could not be opened.
 */
public class CerodException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CerodException(String message) {
        super(message);
    }
}
