/*
 * Runs a caller-supplied function on a Context and returns its result, or null if the call throws
 * NoClassDefFoundError.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ManagerInvoker {

    public static final ManagerInvoker INSTANCE;

    static {
        INSTANCE = new ManagerInvoker();
    }

    public final Object invokeManager(Context context, String s, Function1 invokableProcessor) {
        try {
            return invokableProcessor.invoke(context);
        }
        catch(NoClassDefFoundError ignored) {
            // The extension version is read here, and its value is discarded before null is
            // returned.
            SdkExtensionVersions.INSTANCE.getExtensionVersionApi31();
            return null;
        }
    }
}
