/*
 * Holds one log tag, built once at class load by prefixing "WorkerFactory" through WorkManager's
 * logger and checked to be non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class WorkerTags {
   public static final String TAG;

   static {
      String tag = androidx.work.Logger.tagWithPrefix("WorkerFactory");
      Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"WorkerFactory\")");
      TAG = tag;
   }

   public static final String getTag() {
      return TAG;
   }
}
