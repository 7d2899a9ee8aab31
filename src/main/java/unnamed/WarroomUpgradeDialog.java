package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.GeneralExpItemInfo;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.PlayerGeneralResult;
import jp.talveren.warofnations.warroom.WarroomGeneralsUpgradeItemsCellAdapter;

/**
 * The war room's general upgrade (upgrade button, warcom tutorial stage 5682): the specialists
 * that are below their level cap and the training items with their experience and cost. The
 * button upgrades the picked specialist once both a specialist and an item are picked.
 */
public class WarroomUpgradeDialog extends WarroomInfoDialog implements WarroomGeneralsUpgradeItemsCellAdapter.OnTrainingItemSelectedListener {
    /** One training item row: its experience row and the item it names. */
    public static class TrainingEntry {
        public final GeneralExpItemInfo expItemInfo;
        public final Item item;

        public TrainingEntry(GeneralExpItemInfo expItemInfo, Item item) {
            this.expItemInfo = expItemInfo;
            this.item = item;
        }
    }

    public final List<TrainingEntry> trainingEntries = new ArrayList<>();
    public WarroomGeneralsUpgradeItemsCellAdapter itemsAdapter;
    public PlayerGeneral selectedGeneral;
    public TrainingEntry selectedEntry;

    public final CommandCallback upgradeCallback = new CommandCallback() {
        @Override
        public void onResult(Object resultObject) {
            if (isAdded() && ResponseValidator.isValidResponse((CommandResponse) resultObject, getActivity())) {
                // The upgraded generals replace theirs in the roster, which the list is then read from.
                for (ClientPlayerGeneral general : new PlayerGeneralResult(((CommandResponse) resultObject).getReturnValue()).playerGenerals) {
                    HCApplication.getDataStore().itemModel.updateGeneral(general);
                }
                setSpecialists(WarroomUpgradeDialog.this, HCApplication.getDataStore().itemModel.getGenerals());
                new SpecialistListCallback(WarroomUpgradeDialog.this, HCBaseApplication.databaseAgent, new ArrayList<>(specialists)).complete(getActivity());
            }
        }
    };

    @Override
    protected int tutorialStage() {
        return 5682;
    }

    @Override
    protected int layoutId() {
        return R.layout.warroom_upgrade_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        specialistAdapter.setSelectable(true);
        new SpecialistListCallback(this, HCBaseApplication.databaseAgent, new ArrayList<>(specialists)).complete(getActivity());

        itemsAdapter = new WarroomGeneralsUpgradeItemsCellAdapter(getActivity(), this, trainingEntries, null, null);
        RecyclerView itemList = view.findViewById(ViewIds2.training_items_recyclerview);
        itemList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        itemList.setAdapter(itemsAdapter);
        new TrainingItemsTask(HCBaseApplication.databaseAgent).complete(getActivity());
        return view;
    }

    @Override
    public void onGeneralSelected(PlayerGeneral general) {
        selectedGeneral = general;
        specialistAdapter.setSelectedGeneral(general);
        specialistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGeneralRemoved(PlayerGeneral general) {
        onGeneralSelected(null);
    }

    @Override
    public void onTrainingItemSelected(TrainingEntry trainingEntry) {
        selectedEntry = trainingEntry;
    }

    /**
     * With a specialist and an item picked, the upgrade is sent and the dialog stays open to show
     * the result; else the button closes it as WarroomInfoDialog's does.
     */
    @Override
    public void onClick(View v) {
        if (selectedGeneral == null || selectedEntry == null) {
            super.onClick(v);
            return;
        }
        advanceTutorial();
        ServerCommands.upgradeMultiGeneralsLevel(Collections.singletonList(selectedGeneral), 1, 0, upgradeCallback);
    }

    /** Loads the available training items with the item each one names. */
    public class TrainingItemsTask extends DatabaseAgent.ResultTask<List<TrainingEntry>> {
        public TrainingItemsTask(DatabaseAgent agent) {
            agent.super();
        }

        @Override
        public List<TrainingEntry> runOnDatabase(DatabaseAdapter adapter) {
            List<TrainingEntry> entries = new ArrayList<>();
            for (GeneralExpItemInfo info : HCBaseApplication.currentComponentRegistry().loader.loadGeneralExpItemInfos(adapter, new QueryBuilder())) {
                Item item = HCBaseApplication.currentComponentRegistry().getItem(info.itemId);
                if (info.isAvailable != 0 && item != null) {
                    entries.add(new TrainingEntry(info, item));
                }
            }
            return entries;
        }

        @Override
        public void onSuccess(List<TrainingEntry> entries) {
            trainingEntries.clear();
            trainingEntries.addAll(entries);
            itemsAdapter.notifyDataSetChanged();
        }
    }
}
