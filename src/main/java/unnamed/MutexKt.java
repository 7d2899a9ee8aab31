package unnamed;

import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.sync.Mutex;

public abstract class MutexKt {
   public static final Symbol NO_OWNER = new Symbol("NO_OWNER");
   public static final Symbol ALREADY_LOCKED_BY_OWNER = new Symbol("ALREADY_LOCKED_BY_OWNER");

   public static final Mutex createMutex(boolean locked) {
      return new k12(locked);
   }

   // Bit 0 of the mask means the caller left "locked" at its default of false.
   public static Mutex createMutex$default(boolean locked, int mask, Object marker) {
      // Example: mask 1 with locked true still passes false to createMutex.
      return createMutex((mask & 1) != 0 ? false : locked);
   }

   public static final Symbol getNoOwner() {
      return NO_OWNER;
   }
}
