/*
 * Builds an enum serializer from a serial name and the enum's values, rejecting null arguments;
 * each call returns a new instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public abstract class EnumSerializers {
    public static final KSerializer enumSerializer(String serialName, Enum[] values) {
        Intrinsics.checkNotNullParameter(serialName, "serialName");
        Intrinsics.checkNotNullParameter(values, "values");
        return new NamedEnumSerializer(serialName, values);
    }
}
