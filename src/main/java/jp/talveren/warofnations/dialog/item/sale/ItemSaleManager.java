/*
 * Keeps the set of item sales active now and the earliest time any of them ends. It drives a
 * countdown button on the HUD and opens the sale dialog. loadItemSalesFromDatabase rebuilds the
 * list and end time from the database and updates the HUD button. setFragmentManager must be
 * called before showPopup can show the dialog, and setHudButton attaches the timer that
 * refreshHudButton updates.
 */
package jp.talveren.warofnations.dialog.item.sale;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import unnamed.GameClock;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;

/**
 * Singleton to handle item sales
 */
public class ItemSaleManager {
    /**
     * Created lazily by getInstance on the first call, with no locking.
     */
    private static ItemSaleManager instance;

    /**
     * Handed out directly by getItemsOnSale, so callers see it cleared and refilled on each
     * reload.
     */
    private final List<ItemSale> itemsOnSale = new ArrayList<>();
    private FragmentManager fragmentManager;
    private HCTimerTextView hudButton;
    /**
     * Zero means no active sale. Otherwise it is the smallest end time among the active sales.
     */
    private long endTimeMillis;

    public static final String END_TIME = "endTime";

    public static ItemSaleManager getInstance() {
        if (instance == null) {
            instance = new ItemSaleManager();
        }
        return instance;
    }

    private ItemSaleManager() {
    }

    public long getEndTime() {
        return endTimeMillis;
    }

    public List<ItemSale> getItemsOnSale() {
        return itemsOnSale;
    }

    public boolean hasItemSale() {
        // A sale counts only while the clock is before the earliest end time and at least one sale
        // is loaded.
        return HCApplication.time().getCurrentTimeInMillis() < endTimeMillis && !itemsOnSale.isEmpty();
    }

    /**
     * Loads data from the database to have the most up to date list of sale items
     *
     * @return ItemSaleManager
     */
    public ItemSaleManager loadItemSalesFromDatabase() {
        // Both values are reset first, so a reload that finds no active sales leaves the manager
        // empty.
        itemsOnSale.clear();
        endTimeMillis = 0;
        List<ItemSale> itemSales = HCApplication.database().getItemSales();
        if (itemSales != null) {
            for (ItemSale itemSale : itemSales) {
                // Only sales whose start time and duration in hours cover the present moment are
                // kept.
                if (HCBaseApplication.currentResourceManager().isWithinPeriod(itemSale.mSaleStartTime, itemSale.mSaleDurationHours)) {
                    itemsOnSale.add(itemSale);
                    long endTemp = GameClock.getEndTime(itemSale.mSaleStartTime, itemSale.mSaleDurationHours);
                    // Keeps the minimum end time: for sales ending at 9,000 and 7,000, the 7,000
                    // one wins whatever their order.
                    if (endTimeMillis == 0 || endTimeMillis > endTemp) {
                        endTimeMillis = endTemp;
                    }
                }
            }
            // Skipped when the database returns null, so the HUD button keeps its earlier state
            // even though the list and end time were cleared.
            refreshHudButton();
        }
        return this;
    }

    public ItemSaleManager setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ItemSaleManager setHudButton(View itemSaleButton) {
        // The given view must be an HCTimerTextView, or this cast throws.
        hudButton = (HCTimerTextView) itemSaleButton;
        hudButton.setFixedFieldsNum(3, true);
        refreshHudButton();
        return this;
    }

    /**
     * Call this to open the popup dialog for item sales
     */
    public void showPopup() {
        // Does nothing when no sale is active. Otherwise it passes the earliest end time to the
        // dialog under END_TIME.
        if (hasItemSale()) {
            Bundle args = new Bundle();
            args.putLong(END_TIME, endTimeMillis);
            ItemSaleDialogFragment itemSaleDialogFragment = new ItemSaleDialogFragment();
            HCDialogFragment.showDialogWithArgs(fragmentManager, itemSaleDialogFragment, args);
        }
    }

    /**
     * Updates the times on the sale button, or hides the button when no sale end time is set.
     */
    private void refreshHudButton() {
        // A null HUD button is ignored. When the end time is 0, the timer is stopped and the
        // button is hidden.
        if (endTimeMillis != 0 && hudButton != null) {
            hudButton.setEndTime(endTimeMillis);
            hudButton.setVisibility(View.VISIBLE);
            hudButton.start(1000);
        } else if (hudButton != null) {
            hudButton.stop();
            hudButton.setVisibility(View.GONE);
        }
    }
}
