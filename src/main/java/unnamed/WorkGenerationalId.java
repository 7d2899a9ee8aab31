/*
 * Immutable value pairing a work spec id with a generation number; two instances are equal only
 * when both parts match, and hashCode and toString use the same two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class WorkGenerationalId {
   @NotNull
   public final String workSpecId;
   public final int generation;

   public WorkGenerationalId(@NotNull String workSpecId, int generation) {
      // A null id is rejected here, so equals and hashCode can use it without null checks.
      Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
      this.workSpecId = workSpecId;
      this.generation = generation;
   }

   public final int getGeneration() {
      return this.generation;
   }

   @NotNull
   public final String getWorkSpecId() {
      return this.workSpecId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WorkGenerationalId)) {
         return false;
      } else {
         WorkGenerationalId otherId = (WorkGenerationalId)other;
         if (!Intrinsics.areEqual(this.workSpecId, otherId.workSpecId)) {
            return false;
         } else {
            return this.generation == otherId.generation;
         }
      }
   }

   @Override
   public int hashCode() {
      // Example: the id "a" with generations 1 and 2 gives hashes that differ by exactly 1, since
      // Integer.hashCode returns the value itself.
      return this.workSpecId.hashCode() * 31 + Integer.hashCode(this.generation);
   }

   @Override
   @NotNull
   public String toString() {
      return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
   }
}
