/*
 * Builds a WorkGenerationalId from a WorkSpec's id and generation; a null spec fails the parameter
 * check first.
 */
package unnamed;

public abstract class WorkSpecMappingKt {
  public static final androidx.work.impl.model.WorkGenerationalId toRecord(androidx.work.impl.model.WorkSpec workSpec) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(workSpec, "<this>");
    return new androidx.work.impl.model.WorkGenerationalId(workSpec.id, workSpec.getGeneration());
  }
}
