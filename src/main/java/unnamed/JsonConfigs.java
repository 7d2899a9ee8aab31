/*
 * Registers a JSON serializer on a Ktor serialization configuration. By default it uses one shared
 * Json instance, built with JsonConfigurer's settings, and the JSON content type.
 */
package unnamed;

import io.ktor.serialization.Configuration;

public abstract class JsonConfigs {
    public static final JsonElement2 DEFAULT_JSON = JsonBuilderKt.copyWith$default(null, JsonConfigurer.INSTANCE, 1, null);

    public static void configureJson$default(Configuration configuration, JsonElement2 json, HttpContentType contentType, int i, Object obj) {
        // The mask picks which arguments to replace: bit 1 swaps in DEFAULT_JSON and bit 2 the
        // JSON content type. So i = 3 replaces both, and i = 0 keeps the values passed in.
        if ((i & 1) != 0) {
            json = DEFAULT_JSON;
        }
        if ((i & 2) != 0) {
            contentType = HttpContentType.Presets.INSTANCE.json();
        }
        configureJson(configuration, json, contentType);
    }

    public static final void configureJson(Configuration configuration, JsonElement2 json, HttpContentType contentType) {
        NullChecks.checkParameterNotNull(configuration, "<this>");
        NullChecks.checkParameterNotNull(json, "json");
        NullChecks.checkParameterNotNull(contentType, "contentType");
        SerializationConfigKt.configureSerializer(configuration, contentType, json);
    }
}
