package unnamed;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;

/**
 * A war room query on the game database: runQuery runs on the database's thread, then onResult
 * gets its value on the main thread. Generals loaded through loadGeneral add their boosts to
 * boostsById (one entry per boost, the values of several generals summed).
 */
public abstract class DatabaseTask<T> {
    public final DatabaseAgent databaseAgent;
    public T result;
    public String customName;
    public final Map<Integer, RankedItem> boostsById = new HashMap<>();
    public final ArrayList<RankedItem> boosts = new ArrayList<>();

    public DatabaseTask(DatabaseAgent databaseAgent) {
        this.databaseAgent = databaseAgent;
    }

    public abstract T runQuery(DatabaseAdapter adapter);

    /**
     * Called on the main thread with runQuery's value.
     */
    public abstract void onResult(Object result);

    public void onLoaded(T result) {
        this.result = result;
    }

    /**
     * Runs the query while the activity runs; no result is handed on once it has finished.
     */
    public void execute(FragmentActivity activity) {
        task().complete(activity);
    }

    public void execute(DatabaseAgent.ParentValidator validator) {
        task().post(validator);
    }

    private DatabaseAgent.ResultTask<T> task() {
        return databaseAgent.new ResultTask<T>() {
            @Override
            public T runOnDatabase(DatabaseAdapter database) {
                return runQuery(database);
            }

            @Override
            public void onSuccess(T value) {
                onResult(value);
            }
        };
    }

    /**
     * Loads the general's details and boosts and adds its boosts to boostsById. A boost is worth
     * its base strength plus its strength per level for each level above the first.
     */
    public void loadGeneral(PlayerGeneral general, DatabaseAdapter adapter) {
        general.reloadGeneral(adapter);
        if (general.getStatsInfo() == null) {
            return;
        }
        for (Object item : general.getStatsInfo().getBoosts()) {
            GeneralBoost boost = (GeneralBoost) item;
            if (boost == null) {
                continue;
            }
            float value = boost.baseBoostStrength + boost.boostStrengthPerLevel * (general.getMaxLevel() - 1);
            RankedItem total = boostsById.get(boost.id);
            if (total == null) {
                total = new RankedItem(boost.name, boost.valueType, 0f, boost.displayOrder, boost.boostType);
                boostsById.put(boost.id, total);
            }
            total.weight += value;
        }
    }
}
