package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;

public class BoostDisplay {
   public final int level;
   public final float amount;
   public final int type;
   public String label;
   public String value;

   public BoostDisplay(int type, int level, float amount) {
      this.type = type;
      this.level = level;
      this.amount = amount;
   }

   /**
    * Fills rv from boost; a null boost gives empty strings. Any boostType other than
    * PercentIncrease gets "-". The value is the boost's name, which its readers show beside the
    * amount: for example, PercentIncrease Unit Damage gives the label "+<string_940> Unit Damage".
    */
   public static void setBoostText(GeneralBoost boost, BoostDisplay rv) {
      StringBuilder builder = new StringBuilder();
      if (boost != null) {
         if ("PercentIncrease".equals(boost.boostType)) {
            builder.append("+");
         } else {
            builder.append("-");
         }

         rv.label = builder.append(HCBaseApplication.getInstance().getString(StringIds.string_940)).append(" ").append(boost.name).toString();
         rv.value = boost.name;
      } else {
         rv.label = "";
         rv.value = "";
      }

   }

   /**
    * Only type, level and amount count; label and value are ignored. Floats are compared with ==,
    * so a NaN amount never matches.
    */
   @Override
   public boolean equals(Object o) {
      boolean rv = false;
      if (o instanceof BoostDisplay) {
         BoostDisplay bd = (BoostDisplay)o;
         if (this.type == bd.type && this.level == bd.level && this.amount == bd.amount) {
            rv = true;
         }
      }

      return rv;
   }
}
