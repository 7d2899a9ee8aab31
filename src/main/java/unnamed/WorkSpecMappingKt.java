package unnamed;

public abstract class WorkSpecMappingKt {
  /**
   * workSpec is the receiver of an extension-style function, hence the "<this>" name in the check.
   */
  public static final l14 toRecord(androidx.work.impl.model.a_2 workSpec) {
    gb1.f(workSpec, "<this>");
    return new l14(workSpec.a, workSpec.f());
  }
}
