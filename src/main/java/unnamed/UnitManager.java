package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;

/**
 * The player's commanders as CommanderModels, keyed by player commander id. Server updates are
 * applied on the database thread, where each model reads its game data, and are then announced
 * with "onPlayerCommandersChanged" when a commander came or changed.
 */
public class UnitManager {
    private final SparseArray<CommanderModel> commanders = new SparseArray<>();
    private List commanderSets = new ArrayList();

    public void updateCommanders(final List playerCommanders) {
        // Before the game data is open (the first login of a start) there is nothing to read the
        // commanders against; DatabaseLoadComponent applies the login result again once it is.
        DatabaseAgent agent = HCBaseApplication.databaseAgent;
        if (playerCommanders == null || agent == null) {
            return;
        }
        agent.new VoidTask() {
            @Override
            public void execute(DatabaseAdapter database) {
                // Announced only when a commander came or changed (an emptied list included), so
                // lists bound to the commanders are not rebuilt for the same data.
                boolean changed = playerCommanders.isEmpty();
                for (PlayerCommander playerCommander : (List<PlayerCommander>) playerCommanders) {
                    changed |= apply(database, playerCommander);
                }
                if (changed) {
                    EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
                }
            }
        }.run();
    }

    /**
     * Adds the commanders; with replace false, ones already held are left as they are.
     */
    public void addCommanders(List playerCommanders, boolean replace) {
        if (replace || playerCommanders == null) {
            updateCommanders(playerCommanders);
            return;
        }
        List added = new ArrayList();
        for (PlayerCommander playerCommander : (List<PlayerCommander>) playerCommanders) {
            if (getCommander(playerCommander.id) == null) {
                added.add(playerCommander);
            }
        }
        if (!added.isEmpty()) {
            updateCommanders(added);
        }
    }

    /**
     * Replaces the held commanders with the given list (a dismiss answers with those left).
     */
    public void setPlayerCommanders(List playerCommanders) {
        synchronized (commanders) {
            commanders.clear();
        }
        updateCommanders(playerCommanders);
    }

    public void updateCommander(PlayerCommander playerCommander) {
        if (playerCommander != null) {
            List one = new ArrayList();
            one.add(playerCommander);
            updateCommanders(one);
        }
    }

    public void addCommander(PlayerCommander playerCommander) {
        updateCommander(playerCommander);
    }

    public void setCommander(PlayerCommander playerCommander) {
        updateCommander(playerCommander);
    }

    public void updatePlayerCommander(PlayerCommander playerCommander) {
        updateCommander(playerCommander);
    }

    final boolean apply(DatabaseAdapter database, PlayerCommander playerCommander) {
        CommanderModel model = getCommander(playerCommander.id);
        if (model != null) {
            return model.updateFrom(playerCommander, database);
        }
        model = new CommanderModel(null, playerCommander);
        HCBaseApplication.currentComponentRegistry().updateCommander(database, model);
        model.updateStats();
        synchronized (commanders) {
            commanders.put(playerCommander.id, model);
        }
        return true;
    }

    public void setCommanderSets(List commanderSets) {
        this.commanderSets = commanderSets == null ? new ArrayList() : commanderSets;
    }

    public List getCommanderSets() {
        return commanderSets;
    }

    /**
     * Replaces the held gear of the same id with the server's copy, or adds it, and announces it
     * with "onPlayerCommandersChanged" (the upgrades' gear tabs show the gear's level).
     */
    public void updateCommanderSet(PlayerCommanderGear gear) {
        List sets = new ArrayList(commanderSets);
        for (int i = 0; i < sets.size(); i++) {
            if (((PlayerCommanderGear) sets.get(i)).id == gear.id) {
                sets.set(i, gear);
                commanderSets = sets;
                EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
                return;
            }
        }
        sets.add(gear);
        commanderSets = sets;
        EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
    }

    public CommanderModel getCommander(int playerCommanderId) {
        synchronized (commanders) {
            return commanders.get(playerCommanderId);
        }
    }

    public CommanderModel findCommander(int playerCommanderId) {
        return getCommander(playerCommanderId);
    }

    public List<CommanderModel> getCommanders() {
        List<CommanderModel> list = new ArrayList<>();
        synchronized (commanders) {
            for (int i = 0; i < commanders.size(); i++) {
                list.add(commanders.valueAt(i));
            }
        }
        return list;
    }

    /**
     * The ids of all the player's commanders.
     */
    public List<Integer> getAll() {
        List<Integer> ids = new ArrayList<>();
        synchronized (commanders) {
            for (int i = 0; i < commanders.size(); i++) {
                ids.add(commanders.keyAt(i));
            }
        }
        return ids;
    }

    public void clear() {
        synchronized (commanders) {
            commanders.clear();
        }
        commanderSets = new ArrayList();
    }
}
