/*
 * Fills a row of trait text views for a model, taking texts from the commander that
 * CommanderStatsViewHolder.resolveCommander returns or, without one, from an incoming army's trait
 * strings. For a ranked commander the first number in each trait is scaled by the commander's
 * attribute trait buff before display. Augmented traits are tinted green, or yellow when a classic
 * mastery buff is active, and the rest light blue.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommanderMasteryBuff;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.models.LocalModel;
import androidx.core.content.ContextCompat;

public class ArmyStatsHolder extends BaseViewHolder {

    /**
     * Found once in the constructor; bindTrait fills them by index, one trait per view.
     */
    public final List<TextView> textViews;

    public ArmyStatsHolder(View itemView) {
        super(itemView);
        textViews = BaseViewHolder.findTraitTextViews(itemView);
    }

        @Override
        public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        // Nothing to fill when the layout holds no trait views.
        if(textViews.isEmpty()) return;

        // With a commander model the traits come from its augments; otherwise from the incoming army's trait strings.
        CommanderModel commanderModel = CommanderStatsViewHolder.resolveCommander(model);
        List<CommanderTrait> traitList = null;
        if(commanderModel == null) {
            List<String> traits = null;
            // Any other model type leaves traits null, so every view is cleared.
            if (model instanceof IncomingArmy) traits = ((IncomingArmy) model).commanderTraits;
            for(int i = 0; i < textViews.size(); i++) {
            TextView view = textViews.get(i);
            // Views past the end of the list get an empty string, which clears their text.
            setTextOrHide(view, traits != null && i < traits.size() ? traits.get(i) : "");
            }
        }  else {

            // Get the final model list.
            traitList = commanderModel.getAugmentList();

            // Text color is set only for views that receive a trait; the others keep their earlier
            // color and just get cleared text.
            for(int i = 0; i < textViews.size(); i++) {
                TextView view = textViews.get(i);

                // Resolve the stat text.
                String output = "";
                if(traitList != null && i < traitList.size()) {
                    CommanderTrait model2 = traitList.get(i);
                    String text = model2.description;
                    // Unranked commanders show the description unchanged.
                    if(commanderModel.hasRank()) text = applyMasteryBonus(commanderModel.getAttributeTraitBuff(), text);
                    output = text;

                    // Set the text color.
                    if(!model2.augments.isEmpty()) {

                        view.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.green_secondary, null));

                        // Classic mastery buff highlight
                        final CommanderMasteryBuff masteryBuff = (CommanderMasteryBuff) HCApplication.getDataStore().commanderMasteryBuffsById.getOrDefault(commanderModel.getCommander().id, null);

                        // Yellow needs both a positive current mastery buff and a commander level
                        // at or above the shared unlock level.
                        if (masteryBuff != null && masteryBuff.currentMasteryBuff > 0
                                && commanderModel.playerCommander.level >=HCApplication.getDataStore().sharedGameProperty.unlockClassicMasteryCommanderLevel
                        ) {
                            view.setTextColor(ContextCompat.getColor(view.getContext(),ColorIds2.yellow_tertiary));
                        }
                    } else {
                        view.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.light_blue_primary, null));
                    }
                }

                // Set the final text for the output.
                setTextOrHide(view, output);
            }

        }

    }

    /**
     * Null or empty input clears the text and leaves visibility as it is; any other input makes
     * the view visible first.
     */
    public final void setTextOrHide(TextView view, String input) {
        if(input == null || input.isEmpty()) {
            view.setText("");
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(input);
    }

    public final String applyMasteryBonus (int bonus, String text) {
        // Takes the first number in the text. "Atk +12.5%" gives "12.5", and with bonus 20 that becomes
        // 15.
        Matcher numberMatcher = Pattern.compile("\\.?\\d[\\d.]*").matcher(text);
        // The pattern allows a leading dot and later dots, so " .5" matches ".5" and "1.2.3"
        // matches whole, which parseDouble then rejects, returning the text unchanged.
        String numericPart = numberMatcher.find() ? numberMatcher.group() : "";
        if (numericPart.equalsIgnoreCase("")) return text;
        double value = 0;
        try {
            // Remove a trailing dot if it exists
            if (numericPart.endsWith(".")) {
                // A match like "7." loses its dot, so only "7" is parsed and replaced and the dot
                // stays in the text.
                numericPart = numericPart.substring(0, numericPart.length() - 1);
            }

            double finalValue = Double.parseDouble(numericPart);
            // Dividing by 100.0 keeps the bonus fractional: bonus 15 gives 1.15, and a value of 10
            // becomes 11.5.
            double multiplier = 1.0 + bonus / 100.0;
            value = finalValue * multiplier;
        } catch (NumberFormatException e) {
            // Leave the text unchanged when no valid number was found, like "." or ".."
            System.out.println("Invalid input: " + numericPart);
            return text;
        }
        // ceil rounds any fraction up, so 11.5 becomes 12; String.replace swaps every occurrence
        // of the matched number text, not only the first.
        return text.replace(numericPart, Integer.toString((int) Math.round(Math.ceil(value))));
    }

}
