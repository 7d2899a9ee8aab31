/*
 * Holds one header value with its parameter list and derives a quality weight from them once,
 * during construction. Equality, hashing and toString use only the value and the parameters, so
 * the quality follows from them.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderValue {
   public final String value;
   public final List params;
   public final double quality;

   public final String getValue() {
      return this.value;
   }

   public final List getParams() {
      return this.params;
   }

   public final double getQuality() {
      return this.quality;
   }

   public HeaderValue(String value, List params) {
      Intrinsics.checkNotNullParameter(value, "value");
      Intrinsics.checkNotNullParameter(params, "params");
      this.value = value;
      this.params = params;

      // The quality is taken from the first "q" parameter if it parses to a value between 0 and 1
      HeaderValueParam qualityParam = null;
      // Stops at the first parameter named exactly "q" (case-sensitive), so any later "q"
      // parameter is ignored.
      Iterator iterator = params.iterator();
      while (iterator.hasNext()) {
         Object element = iterator.next();
         if (Intrinsics.areEqual(((HeaderValueParam) element).getName(), "q")) {
            qualityParam = (HeaderValueParam) element;
            break;
         }
      }

      // 1.0 is kept whenever the "q" parameter is missing, has no value, does not parse or is out
      // of range.
      double quality = 1.0;
      if (qualityParam != null) {
         String rawValue = qualityParam.getValue();
         if (rawValue != null) {
            Double parsed = StringsKt.toDoubleOrNull(rawValue);
            if (parsed != null) {
               double doubleValue = parsed.doubleValue();
               // Examples: "0.8" gives 0.8. "1.5", "-0.1" or "abc" keep 1.0, and a later valid "q"
               // is not consulted.
               if (0.0 <= doubleValue && doubleValue <= 1.0) {
                  quality = parsed;
               }
            }
         }
      }
      this.quality = quality;
   }

   /**
    * Returns the same field as getValue().
    */
   public final String d() {
      return this.value;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HeaderValue)) {
         return false;
      } else {
         HeaderValue headerValue = (HeaderValue)other;
         if (!Intrinsics.areEqual(this.value, headerValue.value)) {
            return false;
         } else {
            // List equality here depends on the order of the parameters as well as their contents.
            return Intrinsics.areEqual(this.params, headerValue.params);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.value.hashCode();
      result = result * 31 + this.params.hashCode();
      return result;
   }

   @Override
   @NotNull
   public String toString() {
      return "HeaderValue(value=" + this.value + ", params=" + this.params + ')';
   }
}
