/*
 * Supplies one shared serializers module with no registered serializers, built once at class load
 * and returned by getEmpty.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlinx.serialization.modules.SerialModuleImpl;
import kotlinx.serialization.modules.SerializersModule;

public abstract class EmptyConfig {
   public static final SerializersModule empty = new SerialModuleImpl(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), false);

   public static final SerializersModule getEmpty() {
      return empty;
   }
}
