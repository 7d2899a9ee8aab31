/*
 * Fills three text views with a commander's damage, health and leadership. bindTrait asks
 * resolveCommander for a commander in the given model. When it finds one, damage and health go
 * through CommanderCalculator skill modifiers, the active buff bonus and, at rank seven, the
 * attribute buff. For an IncomingArmy, the base stats are shown unchanged. Any other model gets
 * its views blanked. showPlaceholder and clearText handle the two empty states.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.commander.LocalPlayerCommanderOwner;
import jp.talveren.warofnations.models.store.ModelObjectInfo;
import jp.talveren.warofnations.models.store.StoreItemModel;

/**
 * Shows a commander's damage, health and leadership stats.
 */
public class CommanderStatsViewHolder extends BaseViewHolder {

    /**
     * A view may be null when the layout lacks it, so bindTrait and the helpers check each one
     * before use.
     */
    public final TextView damageText;
    public final TextView healthText;
    public final TextView leadershipText;

    public CommanderStatsViewHolder(View view) {
        super(view);
        this.damageText = view.findViewById(ViewIds2.damage_textview);
        this.healthText = view.findViewById(ViewIds2.health_textview);
        this.leadershipText = view.findViewById(ViewIds2.leadership_textview);
    }

    @Override
    public void bindTrait(LocalModel localPlayerModel, View.OnClickListener onClickListener) {
        CommanderModel commander = resolveCommander(localPlayerModel);
        int damage = 0;
        int health = 0;
        int leadership = 0;
        // Stays null on the IncomingArmy path, which keeps the skill modifiers, bonus and buff
        // away from base stats.
        FloatPair computedStats = null;
        int bonus = 0;

        if (commander == null) {
            // With no commander, only an IncomingArmy can supply stats, so every other model ends
            // with all three views emptied.
            if (!(localPlayerModel instanceof IncomingArmy)) {
                clearText(this.damageText);
                clearText(this.healthText);
                clearText(this.leadershipText);
                return;
            }

            IncomingArmy incomingArmy = (IncomingArmy) localPlayerModel;
            // A commander level of 0 (no commander) ignores any commanderStats present. Missing stats show a
            // placeholder rather than blank text.
            IncomingArmy.CommanderStats commanderStats = incomingArmy.commanderLevel == 0 ? null : incomingArmy.commanderStats;
            if (commanderStats != null) {
                damage = commanderStats.baseDamage;
                health = commanderStats.baseHealth;
                leadership = commanderStats.baseLeadership;
            } else {
                showPlaceholder(this.damageText);
                showPlaceholder(this.healthText);
                showPlaceholder(this.leadershipText);
                return;
            }
        } else {
            damage = commander.getDamage();
            health = commander.getHealth();
            leadership = commander.getLeadership();
            // Raw damage and health go in. The returned pair holds the modified damage in x and
            // the modified health in y, which are read below.
            computedStats = CommanderCalculator.computeSkillModifiers(commander, damage, health, null, new ArrayList<>(), null, null, false);
            // A bonus of zero or less is treated below as no bonus.
            bonus = CommanderCalculator.getActiveBuffBonus(commander);
        }

        if (this.damageText != null) {
            double damageValue = damage;
            if (computedStats != null) {
                int bonusQuantity = bonus;
                // The bonus and rank-seven attribute buff are applied one after the other as
                // percentages. For example, x 150 with bonus 20 gives 180, and attribute buff 10 then
                // gives 198.
                damageValue = bonusQuantity > 0 ? applyBonus(computedStats.x, bonusQuantity) : computedStats.x;
                // commander is non-null here because computedStats is set only on the commander
                // path.
                if (commander.isRankSeven()) {
                    damageValue = multiplyByPercent(damageValue, commander.getAttributeStatBuff());
                }
            }

            // Math.ceil rounds any fraction up, so 197.2 is shown as 198, before the number is put
            // into the format string.
            this.damageText.setText(String.format(Locale.US, this.getContext().getString(StringIds.string_3), String.valueOf(Math.round(Math.ceil(damageValue)))));
            this.damageText.setVisibility(View.VISIBLE);
        }

        if (this.healthText != null) {
            double healthValue = health;
            if (computedStats != null) {
                int bonusQuantity = bonus;
                healthValue = bonusQuantity > 0 ? applyBonus(computedStats.y, bonusQuantity) : computedStats.y;
                if (commander.isRankSeven()) {
                    healthValue = multiplyByPercent(healthValue, commander.getAttributeStatBuff());
                }
            }

            this.healthText.setText(String.format(Locale.US, this.getContext().getString(StringIds.string_10), String.valueOf(Math.round(Math.ceil(healthValue)))));
            this.healthText.setVisibility(View.VISIBLE);
        }

        if (this.leadershipText != null) {
            // Leadership is shown as read, with no skill modifiers, bonus or attribute buff applied.
            this.leadershipText.setText(String.format(Locale.US, this.getContext().getString(StringIds.string_14), String.valueOf(leadership)));
            this.leadershipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for null input, for an unrecognised model, and for a StoreItemModel whose
     * info is not CommanderLoot.
     */
    public static CommanderModel resolveCommander(LocalModel localPlayerModel) {
        if (localPlayerModel == null) {
            return null;
        }

        if (localPlayerModel instanceof CommanderModel) {
            return (CommanderModel) localPlayerModel;
        } else if (localPlayerModel instanceof LocalPlayerCommanderOwner) {
            return ((LocalPlayerCommanderOwner) localPlayerModel).getCommander();
        } else if (localPlayerModel instanceof StoreItemModel) {
            ModelObjectInfo loot = ((StoreItemModel) localPlayerModel).info;
            if (loot instanceof CommanderLoot) {
                return ((CommanderLoot) loot).getCommander();
            }
        }

        return null;
    }

    /**
     * Gives the same result as multiplyByPercent. A negative y scales down, so -25 turns 200 into
     * 150.
     */
    public static double applyBonus(double x, int y) {
        return multiplyByPercent(x, y);
    }

    /**
     * y / 100.0 is a floating division, so y of 5 gives a factor of 1.05 rather than the 1 that
     * integer division would give.
     */
    public static double multiplyByPercent(double x, int y) {
        return x * (y / 100.0 + 1.0);
    }

    /**
     * Unlike clearText, this leaves the view VISIBLE, showing a fixed string resource.
     */
    public static void showPlaceholder(TextView view) {
        if (view != null) {
            view.setText(StringIds.string_1009);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the view keeps its space in the layout.
     */
    public static void clearText(TextView view) {
        if (view != null) {
            view.setText("");
            view.setVisibility(View.INVISIBLE);
        }
    }
}
