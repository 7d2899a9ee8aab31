/*
 * Kotlin property reference that can also stand for a synthetic Java property, for which no Kotlin
 * reflection object exists. When the synthetic flag is set, compute returns the reference itself,
 * getReflected throws, and toString falls back to a fixed description. Otherwise they use the
 * superclass's reflected object.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class SyntheticJavaProperty extends CallableRef implements KProperty {
  public final boolean isSynthetic;

  public SyntheticJavaProperty(Object receiver, Class owner, String name, String signature,
                                  int flags) {
    // The 1 bit goes to the superclass as a boolean and the 2 bit marks the property synthetic.
    // flags = 3 sets both, and flags = 2 sets only the synthetic mark.
    super(receiver, owner, name, signature, (flags & 1) == 1);
    isSynthetic = (flags & 2) == 2;
  }

  @Override
  public KCallable compute() {
    if (isSynthetic) {
      return this;
    }
    return super.compute();
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof SyntheticJavaProperty) {
      SyntheticJavaProperty that = ((SyntheticJavaProperty) other);
      return getOwner().equals(that.getOwner()) &&
          getName().equals(that.getName()) &&
          getSignature().equals(that.getSignature()) &&
          NullChecks.areEqual(getBoundReceiver(), that.getBoundReceiver());
    }
    if (other instanceof KProperty) {
      // Any other property is compared with the reflected object instead.
      return other.equals(compute());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Leaves out the bound receiver, which equals does check, so equal references still share a
    // hash code.
    return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
  }

  @Override
  public KProperty getReflected() {
    if (isSynthetic) {
      throw new UnsupportedOperationException(
          "Kotlin reflection is not yet supported for synthetic Java properties."
          + " Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
    }
    return (KProperty) super.getReflected();
  }

  @Override
  public String toString() {
    KCallable reflected = compute();
    if (reflected != this) {
      return reflected.toString();
    }
    return "property " + getName() + " (Kotlin reflection is not available)";
  }
}
