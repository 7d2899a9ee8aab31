/*
 * Creates kotlinx serialization caches, one factory method for plain caches and one for
 * parametrized ones. Each picks between two implementations by whether java.lang.ClassValue exists
 * on the running platform. The check runs once in the static initializer, and both methods share
 * its result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.ParametrizedSerializerCache;
import kotlinx.serialization.internal.SerializerCache;

public abstract class SerializerCaches
{
    public static final boolean hasClassValue;
    
    public static final SerializerCache createSerializerCache(final Function1 function1) {
        // A null factory is rejected here, before any cache is built.
        Intrinsics.checkNotNullParameter(function1, "factory");
        if (SerializerCaches.hasClassValue) {
            return (SerializerCache)new iq(function1);
        }
        return (SerializerCache)new fx(function1);
    }
    
    public static final ParametrizedSerializerCache createParametrizedSerializerCache(final Function2 function2) {
        Intrinsics.checkNotNullParameter(function2, "factory");
        if (SerializerCaches.hasClassValue) {
            return (ParametrizedSerializerCache)new jq(function2);
        }
        return (ParametrizedSerializerCache)new gx(function2);
    }
    
    static {
        // Any Throwable from the lookup, not just ClassNotFoundException, leaves the flag false,
        // so the fallback implementations are used.
        boolean hasClassValue2 = false;
        try {
            Class.forName("java.lang.ClassValue");
            hasClassValue2 = true;
        }
        catch (Throwable t2) {}
        hasClassValue = hasClassValue2;
    }
}
