/*
 * Pairs a player's commander state (PlayerCommander) with its database rows (CommanderBundle:
 * commander, current level, tier stats, augments) and caches values derived from them: three
 * ratings from CommanderCalculator, the filled-socket count and the town's translated name. The
 * constructor fills these caches once; updateFrom compares an incoming PlayerCommander with the
 * held one, swaps it in, passes this model to the component registry's updateCommander, and
 * recomputes only the caches whose inputs changed. Most getters fall back to 0, an empty string or
 * an empty list when the bundle or its rows are missing. Medal checks read the medal XP levels of
 * the commander's group together with the per-skill values in skillsJson.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderMedalXPLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.json.DefenseCommander;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

import org.json.JSONException;
import org.json.JSONObject;

public class CommanderModel implements Name, ImageAssetPath, Serializable {

    private static final long serialVersionUID = 2677342063358842129L;

    /**
     * The player's commander state; replaced as a whole by updateFrom or setPlayerCommander.
     */
    public PlayerCommander playerCommander;
    /**
     * Database rows for this commander; may be null, which most getters check before reading it.
     */
    public CommanderBundle commanderBundle;
    /**
     * Set only when the town lookup finds a town, so otherwise it keeps its earlier value, or
     * null.
     */
    public String townName;

    /**
     * The filled-socket count and whether it is above zero, both written by updateAugmentCount.
     */
    public int augmentCount;
    public boolean hasAugments;
    public int attackRating;
    public int defenseRating;
    public int healthRating;

    /**
     * Both fields are assigned before the update calls, since those read playerCommander and pass
     * this model on.
     */
    public CommanderModel(CommanderBundle bundle, PlayerCommander playerCommander) {
        this.playerCommander = playerCommander;
        this.commanderBundle = bundle;
        updateStats();
        updateAugmentCount();
        updateTownName();
    }

    public static boolean hasAugmentType(int commanderId, int augmentTypeId) {
        // An id the unit manager does not know answers false; otherwise the first socket holding
        // an augment of the given type answers true.
        CommanderModel model = HCApplication.getDataStore().unitManager.getCommander(commanderId);
        if (model == null) {
            return false;
        }

        List<String> sockets = model.getPlayerCommander().sockets;
        for (String socket : sockets) {
            // Empty socket strings are skipped, as in updateAugmentCount. Non-numeric ones throw
            // NumberFormatException here.
            if (socket == null || socket.length() == 0) {
                continue;
            }
            int augmentId = Integer.parseInt(socket);
            Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(augmentId);
            if (augment != null && augment.augmentTypeId == augmentTypeId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDefenseCommander(CommanderModel model) {
        for (DefenseCommander defense : (List<DefenseCommander>) HCApplication.getDataStore().getDefenseCommanders()) {
            int id = defense.commanderId;
            // getPlayerCommanderId returns playerCommander.id, so this matches defense entries by
            // player commander id.
            if (model.getPlayerCommanderId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * A commander leading an army is locked: it cannot be given up to merge into another.
     */
    public boolean isLocked() {
        return playerCommander.armyId != 0;
    }

    public int getMaxBonusPoints() {
        return playerCommander.maxBonusPoints;
    }

    public int getLevel() {
        return playerCommander.level;
    }

    /**
     * Returns the current level row's level number, or 0 without a bundle.
     */
    public int getAttackPower() {
        if (commanderBundle == null) {
            return 0;
        }
        return commanderBundle.currentLevel.level;
    }

    /**
     * Returns the commander row's maxSocketCount, or 0 when the bundle or its commander row is
     * missing.
     */
    public int getCommanderId() {
        if (commanderBundle == null || commanderBundle.commander == null) {
            return 0;
        }
        return commanderBundle.commander.maxSocketCount;
    }

    /**
     * Type 7 commanders read the newExpTotal column, the rest expTotal; 0 when the bundle or level
     * row is missing.
     */
    public long getLevelXp() {
        if (commanderBundle == null || commanderBundle.currentLevel == null) {
            return 0L;
        }

        if (commanderBundle.commander.commanderTypeId == 7) {
            return commanderBundle.currentLevel.newExpTotal;
        }
        return commanderBundle.currentLevel.expTotal;
    }

    /**
     * The total XP at the top level of the commander's tier (its evolution threshold); type 7
     * commanders count the newExp fields, as getLevelXp does.
     */
    public long getMaxXp() {
        // Reads the level row for the tier's maximum level; without a bundle getMaxLevel gives 0
        // and the check below returns 0.
        CommanderLevel maxLevel = HCBaseApplication.getDatabase().getCommanderLevel(HCBaseApplication.databaseAgent.adapter, getMaxLevel());
        if (maxLevel == null || commanderBundle == null) {
            return 0L;
        }
        return commanderBundle.commander.commanderTypeId == 7 ? maxLevel.newExpTotal : maxLevel.expTotal;
    }

    public PlayerCommander getPlayerCommander() {
        return playerCommander;
    }

    public int getPlayerCommanderId() {
        return playerCommander.id;
    }

    /**
     * True when some medal level of the commander's group is legendaryActive, has a non-zero skill
     * value in skillsJson and is not in deactivatedSkills; a null deactivatedSkills list makes
     * every medal fail.
     */
    @Override
    public boolean isVisible() {
        // Medal levels are loaded before the by-group map is read; the group id is looked up as a
        // string key.
        HCBaseApplication.currentComponentRegistry().loadMedalXpLevels();
        List<CommanderMedalXPLevel> medals =
                (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry()
                        .getMedalXpLevelsByGroup()
                        .get(getPlayerCommander().medalXpGroupId + "");

        if (medals != null) {
            for (CommanderMedalXPLevel medal : medals) {
                if (medal.legendaryActive
                        && hasMedalForLevel(medal.skillGroupId)
                        && getPlayerCommander().deactivatedSkills != null
                        && !getPlayerCommander().deactivatedSkills.contains(medal.skillGroupId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getAugmentTotal() {
        return augmentCount;
    }

    /**
     * Never null: missing commander state or socket list gives a new empty list.
     */
    public List<String> getAugments() {
        if (playerCommander != null) {
            List<String> sockets = playerCommander.sockets;
            return sockets != null ? sockets : new ArrayList<>();
        }
        return new ArrayList<>();
    }


    public int getAttributeStatBuff() {
        return CommanderCalculator.getAttributeStatBuff(this);
    }

    /**
     * Tier, max energy, max level, base damage and base leadership all read the tier stat row and
     * fall back to 0 when it or the bundle is missing.
     */
    public int getTier() {
        if (commanderBundle == null) {
            return 0;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.tier : 0;
    }

    public int getMaxEnergy() {
        if (commanderBundle == null) {
            return 0;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.maxEnergy : 0;
    }

    public int getMaxLevel() {
        if (commanderBundle == null) {
            return 0;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.maxLevel : 0;
    }

    public long getTownId() {
        return playerCommander.townId;
    }

    public int getAttributeTraitBuff() {
        return CommanderCalculator.getAttributeTraitBuff(this);
    }

    /**
     * True when any medal level of the group is legendaryActive, without the skill and
     * deactivation checks of isVisible.
     */
    public boolean hasMedalLevel() {
        HCBaseApplication.currentComponentRegistry().loadMedalXpLevels();
        List<CommanderMedalXPLevel> medals =
                (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry()
                        .getMedalXpLevelsByGroup()
                        .get(getPlayerCommander().medalXpGroupId + "");
        if (medals != null && medals.size() > 0) {
            for (CommanderMedalXPLevel medal : medals) {
                if (medal.legendaryActive) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like hasMedalLevel but also needs a non-zero skill value for the medal's group; unlike
     * isVisible it ignores deactivatedSkills.
     */
    public boolean hasMedalForAugments() {
        HCBaseApplication.currentComponentRegistry().loadMedalXpLevels();
        List<CommanderMedalXPLevel> medals =
                (List<CommanderMedalXPLevel>) HCBaseApplication.currentComponentRegistry()
                        .getMedalXpLevelsByGroup()
                        .get(getPlayerCommander().medalXpGroupId + "");
        if (medals != null && medals.size() > 0) {
            for (CommanderMedalXPLevel medal : medals) {
                if (medal.legendaryActive && hasMedalForLevel(medal.skillGroupId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getId() {
        return playerCommander.id;
    }

    public boolean isRankEight() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId == 8;
    }

    public boolean isRankNine() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId == 9;
    }

    public int getBaseDamage() {
        if (commanderBundle == null) {
            return 0;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.baseDamage : 0;
    }

    public boolean isRankTen() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId == 10;
    }

    @Override
    public String getName() {
        if (commanderBundle == null || commanderBundle.commander == null) {
            return "";
        }
        return commanderBundle.commander.name;
    }

    /**
     * Falls back to 1 rather than 0 when the bundle or tier stat is missing.
     */
    public int getBaseHealth() {
        if (commanderBundle == null) {
            return 1;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.baseHealth : 1;
    }

    /**
     * Matches CommanderCalculator.MAX_BASE_TYPE_ID exactly; isRankAtLeastElite also accepts any
     * higher type id.
     */
    public boolean isEliteRank() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId == CommanderCalculator.MAX_BASE_TYPE_ID;
    }

    public int getBaseLeadership() {
        if (commanderBundle == null) {
            return 0;
        }
        CommanderTierStat stats = commanderBundle.tierStat;
        return stats != null ? stats.baseLeadership : 0;
    }

    public boolean isRankAtLeastElite() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId >= CommanderCalculator.MAX_BASE_TYPE_ID;
    }

    public boolean isRankSeven() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId == 7;
    }

    /**
     * Built from the commander's baseCacheKey and getMaxLevel(); empty when the commander row is
     * missing.
     */
    @Override
    public String getImagePath() {
        if (commanderBundle == null || commanderBundle.commander == null) {
            return "";
        }
        return CommanderCalculator.getCommanderImagePath(
                commanderBundle.commander.baseCacheKey,
                getMaxLevel()
        );
    }

    /**
     * Parses skillsJson on each call; a non-zero value for the group means true. With skillsJson
     * {"12":1}, group 12 gives true, while group 13 is absent, so getInt throws, the exception is
     * recorded and the result is false. Null skillsJson gives false without parsing.
     */
    public boolean hasMedalForLevel(int skillGroupId) {
        try {
            JSONObject json = null;
            if (playerCommander.skillsJson != null) {
                json = new JSONObject(playerCommander.skillsJson);
            }
            if (json != null) {
                int value = json.getInt(String.valueOf(skillGroupId));
                return value != 0;
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return false;
    }

    public int getBonusPoints() {
        return playerCommander.bonusPoints;
    }

    // Changed when the current sockets do not contain all incoming ones or differ in order
    public final boolean hasChangedAugments(PlayerCommander other) {
        boolean changed = false;

        // Null on either side counts as unchanged, as does a missing socket list on either side or
        // any exception.
        if (other == null || playerCommander == null) {
            return changed;
        }

        try {
            if (other.sockets != null && playerCommander.sockets != null) {

                // Example: current ["5","7"] and incoming ["7","5"] pass containsAll but differ at
                // index 0, so true; current ["5","7","9"] and incoming ["5","7"] agree up to the
                // shorter length, so false.
                changed = !playerCommander.sockets.containsAll(other.sockets);
                if (!changed) {
                    int minCount = Math.min(playerCommander.sockets.size(),
                            other.sockets.size());
                    for (int i = 0; i < minCount; i++) {
                        if (!playerCommander.sockets.get(i).equals(other.sockets.get(i))) {
                            return true;
                        }
                    }
                }
                return changed;
            } else {
                return changed;
            }
        } catch (Exception e) {
            return changed;
        }
    }

    /** Commanders of type 140 take extra units into their army (WorldStateFragment.modifiers). */
    public boolean hasUnitBonus() {
        return getCommander() != null && getCommander().commanderTypeId == 140;
    }

    public Commander getCommander() {
        if (commanderBundle == null) {
            return null;
        }
        return commanderBundle.commander;
    }

    public boolean hasRank() {
        return commanderBundle != null
                && commanderBundle.commander != null
                && commanderBundle.commander.commanderTypeId > 0;
    }

    public int getCount() {
        return playerCommander.commanderId;
    }

    /**
     * Counts sockets that are non-null, non-empty and not "0", but a "0" in the first socket keeps
     * the count at 0: ["3","","4"] counts 2, ["0","4"] counts 0.
     */
    public void updateAugmentCount() {
        List<String> sockets = playerCommander.sockets;
        int count = 0;

        if (sockets.size() != 0 && !sockets.get(0).equals("0")) {
            for (String socket : sockets) {
                if (socket != null && socket.length() > 0 && !socket.equals("0")) {
                    count++;
                }
            }
        }

        hasAugments = count > 0;
        augmentCount = count;
    }

    public void updateStats() {
        // Each field stores the result of the call on its line, and getDamage, getHealth
        // and getLeadership return them unchanged.
        attackRating = CommanderCalculator.computeDamageOf(this);
        defenseRating = CommanderCalculator.computeHealthOf(this);
        healthRating = CommanderCalculator.computeLeadershipOf(this);
    }

    public final void updateTownName() {
        // The long town id is narrowed to int for the lookup.
        PlayerTown town = HCBaseApplication.currentStorage().findTown((int) playerCommander.townId);
        if (town != null) {
            townName = PlayerTownHelper.translateTownName(town.displayName);
        }
    }

    public CommanderTierStat getTierStat() {
        if (commanderBundle == null) {
            return null;
        }
        return commanderBundle.tierStat;
    }

    /**
     * Only assigns: the cached ratings, augment count and town name are not recomputed here.
     */
    public void setBundle(CommanderBundle bundle) {
        commanderBundle = bundle;
    }

    /**
     * Returns the bundle's augment rows only when its commander row is present, else a new empty
     * list.
     */
    public List getAugmentList() {
        if (commanderBundle != null && commanderBundle.commander != null) {
            return commanderBundle.augments;
        }
        return new ArrayList<>();
    }

    /**
     * Only assigns, like setBundle; updateFrom is the path that also refreshes the caches.
     */
    public void setPlayerCommander(PlayerCommander commander) {
        playerCommander = commander;
    }

    /**
     * True when any tracked field differs: energy, XP, tier, level, bonus points, sockets, town or
     * medal XP. A null incoming returns false and changes nothing.
     */
    public boolean updateFrom(PlayerCommander incoming, DatabaseAdapter adapter) {
        if (incoming == null) {
            return false;
        }

        // All comparisons run before playerCommander is replaced; afterwards both sides would be
        // the same object.
        boolean energyChanged = playerCommander.lastEnergyValue
                != incoming.lastEnergyValue;
        boolean xpChanged = playerCommander.xp != incoming.xp;
        boolean tierChanged = playerCommander.tier != incoming.tier;
        boolean levelChanged = playerCommander.level != incoming.level;
        boolean bonusChanged = playerCommander.bonusPoints != incoming.bonusPoints;
        boolean augmentsChanged = hasChangedAugments(incoming);
        boolean townChanged = playerCommander.townId != incoming.townId;
        boolean medalXpChanged = playerCommander.currentMedalXp != incoming.currentMedalXp;

        playerCommander = incoming;
        // Called after the swap, so it receives this model holding the incoming state, and before
        // the caches are recomputed.
        HCBaseApplication.currentComponentRegistry().updateCommander(adapter, this);

        // XP, energy and medal XP changes only affect the return value; ratings and augment count
        // are recomputed only for tier, level, bonus or socket changes.
        if (tierChanged || levelChanged || bonusChanged || augmentsChanged) {
            updateAugmentCount();
            updateStats();
        }

        if (townChanged) {
            updateTownName();
        }

        return energyChanged || tierChanged || levelChanged || bonusChanged
                || augmentsChanged || townChanged || xpChanged || medalXpChanged;
    }

    public int getDamage() {
        return attackRating;
    }

    public int getHealth() {
        return defenseRating;
    }

    public int getLeadership() {
        return healthRating;
    }

    /** The XP span of the current level (its row's exp_increment), over which its progress bars run. */
    public long getLevelTime() {
        if (commanderBundle == null || commanderBundle.currentLevel == null) {
            return 0L;
        }

        if (commanderBundle.commander.commanderTypeId == 7) {
            return commanderBundle.currentLevel.newExpIncrement;
        }
        return commanderBundle.currentLevel.expIncrement;
    }

    /** The XP at which the current level begins (its row's exp_total), as getLevelXp. */
    public long getLevelDuration() {
        if (commanderBundle == null || commanderBundle.currentLevel == null) {
            return 0L;
        }

        if (commanderBundle.commander.commanderTypeId == 7) {
            return commanderBundle.currentLevel.newExpTotal;
        }
        return commanderBundle.currentLevel.expTotal;
    }
}
