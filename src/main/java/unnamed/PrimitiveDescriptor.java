/*
 * A kotlinx.serialization descriptor for a primitive type, identified only by its serial name and
 * kind. It has zero elements, so every per-element accessor throws an IllegalStateException
 * through throwNoElements. Equality and the hash both use name and kind together, and the
 * remaining flags and annotations come from the interface defaults.
 */
package unnamed;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.jetbrains.annotations.NotNull;

public final class PrimitiveDescriptor implements SerialDescriptor {
   @NotNull
   public final String serialName;
   @NotNull
   public final PrimitiveKind kind;

   /**
    * Always throws; the Void return type lets callers place it where a value is expected.
    */
   private final Void throwNoElements() {
      throw new IllegalStateException("Primitive descriptor does not have elements");
   }

   @Override
   @NotNull
   public String getSerialName() {
      return this.serialName;
   }

   @Override
   @NotNull
   public PrimitiveKind getKind() {
      return this.kind;
   }

   @Override
   public boolean isNullable() {
      return SerialDescriptor.DefaultImpls.isNullable(this);
   }

   @Override
   public boolean isInline() {
      return SerialDescriptor.DefaultImpls.isInline(this);
   }

   @Override
   public int getElementIndex(String name) {
      // The name is null-checked first, so a null name raises the null-parameter error rather than
      // the no-elements error.
      Intrinsics.checkNotNullParameter(name, "name");
      this.throwNoElements();
      // Never reached because throwNoElements always throws; it only satisfies Java's need for the
      // method to end with a return or throw.
      throw new KotlinNothingValueException();
   }

   @Override
   @NotNull
   public String getElementName(int index) {
      this.throwNoElements();
      throw new KotlinNothingValueException();
   }

   @Override
   @NotNull
   public List getElementAnnotations(int index) {
      this.throwNoElements();
      throw new KotlinNothingValueException();
   }

   @Override
   @NotNull
   public SerialDescriptor getElementDescriptor(int index) {
      this.throwNoElements();
      throw new KotlinNothingValueException();
   }

   @Override
   public boolean isElementOptional(int index) {
      this.throwNoElements();
      throw new KotlinNothingValueException();
   }

   @Override
   @NotNull
   public List getAnnotations() {
      return SerialDescriptor.DefaultImpls.getAnnotations(this);
   }

   @Override
   @NotNull
   public String toString() {
      return "PrimitiveDescriptor(" + this.getSerialName() + ')';
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PrimitiveDescriptor)) {
         return false;
      } else {
         // Two descriptors are equal only when both the serial name and the kind match; another
         // descriptor type with the same name is never equal.
         return Intrinsics.areEqual(this.getSerialName(), ((PrimitiveDescriptor) other).getSerialName()) && Intrinsics.areEqual(this.getKind(), ((PrimitiveDescriptor) other).getKind());
      }
   }

   @Override
   public int hashCode() {
      // Uses the name hash plus 31 times the kind hash, built from the same two fields as equals
      // so equal descriptors hash alike.
      return this.getSerialName().hashCode() + this.getKind().hashCode() * 31;
   }

   public PrimitiveDescriptor(@NotNull String serialName, @NotNull PrimitiveKind kind) {
      Intrinsics.checkNotNullParameter(serialName, "serialName");
      Intrinsics.checkNotNullParameter(kind, "kind");
      this.serialName = serialName;
      this.kind = kind;
   }

   @Override
   public int getElementsCount() {
      // Reports zero elements, in keeping with the element accessors that always throw.
      return 0;
   }
}
