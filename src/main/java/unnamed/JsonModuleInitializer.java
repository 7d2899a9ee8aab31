/*
 * A JSON configuration object whose constructor, right after setup, checks its serializers module
 * against the configuration's polymorphism settings.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class JsonModuleInitializer extends JsonElement2 {

   public JsonModuleInitializer(final JsonBuilderResult configuration, final SerialModuleSet module) {
      super(configuration, module, null);
      this.addDefaultSource();
   }

   // Only a non-empty module is checked against the configuration.
   public final void addDefaultSource() {
      if (!Intrinsics.areEqual(this.getModule(), SdkAccess.emptyModule())) {
         // The check uses two configuration values: whether array polymorphism is on, and the
         // class discriminator. The module is then asked to visit the validator.
         final PolymorphicModuleValidator validator = new PolymorphicModuleValidator(this.getConfiguration().isArrayPolymorphism(), this.getConfiguration().getDiscriminator());
         this.getModule().visit(validator);
      }

   }
}
