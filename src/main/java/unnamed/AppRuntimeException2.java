/*
 * Plain unchecked exception that only hands its message to RuntimeException.
 */
package unnamed;

public class AppRuntimeException2 extends RuntimeException {

    public AppRuntimeException2(String msg) {
        super(msg);
    }
}
