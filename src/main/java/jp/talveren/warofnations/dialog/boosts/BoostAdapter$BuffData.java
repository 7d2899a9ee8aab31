/*
 * Sums the percentages of every active buff sharing one effect type name, kept as a temporary
 * total and a permanent total so one list row can show both. BoostAdapter creates one per effect
 * type, calls increment for each matching buff, then sorts the instances by that name.
 */
package jp.talveren.warofnations.dialog.boosts;

import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.json.ActiveBuff;

public class BoostAdapter$BuffData implements Comparable<BoostAdapter$BuffData> {
    String      mEffectTypeName;
    int         mTempPercent;
    int         mPercent;
    final BoostAdapter mAdapter;

    public BoostAdapter$BuffData(BoostAdapter boostAdapter) {
        mAdapter = boostAdapter;
    }

    /**
     * Orders rows by effect type name, which only increment sets, so loadData sorts after all
     * increments are done.
     */
    @Override
    public int compareTo(BoostAdapter$BuffData another) {
        return mEffectTypeName.compareTo(another.mEffectTypeName);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        if (o != null && o instanceof BoostAdapter$BuffData) {
            BoostAdapter$BuffData d = (BoostAdapter$BuffData) o;
            if (d.mEffectTypeName != null) {
                res = d.mEffectTypeName.equals(mEffectTypeName);
            }
        }
        return res;
    }

    @Override
    public int hashCode() {
        return mEffectTypeName.hashCode();
    }

    public void increment(ActiveBuff buff, Buff buffData) {
        // Turns the fraction into a percent, negated unless valueType is PercentIncrease, so 0.15
        // becomes 15 or -15. The compound assignments below truncate each added value to int.
        float value = ("PercentIncrease".equals(buffData.valueType) ? buffData.value
                : -buffData.value) * 100.0F;
        if (buffData.baseCacheKey.indexOf("Temp") == 1) {
            // "Temp" at index 1 of the cache key marks a temporary buff
            mTempPercent += value;
        } else {
            mPercent += value;
        }
        mEffectTypeName = buffData.effectTypeName;
    }
}
