package unnamed;

import android.util.Log;

/**
 * Result that is always valid; logs the given message as a warning.
 */
public class WarningResult extends ItemModelInfo {
    public static final String TAG = "yp3";

    /**
     * Both constructors pass 0 to the superclass; only this one logs a warning.
     */
    public WarningResult(String message) {
        super(0);
        Log.w(TAG, message);
    }
    public WarningResult() {
        super(0);
    }
    @Override
    public boolean isValid() {
        return true;
    }

}
