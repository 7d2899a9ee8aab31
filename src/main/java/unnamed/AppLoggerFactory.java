package unnamed;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Returns the shared no-op logger for every requested name.
 */
public class AppLoggerFactory implements ILoggerFactory {
   @Override
   public Logger getLogger(String name) {
      // The name is ignored. Every caller gets the same instance.
      return NopLogger.INSTANCE;
   }
}
