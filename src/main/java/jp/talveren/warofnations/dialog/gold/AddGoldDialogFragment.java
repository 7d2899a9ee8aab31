/*
 * Shows a gold balance and a list of purchasable gold products, filtered to those the bundle
 * manager reports available. Products are read once from the database in onCreateView and kept in
 * products. refreshList re-filters that stored collection whenever available bundles change, so
 * the list updates without another database read. Two listeners are tied to lifecycle calls: the
 * hard currency listener is added in onCreateView and removed in onDestroyView, and the bundle
 * listener is added in onResume and removed in onPause. A sale banner with the discount appears
 * only if a sale is running when the view is created.
 */
package jp.talveren.warofnations.dialog.gold;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.IapBundleManager;
import jp.talveren.warofnations.util.IapBundleManager.LocalPlayerCommerceBundle;
import jp.talveren.warofnations.util.IapBundleManager.OnAvailableBundlesChangedListener;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.GoldProductAdapter;

public class AddGoldDialogFragment extends HCDialogFragment implements HardCurrencyChangeListener, OnAvailableBundlesChangedListener {

    private TextView mHardCurrencyText;
    private GoldProductAdapter adapter;
    /**
     * Full product set from the database; when it is null, refreshList gives the adapter null
     * instead of a filtered list.
     */
    private Collection<LocalCommerceProduct> products;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_gold, container, false);

        mHardCurrencyText = (TextView) v.findViewById(R.id.current_gold_text);

        adapter = new GoldProductAdapter(getActivity());
        ListView list = (ListView) v.findViewById(R.id.product_list);
        list.setAdapter(adapter);

        products = HCApplication.database().getCommerceProducts();
        refreshList();
        HCApplication.gameModel().addHardCurrencyChangeListener(this);

        // Show sale extension if necessary
        GoldSaleManager goldSaleManager = GoldSaleManager.getInstance();
        if (goldSaleManager.isSaleGoingOn()) {
            final TextView saleText = (TextView) v.findViewById(R.id.addgold_string_sales_extension);
            saleText.setText(getString(R.string.addgold_sale, goldSaleManager.getDiscount()));
            saleText.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away, so currency changes no longer write to a TextView of
        // a destroyed view.
        HCApplication.gameModel().removeHardCurrencyChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHardCurrencyChanged(int hardCurrency) {
        // Formats the new amount with NumberUtil's long format before showing it.
        mHardCurrencyText.setText(NumberUtil.getLongFormatedText(hardCurrency));
    }

    @Override
    public void onAvailableBundlesChanged(SparseArray<LocalPlayerCommerceBundle> availableBundles) {
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; while the dialog is paused, bundle changes do
        // not refresh the list.
        IapBundleManager.getInstance().removeOnAvailableBundlesChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IapBundleManager.getInstance().addOnAvailableBundlesChangedListener(this);
    }

    /**
     * Builds a new list holding only the products whose mCommerceProduct the bundle manager marks
     * available, keeping the input order. An empty input gives an empty list.
     */
    private List<LocalCommerceProduct> filterAvailableProducts(Collection<LocalCommerceProduct> productsToCheck) {
        List<LocalCommerceProduct> result = new ArrayList<>();
        IapBundleManager bundleManager = IapBundleManager.getInstance();
        for (LocalCommerceProduct product : productsToCheck) {
            if (bundleManager.isCommerceProductAvailable(product.mCommerceProduct)) {
                result.add(product);
            }
        }
        return result;
    }

    private void refreshList() {
        if (products != null) {
            List<LocalCommerceProduct> availableProducts = filterAvailableProducts(products);
            adapter.setProducts(availableProducts);
        } else {
            adapter.setProducts(null);
        }
        // Called in both branches so the ListView redraws after its data is replaced.
        adapter.notifyDataSetChanged();
    }

}
