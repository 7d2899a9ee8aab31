/*
 * Shows a model's rarity as a localized label in that rarity's color. bindTrait takes the raw
 * label from the model's tag, custom name or rarity, depending on its type, and uppercases it.
 * setRarityText turns the label into a string resource and a color. A missing or empty label hides
 * the view.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.Rarity;

/**
 * Shows the rarity label of a model in its rarity color.
 */
public class RarityViewHolder extends BaseViewHolder {

    /**
     * This can be null when the layout has no rarity view. Both methods then return without
     * changing anything.
     */
    public final TextView rarityText;

    public RarityViewHolder(View rarityView) {
        super(rarityView);

        rarityText = rarityView.findViewById(ViewIds2.rarity_textview);
    }

    @Override
    public void bindTrait(LocalModel traitObj, View.OnClickListener clickListener) {
        if (rarityText == null) {
            return;
        }

        String rarityStr = null;
        // Checked before Rarity, so a LootQuantity or AugmentItem takes its label from getTag or
        // getCustomName even if it also implements Rarity. Any other model yields null and hides
        // the label.
        if (traitObj instanceof LootQuantity) {
            LootQuantity itemQuantity = (LootQuantity) traitObj;
            rarityStr = itemQuantity.getTag();
        } else if (traitObj instanceof AugmentItem) {
            AugmentItem augmentItem = (AugmentItem) traitObj;
            rarityStr = augmentItem.getCustomName();
        } else if (traitObj instanceof Rarity) {
            Rarity rarity = (Rarity) traitObj;
            rarityStr = rarity.getRarity();
        }

        if (rarityStr == null) {
            rarityText.setVisibility(View.GONE);
        } else {
            rarityText.setVisibility(View.VISIBLE);
            // Uppercasing lets lowercase labels match the comparisons in setRarityText, so "rare"
            // becomes "RARE".
            setRarityText(rarityStr.toUpperCase(), rarityText);
        }
    }

    public final void setRarityText(String rarity, TextView textView) {
        if (textView == null) {
            return;
        }

        // An empty label clears the text and hides the view, the same as null.
        if (rarity == null || rarity.isEmpty()) {
            textView.setText("");
            textView.setVisibility(View.GONE);
            return;
        }

        int color;
        final Resources resources = getResources();
        // COMMON, RARE and EPIC each get their own color and string. Any other non-empty label
        // falls through to the uncommon color and text; for example, "LEGENDARY" is shown as
        // uncommon.
        if (rarity.equals("COMMON")) {
            color = resources.getColor(ColorIds2.common_rarity);
            textView.setText(StringIds.string_194);
        } else if (rarity.equals("RARE")) {
            color = resources.getColor(ColorIds2.rare_rarity);
            textView.setText(StringIds.string_490);
        } else if (rarity.equals("EPIC")) {
            color = resources.getColor(ColorIds2.epic_rarity);
            textView.setText(StringIds.string_268);
        } else {
            color = resources.getColor(ColorIds2.uncommon_rarity);
            textView.setText(StringIds.string_643);
        }

        textView.setTextColor(color);
        // The tap-info background, when the holder's view has one, is made visible whenever a
        // label is shown.
        View background = view.findViewById(ViewIds2.tap_info_button_background);
        if (background != null) {
            background.setVisibility(View.VISIBLE);
        }
    }
}
