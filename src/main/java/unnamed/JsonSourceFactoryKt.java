/*
 * Builds a reader over the source string, using ExtendedJsonStringReader when the json
 * configuration enables extended syntax and JsonStringReader otherwise.
 */
package unnamed;

public abstract class JsonSourceFactoryKt {

    public static final JsonStringReader createJsonSource(JsonElement2 json, String source) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(source, "source");
        return !json.getConfiguration().isExtendedSyntax() ? new JsonStringReader(source) : new ExtendedJsonStringReader(source);
    }

}
