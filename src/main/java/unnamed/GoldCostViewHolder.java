/*
 * Fills a cost row's quantity text with either a formatted count looked up in the data store or
 * the plain price shown beside the gold icon.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.LocalModel;

public class GoldCostViewHolder extends BaseViewHolder {
   public final View goldImage;
   public final TextView quantityText;

   public GoldCostViewHolder(View view) {
      super(view);
      this.quantityText = (TextView)view.findViewById(ViewIds2.quantity_textview);
      this.goldImage = view.findViewById(ViewIds2.gold_imageview);
   }

   public void bindTrait(LocalModel trait, View.OnClickListener clickListener) {
      // The model must be an ItemWrapper; any other LocalModel throws ClassCastException.
      this.bindCost((ItemWrapper)trait, clickListener);
   }

   public void bindCost(ItemWrapper cost, View.OnClickListener clickListener) {
      // Layouts without a quantity text view are left untouched.
      if (this.quantityText != null) {
         long gold;
         // A positive looked-up count hides the gold icon and shows the formatted count; zero or
         // less shows the price with the icon instead.
         if ((gold = HCApplication.getDataStore().getItemCount(cost.getCount())) > 0L) {
            this.goldImage.setVisibility(View.GONE);
            this.quantityText.setText(String.format(Locale.US, this.getResources().getString(StringIds.string_726), gold));
         } else {
            this.goldImage.setVisibility(View.VISIBLE);
            this.quantityText.setText(String.valueOf(cost.getPrice()));
         }

         this.quantityText.setVisibility(View.VISIBLE);
      }

   }
}
