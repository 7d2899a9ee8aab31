/*
 * Builds dynamic proxies that forward interface calls to an object that may come from another
 * class loader. createHandler wraps a target in DelegatingInvocationHandler, and createProxy makes
 * a proxy of one interface using this class's loader. On each call, findDeclaredMethod loads the
 * declaring class by name through the target's loader and looks up the method by name and
 * parameter types. Both factories return null for null input. containsWithDevSuffix also accepts a
 * ":dev" form of the entry on eng and userdebug builds.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {

    /** Forwards each call to the method of the same signature on the target, resolved through the target's class loader. */
    public static class DelegatingInvocationHandler implements InvocationHandler {
        public final Object target;

        public DelegatingInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader targetClassLoader = this.target.getClass().getClassLoader();
            try {
                Method accessibleMethod = ProxyUtils.findDeclaredMethod(method, targetClassLoader);
                return accessibleMethod.invoke(this.target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception, so callers see it unwrapped.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup failures, such as a missing class or method, surface as a
                // RuntimeException.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    public static Object createProxy(Class<?> cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return cls.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class[]{cls}, invocationHandler));
    }

    public static boolean containsWithDevSuffix(Collection<String> collection, String str) {
        if (collection.contains(str)) {
            return true;
        }
        // For example, on a userdebug build "x" matches a collection holding "x:dev", but on a
        // user build it does not.
        return isDebugBuild() && collection.contains(str + ":dev");
    }

    public static InvocationHandler createHandler(Object target) {
        if (target == null) {
            return null;
        }
        return new DelegatingInvocationHandler(target);
    }

    public static Method findDeclaredMethod(Method srcMethod, ClassLoader classLoader) throws ClassNotFoundException, NoSuchMethodException {
        Class<?> declaringClass = Class.forName(srcMethod.getDeclaringClass().getName(), true, classLoader);
        Class<?>[] parameterTypes = srcMethod.getParameterTypes();
        // Only methods declared on that exact class are found. The parameter types are the
        // caller's Class objects, so a type loaded separately by each loader does not match.
        return declaringClass.getDeclaredMethod(srcMethod.getName(), parameterTypes);
    }

    public static boolean isDebugBuild() {
        String str = Build.TYPE;
        return "eng".equals(str) || "userdebug".equals(str);
    }
}
