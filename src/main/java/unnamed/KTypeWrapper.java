/*
 * Wraps a Kotlin KType and delegates nullability, classifier, arguments and hash code to it, while
 * giving equality a stricter rule of its own.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

public final class KTypeWrapper implements KType {
  public final KType origin;

  public KTypeWrapper(KType origin) {
    Intrinsics.checkNotNullParameter(origin, "origin");
    this.origin = origin;
  }

  @Override
  public boolean isMarkedNullable() {
    return origin.isMarkedNullable();
  }

  @Override
  public KClassifier getClassifier() {
    return origin.getClassifier();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    // Equality needs the other object to be a wrapper with an equal origin, and both classifiers
    // to be KClass instances with equal class ids. A classifier that is not a KClass, such as a
    // type parameter, makes the result false even when the origins are equal.
    if (Intrinsics.areEqual(origin, (obj instanceof KTypeWrapper ? (KTypeWrapper) obj : null) != null ? ((KTypeWrapper) obj).origin : null)) {
      KClassifier classifier = this.getClassifier();
      if (classifier instanceof KClass<?>) {
        KClassifier objClassifier = (obj instanceof KType ? (KType) obj : null) != null ? ((KType) obj).getClassifier() : null;
        if (objClassifier != null) {
          if (objClassifier instanceof KClass<?>) {
            return Intrinsics.areEqual(ClassIds.getClassId((KClass<?>) classifier), ClassIds.getClassId((KClass<?>) objClassifier));
          }
        }
      }
    }

    return false;
  }

  @Override
  public int hashCode() {
    // This agrees with equals, since wrappers that compare equal always have equal origins.
    return origin.hashCode();
  }

  @Override
  public List getArguments() {
    return origin.getArguments();
  }

  @Override
  public String toString() {
    return "KTypeWrapper: " + origin;
  }
}
