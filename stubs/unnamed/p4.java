/*
 * Stand-in for the outside SDK singleton that WoNActivity.initLayout sets up (its classes are
 * not in the tree and no registry serves them): a plain service that starts nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public class p4 {
    private static final p4 INSTANCE = new p4();

    public static p4 a() {
        return INSTANCE;
    }

    public void A(Activity activity, String appId) {
    }

    public void s(Application application) {
    }

    public void e0(boolean enabled) {
    }

    public void l0() {
    }
}
