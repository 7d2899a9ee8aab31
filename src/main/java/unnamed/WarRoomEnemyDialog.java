/*
 * Tabbed dialog showing another player's war room boosts and attacking generals. onCreateView
 * reads the starting tab and player from the arguments, shows a loading indicator and requests
 * that player's active war room data. The callback either starts WarRoomBoostTask on the returned
 * generals or sets an empty boost list and calls loadWarRoomData, which adds the tabs directly or
 * after EnemyBoostSaveTask has slotted the generals. While started, the dialog listens for
 * onEnemyWarRoomBoostChanged, which supplies generals and boosts and reruns the load, and keeps
 * connection sync paused; onStop undoes both.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.data.json.result.WarRoomDataResult;
import jp.talveren.warofnations.ui.TabManager;

/**
 * An extension of TabFragment that loads the Enemy War Room Data to display the boosts and attacking formation.
 */
public class WarRoomEnemyDialog extends TabFragment implements EventManager.OnEventReceivedListener {

    /**
     * Passed to setCurrentTab once showTabs has added the boost tab and then the generals tab;
     * defaults to 1 when the arguments lack it.
     */
    public int startingTab;
    /**
     * -1 when the arguments give no player id; passed unchanged to the war room data request.
     */
    public long playerId;
    public String playerName;
    /**
     * Set only by onEnemyWarRoomBoostChanged, so it stays null in the generals tab if that event
     * never arrives.
     */
    public HashMap enemyGenerals;
    /**
     * Set by the event, or to an empty list by the data callback when there are no generals or the
     * response is invalid.
     */
    public ArrayList boostList;
    public String title;

    public WarRoomEnemyDialog() {
        super(LayoutIds.warroom_enemy_dialog);
    }

    /**
     * Shows tabs directly unless the roster needs its slots rebuilt first: it has generals and
     * some are unassigned, there is no saved formation, or a general is flagged. In that case
     * EnemyBoostSaveTask applies the slot assignments and calls showTabs itself. It does nothing
     * until the tabs exist.
     */
    private void loadWarRoomData() {
        if (tabs == null)
            return;

        FormationRoster formationRoster = HCApplication.getDataStore().itemModel;
        List<PlayerGeneral> generals = formationRoster.getGenerals();
        if (generals.size() > 0) {
            List<PlayerGeneral> missingGenerals = GeneralSlotUtils.filterUnassigned(generals);
            List formationList = HCBaseApplication.currentStorage().itemModel.getFormations();
            if (missingGenerals.size() > 0 || formationList.size() == 0 || GeneralSlotUtils.hasAnyFlaggedGeneral())
                new EnemyBoostSaveTask(HCBaseApplication.databaseAgent, formationRoster.getSlotMap()).execute(getActivity());
            else
                showTabs();
        } else
            showTabs();
    }

    public final void showTabs() {
        if (tabs == null)
            return;

        // Each tab gets a fresh Bundle, so the boost tab's arguments are not shared with or
        // changed by the generals tab.
        Bundle args = new Bundle();
        args.putSerializable("argsenemytotalboostlist", boostList);
        args.putString("argsplayername", playerName);
        addTabWithClassAndArgs(getString(StringIds.string_148), EnemyBoostListFragment.class, args);

        title = getString(StringIds.grav_assigned);

        //Assign Enemy Generals
        args = new Bundle();
        args.putSerializable("argsenemygenerals", enemyGenerals);
        args.putSerializable("argsenemytotalboostlist", boostList);
        args.putBoolean("argsformationsvisibility", false);
        addTabWithClassAndArgs(title, WarroomMainDialog.class, args);

        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
        setCurrentTab(startingTab);
    }

