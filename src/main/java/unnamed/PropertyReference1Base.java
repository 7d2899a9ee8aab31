/*
 * A Kotlin reference to a property with one receiver. Invoking it with a receiver returns that
 * receiver's property value through get, and the reflected form is resolved through
 * ReflectionHelper when requested.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class PropertyReference1Base extends SyntheticJavaProperty implements KProperty1 {
    public PropertyReference1Base(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KCallable computeReflected() {
        return ReflectionHelper.property1(this);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }
}
