/*
 * Holds an enemy army together with the commander models built for it. The constructor and update
 * both call loadCommanders, which clears the list, builds one CommanderModel for each player
 * commander in a database agent task, and then, on the UI thread, stores the list and tells the
 * listeners.
 */
package jp.talveren.warofnations.models.scs;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerCommander;

import unnamed.CommanderModel;
import unnamed.PlayerArmyModel;
import unnamed.UiThreadHelper;

/**
 * An enemy army (helicarrier and global conquest nodes). Its commanders are not the player's, so
 * they are built from the army's player_commanders on the database thread; getCommanders() is
 * null until then, and the listeners hear of them on the UI thread.
 */
public class OpponentArmy extends PlayerArmyModel {

    public interface OnLocalPlayerCommandersLoadedListener {
        void onLocalPlayerCommandersLoaded(List playerCommanders);
    }

    private final List<OnLocalPlayerCommandersLoadedListener> commandersListeners = new ArrayList<>();
    /**
     * This is null from the start of each load until its UI-thread step runs, and stays null when
     * the army has no player_commanders.
     */
    private List<CommanderModel> commanders;

    public OpponentArmy(PlayerArmy army) {
        super(army);
        loadCommanders(army);
    }

    public void update(PlayerArmy army) {
        setArmy(army);
        loadCommanders(army);
    }

    public List<CommanderModel> getCommanders() {
        return commanders;
    }

    @Override
    public CommanderModel getLeadUnit() {
        // The lead unit is the first loaded commander, and is null while loading or when there are
        // none.
        return commanders == null || commanders.isEmpty() ? null : commanders.get(0);
    }

    public void addCommandersListener(OnLocalPlayerCommandersLoadedListener listener) {
        commandersListeners.add(listener);
    }

    public void removeCommandersListener(OnLocalPlayerCommandersLoadedListener listener) {
        commandersListeners.remove(listener);
    }

    private void loadCommanders(final PlayerArmy army) {
        // Clearing first keeps the previous army's commanders from showing while the new ones
        // load.
        commanders = null;
        if (army == null || army.playerCommanders == null) {
            return;
        }
        HCBaseApplication.databaseAgent.new VoidTask() {
            @Override
            public void execute(DatabaseAdapter database) {
                final List<CommanderModel> loaded = new ArrayList<>();
                for (PlayerCommander playerCommander : (List<PlayerCommander>) army.playerCommanders) {
                    // Each model is filled from the registry through the database before
                    // updateStats computes its stats from that data.
                    CommanderModel model = new CommanderModel(null, playerCommander);
                    HCBaseApplication.currentComponentRegistry().updateCommander(database, model);
                    model.updateStats();
                    loaded.add(model);
                }
                // The list is stored and announced only on the UI thread, so readers there never
                // see a half-built list.
                UiThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commanders = loaded;
                        // A copy is iterated, so a listener can remove itself during the callback
                        // without breaking the loop.
                        for (OnLocalPlayerCommandersLoadedListener listener : new ArrayList<>(commandersListeners)) {
                            listener.onLocalPlayerCommandersLoaded(loaded);
                        }
                    }
                });
            }
        }.run();
    }
}
