/*
 * An abstract Kotlin mutable-property reflection type. It passes its constructor arguments
 * unchanged to SyntheticJavaProperty.
 */
package unnamed;

import kotlin.reflect.KMutableProperty;

public abstract class MutablePropertyImpl
        extends SyntheticJavaProperty
        implements KMutableProperty {
    public MutablePropertyImpl(Object owner, Class moduleData, String methodName, String jdClassName_id, int signature) {
        super(owner, moduleData, methodName, jdClassName_id, signature);
    }
}
