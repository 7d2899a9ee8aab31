/*
 * Sums buff amounts into one display row per effect type name and formats them. A group is made
 * from a first buff, an active boost, a RankedItem (always percent) or another group. Amounts then
 * come in through the add methods or merge. The getters apply the cap when they are read, so a cap
 * set later by setEffectInfo still applies to amounts added before it.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.Locale;

import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;

/**
 * One row of the boosts lists: the summed values of every buff that shares an effect type name,
 * kept apart as permanent and temporary (timed active buffs) amounts. Decreases are added as
 * negative amounts. A cap for the effect type limits the shown percent amounts.
 */
public class BuffGroup implements Comparable<BuffGroup> {
    /**
     * "0.##" keeps at most two decimals and drops trailing zeros, so 1.5 shows as "1.5" and 2.0 as
     * "2".
     */
    public static final DecimalFormat valueFormat = new DecimalFormat("0.##");

    public final String key;
    public final String name;
    public final String description;
    public final int order;
    public final boolean percent;
    public float value;
    public float temporaryValue;
    public BuffCap effectInfo;

    public BuffGroup(Buff buff) {
        this.key = groupKey(buff);
        this.name = buff.effectTypeName;
        this.description = buff.displayName;
        this.order = buff.displayOrder;
        // Diminishing buffs also count as percent, so their amounts are shown times 100 and are
        // subject to the cap.
        this.percent = BuffEffect.isPercentBuff(buff) || BuffEffect.isDiminishing(buff);
    }

    public BuffGroup(ActiveBuffBoost activeBuffBoost) {
        this(activeBuffBoost.baseBoost.getBuff());
    }

    public BuffGroup(RankedItem rankedItem) {
        this.key = rankedItem.name;
        this.name = rankedItem.name;
        this.description = rankedItem.name;
        this.order = rankedItem.rank;
        this.percent = true;
    }

    /**
     * Copies the identity and the cap but not the amounts, which start at zero until merge adds
     * them.
     */
    public BuffGroup(BuffGroup group) {
        this.key = group.key;
        this.name = group.name;
        this.description = group.description;
        this.order = group.order;
        this.percent = group.percent;
        this.effectInfo = group.effectInfo;
    }

    public static String groupKey(Buff buff) {
        return buff.effectTypeName;
    }

    /** A fraction as a percent number without sign, 0.155 gives "15.5". */
    public static String formatValue(float value) {
        return valueFormat.format(Math.abs(value) * 100.0);
    }

    public void addActiveIncrease(ActiveBuffBoost boost) {
        addActive(boost, boost.getBoostAmount());
    }

    public void addActiveDecrease(ActiveBuffBoost boost) {
        addActive(boost, -boost.getBoostAmount());
    }

    public final void addActive(ActiveBuffBoost boost, float amount) {
        // A buff with a positive duration counts as temporary; any other buff counts as permanent.
        if (boost.buff.durationHours > 0.0) {
            this.temporaryValue += amount;
        } else {
            this.value += amount;
        }
    }

    /**
     * These four methods add to the permanent value only, never to the temporary one.
     */
    public void addTargetIncrease(BuffEffect effect, float amount) {
        this.value += amount;
    }

    public void addTargetDecrease(BuffEffect effect, float amount) {
        this.value -= amount;
    }

    public void addEffectIncrease(BuffEffect effect) {
        this.value += effect.getValue();
    }

    public void addEffectDecrease(BuffEffect effect) {
        this.value -= effect.getValue();
    }

    public void setEffectInfo(BuffCap effectInfo) {
        this.effectInfo = effectInfo;
    }

    public void merge(BuffGroup group) {
        this.value += group.value;
        this.temporaryValue += group.temporaryValue;
    }

    public final float capped(float amount) {
        if (this.percent && this.effectInfo != null) {
            // Only the upper bound is capped. With a maxFactor of 0.5, a sum of 0.7 shows as 0.5,
            // while a decrease of -0.9 stays -0.9.
            return Math.min(amount, this.effectInfo.maxFactor);
        }
        return amount;
    }

    public float getPermanentAmount() {
        return capped(this.value);
    }

    public float getTemporaryAmount() {
        return capped(this.temporaryValue);
    }

    public final String formatAmount(float amount) {
        // The number loses its sign here. The format string from BuffEffect.formatKey, chosen from
        // the amount and the percent flag, receives the unsigned number.
        String shown = this.percent ? formatValue(amount) : valueFormat.format(Math.abs(amount));
        return String.format(Locale.US, BuffEffect.formatKey(amount, this.percent), shown);
    }

    public String getPermanentText() {
        return formatAmount(getPermanentAmount());
    }

    public String getTemporaryText() {
        return formatAmount(getTemporaryAmount());
    }

    public String getFormattedValue() {
        // The total is capped as a whole. For a percent group with a cap of 0.5, a permanent 0.3
        // and a temporary 0.3 give 0.5, not 0.6.
        return formatAmount(capped(this.value + this.temporaryValue));
    }

    @Override
    public int compareTo(BuffGroup other) {
        // Rows sort by display order, and by name when the orders are equal.
        if (this.order != other.order) {
            return this.order - other.order;
        }
        return this.name.compareTo(other.name);
    }
}
