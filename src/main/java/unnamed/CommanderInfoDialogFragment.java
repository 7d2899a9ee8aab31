/*
 * Shows a commander's name, portrait, level, combat stats and up to four traits in a dialog.
 * newInstance computes the displayed damage, health and trait text from an army entry and stores
 * them in the fragment's arguments Bundle under the private keys. onCreateView reads those same
 * keys back when the view is built, so the keys are the only link between the two and must match.
 * Stats are computed once, when newInstance runs, and are not recalculated when the dialog is
 * shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class CommanderInfoDialogFragment extends HCDialogFragment {
    /**
     * Keys for the arguments Bundle; newInstance writes each one and onCreateView reads it.
     */
    private static final String NAME_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.name";
    private static final String BASE_CACHE_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.base_cache_key";
    private static final String LEVEL_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.level";
    private static final String MAX_LEVEL_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.max_level";
    private static final String DAMAGE_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.damage";
    private static final String HEALTH_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.health";
    private static final String LEADERSHIP_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.leadership";
    private static final String TRAITS_KEY = "jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment.traits";

    /**
     * Scales the first "N%" in each trait by tierBuffBonusPercent using integer arithmetic: "+15%
     * damage" with 10 becomes 15 + 150 / 100 = 16, so "+16% damage", while 15 with 5 gives 15 + 75
     * / 100 = 15, unchanged. Traits without a percentage are copied as they are, and the input
     * list is left untouched.
     */
    public static ArrayList<String> scaleTraitPercentages(ArrayList<String> traits, int tierBuffBonusPercent) {
        ArrayList<String> scaledTraits = new ArrayList<>();
        // Only digits directly before % match, so a leading sign stays in place and just the
        // magnitude is scaled; a digit run too long for an int makes parseInt throw
        // NumberFormatException.
        Pattern pattern = Pattern.compile("(\\d+)%");
        for (String trait : traits) {
            Matcher matcher = pattern.matcher(trait);
            if (matcher.find()) {
                int originalPercent = Integer.parseInt(matcher.group(1));
                // replaceFirst uses the same pattern as find, so it rewrites exactly the
                // occurrence that was parsed.
                scaledTraits.add(trait.replaceFirst("\\d+%", (originalPercent + (originalPercent * tierBuffBonusPercent / 100)) + "%"));
            } else {
                scaledTraits.add(trait);
            }
        }
        return scaledTraits;
    }

    /**
     * With no commander the Bundle stays empty; onCreateView then gets null for the name, cache
     * key and traits, and 0 for every number.
     */
    public static CommanderInfoDialogFragment newInstance(ArmyListAdapter.ArmyEntry armyEntry) {
        Bundle arguments = new Bundle();
        ArmyListAdapter.CommanderInfo commander = armyEntry.commander;
        if (commander != null) {
            int damage = commander.damage;
            int health = commander.health;
            int leadership = commander.leadership;
            // The cast requires commander.traits to be an ArrayList at runtime; any other List type
            // throws ClassCastException.
            ArrayList<String> traits = (ArrayList<String>) commander.traits;
            CommanderModel commanderModel = armyEntry.commanderModel;
            // The active buff is applied first and the rank-seven buff on top of that result, so
            // the two compound; leadership is never adjusted.
            int buffBonusPercent = CommanderCalculator.getActiveBuffBonus(commanderModel);
            if (buffBonusPercent > 0) {
                damage = (int) CommanderStatsViewHolder.applyBonus(damage, buffBonusPercent);
                health = (int) CommanderStatsViewHolder.applyBonus(health, buffBonusPercent);
            }
            // Math.ceil rounds the buffed stat up before Math.round turns it into a long, so 101.2
            // becomes 102.
            if (commanderModel != null && commanderModel.isRankSeven()) {
                damage = (int) Math.round(Math.ceil(CommanderStatsViewHolder.multiplyByPercent(damage, commanderModel.getAttributeStatBuff())));
                health = (int) Math.round(Math.ceil(CommanderStatsViewHolder.multiplyByPercent(health, commanderModel.getAttributeStatBuff())));
                // Trait percentages are scaled by getAttributeTraitBuff, not by the getAttributeStatBuff used for the
                // stats above.
                traits = scaleTraitPercentages(traits, commanderModel.getAttributeTraitBuff());
            }
            arguments.putString(NAME_KEY, commander.commanderName);
            arguments.putString(BASE_CACHE_KEY, commander.baseCacheKey);
            arguments.putInt(LEVEL_KEY, commander.level);
            arguments.putInt(MAX_LEVEL_KEY, commander.maxLevel);
            arguments.putInt(DAMAGE_KEY, damage);
            arguments.putInt(HEALTH_KEY, health);
            arguments.putInt(LEADERSHIP_KEY, leadership);
            arguments.putStringArrayList(TRAITS_KEY, traits);
        }
        CommanderInfoDialogFragment dialog = new CommanderInfoDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.commander_info_dialog, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.name_textview)).setText(arguments.getString(NAME_KEY));
            ((HCAsyncImageView) view.findViewById(R.id.image_asyncimageview)).loadImage(arguments.getString(BASE_CACHE_KEY));
            ((TextView) view.findViewById(R.id.level_textview)).setText(getString(StringKeys.string_364, arguments.getInt(LEVEL_KEY), arguments.getInt(MAX_LEVEL_KEY)));
            ((TextView) view.findViewById(R.id.damage_textview)).setText(getString(StringKeys.string_222, arguments.getInt(DAMAGE_KEY)));
            ((TextView) view.findViewById(R.id.health_textview)).setText(getString(StringKeys.string_308, arguments.getInt(HEALTH_KEY)));
            ((TextView) view.findViewById(R.id.leadership_textview)).setText(getString(StringKeys.string_354, arguments.getInt(LEADERSHIP_KEY)));

            // The double-brace initializer creates an anonymous ArrayList subclass; it can read
            // view because view is final.
            List<TextView> traitViews = new ArrayList<TextView>() {{
                add((TextView) view.findViewById(R.id.trait_1_textview));
                add((TextView) view.findViewById(R.id.trait_2_textview));
                add((TextView) view.findViewById(R.id.trait_3_textview));
                add((TextView) view.findViewById(R.id.trait_4_textview));
            }};
            // Traits fill the four views in order; views past the trait count keep their layout
            // text, and traits after the fourth are not shown.
            List<String> traits = arguments.getStringArrayList(TRAITS_KEY);
            if (traits != null && !traits.isEmpty()) {
                for (int i = 0; i < traitViews.size(); i++) {
                    if (traits.size() > i) {
                        traitViews.get(i).setText(traits.get(i));
                    }
                }
            }
        }

        // Energy indicators are not shown in this dialog
        view.findViewById(R.id.energy_progressbar).setVisibility(View.GONE);
        view.findViewById(R.id.energy_icon_imageview).setVisibility(View.GONE);

        return view;
    }
}
