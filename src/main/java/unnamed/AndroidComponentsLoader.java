/*
 * Probes whether the event bus's Android implementation class and the Android main looper can be
 * reached, and creates that implementation reflectively. Each method catches its own failures and
 * answers false or null instead of throwing, so callers can test availability before loading.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

/**
 * Detects and instantiates the Android components of the event bus.
 */
public abstract class AndroidComponentsLoader
{

    public static boolean isAvailable() {
        try {
            // lets the compiler accept the catch clause below
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // reading the field loads the implementation class
            int probe = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            // Either error means the implementation class could not be loaded, so the Android
            // components count as unavailable.
            return false;
        }
    }

    public static EventBusPlatform loadComponents() {
        try {
            int probe = AndroidComponentsImpl.d;
            return (EventBusPlatform) AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable ignored) {
        }
        // Any failure, including a cast to EventBusPlatform that does not hold, ends here with
        // null.
        return null;
    }

    public static boolean isMainLooperAvailable() {
        try {
            Class looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // getMainLooper is static, so it is invoked with a null receiver; a null looper also
            // yields false.
            return getMainLooper.invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return false;
    }
}
