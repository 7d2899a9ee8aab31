/*
 * Singleton zero-argument function whose every invoke builds a new ktor Attributes store with its
 * flag set to true; PluginInstaller passes it to computeIfAbsent.
 */
package unnamed;

import io.ktor.util.Attributes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AttributesFactory extends Lambda implements Function0 {
    public static final AttributesFactory INSTANCE = new AttributesFactory();

    public AttributesFactory() {
        super(0);
    }

    @Override
    public final Attributes invoke() {
        return io.ktor.util.AttributesJvmKt.Attributes(true);
    }
}
