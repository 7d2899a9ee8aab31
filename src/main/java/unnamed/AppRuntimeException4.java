/*
 * Unchecked Android exception that only forwards its message to the superclass.
 */
package unnamed;

import android.util.AndroidRuntimeException;

// unnamed.AppRuntimeException4
public final class AppRuntimeException4 extends AndroidRuntimeException {
    public AppRuntimeException4(String errorMessage) {
        super(errorMessage);
    }
}
