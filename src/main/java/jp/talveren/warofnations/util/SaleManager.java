/*
 * Keeps one shared instance that drives the HUD sale timer and sale button. loadSales stores the
 * fragment manager, loads item sales, then asks the gold sale manager for sale information. Its
 * callback either starts the timer with the gold sale end time and shows the button, or hands the
 * timer to the item sale manager. The callback uses timerTextView and itemSaleButton, so
 * setHudTimerTextView must run before that callback fires. The static entry points give listeners
 * access to the sale state and to the private dialog methods.
 */
package jp.talveren.warofnations.util;

import androidx.fragment.app.FragmentManager;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.sale.ItemSaleManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.GoldSaleDialogFragment;
import unnamed.SaleButtonClickListener;
import unnamed.SaleTimeUpListener;

/**
 * Use to do all the important sales functions and share them across the application.
 */
public class SaleManager {

    /**
     * Stays -1 until the gold sale callback sees a running gold sale or an existing item sale, and
     * then becomes 0. No code in this class sets it back to -1.
     */
    int saleState = -1;

    HCTimerTextView timerTextView;
    View itemSaleButton;
    private FragmentManager fragmentManager;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final SaleManager instance = new SaleManager();

    /**
     * Entry points used by the sale button listeners.
     */
    public static int getSaleState(SaleManager manager) {
        return manager.saleState;
    }

    public static void requestGoldSaleDialog(SaleManager manager) {
        manager.openGoldSaleDialog();
    }

    public static void requestItemSalePopup(SaleManager manager) {
        manager.showItemSalePopup();
    }

    public static SaleManager getInstance() {
        return instance;
    }

    private SaleManager() {

    }

    /**
     * The fragment manager kept here is the one openGoldSaleDialog later uses, so that dialog
     * depends on this having run first.
     */
    public void loadSales(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        final ItemSaleManager itemSaleManager = ItemSaleManager.getInstance();
        itemSaleManager.setFragmentManager(fragmentManager).loadItemSalesFromDatabase();

        GoldSaleManager.getInstance().loadSaleInformation(new GoldSaleManager.OnGoldSaleLoadedListener() {
            @Override
            public void onGoldSaleLoaded(boolean saleIsGoingOn) {
                if (saleIsGoingOn) {
                    saleState = 0;

                    // The countdown ends at the gold sale end date and is started with an interval
                    // of 1000.
                    timerTextView.setEndTime(GoldSaleManager.getInstance().getSaleEndDate().getTime());
                    timerTextView.start(1000);
                    itemSaleButton.setVisibility(View.VISIBLE);
                } else {
                    // With no gold sale running, the same HUD timer view is passed to the item
                    // sale manager instead.
                    itemSaleManager.setHudButton(timerTextView);
                    if (itemSaleManager.hasItemSale()) {
                        saleState = 0;
                    }
                }
            }
        });
    }

    public void setHudTimerTextView(View itemSaleImageView, HCTimerTextView timerTextView) {
        this.timerTextView = timerTextView;
        this.itemSaleButton = itemSaleImageView;
        this.timerTextView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        // The time-up listener and the click listener both receive this manager. The time-up
        // listener also receives the sale button.
        this.timerTextView.setOnTimeUpListener(new SaleTimeUpListener(this, this.itemSaleButton));
        this.itemSaleButton.setOnClickListener(new SaleButtonClickListener(this, null));
    }

    /**
     * Displays the gold sale dialog.
     */
    private void openGoldSaleDialog() {
        HCDialogFragment.showDialog(fragmentManager, new GoldSaleDialogFragment());
    }

    /**
     * Displays Item Sale Pop-up to the user allowing user to see which items are currently on sale
     */
    private void showItemSalePopup() {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        ItemSaleManager.getInstance().showPopup();
    }
}
