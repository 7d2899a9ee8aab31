/*
 * Inventory dialog with four category tabs, a hard currency display and a button to the item
 * store. onCreateView registers for hard currency changes, reads the starting tab from the
 * arguments and builds the tabs. onDestroyView unregisters the listener, so registration and
 * removal stay paired over the view's life. Currency updates arrive through onHardCurrencyChanged
 * and are posted to the UI thread.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemStoreDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.ui.TabManager;

public class InventoryDialogFragment extends HCDialogFragment implements View.OnClickListener, HardCurrencyChangeListener {
    TextView hardCurrencyText;
    private TextView itemStoreButton;
    private TabManager tabManager;
    private FragmentManager childFragmentManager;
    private int startingTab;

    @Override
    public void onClick(View theView) {
        // The root view uses this listener too, but only the store button acts: it plays a sound,
        // shows ItemStoreDialogFragment and dismisses this dialog.
        if (theView == itemStoreButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            HCDialogFragment.showDialog(getFragmentManager(), new ItemStoreDialogFragment());
            dismiss();

        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup theContainer,
                             Bundle theSavedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_inventory, theContainer, false);
        childFragmentManager = getChildFragmentManager();
        rootView.setOnClickListener(this);

        TextView titleText =(TextView) rootView.findViewById(R.id.dialog_title);
        titleText.setText(getResources().getString(R.string.inventory_title_text));
      

        hardCurrencyText = (TextView)rootView.findViewById(R.id.top_bar_hc_amount);
        // Registered here and removed in onDestroyView; until then each change writes to
        // hardCurrencyText.
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        itemStoreButton = (TextView)rootView.findViewById(R.id.inventory_store_button);
        itemStoreButton.setText(getResources().getString(R.string.item_store_title_text));
        itemStoreButton.setOnClickListener(this);

        Bundle extras = getArguments();
        // Without arguments, or without the startingTab key, index 0 is used.
        if (extras != null) {
            startingTab = extras.getInt("jp.talveren.warofnations.extras.startingTab", 0);
            
        } else {
            startingTab = 0;
        }
        setupTabs(rootView);
      return rootView;
    }

    @Override
    public void onDestroyView() {
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }


    @Override
    public void onHardCurrencyChanged(final int newHardCurrency) {
        // The new value is captured in InventoryDialogFragment$1 and the text update runs on the
        // UI thread, whatever thread reports the change.
        getActivity().runOnUiThread(new InventoryDialogFragment$1(this, newHardCurrency));
    }

    private void setupTabs(View theContainer) {
        tabManager = new TabManager(getActivity(), childFragmentManager, theContainer);
        
        Resources resources = getResources();
        
        // Tabs are added in the order military, speedups, resources, items. startingTab is applied
        // only after all four exist, and the change listener is set last.
        tabManager.addTab(resources.getString(R.string.currency_military),
            InventoryDialogFragment$MilitaryTabFragment.class);
        tabManager.addTab(resources.getString(R.string.speedups_tab),
            InventoryDialogFragment$SpeedupTabFragment.class);
        tabManager.addTab(resources.getString(R.string.resources),
            InventoryDialogFragment$ResourceTabFragment.class);
        tabManager.addTab(resources.getString(R.string.item_store_items_text),
            InventoryDialogFragment$ItemsTabFragment.class);

        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
