/*
 * Builds a JsonModuleInitializer from an existing JsonElement2. It creates a JsonBuilderScope over
 * the source, runs the caller's action on it, and then passes two values read from the scope to
 * the constructor.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class JsonBuilderKt {
    public static final JsonElement2 copyWith(JsonElement2 from, Function1 builderAction) {
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(builderAction, "builderAction");
        JsonBuilderScope jsonObjectCreationScope = new JsonBuilderScope(from);
        builderAction.invoke(jsonObjectCreationScope);
        JsonBuilderResult result = jsonObjectCreationScope.a();
        return new JsonModuleInitializer(result, jsonObjectCreationScope.b());
    }

    /**
     * Bit 0 of the mask substitutes JsonElement2.d when the caller left out the source; the other
     * bits and obj are ignored.
     */
    public static JsonElement2 copyWith$default(JsonElement2 jsonElement, Function1 function1, int i, Object obj) {
        if ((i & 1) != 0) {
            jsonElement = JsonElement2.d;
        }
        return copyWith(jsonElement, function1);
    }
}
