package unnamed;

import java.lang.reflect.Method;

/**
 * Utility functions for local reflection
 */
public abstract class ReflectionUtils
{
    /**
     * Looks the method up on target's runtime class. A null target or name, no matching method, or any
     * exception (including one thrown by the method itself) all return null. A null result
     * therefore cannot be told apart from a failure.
     */
    public static Object callMethod(Object target, String methodName, Class[] types, Object... args)
    {
        if (target == null || methodName == null)
        {
            return null;
        }
        try
        {
            return callMethodOn(target.getClass(), methodName, target, types, args);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Invokes with a null target, so the method must be static. An unknown class name also returns
     * null.
     */
    public static Object callStaticMethod(String className, String methodName, Class[] types, Object... args)
    {
        try
        {
            return callMethodOn(Class.forName(className), methodName, null, types, args);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Object callMethodOn(Class clz, String methodName, Object target, Class[] types, Object... args)
    {
        if (clz == null || methodName == null)
        {
            return null;
        }
        try
        {
            // getMethod finds only public methods, including inherited ones. The types must match
            // the declared parameters exactly, e.g. int.class and not Integer.class.
            Method m = clz.getMethod(methodName, types);
            if (m == null)
            {
                return null;
            }
            return m.invoke(target, args);
        }
        catch (Exception e)
        {
            // no-op
        }
        return null;
    }
}
