/*
 * Turns buff data into display groups and text. groupByBuff, groupTargets and groupBuffs key their
 * input by BuffGroup.groupKey in a HashMap, seed a BuffGroup from the first item seen for each
 * key, add every item to that group's increase or decrease side, and refresh the group's cap from
 * the component registry's getBuffCap. fromBuffList makes one group per ranked item without
 * keying, and mergeGroups folds several group lists together by key. describeBuffs and
 * formatBuffValue build single UI strings, and buffCollection exposes the data store's buffs as
 * one live collection.
 */
package unnamed;

import com.google.common.collect.Iterators;

import java.text.DecimalFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffTarget;

public abstract class BuffUtils {

    /**
     * groupByBuff drops any boost whose buff effectType equals one of these keys before grouping.
     */
    public static final String[] excludedBuffKeys = {"temp_buff_efficacy_bonus",
            "temp_buff_duration_bonus"};
    /**
     * Always prints two decimals and needs no integer digit: 15.0 becomes "15.00", while 0.5
     * becomes ".50".
     */
    public static final DecimalFormat percentFormat = new DecimalFormat("##.00");

    /**
     * Builds one line per RankedItem, joined by newlines with no trailing newline, so an empty
     * list gives an empty string. The sign is "+" only when the label equals "PercentIncrease";
     * any other label, null included, gets "-".
     */
    public static String describeBuffs(List boosts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < boosts.size(); ++i) {
            RankedItem boost = (RankedItem) boosts.get(i);
            if (i > 0) {
                builder.append("\n");
            }

            if ("PercentIncrease".equals(boost.label)) {
                builder.append("+");
            } else {
                builder.append("-");
            }

            builder.append(
                    HCBaseApplication.getInstance().getString(StringIds.string_940, percentFormat.format(boost.weight * 100.0)));
            builder.append(" ");
            builder.append(boost.name);
        }
        return builder.toString();
    }

    /**
     * Returns a view, not a snapshot: each iterator or size call reads the data store again.
     * Iteration yields all buffs first, then the unlocked-tech buffs, and size is the sum of both
     * counts. The synchronized lock covers only creating the view, not later iteration.
     */
    public static synchronized Collection buffCollection() {
        return new AbstractCollection() {
            @Override // java.util.AbstractCollection
            public Iterator iterator() {
                return Iterators.concat(HCApplication.getDataStore().getAllBuffs().iterator(), HCApplication.getDataStore().reservesModel.getUnlockedTechs().getBuffs().iterator());
            }

            @Override // java.util.AbstractCollection, java.util.Collection
            public int size() {
                return HCApplication.getDataStore().getAllBuffs().size() + HCApplication.getDataStore().reservesModel.getUnlockedTechs().getBuffs().size();
            }
        };
    }

    public static String formatBuffValue(BuffEffect value) {
        Buff buff = value.getBuff();
        String formatTemplate = BuffEffect.getFormatTemplate(buff);
        // Locale.US keeps the decimal separator a dot whatever the device locale is. The formatted
        // value is followed by a space and the buff's display name.
        return String.format(Locale.US, formatTemplate, BuffGroup.formatValue(value.getValue())) + " " + buff.displayName;
    }

    /**
     * Groups active boosts by buff key and returns the groups in BuffGroup's natural sort order. A
     * decrease goes to the decrease side only when it is not diminishing; diminishing decreases
     * and all other boosts count as increases. The cap is set again after every boost, so the last
     * boost added to a key decides it.
     */
    public static List groupByBuff(List list) {
        HashMap groupByKey = new HashMap();
        boosts:
        for (ActiveBuffBoost activeBuffBoost : (List<ActiveBuffBoost>) list) {
            String effectType = activeBuffBoost.baseBoost.getBuff().effectType;
            for (String excludedKey : excludedBuffKeys) {
                if (effectType.equals(excludedKey)) {
                    // The labelled continue skips the whole boost, not just the rest of the inner
                    // exclusion loop.
                    continue boosts;
                }
            }
            Buff buff = activeBuffBoost.baseBoost.getBuff();
            String key = BuffGroup.groupKey(buff);
            BuffGroup group = (BuffGroup) groupByKey.get(key);
            if (group == null) {
                group = new BuffGroup(activeBuffBoost);
                groupByKey.put(key, group);
            }
            if (BuffEffect.isDecrease(buff) && !BuffEffect.isDiminishing(buff)) {
                group.addActiveDecrease(activeBuffBoost);
            } else {
                group.addActiveIncrease(activeBuffBoost);
            }
            group.setEffectInfo(HCBaseApplication.currentComponentRegistry().getBuffCap(buff.effectType));
        }
        ArrayList groups = new ArrayList();
        groups.addAll(groupByKey.values());
        Collections.sort(groups);
        return groups;
    }

    /**
     * Groups buff targets through the effects the registry returns for their buffId. Null targets
     * and effects without a buff are skipped. Unlike groupByBuff, the result is left unsorted.
     */
    public static List groupTargets(Collection targets) {
        HashMap groupByKey = new HashMap();
        Iterator it = targets.iterator();
        while (it.hasNext()) {
            BuffTarget buffTarget = (BuffTarget) it.next();
            if (buffTarget != null) {
                BuffEffect effect = HCBaseApplication.currentComponentRegistry().getBuffEffect(buffTarget.buffId);
                Buff buff = effect.getBuff();
                if (buff != null) {
                    String key = BuffGroup.groupKey(effect.getBuff());
                    BuffGroup group = (BuffGroup) groupByKey.get(key);
                    if (group == null) {
                        group = new BuffGroup(buff);
                        groupByKey.put(key, group);
                    }
                    float value = buffTarget.overrideValue;
                    // A zero override counts as no override. For example, overrideValue 0 with an
                    // effect value of 5 adds 5, while overrideValue 3 adds 3.
                    if (value == 0.0f) {
                        value = effect.getValue();
                    }
                    // Anything isIncrease rejects goes to the decrease side, with no diminishing
                    // check here.
                    if (BuffEffect.isIncrease(effect.getBuff())) {
                        group.addTargetIncrease(effect, value);
                    } else {
                        group.addTargetDecrease(effect, value);
                    }
                    group.setEffectInfo(HCBaseApplication.currentComponentRegistry().getBuffCap(buff.effectType));
                }
            }
        }
        ArrayList groups = new ArrayList();
        groups.addAll(groupByKey.values());
        return groups;
    }

    /**
     * Follows the same keying as groupTargets, but for BuffEffects with their own values. It skips
     * null entries and null buffs and returns the groups unsorted.
     */
    public static List groupBuffs(Collection buffs) {
        HashMap groupByKey = new HashMap();
        Iterator it = buffs.iterator();
        while (it.hasNext()) {
            BuffEffect buffEffect = (BuffEffect) it.next();
            if (buffEffect != null) {
                Buff buff = buffEffect.getBuff();
                if (buff != null) {
                    String key = BuffGroup.groupKey(buffEffect.getBuff());
                    BuffGroup group = (BuffGroup) groupByKey.get(key);
                    if (group == null) {
                        group = new BuffGroup(buff);
                        groupByKey.put(key, group);
                    }
                    if (BuffEffect.isIncrease(buffEffect.getBuff())) {
                        group.addEffectIncrease(buffEffect);
                    } else {
                        group.addEffectDecrease(buffEffect);
                    }
                    group.setEffectInfo(HCBaseApplication.currentComponentRegistry().getBuffCap(buffEffect.getBuff().effectType));
                }
            }
        }
        ArrayList groups = new ArrayList();
        groups.addAll(groupByKey.values());
        return groups;
    }

    /**
     * Sorts the caller's list in place, then wraps each item in its own group whose value is the
     * item's weight. Items with equal keys stay separate.
     */
    public static List fromBuffList(List list) {
        Collections.sort(list);
        ArrayList groups = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RankedItem rankedItem = (RankedItem) it.next();
            BuffGroup group = new BuffGroup(rankedItem);
            group.value = rankedItem.weight;
            groups.add(group);
        }
        return groups;
    }

    /**
     * Flattens every list, then builds one group per key from the first group seen and calls merge
     * with each group of that key, the first one included. The output is sorted; no arguments give
     * an empty list.
     */
    public static List mergeGroups(List... listArr) {
        ArrayList allGroups = new ArrayList();
        for (List list : listArr) {
            allGroups.addAll(list);
        }
        HashMap groupByKey = new HashMap();
        Iterator it = allGroups.iterator();
        while (it.hasNext()) {
            BuffGroup group = (BuffGroup) it.next();
            String key = group.key;
            BuffGroup merged = (BuffGroup) groupByKey.get(key);
            if (merged == null) {
                merged = new BuffGroup(group);
                groupByKey.put(key, merged);
            }
            merged.merge(group);
        }
        ArrayList result = new ArrayList();
        result.addAll(groupByKey.values());
        Collections.sort(result);
        return result;
    }
}
