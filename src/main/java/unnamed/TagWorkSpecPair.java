/*
 * Immutable pairing of a tag with a work spec id. The constructor rejects null for either with
 * Kotlin's null-parameter check.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TagWorkSpecPair {
   public final String tag;
   public final String workSpecId;

   public TagWorkSpecPair(String tag, String workSpecId) {
      Intrinsics.checkNotNullParameter(tag, "tag");
      Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
      this.tag = tag;
      this.workSpecId = workSpecId;
   }

   public final String getTag() {
      return this.tag;
   }

   public final String getWorkSpecId() {
      return this.workSpecId;
   }
}
