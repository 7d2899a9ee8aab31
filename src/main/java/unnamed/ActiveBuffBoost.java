/*
 * Wraps a stored active buff record together with the effect definition it draws on, and presents
 * the pair as a Boost. Almost every Boost query is passed straight to baseBoost; only the amount
 * and the source checks read the buff record itself. A nonzero buffValue on the record takes
 * precedence over the effect's own value. The static countBuffs scans the data store's buff list
 * by source.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.models.buff.Boost;

public class ActiveBuffBoost implements Boost {
    public final ActiveBuff buff;
    public final BuffEffect baseBoost;

    public ActiveBuffBoost(ActiveBuff buff, BuffEffect baseBoost) {
        this.buff = buff;
        this.baseBoost = baseBoost;
    }

    /**
     * Counts the entries in the data store's buff list whose buff source equals the argument;
     * entries with a null source are skipped, so a null argument always yields 0.
     */
    public static int countBuffs(String buffSource) {
        int count = 0;
        // The store's list is cast unchecked to ActiveBuffBoost, so every element of it must be
        // one.
        for (ActiveBuffBoost boost : (List<ActiveBuffBoost>) HCApplication.getDataStore().getAllBuffs()) {
            String source = boost.buff.buffSource;
            if (source != null && source.equals(buffSource)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean isPermanent() {
        return baseBoost.isPermanent();
    }

    @Override
    public String getLabel() {
        return baseBoost.getLabel();
    }

    @Override
    public boolean isTimed() {
        return baseBoost.isTimed();
    }

    @Override
    public boolean isConsumable() {
        return baseBoost.isConsumable();
    }

    @Override
    public boolean isStackable() {
        return baseBoost.isStackable();
    }

    @Override
    public boolean isStacking() {
        return baseBoost.isStacking();
    }

    @Override
    public boolean isPercentage() {
        return baseBoost.isPercentage();
    }

    @Override
    public boolean isGlobal() {
        return baseBoost.isGlobal();
    }

    @Override
    public boolean isHidden() {
        return baseBoost.isHidden();
    }

    @Override
    public boolean isEnabled() {
        return baseBoost.isEnabled();
    }

    @Override
    public boolean isExpired() {
        return baseBoost.isExpired();
    }

    @Override
    public boolean matchesType(String type) {
        return baseBoost.matchesType(type);
    }

    @Override
    public boolean appliesToHex(WorldHex hex) {
        return baseBoost.appliesToHex(hex);
    }

    @Override
    public boolean appliesToResource(ResourceType resourceType) {
        return baseBoost.appliesToResource(resourceType);
    }

    @Override
    public boolean appliesToUnit(Unit unit) {
        return baseBoost.appliesToUnit(unit);
    }

    /**
     * Returns whether the base effect reports an allied travel speed bonus.
     */
    public boolean isAvailable() {
        return baseBoost.isAlliedTravelSpeedBonus();
    }

    public boolean isExperimentalUpgradeChanceBonus() {
        return baseBoost.isExperimentalUpgradeChanceBonus();
    }

    @Override
    public float getValue() {
        return getBoostAmount();
    }

    /**
     * True when the base effect has an effect value or when the record's duration is above zero
     * hours.
     */
    public boolean isBoosting() {
        return baseBoost.hasEffectValue() || buff.durationHours > 0D;
    }

    public boolean hasType(String type) {
        // Objects.equals makes a null source match a null type.
        return Objects.equals(this.buff.buffSource, type);
    }

    public boolean isVipBuff() {
        return hasType("vip");
    }

    /**
     * Returns the record's duration in hours, not a boost value.
     */
    public double getAmount() {
        return buff.durationHours;
    }

    public boolean isBoostedFor(int buffId) {
        return baseBoost.meetsBuffIdRequirements(buffId);
    }

    /**
     * Example: buffValue 0.25 returns 0.25f; buffValue 0 falls through to the base effect's value.
     */
    public float getBoostAmount() {
        if (buff.buffValue != 0D) return (float) buff.buffValue;
        return this.baseBoost.getValue();
    }

    public String getDescription() {
        // Formats with the resolved amount, so a per-record override shows in the text.
        return BuffEffect.formatValue(this.baseBoost.getBuff(), this.getBoostAmount());
    }

    public boolean isOpenMultiple() {
        return baseBoost.isOpenMultiple();
    }
}
