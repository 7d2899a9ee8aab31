/*
 * Style resource ids kept as int constants. CardView gets its value in the static block and the
 * rest at declaration, so only CardView is not a compile-time constant.
 */
package unnamed;

public abstract class StyleResources {
   public static final int CardView;
   public static final int CardView_Dark = 2131886419;
   public static final int CardView_Light = 2131886420;
   public static final int Base_CardView = 2131886105;

   static {
      CardView = 2131886418;
   }
   public static final int BetterPickersDialogFragment = 2131886379;
   public static final int MapPin = 2131886481;
   public static final int MapPinLabel = 2131886483;
}
