/*
 * Holds one shared ConfigKey constant and a static getter that returns it.
 */
package unnamed;

public abstract class BodyTypeKeys {
   public static final ConfigKey BodyTypeAttributeKey = new ConfigKey("BodyTypeAttributeKey");

   public static final ConfigKey getBodyTypeAttributeKey() {
      return BodyTypeAttributeKey;
   }
}
