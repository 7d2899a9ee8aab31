/*
 * Base for consumable dialogs that show a "you get" line instead of help text. configureViews
 * reveals the reward row with the item's icon and hides the help text and max-quantity error. Each
 * quantity update recolours the reward text from the two labels that subclasses supply through
 * getLabelA and getLabelB.
 */
package unnamed;

import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.warofnations.dialog.inventory.open.OpenMultipleDialogFragment;

public abstract class ConsumableDialogBase extends OpenMultipleDialogFragment {
    /**
     * Filled by configureViews with yellow_primary, then white_secondary, stored as boxed ints.
     */
    public final List colors = new ArrayList();

    public abstract String getLabelA();

    public abstract String getLabelB();

    /**
     * Fixed at -1 for every item and quantity.
     */
    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public void configureViews() {
        this.youGetLayouts.setVisibility(View.VISIBLE);
        this.helpText.setVisibility(View.GONE);
        this.colors.addAll(Arrays.asList(Integer.valueOf(ContextCompat.getColor(getActivity(), ColorIds2.yellow_primary)), Integer.valueOf(ContextCompat.getColor(getActivity(), ColorIds2.white_secondary))));
        this.maxQuantityError.setVisibility(View.GONE);
        this.youGetIcon.loadImage(this.item.getLocalizedName(null));
        this.youGetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuantityUpdated() {
        // Label B goes first, at the same position as yellow_primary in colors, and label A
        // second, alongside white_secondary.
        String[] labels = {getLabelB(), getLabelA()};
        ChatTextFormatter.setColoredLabels(this.youGetValue, this.colors, labels);
    }
}
