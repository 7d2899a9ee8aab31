/*
 * Backs a grid of player army cells and tracks which loadout slots are selected, disabled or open
 * for editing. setItems rebuilds a map from each army's loadout id to its list position and drops
 * selections whose slot is gone. selectSlot and deselectSlot update either the single
 * selectedSlotId or the selectedSlots set, refresh the affected rows and tell the listener. Each
 * ArmyViewHolder reads the adapter's overlay and settings options when it is created, so those
 * setters must run before cells are inflated. Row clicks reach selectSlot through
 * ArmyClickListener, and settings clicks open the army dialog in view mode for the bound slot.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.PlayerArmyModel;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.GeneralPagerAdapter;
import unnamed.LayoutIds;
import unnamed.ObjectListAdapter;
import unnamed.UiThreadHelper;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

public class HelicarrierArmiesAdapter extends ObjectListAdapter {
    /**
     * Filled by setDisabledSlots; bindArmy shows the disabled overlay and drops the click handler
     * for any army whose loadout id is here.
     */
    public final SparseBooleanArray disabledSlots = new SparseBooleanArray();
    /**
     * Loadout id to adapter position, rebuilt by setItems, which looks ids up with a default of -1
     * to detect slots no longer in the list.
     */
    public final SparseIntArray slotPositions = new SparseIntArray();
    /**
     * Held weakly so the adapter does not keep the fragment manager alive; the holder constructor
     * and the settings click both re-read it and do nothing once it has been cleared.
     */
    public WeakReference fragmentManagerRef;
    /**
     * Stays null until setMultiSelectMode, so every multi-select branch relies on that call having
     * run first.
     */
    public Set selectedSlots = null;
    public int overlayLayoutId = 0;
    /**
     * The single-select choice, with -1 meaning none; in multi-select mode it holds the slot last
     * toggled instead.
     */
    public int selectedSlotId = -1;
    public HelicarrierArmiesAdapter.OnArmySelectedListener armySelectedListener;
    public boolean selectionDisabled = false;
    public boolean settingsButtonEnabled = false;
    public boolean multiSelectMode = false;
    public boolean itemActivationOnSelect = true;
    /**
     * The cap is checked only when adding in multi-select mode; toggling an already selected slot
     * off is always allowed.
     */
    public int maxSelectedSlots = 1;
    /**
     * Mirrors the size of selectedSlots and is kept in step by hand in setItems, selectSlot and
     * deselectSlot.
     */
    public int selectedSlotCount = 0;

    /**
     * Set the click listener to be called when an army is selected.
     *
     * @param successCallback Listener.
     */
    public void setOnArmySelectedListener(HelicarrierArmiesAdapter.OnArmySelectedListener successCallback) {
        armySelectedListener = successCallback;
    }

    /**
     * Disables the entire grid, so no armies can be clicked.
     */
    public void setDisableSelection(boolean disableSelection) {
        selectionDisabled = disableSelection;
    }

    /**
     * Disables the given army slot ids so they cant be selected or have settings modals for their armies.
     *
     * @param slotIds Slot ids to disabled.
     */
    public void setDisabledSlots(Collection slotIds) {
        // Replaces rather than merges, since earlier disabled ids are cleared first; nothing is
        // notified here, so rows already bound keep their old look until they are rebound.
        disabledSlots.clear();
        for (Object slotId : slotIds) {
            disabledSlots.put((Integer) slotId, true);
        }
    }

    /**
     * Enables the settings button in each army view bringing up the view edit army dialog.
     */
    public void setEnableSettingsButton(FragmentManager fragmentManager) {
        // Affects only holders created afterwards, because the ArmyViewHolder constructor decides
        // whether the settings button shows.
        settingsButtonEnabled = true;
        fragmentManagerRef = new WeakReference(fragmentManager);
    }

    /**
     * Sets if item views should become activated on select.
     */
    public void setItemActivationOnSelect(boolean itemActivationOnSelect) {
        this.itemActivationOnSelect = itemActivationOnSelect;
    }

    /**
     * Multiple slots can be selected at once.
     */
    public void setMultiSelectMode(int maxSelectedSlots) {
        multiSelectMode = true;
        this.maxSelectedSlots = maxSelectedSlots;
        // A fresh empty set on each call, so any earlier multi-selection is dropped.
        selectedSlots = new HashSet();
    }

    /**
     * Overlay layout that is visible when a view is selected.
     */
    public void setOverlayLayoutId(int overlayLayoutId) {
        // Read in the ArmyViewHolder constructor, so it must be set before the first cells are
        // created.
        this.overlayLayoutId = overlayLayoutId;
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        // Example: items with loadout ids 3, 5 and 8 give the map 3→0, 5→1, 8→2.
        slotPositions.clear();
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount; i++) {
            PlayerArmyModel army = (PlayerArmyModel) getItem(i);
            slotPositions.put(army.getLoadoutId(), i);
        }
        // Prunes multi-selections whose slot id no longer appears. With {5, 9} selected and 9
        // gone, {5} is left and the count drops by one. Removals are gathered first because the
        // set cannot be changed while it is being iterated.
        if (selectedSlots != null) {
            List removalList = new ArrayList();
            for (Object slotId : selectedSlots) {
                if (slotPositions.get((Integer) slotId, -1) == -1) {
                    removalList.add(slotId);
                }
            }
            selectedSlots.removeAll(removalList);
            selectedSlotCount -= removalList.size();
        }
        // A single selection whose slot has disappeared is cleared, so later lookups never point
        // at a missing row.
        if (slotPositions.get(selectedSlotId, -1) == -1) {
            selectedSlotId = -1;
        }
    }

    /**
     * Clears the slot from whichever selection mode is active and refreshes its row. It then
     * passes the army at that position to the listener so the listener sees the changed state.
     */
    public void deselectSlot(int slotId) {
        if (multiSelectMode) {
            if (selectedSlots.remove(slotId)) {
                selectedSlotCount--;
            }
        } else {
            selectedSlotId = -1;
        }
        notifyItemChanged(slotPositions.get(slotId));
        int slotItemLocation = slotPositions.get(slotId);
        // The bounds check guards only the listener call; notifyItemChanged above runs either way.
        if (armySelectedListener != null && slotItemLocation < getItemCount()) {
            armySelectedListener.onArmySelected((PlayerArmyModel) getItem(slotItemLocation));
        }
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindArmyCell((HelicarrierArmiesAdapter.ArmyViewHolder) holder, position);
    }

    /**
     * Applies the selection look from the current mode before the base binding, so every rebind
     * reflects what selectSlot and deselectSlot changed.
     */
    public void bindArmyCell(HelicarrierArmiesAdapter.ArmyViewHolder holder, int position) {
        int slotId = ((PlayerArmyModel) getItem(position)).getLoadoutId();
        if (multiSelectMode) {
            holder.setSelectedState(selectedSlots.contains(slotId));
        } else {
            holder.setSelectedState(slotId == selectedSlotId);
        }
        super.bindItem(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Sends RecyclerView's bind through the same path as bindItem, so both entry points apply
        // the selection state.
        bindArmyCell((HelicarrierArmiesAdapter.ArmyViewHolder) holder, position);
    }

    @Override
    public HelicarrierArmiesAdapter.ArmyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView adds the view itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.helicarrier_army_cell, parent, false);
        return new HelicarrierArmiesAdapter.ArmyViewHolder(layout);
    }

    public void selectSlot(int slotId) {
        // Does nothing while no armies are loaded.
        if (slotPositions.size() == 0) {
            return;
        }

        // Multi-select toggles: a selected slot is removed and the count drops, while an
        // unselected one is added only below maxSelectedSlots. Example: with max 2 and {3, 5}
        // selected, tapping 8 returns early without notifying the listener, and tapping 5 leaves
        // {3}.
        if (multiSelectMode) {
            selectedSlotId = slotId;
            boolean removed = selectedSlots.remove(selectedSlotId);
            if (!removed && selectedSlotCount >= maxSelectedSlots) {
                return;
            }
            if (!removed) {
                selectedSlots.add(selectedSlotId);
                selectedSlotCount++;
            } else {
                selectedSlotCount--;
            }
            notifyItemChanged(slotPositions.get(selectedSlotId));
        } else {
            // Refreshes both the old and the new row so the previous cell loses its highlight; the
            // old row is skipped when nothing was selected (-1).
            int oldSelectedId = selectedSlotId;
            selectedSlotId = slotId;
            if (oldSelectedId >= 0) {
                notifyItemChanged(slotPositions.get(oldSelectedId));
            }
            notifyItemChanged(slotPositions.get(selectedSlotId));
        }

        // Fires after both toggling on and toggling off, with the army of the slot just touched.
        if (armySelectedListener != null) {
            Object data = getItem(slotPositions.get(selectedSlotId));
            if (data != null) {
                armySelectedListener.onArmySelected((PlayerArmyModel) data);
            }
        }
    }

    /**
     * One army cell whose overlay and settings button are fixed at construction from the adapter's
     * fields at that moment.
     */
    public class ArmyViewHolder extends BaseViewHolder {
        public final ViewHolderGroup armyView;
        public final ArmyClickListener clickListener = new ArmyClickListener();
        public final View overlayView;
        public final View disabledOverlayView;
        public final View settingsButton;
        public final SettingsClickListener settingsListener;

        public ArmyViewHolder(ViewGroup root) {
            super(root);

            armyView = new GeneralPagerAdapter(root);
            disabledOverlayView = root.findViewById(ViewIds2.disabled_army_view);
            settingsButton = root.findViewById(ViewIds2.settings_button);

            // The overlay is added above the cell's existing children and starts hidden;
            // setSelectedState shows or hides it.
            if (overlayLayoutId > 0) {
                Context context = root.getContext();
                LayoutInflater inflater = LayoutInflater.from(context);
                View overlayView;
                overlayView = inflater.inflate(overlayLayoutId, root, false);
                this.overlayView = overlayView;
                root.addView(overlayView);
                overlayView.setVisibility(View.GONE);
            } else {
                overlayView = null;
            }

            // If the manager has already been collected, the button is hidden just as when
            // settings are disabled.
            FragmentManager fragmentManager = fragmentManagerRef != null ? (FragmentManager) fragmentManagerRef.get() : null;
            if (settingsButtonEnabled && fragmentManager != null) {
                settingsButton.setVisibility(View.VISIBLE);
                settingsListener = new SettingsClickListener();
                settingsButton.setOnClickListener(settingsListener);

                float bottomMargin = HCApplication.getHCApplication().getResources().getDimension(DimenIds.pixel_5dp);
                UiThreadHelper.setBottomMargin(settingsButton, bottomMargin);
            } else {
                settingsButton.setVisibility(View.GONE);
                settingsListener = null;
            }

        }

        @Override
        public void bind(Object object) {
            bindArmy((PlayerArmyModel) object);
        }

        public void bindArmy(PlayerArmyModel army) {
            armyView.bindModel(army, null);
            // Disabled slots get no click listener at all, so tapping them cannot reach
            // selectSlot; enabled ones reuse the holder's single listener, pointed at this army.
            if (disabledSlots.get(army.getLoadoutId())) {
                disabledOverlayView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(null);
            } else {
                // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                disabledOverlayView.setVisibility(View.INVISIBLE);
                clickListener.setArmy(army);
                itemView.setOnClickListener(clickListener);
            }

            // Recycled holders point the settings listener at the newly bound slot.
            if (settingsListener != null) {
                settingsListener.setSlotId(army.getLoadoutId());
            }
        }

        public void setSelectedState(boolean selected) {
            // While the whole grid is disabled the views are left unchanged, even if the adapter's
            // selection fields change.
            if (!selectionDisabled) {
                if (itemActivationOnSelect) {
                    itemView.setActivated(selected);
                }
                if (overlayView != null) {
                    overlayView.setVisibility(selected ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public interface OnArmySelectedListener {
        /**
         * Called when an army is selected.
         *
         * @param army New selection.
         */
        void onArmySelected(PlayerArmyModel army);
    }

    /**
     * One instance per holder, pointed at a new army on each bind; it does nothing until an army
     * has been set.
     */
    public class ArmyClickListener implements View.OnClickListener {
        public PlayerArmyModel army;

        public void setArmy(PlayerArmyModel army) {
            this.army = army;
        }

        @Override
        public void onClick(View v) {
            if (army != null) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                selectSlot(army.getLoadoutId());
            }
        }
    }

    public class SettingsClickListener implements View.OnClickListener {
        public int slotId = 0;

        public void setSlotId(int slotId) {
            this.slotId = slotId;
        }

        @Override
        public void onClick(View v) {
            // Opens the dialog in VIEW mode for the bound slot, passing mode and slot id under
            // bundle keys named after the dialog class. Slot ids of 0 or below, including the
            // initial value, are skipped.
            FragmentManager fragmentManager = (FragmentManager) fragmentManagerRef.get();
            if (fragmentManager != null && slotId > 0) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                ViewEditArmyDialogFragment dialogFragment = new ViewEditArmyDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ViewEditArmyDialogFragment.startingMode", ViewEditArmyDialogFragment.Mode.VIEW.name());
                bundle.putInt("ViewEditArmyDialogFragment.slotId", slotId);
                HCDialogFragment.showDialogWithArgs(fragmentManager, dialogFragment, bundle);
            }
        }
    }
}
