/*
 * Wraps ReadIfAbsentDecoder.readIfAbsent as a two-argument function object, so code expecting
 * Function2 can call it with a descriptor and an element index.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReadIfAbsentReference extends AbstractCallableReference implements Function2 {
    public ReadIfAbsentReference(Object object) {
        // Passes arity 2, the decoder as receiver, and the target's name and JVM signature to the
        // superclass.
        super(2, object, ReadIfAbsentDecoder.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The index arrives boxed and is unwrapped through Number.
        return this.callReadIfAbsent((SerialDescriptor)object, ((Number)object2).intValue());
    }

    public final Boolean callReadIfAbsent(SerialDescriptor serialDescriptor, int n) {
        Intrinsics.checkNotNullParameter(serialDescriptor, "p0");
        // Casts the stored receiver back to ReadIfAbsentDecoder and boxes the boolean it returns.
        return ReadIfAbsentDecoder.delegateReadIfAbsent((ReadIfAbsentDecoder)this.receiver, serialDescriptor, n);
    }
}
