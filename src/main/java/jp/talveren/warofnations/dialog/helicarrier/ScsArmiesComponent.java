/*
 * A RecyclerView that shows helicarrier armies in a four-column centering grid and forwards its
 * settings to a HelicarrierArmiesAdapter. init builds the grid and adapter and reads optional XML
 * attributes. reloadArmies looks up an army model for each slot id in armySlotList, hands them to
 * the adapter and applies any pending preselection. Reloads run on attaching to a window and on
 * each helicarrierArmiesChanged event; the event listener is added on attach and removed on
 * detach.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

import unnamed.PlayerArmyModel;
import unnamed.HelicarrierManager;
import unnamed.StyleableIds;
import unnamed.UiThreadHelper;

public class ScsArmiesComponent extends RecyclerView implements EventManager.OnEventReceivedListener {

    /**
     * Slot ids to show; refreshed from the helicarrier model on each reload while useAllSlots is
     * true, otherwise fixed by setArmySlots.
     */
    public final List armySlotList = new ArrayList();
    public HelicarrierArmiesAdapter armiesAdapter;
    public CenteringGridLayoutManager layoutManager;
    public boolean useAllSlots = true;
    /**
     * Slot to select after the next reload, with -1 meaning none; it is cleared once applied.
     */
    public int pendingSelectedSlotId = -1;

    public ScsArmiesComponent(Context context) {
        super(context);
        init(context, null);
    }

    public ScsArmiesComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScsArmiesComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void setArmySlotList(Collection<Integer> slotList) {
        armySlotList.clear();
        armySlotList.addAll(slotList);
    }

    public final void init(Context context, AttributeSet attrs) {
        layoutManager = new CenteringGridLayoutManager(this, 4, RecyclerView.VERTICAL, false, false);
        layoutManager.setReuseChildSize(true);
        setLayoutManager(layoutManager);
        // Turns off change animations so reloads simply redraw the cells.
        setItemAnimator(null);
        armiesAdapter = new HelicarrierArmiesAdapter();
        setAdapter(armiesAdapter);
        // Seeds the list before any attributes apply; reloadArmies replaces it while useAllSlots
        // stays true.
        setArmySlotList(HCApplication.getDataStore().helicarrierModel.getArmyLevels()); // default to show everything

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.ScsArmiesComponent);
            boolean disableScroll = attributes.getBoolean(StyleableIds.ScsArmiesComponent_disable_scroll, false);
            boolean disableSelection = attributes.getBoolean(StyleableIds.ScsArmiesComponent_disable_selection, false);
            int overlayLayoutId = attributes.getResourceId(StyleableIds.ScsArmiesComponent_selected_overlay_layout, 0);

            setDisableScroll(disableScroll);
            setDisableSelection(disableSelection);
            // The overlay is passed on only when the attribute named a resource; the attributes
            // are recycled once read.
            if (overlayLayoutId > 0) {
                armiesAdapter.setOverlayLayoutId(overlayLayoutId);
            }

            attributes.recycle();
        }
    }

    public void reloadArmies() {
        HelicarrierManager helicarrierManager = HCApplication.getDataStore().helicarrierModel;

        if (useAllSlots) {
            setArmySlotList(helicarrierManager.getArmyLevels());
        }

        List armyModelList = new ArrayList();
        for (Object slot : armySlotList) {
            // Slots with no army model are skipped, so the adapter can get fewer items than there
            // are slots.
            PlayerArmyModel armyModel = helicarrierManager.getArmyGroup((Integer) slot);
            if (armyModel != null) {
                armyModelList.add(armyModel);
            }
        }
        armiesAdapter.setItems(armyModelList);

        // Runs after setItems so the slot position map already holds the new armies; selectSlot
        // returns early on an empty map.
        if (pendingSelectedSlotId >= 0) {
            armiesAdapter.selectSlot(pendingSelectedSlotId);
            pendingSelectedSlotId = -1;
        }

        armiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(String eventName, Bundle extras) {
        if (eventName.equals("helicarrierArmiesChanged")) {
            // The reload touches the adapter and views, so it is posted through the UI thread
            // helper.
            UiThreadHelper.runOnUiThread(getContext(), new Runnable() {
                @Override
                public void run() {
                    reloadArmies();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloading on attach picks up changes made while detached, before listening resumes.
        reloadArmies();
        EventManager.getInstance().addListener(this, "helicarrierArmiesChanged");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventManager.getInstance().removeListener(this, "helicarrierArmiesChanged");
    }

    /**
     * Sets the army slots to show only selected slots.
     */
    public void setArmySlots(Collection<Integer> armySlots) {
        // Takes effect on the next reloadArmies; from then on the helicarrier's full slot list no
        // longer overwrites it.
        useAllSlots = false;
        setArmySlotList(armySlots);
    }

    /**
     * Disables scrolling for this view.
     */
    public void setDisableScroll(boolean disableScroll) {
        layoutManager.setScrollingDisabled(disableScroll);
    }

    /**
     * Disables the entire grid, so no armies can be clicked.
     */
    public void setDisableSelection(boolean disableSelection) {
        armiesAdapter.setDisableSelection(disableSelection);
    }

    /**
     * Disables the given army slot ids so they can't be selected or have settings modals for their armies.
     */
    public void setDisabledArmySlots(Collection<Integer> disabledSlots) {
        armiesAdapter.setDisabledSlots(disabledSlots);
        // Disabled slots don't stay selected.
        for (Object slot : disabledSlots) {
            int slotId = (Integer) slot;
            armiesAdapter.deselectSlot(slotId);
        }
    }

    /**
     * Enables the settings button in each army view, bringing up the view edit army dialog.
     */
    public void setEnableSettingsButton(FragmentManager fragmentManager) {
        armiesAdapter.setEnableSettingsButton(fragmentManager);
    }

    /**
     * Toggles item activation state on select.
     */
    public void setItemActivationOnSelect(boolean itemActivationOnSelect) {
        armiesAdapter.setItemActivationOnSelect(itemActivationOnSelect);
    }

    /**
     * Enables multi select mode(no single selection requirement).
     */
    public void setMultiSelectMode(int maxSelectedSlots) {
        armiesAdapter.setMultiSelectMode(maxSelectedSlots);
    }

    /**
     * Set the click listener to be called every time an army selected state changes.
     */
    public void setOnArmySelectedListener(HelicarrierArmiesAdapter.OnArmySelectedListener successCallback) {
        armiesAdapter.setOnArmySelectedListener(successCallback);
    }

    /**
     * Set the army slot to be selected on the next reload.
     */
    public void setPreSelectedArmySlotId(int slotId) {
        // Only stored; nothing is selected until reloadArmies runs, for example when the view
        // attaches.
        pendingSelectedSlotId = slotId;
    }
}
