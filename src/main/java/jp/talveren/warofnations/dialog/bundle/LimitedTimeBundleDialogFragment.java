/*
 * Shows a limited-time offer dialog for a commerce product passed in the fragment arguments, with
 * a countdown that dismisses the dialog when it ends. A product whose groupId is 0 gets a
 * single-product layout and is selected at once. Any other product loads its whole group from the
 * database, sorted by display order, and binds the first three products to three tabs. Selecting a
 * tab records the chosen product and rebinds the subtitle, description, price and item list from
 * it. The buy button purchases the bonuses of whichever product is selected and then closes the
 * dialog.
 */
package jp.talveren.warofnations.dialog.bundle;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.IapRedeemHelper;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.JSONParsingUtil;

import unnamed.TabClickListener;

public class LimitedTimeBundleDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private static final String TAG = LimitedTimeBundleDialogFragment.class.getSimpleName();

    /**
     * Argument key for the offer's end time, read with getLong, so a missing value becomes 0.
     */
    public static final String END_TIME = "endTime";

    @Override
    public void onClick(View view) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);

        if (mSelectedProduct != null) {
            IapRedeemHelper.purchase(HCApplication.database().getProductBonuses(mSelectedProduct.id));
            dismiss();
        }
    }

    /**
     * Both tab background maps are indexed by tab position 0 to 2 and are shared across all
     * instances because they are static.
     */
    private static final SparseIntArray selectedTabBackgrounds = new LimitedTimeBundleDialogFragment$1();

    private static final SparseIntArray unselectedTabBackgrounds = new LimitedTimeBundleDialogFragment$2();

    private LimitedTimeBundleAdapter mAdapter;
    /**
     * The product the buy button purchases. selectTab also compares against it to skip rebinding
     * when the same product is chosen again.
     */
    private CommerceProduct mSelectedProduct;
    private HCTimerTextView mTimer;

    private TextView mSubtitleView;
    private TextView mDescriptionView;
    private TextView mPriceView;
    /**
     * Pixel sizes read from dimension resources, loaded only for the grouped layout before any tab
     * is highlighted.
     */
    private float mUnselectedTextSize;
    private float mSelectedTextSize;

    // Lets the tab click listener switch the selected tab.
    public static void handleTabClick(LimitedTimeBundleDialogFragment fragment, int tabIndex, List products, List tabs, View indicatorContainer) {
        fragment.selectTab(tabIndex, products, tabs, indicatorContainer);
    }

    /**
     * Fetches the product again from the database by id rather than formatting the passed object,
     * and passes whether a gold sale is active so the price can reflect the sale.
     */
    private static final String getPriceText(CommerceProduct product) {
        return HCApplication.database().getCommerceProduct(product.id)
                .getPriceWithDollarSign(GoldSaleManager.getInstance().isSaleActive());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments or no product in them, and then a blank View is
        // returned instead of a layout.
        View root = null;

        Bundle args = getArguments();
        if (args != null) {
            // The product is stored under the CommerceProduct class's simple name as its key.
            CommerceProduct product = (CommerceProduct) args.getSerializable(CommerceProduct.class.getSimpleName());

            if (product != null) {
                boolean singleProduct = (product.groupId == 0);
                if (singleProduct) {
                    root = inflater.inflate(2130903212, container, false);
                } else {
                    root = inflater.inflate(2130903213, container, false);
                }

                mSubtitleView = (TextView) root.findViewById(R.id.popup_subtitle);
                mDescriptionView = (TextView) root.findViewById(R.id.bundle_items_description);

                View priceView = root.findViewById(R.id.buy_button);
                mPriceView = (TextView) priceView.findViewById(R.id.price);

                TextView titleView = (TextView) root.findViewById(R.id.popup_title);

                mTimer = (HCTimerTextView) root.findViewById(R.id.timer);

                HorizontalListView bundleItems = (HorizontalListView) root.findViewById(R.id.hlv_bundle_items);

                TextView receiveItCanBeText = (TextView) priceView.findViewById(R.id.label_buy);
                receiveItCanBeText.setText(getResources().getString(2131362006));
                // Removes any compound drawables from the price label, so only the price text is
                // shown.
                mPriceView.setCompoundDrawables(null, null, null, null);

                mAdapter = new LimitedTimeBundleAdapter(getActivity());
                bundleItems.setAdapter(mAdapter);

                // The single layout is bound directly and selected without selectTab, so it has no
                // tab highlighting.
                if (singleProduct) {
                    bindTitle(product, titleView);
                    bindProductText(product, mSubtitleView, mDescriptionView, mPriceView);
                    bindTabText(product, (TextView) root.findViewById(2131296434));
                    HCAsyncImageView imageView = (HCAsyncImageView) root.findViewById(R.id.bundle_image);
                    imageView.loadImage(AssetUtils.getItemImagePath(product.baseCacheKey));
                    showBundleItems(product);
                    mSelectedProduct = product;
                } else {
                    Resources resources = getActivity().getResources();
                    mUnselectedTextSize = resources.getDimension(2131230764);
                    mSelectedTextSize = resources.getDimension(2131230766);
                    // Sorted ascending by groupDisplayOrder, so index 0 becomes the first tab and
                    // provides the title.
                    final List<CommerceProduct> products = getGroupProducts(product);
                    // Tabbed layout is only filled in when the group has at least three products
                    if (products.size() >= 3) {
                        final List<TextView> tabs = new ArrayList<TextView>();
                        tabs.add((TextView) root.findViewById(R.id.tab_1));
                        tabs.add((TextView) root.findViewById(R.id.tab_2));
                        tabs.add((TextView) root.findViewById(R.id.tab_3));
                        bindTitle(products.get(0), titleView);
                        View indicatorContainer = root.findViewById(R.id.tab_images);
                        // Only three tabs exist, so products beyond the third are never shown or
                        // purchasable. Each listener receives its own index along with the shared
                        // product and tab lists.
                        for (int i = 0; i < tabs.size(); i++) {
                            TextView tab = tabs.get(i);
                            bindTabText(products.get(i), tab);
                            tab.setOnClickListener(new TabClickListener(this, i, products, tabs, indicatorContainer));
                        }
                        // mSelectedProduct is still null here, so selecting tab 0 always passes
                        // selectTab's change check and binds the first product's text, highlight
                        // and items.
                        selectTab(0, products, tabs, indicatorContainer);
                    }
                }

                priceView.setOnClickListener(new FilteredOnClickListener(this));
                root.findViewById(R.id.exit).setOnClickListener(new LimitedTimeBundleDialogFragment$3(this));

                // The timer's formatter must be set before the end time and start. The time-up
                // listener is attached last, once the timer has been configured.
                long endTime = args.getLong(END_TIME);
                mTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
                mTimer.setEndTime(endTime);
                mTimer.startTimer(1000);
                mTimer.setOnTimeUpListener(new LimitedTimeBundleDialogFragment$4(this));
            }
        }

        // Returning a blank View keeps the dialog from receiving a null view when the product is
        // missing.
        return root != null ? root : new View(getActivity());
    }

    @Override
    public void onDestroyView() {
        // mTimer is null when no product was bound. The listener is cleared before stopping so
        // that the time-up path cannot dismiss the fragment after its view is gone.
        if (mTimer != null) {
            mTimer.setOnTimeUpListener(null);
            mTimer.stopTimer();
        }
        super.onDestroyView();
    }

    /**
     * Unwraps each LocalCommerceProduct from the database group into a new list, then sorts it
     * with the display-order comparator.
     */
    private List<CommerceProduct> getGroupProducts(CommerceProduct product) {
        List<CommerceProduct> content = new ArrayList<CommerceProduct>();

        List<LocalCommerceProduct> products = HCApplication.database().getCommerceProductsByGroupId(product.groupId);

        for (LocalCommerceProduct p : products) {
            content.add(p.mCommerceProduct);
        }

        Collections.sort(content, new LimitedTimeBundleDialogFragment$5(this));

        return content;
    }

    private String formatSubtitle(CommerceProduct product, String price) {
        // Fills the price placeholder and turns the "{!}" token into "!". For example, "Only
        // {price}{!}" with "$4.99" becomes "Only $4.99!".
        return product.popupSubtitle.replace("{price}", price).replace("{!}", "!");
    }

    /**
     * Gives the chosen tab a transparent background, the selected color and the selected size.
     * Every other tab gets its own indexed unselected background, color and size. The indicator
     * strip then takes the selected background for tabIndex, so tab 1 uses the map entry for key
     * 1.
     */
    private void highlightTab(List<TextView> tabs, View tabIndicatorsContainer, int tabIndex) {
        Resources resources = getActivity().getResources();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            if (i == tabIndex) {
                tab.setBackgroundColor(Color.TRANSPARENT);
                tab.setTextColor(resources.getColor(2131165216));
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectedTextSize);
            } else {
                tabs.get(i).setBackgroundResource(unselectedTabBackgrounds.get(i));
                tab.setTextColor(resources.getColor(2131165221));
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUnselectedTextSize);
            }
        }
        tabIndicatorsContainer.setBackgroundResource(selectedTabBackgrounds.get(tabIndex));
    }

    private void bindProductText(CommerceProduct product, TextView subtitle, TextView description, TextView buyButton) {
        // The same price string appears in the subtitle and on the buy button, so both reflect the
        // sale flag in the same way.
        String price = getPriceText(product);
        String subtitleString = formatSubtitle(product, price);
        subtitle.setText(subtitleString);
        buyButton.setText(price);
        description.setText(product.popupDescription);
    }

    private void bindTitle(CommerceProduct product, TextView titleView) {
        titleView.setText(product.popupTitle);
    }

    private void showBundleItems(CommerceProduct product) {
        // With no bundle JSON, the adapter keeps the items of the previously shown product.
        // Otherwise, the parsed (item id, quantity) pairs replace its data and the list is
        // refreshed.
        if (product.itemBundleJson != null) {
            List<Pair<Integer, Integer>> content = JSONParsingUtil.getIntArray(product.itemBundleJson);
            mAdapter.setData(content);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void selectTab(int tabIndex, List<CommerceProduct> allProducts, List<TextView> tabs, View indicatorContainer) {
        CommerceProduct product = allProducts.get(tabIndex);
        // The comparison is by reference. Tapping the tab that is already selected does nothing,
        // and a different object for the same product still rebinds.
        if (mSelectedProduct != product) {
            mSelectedProduct = product;
            highlightTab(tabs, indicatorContainer, tabIndex);
            bindProductText(mSelectedProduct, mSubtitleView, mDescriptionView, mPriceView);
            showBundleItems(mSelectedProduct);
        }
    }

    private void bindTabText(CommerceProduct product, TextView tab) {
        tab.setText(product.popupTabText);
    }
}
