/*
 * Unchecked exception that carries just a message, with no cause.
 */
package unnamed;

public class AppRuntimeException3 extends RuntimeException {
    private static final long serialVersionUID = -1234567890L;

    public AppRuntimeException3(String message) {
        super(message);
    }
}
