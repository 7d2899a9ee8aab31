/*
 * Backs a property reference that takes two receivers as a Kotlin KProperty2. The reflected form
 * comes from ReflectionHelper.property2, the getter is read from that form, and a two-argument
 * invoke forwards both arguments to get.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class BinaryPropertyReference extends SyntheticJavaProperty implements kotlin.reflect.KProperty2 {
    public BinaryPropertyReference(Class owner, String name, String signature, int flags) {
        super(BaseCallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public KCallable computeReflected() {
        return ReflectionHelper.property2(this);
    }

    @Override
    public KProperty2.Getter getGetter() {
        return ((KProperty2) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object o, Object o2) {
        return get(o, o2);
    }
}
