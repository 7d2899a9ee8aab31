package unnamed;

import kotlinx.serialization.KSerializer;

public abstract class EnumSerializers {
    public static final KSerializer enumSerializer(String serialName, Enum[] values) {
        Intrinsics.f(serialName, "serialName");
        Intrinsics.f(values, "values");
        return new NamedEnumSerializer(serialName, values);
    }
}
