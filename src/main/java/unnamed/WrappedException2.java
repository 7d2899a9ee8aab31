/*
 * Unchecked exception that carries another throwable as its cause.
 */
package unnamed;

public class WrappedException2 extends RuntimeException {

    private static final long serialVersionUID = 7830266012832686185L;

    public WrappedException2(Throwable cause) {
        super(cause);
    }
}
