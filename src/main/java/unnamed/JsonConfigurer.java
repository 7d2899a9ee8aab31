/*
 * Supplies the builder block for the shared Json instance. Unknown keys are skipped instead of
 * failing decoding, lenient parsing and input coercion are on, and default values are written.
 * Null properties are left out rather than written as null, and output is compact.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class JsonConfigurer extends LambdaBase implements Function1<JsonBuilderScope, Unit> {
    public static final JsonConfigurer INSTANCE = new JsonConfigurer();

    public JsonConfigurer() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(JsonBuilderScope jsonBuilderScope) {
        applyJsonSettings(jsonBuilderScope);
        return Unit.INSTANCE;
    }

    public final void applyJsonSettings(JsonBuilderScope jsonBuilderScope) {
        NullChecks.checkParameterNotNull(jsonBuilderScope, "$this$Json");
        jsonBuilderScope.setIgnoreUnknownKeys(true);
        jsonBuilderScope.setLenient(true);
        jsonBuilderScope.setCoerceInputValues(true);
        jsonBuilderScope.setEncodeDefaults(true);
        jsonBuilderScope.setExplicitNulls(false);
        jsonBuilderScope.setPrettyPrint(false);
    }
}
