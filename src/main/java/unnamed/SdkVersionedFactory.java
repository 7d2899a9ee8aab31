/*
 * Chooses the default random source by Android SDK level. The level is read once, reflectively,
 * into SdkHolder.SDK_INT, and isSdkAtLeast compares against it. On SDK 34 or newer, or when the
 * level is unknown, defaultRandom returns a ThreadLocalRandomProvider; otherwise it defers to the
 * parent factory.
 */
package unnamed;

public class SdkVersionedFactory extends PlatformFactory {
   @Override
   public RandomSource defaultRandom() {

      // Because an unknown level counts as new enough, off-device runtimes also get the
      // ThreadLocalRandomProvider.
      if (this.isSdkAtLeast(34)) {
         return new ThreadLocalRandomProvider();
      }

      return super.defaultRandom();
   }

   // an unknown SDK version counts as new enough
   public final boolean isSdkAtLeast(int version) {
      Integer sdkInt = SdkHolder.SDK_INT;
      boolean atLeast;
      if (sdkInt == null || sdkInt >= version) {
         atLeast = true;
      } else {
         atLeast = false;
      }

      return atLeast;
   }

   public static final class SdkHolder {
      public static final SdkHolder INSTANCE = new SdkHolder();
      public static final Integer SDK_INT;

      // read Build.VERSION.SDK_INT reflectively; null when unavailable or not positive
      static {
         Integer sdkInt;
         try {
            // Catching Throwable covers a missing class or field, for example on a plain JVM, and
            // leaves sdkInt null.
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
               sdkInt = (Integer) value;
            } else {
               sdkInt = null;
            }
         } catch (Throwable e) {
            sdkInt = null;
         }

         SDK_INT = sdkInt != null && sdkInt > 0 ? sdkInt : null;
      }
   }
}
