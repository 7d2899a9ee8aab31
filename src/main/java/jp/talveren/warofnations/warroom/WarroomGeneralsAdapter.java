/*
 * Shows a formation's slots in a RecyclerView, one wide cell per slot. The constructor copies the
 * map's keys once and sorts them by slotOrder, so position n is the nth slot in that order. The
 * map is read again at every bind, so a general changed in an existing slot shows after a rebind.
 * Slots added to or removed from the map later don't appear. Each bind sets the cell background
 * from the general and the slot name. It then installs a debounced click listener that routes the
 * tap to the FormationCellOnClickListener.
 */
package jp.talveren.warofnations.warroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import unnamed.DebouncedClickListener;
import unnamed.DecoratorList;
import unnamed.GeneralSlotUtils;
import unnamed.LayoutIds;
import unnamed.PlayerGeneral;
import unnamed.ViewIds2;

/**
 * The slots of a war room formation, in slot order, each with the general it holds. Tapping a slot
 * with a general asks to swap it; tapping an empty slot asks to fill it.
 */
public class WarroomGeneralsAdapter extends RecyclerView.Adapter<WarroomGeneralsAdapter.GeneralsViewHolder> {

    public interface FormationCellOnClickListener {
        void onFormationCellClicked(WarRoomSlot slot, PlayerGeneral general, PlayerWarRoomFormation formation);

        void onFormationCellSelected(WarRoomSlot slot, PlayerGeneral general, PlayerWarRoomFormation formation);
    }

    public final Activity activity;
    /**
     * Its keys are the slots shown; a null value marks an empty slot, since every slot looked up
     * comes from the keySet.
     */
    public final Map<WarRoomSlot, PlayerGeneral> generalsBySlot;
    public final List<WarRoomSlot> slots = new ArrayList<>();
    public final PlayerWarRoomFormation formation;
    public final FormationCellOnClickListener listener;
    public boolean tutorialMode;

    public WarroomGeneralsAdapter(Activity activity, Map<WarRoomSlot, PlayerGeneral> generalsBySlot,
            PlayerWarRoomFormation formation, FormationCellOnClickListener listener) {
        this.activity = activity;
        this.generalsBySlot = generalsBySlot;
        this.formation = formation;
        this.listener = listener;
        // Copied once, so the position order is fixed at construction.
        slots.addAll(generalsBySlot.keySet());
        // Collections.sort is stable, so slots with equal slotOrder keep the map's iteration
        // order; orders 3, 1, 2 become positions 0, 1, 2 for orders 1, 2, 3.
        Collections.sort(slots, new Comparator<WarRoomSlot>() {
            @Override
            public int compare(WarRoomSlot a, WarRoomSlot b) {
                return Integer.compare(a.slotOrder, b.slotOrder);
            }
        });
    }

    /**
     * While the tutorial shows, the cells are shown but taps do nothing.
     */
    public void resetForTutorial() {
        // The flag is read when a cell is tapped, not when it is bound, so cells bound earlier are
        // muted as well; no method here sets it back.
        tutorialMode = true;
    }

    @Override
    public GeneralsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.warroom_general_wide_cell, parent, false);
        return new GeneralsViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(GeneralsViewHolder holder, int position) {
        final WarRoomSlot slot = slots.get(position);
        final PlayerGeneral general = generalsBySlot.get(slot);
        View background = holder.itemView.findViewById(ViewIds2.promotion_dialogue_cell_background);
        if (background != null) {
            // Called for empty slots too, with a null general.
            background.setBackground(GeneralSlotUtils.getSlotCellBackgroundUnselected(general, slot.name, activity));
        }
        // Only a filled slot's general is bound into the cell's decorators.
        if (general != null) {
            holder.binder.bindModel(general, null);
        }
        // Each bind installs a new listener that captures this position's slot and general and
        // replaces the one from the holder's previous bind.
        holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tutorialMode) {
                    return;
                }
                // Filled slots go to onFormationCellClicked; empty ones go to
                // onFormationCellSelected with a null general.
                if (general != null) {
                    listener.onFormationCellClicked(slot, general, formation);
                } else {
                    listener.onFormationCellSelected(slot, null, formation);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    /**
     * Filled and empty slots use separate view types, so a cell that showed a general is never reused
     * for an empty slot.
     */
    @Override
    public int getItemViewType(int position) {
        // For example, a slot holding a general gives 1 and an empty slot gives 0.
        return generalsBySlot.get(slots.get(position)) != null ? 1 : 0;
    }

    public static class GeneralsViewHolder extends RecyclerView.ViewHolder {
        public final DecoratorList binder;

        public GeneralsViewHolder(View itemView) {
            super(itemView);
            // Built once per cell view and reused across every bind of that holder.
            binder = new DecoratorList(itemView);
        }
    }
}
