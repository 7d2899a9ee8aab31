/*
 * Lists candidate generals for a slot, one wide cell each. setSelectedGeneral marks one general,
 * and at bind each cell compares its own general with it through PlayerGeneral.isSamePlayer to
 * choose the selected or unselected background. Taps are ignored until setSelectable(true). After
 * that, a tap on the marked general calls onGeneralRemoved. A tap on any other general calls
 * onGeneralSelected and then onGeneralsSelected with a one-item list. selectable is read at tap
 * time, but the marking is fixed at bind, so a new selection shows only after the list is rebound.
 */
package jp.talveren.warofnations.warroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebouncedClickListener;
import unnamed.DecoratorList;
import unnamed.GeneralSlotUtils;
import unnamed.LayoutIds;
import unnamed.PlayerGeneral;
import unnamed.ViewIds2;

/**
 * The generals a war room slot can take, one wide cell each. Tapping a cell picks its general and
 * hands it to the listener; tapping the slot's current general again removes it.
 */
public class WarroomGeneralsCellAdapter extends RecyclerView.Adapter<WarroomGeneralsCellAdapter.GeneralCellHolder> {

    public interface OnGeneralSelectedListener {
        void onGeneralsSelected(ArrayList<PlayerGeneral> generals);

        default void onGeneralSelected(PlayerGeneral general) {
        }

        default void onGeneralRemoved(PlayerGeneral general) {
        }
    }

    public final Activity activity;
    public final OnGeneralSelectedListener listener;
    /**
     * Held as passed in, not copied; adapter positions are indexes into it.
     */
    public final List<PlayerGeneral> generals;
    public boolean selectable;
    public PlayerGeneral selectedGeneral;

    public WarroomGeneralsCellAdapter(Activity activity, OnGeneralSelectedListener listener, List<PlayerGeneral> generals) {
        this.activity = activity;
        this.listener = listener;
        this.generals = generals;
    }

    public static Activity getActivity(WarroomGeneralsCellAdapter adapter) {
        return adapter.activity;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The general the slot holds now, or the one being promoted; its cell is marked selected.
     */
    public void setSelectedGeneral(PlayerGeneral general) {
        this.selectedGeneral = general;
    }

    @Override
    public GeneralCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.warroom_general_wide_cell, parent, false);
        return new GeneralCellHolder(cell);
    }

    @Override
    public void onBindViewHolder(GeneralCellHolder holder, int position) {
        final PlayerGeneral general = generals.get(position);
        // Computed at bind, so a tap acts on the selection as it stood when this cell was last
        // bound.
        final boolean isSelected = PlayerGeneral.isSamePlayer(general, selectedGeneral);
        holder.binder.bindModel(general, null);
        View background = holder.itemView.findViewById(ViewIds2.promotion_dialogue_cell_background);
        if (background != null) {
            background.setBackground(isSelected
                    ? GeneralSlotUtils.getSelectedWideBgDrawable(general, null, activity)
                    : GeneralSlotUtils.getSlotCellBackgroundUnselected(general, null, activity));
        }
        holder.itemView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectable) {
                    return;
                }
                // Removing returns early, so neither selection callback fires for that tap.
                if (isSelected) {
                    listener.onGeneralRemoved(general);
                    return;
                }
                listener.onGeneralSelected(general);
                // A fresh single-item list is built for each tap.
                ArrayList<PlayerGeneral> picked = new ArrayList<>();
                picked.add(general);
                listener.onGeneralsSelected(picked);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return generals.size();
    }

    public static class GeneralCellHolder extends RecyclerView.ViewHolder {
        public final DecoratorList binder;

        public GeneralCellHolder(View itemView) {
            super(itemView);
            binder = new DecoratorList(itemView);
        }
    }
}
