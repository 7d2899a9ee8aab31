/*
 * Static helper that returns the root context held by the given JsonElement2.
 */
package unnamed;

public abstract class ExtensionsKt {
    public static final SerializerCache3 getRootContext(JsonElement2 $this$rootContext) {
        return $this$rootContext.getRootContext();
    }
}
