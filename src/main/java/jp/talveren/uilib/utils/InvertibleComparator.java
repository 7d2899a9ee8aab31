/*
 * A Comparator that leaves the ordering to compareValues. When inverted, it swaps the two
 * arguments to reverse the order, and invert() toggles that flag on each call.
 */
package jp.talveren.uilib.utils;

import java.util.Comparator;

public abstract class InvertibleComparator implements Comparator {

   public boolean inverted = false;


   @Override
   public int compare(Object first, Object second) {
      int result;
      if(this.inverted) {
         result = this.compareValues(second, first);
      } else {
         result = this.compareValues(first, second);
      }

      return result;
   }

   public abstract int compareValues(Object first, Object second);

   public void invert() {
      this.inverted ^= true;
   }

   public boolean isInverted() {
      return this.inverted;
   }
}
