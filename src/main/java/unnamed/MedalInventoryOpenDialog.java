/*
 * Works out how much commander medal XP is still missing and how many medal items cover it.
 * computeRequiredCount and configureViews both sum medalXpInc over the commander's medal XP levels
 * that the commander's max level has unlocked. The level belonging to the last skill group, by
 * sorted id, gets special handling, and the commander's current medal XP is then subtracted.
 * computeRequiredCount turns that gap into an item count directly. configureViews instead stores
 * the gap and the per-item XP in two fields that getLimit, getRequiredAmount and getCurrentCount
 * read; these stay 0 until it runs. The two sums can differ only once current XP has reached the
 * final-group level's medalXpTotal.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalInventoryOpenDialog extends CommanderDialogFragment {
    /**
     * The summed medalXpInc minus currentMedalXp; zero or negative when current XP already covers
     * the sum.
     */
    public long adjustedTotalMedalXPNeeded;
    /**
     * Holds medalXpAbs of the dialog's item, the per-item divisor, not a total; getCurrentCount
     * multiplies it by quantity.
     */
    public long totalMedalXPNeeded;

    /**
     * Returns the number of medalItem units that cover the XP gap, or 0 when medalItem is null. It
     * returns -1 when current XP has reached the final-group level's medalXpTotal while an earlier
     * skill group is below its skillMaxLevel.
     */
    public static int computeRequiredCount(int commanderID, Item medalItem) {
        int medalXPInc;
        CommanderModel commanderModel = HCApplication.getDataStore().unitManager.getCommander(commanderID);
        List medalXpLevels = (List) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + commanderModel.getPlayerCommander().commanderId);
        JSONObject skills = null;
        try {
            // A missing or unparsable skillsJson leaves skills null; the parse error is reported
            // to Crashlytics and the sum goes on with no skill groups.
            if (commanderModel.getPlayerCommander().skillsJson != null) {
                skills = new JSONObject(commanderModel.getPlayerCommander().skillsJson);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        ArrayList skillGroupIds = new ArrayList();
        if (skills != null) {
            Iterator<String> iterator = skills.keys();
            while (iterator.hasNext()) {
                skillGroupIds.add(iterator.next());
            }
        }
        // Ids are compared as strings, so the last element is the greatest id in string order and
        // marks the final group.
        Collections.sort(skillGroupIds);
        HashMap levelsBySkillGroup = new HashMap();
        int i = 0;
        for (CommanderMedalXPLevel commanderMedalXPLevel : (List<CommanderMedalXPLevel>) medalXpLevels) {
            // Filled while the list is walked, so the earlier-group lookups below see only levels
            // listed before the current one; a later level with the same group id replaces the
            // earlier entry.
            levelsBySkillGroup.put(String.valueOf(commanderMedalXPLevel.skillGroupId), commanderMedalXPLevel);
            // Only levels whose medalUnlockCommanderMaxlevel is at or below getMaxLevel() add
            // XP.
            if (commanderModel.getMaxLevel() >= commanderMedalXPLevel.medalUnlockCommanderMaxlevel) {
                // With no skill groups, no level counts as the final group.
                if (!skillGroupIds.isEmpty() && String.valueOf(commanderMedalXPLevel.skillGroupId).equalsIgnoreCase(String.valueOf(skillGroupIds.get(skillGroupIds.size() - 1)))) {
                    if (commanderModel.getPlayerCommander().currentMedalXp >= commanderMedalXPLevel.medalXpTotal) {
                        // With two or more groups, the earlier ones are checked from the
                        // second-to-last down to the first. The increment is added on reaching
                        // index 0, which only happens when every one of them matched its
                        // skillMaxLevel.
                        if (skillGroupIds.size() - 2 > -1) {
                            for (int index = skillGroupIds.size() - 2; index >= 0; index--) {
                                try {
                                    if (skills.getInt((String) skillGroupIds.get(index)) == ((CommanderMedalXPLevel) levelsBySkillGroup.get(skillGroupIds.get(index))).skillMaxLevel) {
                                        if (index == 0) {
                                            i += commanderMedalXPLevel.medalXpInc;
                                        }
                                    } else {
                                        // An earlier skill group is not at its max level
                                        return -1;
                                    }
                                } catch (JSONException e) {
                                    // A non-integer skill value is logged and skipped; if that
                                    // happens at index 0, this level adds nothing.
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                }
                            }
                            // Skips the shared i += medalXPInc below, since any increment for this
                            // level was already added inside the loop.
                            continue;
                        } else {
                            medalXPInc = commanderMedalXPLevel.medalXpInc;
                        }
                    } else if (skillGroupIds.size() - 2 > -1) {
                        for (int index = skillGroupIds.size() - 2; index >= 0; index--) {
                            try {
                                if (skills.getInt((String) skillGroupIds.get(index)) == ((CommanderMedalXPLevel) levelsBySkillGroup.get(skillGroupIds.get(index))).skillMaxLevel) {
                                    if (index == 0) {
                                        i += commanderMedalXPLevel.medalXpInc;
                                    }
                                }
                            } catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                        continue;
                    } else {
                        medalXPInc = commanderMedalXPLevel.medalXpInc;
                    }
                } else {
                    medalXPInc = commanderMedalXPLevel.medalXpInc;
                }
                i += medalXPInc;
            }
        }
        if (medalItem != null) {
            // The gap is cast to double before dividing and then rounded up; e.g. i = 1500,
            // currentMedalXp = 400 and medalXpAbs = 300 give ceil(1100 / 300) = 4. A gap of zero
            // or less gives 0 or a negative count.
            return (int) Math.round(Math.ceil((double) (i - commanderModel.getPlayerCommander().currentMedalXp) / medalItem.medalXpAbs));
        }
        return 0;
    }

    @Override // jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment
    public int getLimit() {
        // Rounds up so a partial item still counts; e.g. a gap of 1100 at 300 per item gives 4.
        // With a per-item value of 0 the quotient is infinite, and casting the rounded long to int
        // yields -1.
        return (int) Math.round(Math.ceil((double) this.adjustedTotalMedalXPNeeded / this.totalMedalXPNeeded));
    }

    @Override // jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment
    public void configureViews() {
        // Repeats the sum from computeRequiredCount without the current-XP-versus-medalXpTotal
        // split. The final group's level therefore never yields -1 here, and it adds its increment
        // only when the first sorted group is at its skillMaxLevel.
        int medalXPInc;
        super.configureViews();
        List medalXpLevels = (List) HCBaseApplication.currentComponentRegistry().getMedalXpLevelsByGroup().get("" + commander.getPlayerCommander().commanderId);
        JSONObject skills = null;
        try {
            if (commander.getPlayerCommander().skillsJson != null) {
                skills = new JSONObject(commander.getPlayerCommander().skillsJson);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        ArrayList skillGroupIds = new ArrayList();
        if (skills != null) {
            Iterator<String> iterator = skills.keys();
            while (iterator.hasNext()) {
                skillGroupIds.add(iterator.next());
            }
        }
        Collections.sort(skillGroupIds);
        HashMap levelsBySkillGroup = new HashMap();
        int i = 0;
        for (CommanderMedalXPLevel commanderMedalXPLevel : (List<CommanderMedalXPLevel>) medalXpLevels) {
            levelsBySkillGroup.put(String.valueOf(commanderMedalXPLevel.skillGroupId), commanderMedalXPLevel);
            if (commander.getMaxLevel() >= commanderMedalXPLevel.medalUnlockCommanderMaxlevel) {
                if (!skillGroupIds.isEmpty() && String.valueOf(commanderMedalXPLevel.skillGroupId).equalsIgnoreCase(String.valueOf(skillGroupIds.get(skillGroupIds.size() - 1)))) {
                    if (skillGroupIds.size() - 2 > -1) {
                        for (int index = skillGroupIds.size() - 2; index >= 0; index--) {
                            try {
                                if (skills.getInt((String) skillGroupIds.get(index)) == ((CommanderMedalXPLevel) levelsBySkillGroup.get(skillGroupIds.get(index))).skillMaxLevel) {
                                    if (index == 0) {
                                        i += commanderMedalXPLevel.medalXpInc;
                                    }
                                }
                            } catch (JSONException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                e.printStackTrace();
                            }
                        }
                        continue;
                    } else {
                        medalXPInc = commanderMedalXPLevel.medalXpInc;
                    }
                } else {
                    medalXPInc = commanderMedalXPLevel.medalXpInc;
                }
                i += medalXPInc;
            }
        }
        this.adjustedTotalMedalXPNeeded = i - commander.getPlayerCommander().currentMedalXp;
        // item comes from the base class, and its medalXpAbs is the divisor getLimit uses.
        this.totalMedalXPNeeded = item.mItem.medalXpAbs;
    }

    @Override // jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment
    public long getRequiredAmount() {
        return this.adjustedTotalMedalXPNeeded;
    }

    @Override // jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment
    public long getCurrentCount() {
        // XP that the chosen quantity gives; e.g. 3 items at 300 each give 900.
        return this.totalMedalXPNeeded * this.quantity;
    }
}
