package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffCap;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.databaserow.TechNode;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;

/**
 * The game data held for the application (HCBaseApplication.currentComponentRegistry(), and
 * HCApplication.database() for the older code): the tables and lookups of the downloaded database.
 */
public class GameDataCache extends CustomWarOfNationsDatabaseTable {

    // state lookups

    /**
     * Reads the game data tables into their row classes; the lookups below load through it.
     */
    public final GameDataLoader loader = new GameDataLoader() {
    };

    private List<Dependencies> dependencies = new ArrayList<>();

    private final SparseArray<BuffEffect> buffEffects = new SparseArray<>();
    private final SparseArray<Augment> augments = new SparseArray<>();
    private final SparseArray<Achievement> achievements = new SparseArray<>();
    private final SparseArray<WorldEventBuff> worldEventBuffs = new SparseArray<>();
    private List<BuffCap> buffCaps = new ArrayList<>();
    private List<GuildTownPhase> guildTownPhases = new ArrayList<>();
    private List<GuildTownSection> guildTownSections = new ArrayList<>();

    @Override
    public void cacheData(DatabaseAdapter databaseAdapterRO) {
        dependencies = loader.loadAllDependencies(databaseAdapterRO);
        loadBuffEffects(databaseAdapterRO);
        synchronized (augments) {
            augments.clear();
            for (Augment augment : loader.loadAugments(databaseAdapterRO, new QueryBuilder())) {
                augments.put(augment.id, augment);
            }
        }
        synchronized (achievements) {
            achievements.clear();
            for (Achievement achievement : loader.loadAllAchievements(databaseAdapterRO)) {
                achievements.put(achievement.id, achievement);
            }
        }
        synchronized (worldEventBuffs) {
            worldEventBuffs.clear();
            for (WorldEventBuff worldEventBuff : loader.loadAllWorldEventBuffs(databaseAdapterRO)) {
                worldEventBuffs.put(worldEventBuff.id, worldEventBuff);
            }
        }
        buffCaps = loader.loadAllBuffCaps(databaseAdapterRO);
        guildTownPhases = loader.loadAllGuildTownPhases(databaseAdapterRO);
        guildTownSections = loader.loadAllGuildTownSections(databaseAdapterRO);
        super.cacheData(databaseAdapterRO);
    }

    /**
     * Each buff with its requirement rows and its target rows by target type and target id.
     */
    final void loadBuffEffects(DatabaseAdapter adapter) {
        SparseArray<List<BuffReq>> reqsByBuff = new SparseArray<>();
        for (BuffReq req : loader.loadBuffReqs(adapter, new QueryBuilder())) {
            if (reqsByBuff.get(req.buffId) == null) {
                reqsByBuff.put(req.buffId, new ArrayList<BuffReq>());
            }
            reqsByBuff.get(req.buffId).add(req);
        }
        SparseArray<Map<String, SparseArray<BuffTarget>>> targetsByBuff = new SparseArray<>();
        for (BuffTarget target : loader.loadAllBuffTargets(adapter)) {
            if (targetsByBuff.get(target.buffId) == null) {
                targetsByBuff.put(target.buffId, new HashMap<String, SparseArray<BuffTarget>>());
            }
            Map<String, SparseArray<BuffTarget>> byType = targetsByBuff.get(target.buffId);
            if (!byType.containsKey(target.targetType)) {
                byType.put(target.targetType, new SparseArray<BuffTarget>());
            }
            byType.get(target.targetType).put(target.targetId, target);
        }
        synchronized (buffEffects) {
            buffEffects.clear();
            for (Buff buff : loader.loadBuffs(adapter, new QueryBuilder())) {
                List<BuffReq> reqs = reqsByBuff.get(buff.id);
                Map<String, SparseArray<BuffTarget>> targets = targetsByBuff.get(buff.id);
                buffEffects.put(buff.id, new BuffEffect(buff, reqs == null ? new ArrayList() : reqs,
                        targets == null ? new HashMap() : targets));
            }
        }
    }

    public Augment getAugment(int augmentId) {
        synchronized (augments) {
            return augments.get(augmentId);
        }
    }

    public Achievement getAchievement(int achievementId) {
        synchronized (achievements) {
            return achievements.get(achievementId);
        }
    }

    public WorldEventBuff getWorldEventBuff(int worldEventBuffId) {
        synchronized (worldEventBuffs) {
            return worldEventBuffs.get(worldEventBuffId);
        }
    }

    /**
     * The cap row of the effect type, or null when the effect is uncapped.
     */
    public BuffCap getBuffCap(String effectType) {
        for (BuffCap cap : buffCaps) {
            if (cap.effectType.equals(effectType)) {
                return cap;
            }
        }
        return null;
    }

    public GuildTownSection getGuildTownSection(int sectionId) {
        for (GuildTownSection section : guildTownSections) {
            if (section.sectionId == sectionId) {
                return section;
            }
        }
        return null;
    }

    /**
     * The guild town phase of that number with its dependency rows (target type
     * "guild_town_phase"); rewards are the consumed ones among them.
     */
    public PhaseRequirements getGuildTownPhase(int phaseNumber) {
        for (GuildTownPhase phase : guildTownPhases) {
            if (phase.phase == phaseNumber) {
                List<Dependencies> requirements = new ArrayList<>();
                List<Dependencies> rewards = new ArrayList<>();
                for (Dependencies dependency : dependencies) {
                    if (dependency.targetId == phase.id && "guild_town_phase".equals(dependency.targetType)) {
                        (dependency.isConsumed ? rewards : requirements).add(dependency);
                    }
                }
                return new PhaseRequirements(phase, requirements, rewards);
            }
        }
        return null;
    }

    public List<TechNode> getTechNodes(DatabaseAdapter adapter) {
        return loader.loadAllTechNodes(adapter);
    }

    public BuffEffect getBuffEffect(int buffId) {
        synchronized (buffEffects) {
            return buffEffects.get(buffId);
        }
    }

    public List<Dependencies> getDependencies() {
        return dependencies;
    }

    // army lookups

    // commander lookups

    // map lookups

    // build lookups

    // store lookups

    // social lookups

    // cmd lookups

}
