/*
 * Turns the multiple-open dialog into a progress display of a current count against a required
 * amount, which subclasses supply. configureViews shows the reward row and hides the help text and
 * error. onQuantityUpdated rebuilds the two-color label and switches the limit error and quantity
 * color.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.warofnations.dialog.inventory.open.OpenMultipleDialogFragment;

public abstract class CountedOpenDialog extends OpenMultipleDialogFragment {
   /**
    * Filled in configureViews. Entries pair by index with the labels in onQuantityUpdated: the
    * first color goes to the current count, the second to the required amount.
    */
   public final List colors = new ArrayList();

   @Override
   public void configureViews() {
      this.colors.addAll(Arrays.asList(new Integer[]{ContextCompat.getColor(this.getActivity(), ColorIds2.green_primary), ContextCompat.getColor(this.getActivity(), ColorIds2.white_secondary)}));
      this.youGetIcon.loadImage(this.item.getLocalizedName(null));
      this.youGetLayouts.setVisibility(View.VISIBLE);
      this.helpText.setVisibility(View.GONE);
      this.maxQuantityError.setVisibility(View.GONE);
      this.youGetIcon.setVisibility(View.VISIBLE);
   }

   public abstract long getCurrentCount();

   public abstract long getRequiredAmount();

   @Override
   public void onQuantityUpdated() {
      // Each label is formatted from a string resource with one number argument, e.g. current
      // count 3 and required amount 10 give two labels built from 3 and 10.
      String[] labels = new String[]{this.getString(StringIds.plus_number, this.getCurrentCount()), this.getString(StringIds.slash_number, this.getRequiredAmount())};
      ChatTextFormatter.setColoredLabels(this.youGetValue, this.colors, labels);
      // At the limit the error is shown and the quantity text turns red. Otherwise the error is
      // hidden and the text is yellow.
      if (this.isAtLimit()) {
         this.maxQuantityError.setVisibility(View.VISIBLE);
         this.quantityText.setTextColor(ResourcesCompat.getColor(this.getResources(), ColorIds2.red_primary, null));
      } else {
         this.maxQuantityError.setVisibility(View.GONE);
         this.quantityText.setTextColor(ResourcesCompat.getColor(this.getResources(), ColorIds2.yellow_primary, null));
      }

   }
}
