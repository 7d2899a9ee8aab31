/*
 * Chooses how a JSON encoder writes a value based on its descriptor's kind, resolving contextual
 * and inline descriptors when it inspects map keys.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.internal.WriteMode;

public abstract class SerialModesKt {
    /**
     * Resolves a descriptor recursively. A contextual kind is replaced by the module's registered
     * descriptor, and an inline one by its single element, until neither applies. Without a
     * registration, the contextual descriptor itself is returned.
     */
    public static final SerialDescriptor unwrapInline(SerialDescriptor serialDescriptor, SerializersModule module) {
        SerialDescriptor unwrapped;
        Intrinsics.checkNotNullParameter(serialDescriptor, "<this>");
        Intrinsics.checkNotNullParameter(module, "module");
        if (Intrinsics.areEqual(serialDescriptor.getKind(), SerialKind.CONTEXTUAL.INSTANCE)) {
            SerialDescriptor contextual = ContextualDescriptors.getContextualDescriptor(module, serialDescriptor);
            if (contextual != null && (unwrapped = unwrapInline(contextual, module)) != null) {
                return unwrapped;
            }
        } else if (serialDescriptor.isInline()) {
            return unwrapInline(serialDescriptor.getElementDescriptor(0), module);
        }
        return serialDescriptor;
    }

    public static final WriteMode selectWriteMode(JsonElement2 json, SerialDescriptor desc) {
        Intrinsics.checkNotNullParameter(json, "<this>");
        Intrinsics.checkNotNullParameter(desc, "desc");
        SerialKind kind = desc.getKind();
        // Polymorphic kinds are checked first, so they win over list and map handling.
        if (kind instanceof PolymorphicKind) {
            return WriteMode.POLY_OBJ;
        }
        if (Intrinsics.areEqual(kind, SerialKinds.LIST.INSTANCE)) {
            return WriteMode.LIST;
        }
        // Every kind that is neither a list nor a map is written as an object.
        if (!Intrinsics.areEqual(kind, SerialKinds.MAP.INSTANCE)) {
            return WriteMode.OBJ;
        }
        // The key is element 0 of the map descriptor. Primitive or enum keys are written as JSON
        // object fields; for example, Map<String, Int> gives MAP.
        SerialDescriptor keyDescriptor = unwrapInline(desc.getElementDescriptor(0), json.getSerializersModule());
        SerialKind keyKind = keyDescriptor.getKind();
        if ((keyKind instanceof PrimitiveKinds) || Intrinsics.areEqual(keyKind, SerialKind.ENUM.INSTANCE)) {
            return WriteMode.MAP;
        }
        // Any other key kind is written as a JSON list only when structured map keys are allowed;
        // otherwise encoding fails with an invalid key kind error.
        if (json.getConfiguration().getAllowStructuredMapKeys()) {
            return WriteMode.LIST;
        }
        throw JsonExceptions.invalidKeyKindException(keyDescriptor);
    }
}
