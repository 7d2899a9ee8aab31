/*
 * Finds the main coroutine dispatcher once, when the class loads. It lists every
 * MainDispatcherFactory that ServiceLoader finds, picks the one with the highest load priority and
 * asks it to create the dispatcher. If no factory exists, creation returns null or anything
 * throws, it returns the dispatcher from createMissingDispatcher instead. In the thrown case, that
 * dispatcher carries the error.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class MainDispatcherLoader {
   public static final MainDispatcherLoader INSTANCE = new MainDispatcherLoader();
   public static final MainCoroutineDispatcher dispatcher;

   public final MainCoroutineDispatcher loadMainDispatcher() {
      try {
         // The class's own loader is passed, so the lookup does not depend on the thread's context
         // loader.
         List factories = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
         // pick the factory with the highest load priority; the first one wins ties
         Iterator iterator = factories.iterator();
         MainDispatcherFactory best;
         if (!iterator.hasNext()) {
            best = null;
         } else {
            best = (MainDispatcherFactory)iterator.next();
            if (iterator.hasNext()) {
               int bestPriority = best.getLoadPriority();
               do {
                  MainDispatcherFactory candidate = (MainDispatcherFactory)iterator.next();
                  int priority = candidate.getLoadPriority();
                  // The comparison is strict: priorities 0, 2, 2 pick the second factory.
                  if (bestPriority < priority) {
                     best = candidate;
                     bestPriority = priority;
                  }
               } while (iterator.hasNext());
            }
         }

         MainCoroutineDispatcher loaded;
         if (best != null) {
            // The full factory list is passed along with the chosen factory.
            loaded = kotlinx.coroutines.internal.MainDispatchersKt.tryCreateDispatcher(best, factories);
            if (loaded != null) {
               return loaded;
            }
         }

         loaded = kotlinx.coroutines.internal.MainDispatchersKt.createMissingDispatcher$default((Throwable)null, (String)null, 3, (Object)null);
         return loaded;
      } catch (Throwable e) {
         return kotlinx.coroutines.internal.MainDispatchersKt.createMissingDispatcher$default(e, (String)null, 2, (Object)null);
      }
   }

   static {
      kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
      // INSTANCE is set at its declaration, which runs before this block, so it is not null here.
      dispatcher = INSTANCE.loadMainDispatcher();
   }
}
