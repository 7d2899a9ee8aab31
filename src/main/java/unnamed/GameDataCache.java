package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.BuffReq;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.Dependencies;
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

    @Override
    public void cacheData(DatabaseAdapter databaseAdapterRO) {
        dependencies = loader.loadAllDependencies(databaseAdapterRO);
        loadBuffEffects(databaseAdapterRO);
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
