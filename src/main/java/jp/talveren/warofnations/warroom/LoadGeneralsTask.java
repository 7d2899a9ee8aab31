/*
 * Fetches the slot entries for a general and fills the view holder's two recycler lists with them.
 * The lookup in doInBackground stores its result in the generals field. onPostExecute does nothing
 * unless that result is non-null. Otherwise it narrows the entries to the current war room slot
 * and installs them in a new GeneralsListAdapter, which is stored on the WarroomGeneralsAdapter
 * and read back from it. The same filtered entries feed the extra list only when the general sits
 * in its definition's enabled extra slot. The extra list is rebuilt only if an extra general was
 * given.
 */
package jp.talveren.warofnations.warroom;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;

import unnamed.ExtraGeneralsListAdapter;
import unnamed.GeneralSlotEntry;
import unnamed.GeneralsListAdapter;
import unnamed.PlayerGeneral;
import unnamed.StringIds;

public class LoadGeneralsTask extends DatabaseAgent.VoidTask {
    public List<GeneralSlotEntry> generals;
    public final WarroomGeneralsAdapter adapter;
    public final PlayerGeneral general;
    public final WarRoomSlot slot;
    public final WarroomGeneralsAdapter.GeneralsViewHolder holder;
    public final PlayerGeneral extraGeneral;

    public LoadGeneralsTask(WarroomGeneralsAdapter adapter, DatabaseAgent databaseAgent, PlayerGeneral playerGeneral, WarRoomSlot warRoomSlot, WarroomGeneralsAdapter.GeneralsViewHolder generalsViewHolder, PlayerGeneral playerGeneral2) {
        databaseAgent.super();
        this.adapter = adapter;
        this.general = playerGeneral;
        this.slot = warRoomSlot;
        this.holder = generalsViewHolder;
        this.extraGeneral = playerGeneral2;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        this.generals = HCBaseApplication.currentComponentRegistry().getGeneralSlotEntries(databaseAdapter, this.general.getGeneralId());
    }

    @Override
    public void onPostExecute() {
        if (this.generals != null) {
            List<GeneralSlotEntry> filteredGenerals = new ArrayList<>();
            // Slot names are compared case-insensitively against the localized mutant slot string;
            // that slot keeps every fetched entry, with no filtering.
            if (this.slot.name.equalsIgnoreCase(WarroomGeneralsAdapter.getActivity(this.adapter).getResources().getString(StringIds.mutant_slot_name))) {
                filteredGenerals.addAll(this.generals);
            } else {
                for (GeneralSlotEntry generalSlotEntry : this.generals) {
                    // Each entry's slot is looked up in the registry by its slotId, and its name
                    // is compared case-insensitively with this task's slot name.
                    if (((WarRoomSlot) HCBaseApplication.currentComponentRegistry().getWarRoomSlots().get(generalSlotEntry.slotId)).name.equalsIgnoreCase(this.slot.name)) {
                        // only the first entry matching this slot is listed
                        filteredGenerals.add(generalSlotEntry);
                        break;
                    }
                }
            }
            // The new adapter is stored on the outer adapter first, and the next lines read it
            // back from there, so the holder shows whatever adapter is stored.
            WarroomGeneralsAdapter.setGeneralsListAdapter(this.adapter, new GeneralsListAdapter(WarroomGeneralsAdapter.getActivity(this.adapter), filteredGenerals));
            this.holder.generalsList.setHasFixedSize(true);
            // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal (not
            // reversed) order.
            this.holder.generalsList.setLayoutManager(new LinearLayoutManager(WarroomGeneralsAdapter.getParentView(this.adapter).getContext(), 1, false));
            this.holder.generalsList.setAdapter(WarroomGeneralsAdapter.getGeneralsListAdapter(this.adapter));
            WarroomGeneralsAdapter.getGeneralsListAdapter(this.adapter).notifyDataSetChanged();
            List<GeneralSlotEntry> extraGenerals = new ArrayList<>();
            // Copies entries only when the general is non-null, its definition enables an extra
            // slot, and its current slotId equals extraSlotId; for example, with slot 7 and
            // extraSlotId 7 the filtered entries are copied, and with slot 5 the extra list stays
            // empty.
            if (!(this.general == null || !this.general.getGeneralInfo().definition.extraSlotEnabled || this.general.getSlot().slotId != this.general.getGeneralInfo().definition.extraSlotId)) {
                extraGenerals.addAll(filteredGenerals);
            }
            // With no extra general, the extra list's adapter and layout are left as they were.
            if (this.extraGeneral != null) {
                WarroomGeneralsAdapter.setExtraGeneralsListAdapter(this.adapter, new ExtraGeneralsListAdapter(WarroomGeneralsAdapter.getActivity(this.adapter), this.extraGeneral, extraGenerals));
                this.holder.extraGeneralsList.setHasFixedSize(true);
                this.holder.extraGeneralsList.setLayoutManager(new LinearLayoutManager(WarroomGeneralsAdapter.getParentView(this.adapter).getContext(), 1, false));
                this.holder.extraGeneralsList.setAdapter(WarroomGeneralsAdapter.getExtraGeneralsListAdapter(this.adapter));
                WarroomGeneralsAdapter.getExtraGeneralsListAdapter(this.adapter).notifyDataSetChanged();
            }
        }
    }
}
