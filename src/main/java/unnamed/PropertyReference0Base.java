/*
 * Base for references to properties taking no receiver argument. Calling the reference returns the
 * property's current value through get(), and the reflected form is obtained from
 * ReflectionHelper.property0.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class PropertyReference0Base extends SyntheticJavaProperty implements KProperty0 {
    public PropertyReference0Base(Object owner, Class _owner, String name, String signature, int _flags) {
        super(owner, _owner, name, signature, _flags);
    }

    @Override
    public KCallable computeReflected() {
        return ReflectionHelper.property0(this);
    }

    @Override
    public Object invoke() {
        return this.get();
    }
}