    @Override
    public void onEvent(final String event, final Bundle args) {
        // Both fields are stored before the post, so loadWarRoomData and showTabs see this event's
        // generals and boosts. The tab work goes through UiThreadHelper.runOnUiThread rather than
        // running on the thread that raised the event.
        if ("onEnemyWarRoomBoostChanged".equals(event)) {
            enemyGenerals = (HashMap) args.getSerializable("warcomActiveFormationGenerals");
            boostList = (ArrayList) args.getSerializable("warRoomBoosts");
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    loadWarRoomData();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        View helpButton = v.findViewById(ViewIds2.info_button);
        String url = HCApplication.getDataStore().sharedGameProperty.warRoomEnemyHelpUrl;
        helpButton.setOnClickListener(HelpDialogFragment.createOpener(getFragmentManager(), url));

        Bundle args = getArguments();
        if (args != null) {
            startingTab = args.getInt("jp.talveren.warofnations.extras.startingTab", 1);
            playerId = args.getLong("argsplayerid", -1L);
            playerName = args.getString("argsplayername");
        } else {
            startingTab = 1;
            playerId = -1L;
            playerName = null;
        }

        LoadingIndicator.show(getActivity());

        ServerCommands.getActiveWarRoomData(playerId, new WarRoomDataCallback());

        return v;
    }

    @Override
    public void onStart() {
        EventManager.getInstance().addListener(this, "onEnemyWarRoomBoostChanged");
        super.onStart();
        // Sync stays paused while this dialog is started. onStop resumes it and clears the enemy
        // mutant general (-1) and the enemy general count (0).
        HCBaseApplication.currentConnectionManager().setPaused(true);
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onEnemyWarRoomBoostChanged");
        super.onStop();
        HCBaseApplication.currentConnectionManager().setPaused(false);
        HCBaseApplication.currentConnectionManager().setMaxLevelEnemyMuatntaGeneral(-1);
        HCBaseApplication.currentConnectionManager().setTotalGeneralEnemyWarcom(0);
    }

    public class WarRoomDataCallback extends CommandCallback {
        @Override
        public void onSuccess(Object returnValue) {
            handleResponse((CommandResponse) returnValue);
        }

        @Override
        public void onError(boolean handled, String errorCode) {
            // On error the load continues with whatever boostList holds, which is null unless an
            // event or earlier response set it.
            super.onError(handled, errorCode);
            loadWarRoomData();
        }

        public void handleResponse(CommandResponse response) {
            // The loading indicator shown in onCreateView is hidden first, whatever the response.
            LoadingIndicator.hide();

            if (ResponseValidator.isValid(response, getActivity())) {
                WarRoomDataResult result = new WarRoomDataResult(response.getReturnValue());
                // With generals present, WarRoomBoostTask takes over and loadWarRoomData is not
                // called here; in this file the only other routes to it are the error path and the
                // onEnemyWarRoomBoostChanged event.
                if (result.playerGenerals.size() > 0) {
                    new WarRoomBoostTask(HCBaseApplication.databaseAgent, result.playerGenerals).execute(getActivity());
                } else {
                    boostList = new ArrayList();
                    loadWarRoomData();
                }
            } else {
                // An invalid response is treated like an empty roster, so the boost tab still gets
                // a non-null list.
                boostList = new ArrayList();
                loadWarRoomData();
            }
        }
    }

    /**
     * Slots the generals when enemy attacking formation has general assigned to a slot
     */
    public class EnemyBoostSaveTask extends DatabaseTask<HashMap> {

        /**
         * Looked up by general id in getSlotGeneral; its values are also the candidates reloaded
         * in runQuery.
         */
        public final Map<Integer, PlayerGeneral> generals;

        public EnemyBoostSaveTask(DatabaseAgent databaseAgent, Map<Integer, PlayerGeneral> generals) {
            super(databaseAgent);
            this.generals = generals;
        }

        @Override
        public void onResult(Object result) {
            // The untyped result is cast to the HashMap built by runQuery and handed to onLoaded.
            onLoaded((HashMap) result);
        }

        @Override
        public void onLoaded(HashMap result) {
            //this HashMap<WarRoomSlot, PlayerGeneral> is the result
            super.onLoaded(result);

            // applyRoster receives the task's result field, read after super.onLoaded, rather than
            // the parameter directly.
            HCBaseApplication.currentStorage().itemModel.applyRoster(this.result);

            showTabs();
        }

        @Override
        public HashMap runQuery(DatabaseAdapter adapter) {
            // Unassigned generals are reloaded from the database before any slot is filled.
            List<PlayerGeneral> missingGenerals = GeneralSlotUtils.filterUnassigned(new ArrayList<PlayerGeneral>(generals.values()));
            if (missingGenerals.size() > 0)
                for (PlayerGeneral missingGeneral : missingGenerals)
                    missingGeneral.reloadGeneral(adapter);

            List<PlayerWarRoomFormation> formationList = HCApplication.getDataStore().itemModel.getFormations();

            PlayerWarRoomFormation formation = null;
            // Only the first formation with isActive above zero is used; with none, the returned
            // map is empty and applyRoster gets no assignments.
            for (PlayerWarRoomFormation playerWarRoomFormation : formationList) {
                if (playerWarRoomFormation.isActive > 0) {
                    formation = playerWarRoomFormation;
                    break;
                }
            }

            HashMap<WarRoomSlot, PlayerGeneral> slotAssignmentMap = new HashMap<WarRoomSlot, PlayerGeneral>();

            if (formation != null) {

                Map<Integer, WarRoomSlot> slotMap = HCBaseApplication.currentComponentRegistry().getWarRoomSlots();
                for (int slotId : slotMap.keySet()) {
                    // A slot missing from the formation falls back to -1, which getSlotGeneral
                    // maps to null, so every registry slot still gets a key; for example, an empty
                    // slot 3 maps to null.
                    int generalId = (Integer) formation.slotGeneralMap.get(slotId, Integer.valueOf(-1));
                    slotAssignmentMap.put(slotMap.get(slotId), getSlotGeneral(generalId, adapter));
                }
            }
            return slotAssignmentMap;
        }

        public final PlayerGeneral getSlotGeneral(int generalId, DatabaseAdapter adapter) {
            // Returns null for the -1 placeholder and for ids absent from generals; a found
            // general is loaded through the adapter before it is returned.
            if (generalId > -1) {
                PlayerGeneral general = this.generals.get(generalId);
                if (general != null) {
                    loadGeneral(general, adapter);
                    return general;
                }
            }
            return null;
        }
    }
}
