/*
 * Builds a purchase dialog for one commerce product, found by the "commerceproduct_id" argument.
 * It shows the product's image, name and price, striking through the old price during an eligible
 * sale, plus either a bonus percentage or a linked list of reward and alliance-gift items. For
 * purchase-limited bundles it shows an interval purchase count and a countdown: a CountdownTask on
 * a daemon Timer calls updateResetTimer each second on the UI thread. When the interval ends,
 * startResetTimer swaps that task for a ResetCheckTask that redraws the countdown through
 * updateCountdownText. The BundleViewHolder carries the views and the reset time, timer and task
 * these callbacks share.
 */
package jp.talveren.warofnations.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.IapBundleManager;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.LinkClickHandler;

import unnamed.ChatTextFormatter;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.IapRedeemHelper;
import unnamed.LayoutIds;
import unnamed.ProductBonuses;
import unnamed.SkuPriceStore;
import unnamed.StringIds;
import unnamed.TimeDisplayHelper;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class BuyBundleDialog extends HCDialogFragment {

    /**
     * Dimension resource id, not a pixel value; onCreateView resolves it into columnWidth, the
     * side length of each reward icon.
     */
    public static final int paddingPx = DimenIds.pixel_20dp;
    public final GoldSaleManager goldSaleManager = GoldSaleManager.getInstance();
    /**
     * Replaced by a second inflation in onCreateView once a product entry is found; the limit and
     * timer code enables and disables it together with the buy button.
     */
    public View dialogView;
    public FragmentActivity activity;
    /**
     * Set in onCreateView before populateRewards runs, which sizes every reward icon as a
     * columnWidth-by-columnWidth square; before that it is 0 and icons would get zero size.
     */
    public int columnWidth;
    /**
     * Created only when a product entry is found, so it stays null when onCreateView returns early
     * with the placeholder layout.
     */
    public BundleViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        activity = getActivity();
        // Placeholder view, returned as is when there are no arguments or the product id has no
        // bonus entry.
        dialogView = inflater.inflate(LayoutIds.buybundle_dialog, container, false);

        final Bundle bundle = this.getArguments();
        if (bundle == null) {
            return dialogView;
        }

        int commerceProductId = bundle.getInt("commerceproduct_id");
        final ProductBonuses entry = HCBaseApplication.currentComponentRegistry().getProductBonuses(commerceProductId);
        if (entry == null) {
            return dialogView;
        }

        // Chooses both the layout and the branch below: true takes the gold-bundle layout with a
        // bonus percentage, false the bundle layout with item rewards and purchase limits.
        boolean isEmpty = entry.isEmpty();

        // Inflated again because the layout depends on the entry; the holder must be built from
        // this view, not the placeholder.
        dialogView = inflater.inflate(getDialogLayout(isEmpty), container, false);
        holder = new BundleViewHolder(dialogView);

        // Products flagged cantBeOnSale keep their normal price even during a gold sale; otherwise
        // the sale price is shown with the regular price struck through beside it.
        if (!entry.product.cantBeOnSale && goldSaleManager.isSaleActive()) {
            holder.costText.setText(getDiscountedPriceText(entry));
            holder.previousCostText.setVisibility(View.VISIBLE);
            holder.previousCostText.setText(getPriceText(entry));
            holder.previousCostText.setPaintFlags(holder.previousCostText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.costText.setText(getPriceText(entry));
            holder.previousCostText.setVisibility(View.GONE);
        }

        CommerceProduct product = entry.product;
        // actualAmount is truncated to int; it is the amount displayed and compared against
        // baseAmount.
        int goldAmount = (int) product.actualAmount;
        int normalAmount = product.baseAmount;

        columnWidth = (int) activity.getResources().getDimension(paddingPx);

        if (isEmpty) {
            // Shown only when the product gives more than its base and the base is positive, which
            // also avoids dividing by zero. Example: 1150 against 1000 gives 100 * 150 / 1000 = 15
            // percent, with integer division dropping any fraction.
            if (goldAmount > normalAmount && normalAmount > 0) {
                int percent = 100 * (goldAmount - normalAmount) / normalAmount;
                holder.pctExtraText.setText(String.format(dialogView.getResources().getString(StringIds.string_22), percent));
            }
        } else {
            populateRewards(entry, holder.pctExtraText, holder.rewardLayout, holder.allianceRewardLayout, holder.alliancePlusIcon);
            // Looked up here rather than in the holder constructor, so limitedText is set only for
            // the item-bundle layout.
            holder.limitedText = (CustomTextView) dialogView.findViewById(ViewIds2.limited_textview);
            CommerceBundle commerceBundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);

            // A non-empty bundleType is shown as a label; a missing bundle, a null type or an
            // empty type hides it.
            if (commerceBundle != null && commerceBundle.bundleType != null && !commerceBundle.bundleType.equalsIgnoreCase("")) {
                holder.limitedText.setText(commerceBundle.bundleType);
                holder.limitedText.setVisibility(View.VISIBLE);
            } else {
                holder.limitedText.setVisibility(View.GONE);
            }

            if (SkuPriceStore.isBundleAvailable(commerceBundle)) {

                // Shows this interval's purchase count against the bundle's maximum, reading the
                // player's bundle entry from the IapBundleManager map keyed by product id.
                ChatTextFormatter.setColoredComparison(holder.purchaseCountText, ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).currentPerIntervalPurchaseCount, commerceBundle.maxNumberPurchasePerInterval);

                // At or above the maximum, the buy button and the whole dialog view are disabled
                // until the interval resets.
                if (((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).currentPerIntervalPurchaseCount >= commerceBundle.maxNumberPurchasePerInterval) {
                    holder.buyButton.setEnabled(false);
                    dialogView.setEnabled(false);

                } else {
                    holder.buyButton.setEnabled(true);
                    dialogView.setEnabled(true);
                }


                // Any earlier timer in this holder is cancelled first, so only one ticking task
                // updates these views.
                if (holder.resetTimer != null) {
                    holder.resetTimer.cancel();
                }
                // The timer runs on a daemon thread; the task first fires after one second, then
                // every second.
                holder.resetTimer = new Timer(true);
                holder.resetTask = new CountdownTask(holder, entry);
                holder.resetTimer.schedule(holder.resetTask, 1000L, 1000L);
                holder.limitTimerLayout.setVisibility(View.VISIBLE);

                // Fills the countdown text at once instead of leaving it blank until the first
                // tick.
                updateResetTimer(holder, entry);

            } else {
                // When isBundleAvailable reports false, the button is enabled and the countdown
                // row is hidden.
                holder.buyButton.setEnabled(true);
                holder.limitTimerLayout.setVisibility(View.GONE);
            }

        }

        holder.image.loadImage(ImagePaths.getItemImagePath(product.baseCacheKey));
        holder.goldAmountText.setText(String.valueOf(goldAmount));

        // With item rewards but no gold, the gold amount and its plus icon collapse to zero width
        // and the reward row loses its margins, so the reward icons move into their place.
        if (!isEmpty && goldAmount <= 0) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) holder.goldAmountText.getLayoutParams();
            layoutParams.width = 0;
            holder.goldAmountText.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams)
                    dialogView.findViewById(ViewIds2.plus_icon_textview).getLayoutParams();
            layoutParams.width = 0;
            layoutParams.setMargins(0, 0, 0, 0);
            dialogView.findViewById(ViewIds2.plus_icon_textview).setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams rewardLayout = (RelativeLayout.LayoutParams) holder.rewardLayout.getLayoutParams();
            rewardLayout.setMargins(0, 0, 0, 0);
            holder.rewardLayout.setLayoutParams(rewardLayout);
        }

        // Product names can carry HTML markup; flag 0 selects the legacy parsing mode.
        holder.nameText.setText(Html.fromHtml(product.name, 0));

        View.OnClickListener buyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseBundle(entry);
            }
        };
        holder.buyButton.setOnClickListener(buyClick);

        return dialogView;
    }

    /**
     * Rebuilds the reward text and icons from scratch; both rows are emptied first so repeated
     * calls do not stack icons. Effects form the main reward list and bonuses the alliance-gift
     * list, which is appended to the same text only when it has at least one entry. Items the
     * registry does not know are skipped. The combined text becomes linked text whose link ids are
     * item ids, and tapping one opens showItemDetails.
     */
    public final void populateRewards(final ProductBonuses entry, TextView pctExtraText, LinearLayout rewardLayout, LinearLayout allianceRewardLayout, CustomTextView alliancePlusIcon) {
        rewardLayout.removeAllViews();
        allianceRewardLayout.removeAllViews();
        // One shared square size for every icon in both rows.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(columnWidth, columnWidth);

        SpannableStringBuilder rewardText = new SpannableStringBuilder();
        SparseIntArray effects = entry.getEffects();
        // The reward prefix is added only when there is at least one effect.
        if (effects.size() > 0) {
            rewardText.append(HCBaseApplication.currentContext().getString(StringIds.string_156) + " ");
        }
        for (int i = 0; i < effects.size(); i++) {
            int itemID = effects.keyAt(i);
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemID);
            if (item != null) {
                // True only for the final index, so that entry ends the sentence with a period
                // instead of a comma.
                boolean last = i == effects.size() - 1;
                addItemIcon(rewardLayout, layoutParams, item, false);

                appendRewardText(effects, rewardText, itemID, item, last, false);
            }
        }

        //AllianceRewards
        SpannableStringBuilder allianceRewardText = new SpannableStringBuilder();
        // Always built, but appended to the reward text only when bonuses exist.
        allianceRewardText.append(HCBaseApplication.currentContext().getString(StringIds.string_alliance_gift) + " ");

        SparseIntArray aillianceBonuses = entry.getBonuses();

        for (int i = 0; i < aillianceBonuses.size(); i++) {
            int itemID = aillianceBonuses.keyAt(i);
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemID);
            if (item != null) {
                boolean last = i == aillianceBonuses.size() - 1;
                addItemIcon(allianceRewardLayout, layoutParams, item, true);

                appendRewardText(aillianceBonuses, allianceRewardText, itemID, item, last, true);

            }
        }

        if (aillianceBonuses.size() > 0) {
            alliancePlusIcon.setVisibility(View.VISIBLE);
            rewardText.append(" ").append(allianceRewardText);
        } else {
            // INVISIBLE rather than GONE keeps the plus icon's space in the layout.
            alliancePlusIcon.setVisibility(View.INVISIBLE);
        }

        ChatTextFormatter.setLinkedText(pctExtraText, rewardText.toString(), new LinkClickHandler() {
            @Override
            public void onLinkClicked(String itemBaseId) {
                // The link id is parsed as an int, so a non-numeric id throws
                // NumberFormatException.
                showItemDetails(Integer.parseInt(itemBaseId));
            }
        });
    }


    /**
     * Adds one square, fit-centered icon for the item to the given row and starts loading its
     * image asynchronously from the item's base cache key.
     */
    public final void addItemIcon(LinearLayout rewardLayout, ViewGroup.LayoutParams layoutParams, Item item, boolean advisorBonus) {
        HCAsyncImageView itemImage = new HCAsyncImageView(activity);
        itemImage.setLayoutParams(layoutParams);
        itemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rewardLayout.addView(itemImage);


        itemImage.loadImage(
                ImagePaths.getItemImagePath(item.baseCacheKey));
    }

    /**
     * Appends one entry such as "x5 <linked name>, ", taking the amount from the same
     * SparseIntArray the caller iterates; SparseIntArray.get yields 0 for an absent key. The
     * caller passes true as addComma for the last entry, which then ends with a period.
     */
    public final void appendRewardText(SparseIntArray effects, SpannableStringBuilder rewardText, int itemID, Item item, boolean addComma, boolean isAdvisorBonusStr) {
        // Get item amount
        int amount = effects.get(itemID);

        // Get name text for item
        String linkedName = ItemUtils.getItemNameHtml(item);

        // Add item, amount and link to text
        rewardText.append('x').append("" + amount).append(' ').append(linkedName);

        // End with a period after the last item, otherwise add a comma
        if (addComma) {
            rewardText.append(".");
        } else {
            rewardText.append(", ");
        }
    }


    /**
     * Plays the pick-up sound, then hands the whole entry to IapRedeemHelper to start the
     * purchase.
     */
    public final void purchaseBundle(ProductBonuses entry) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        IapRedeemHelper.purchase(entry);
    }

    /**
     * Callers pass isEmpty: true picks the gold-bundle layout, false the item-bundle layout.
     */
    public final int getDialogLayout(boolean isNormal) {
        if (isNormal) return LayoutIds.buygoldbundle_dialog;

        return LayoutIds.buybundle_dialog;
    }

    /**
     * Prefers the store-reported price and falls back to GoldSaleManager's formatting of the
     * product's own price when the store returns null.
     */
    public final String getPriceText(ProductBonuses entry) {
        String result = SkuPriceStore.getPriceForEntry(entry);
        if (result == null)
            result = GoldSaleManager.getInstance().formatPrice(entry.product, false);
        return result;
    }

    /**
     * Same fallback order as getPriceText for sale prices: the store sale price first, else the
     * product's price formatted with the sale flag set.
     */
    public final String getDiscountedPriceText(ProductBonuses entry) {
        String result = SkuPriceStore.getSalePriceForEntry(entry);
        if (result == null)
            result = GoldSaleManager.getInstance().formatPrice(entry.product, true);
        return result;
    }

    /**
     * Called when the purchase interval ends. It disables buying while it swaps timers; cancelling
     * holder.resetTimer also stops the CountdownTask, because both share that field. Without a
     * resetTime the countdown is hidden and buying stays disabled. With a known bundle, the count
     * resets to 0 of the maximum, the countdown is drawn, a ResetCheckTask takes over the
     * per-second updates and buying is enabled again; if the bundle lookup fails, buying stays
     * disabled.
     */
    public final void startResetTimer(BundleViewHolder holder, ProductBonuses entry) {

        holder.buyButton.setEnabled(false);

        if (dialogView != null) {
            dialogView.setEnabled(false);
        }

        if (holder.resetTimer != null) {
            holder.resetTimer.cancel();
        }

        if (holder.resetTime == null) {
            holder.limitTimerLayout.setVisibility(View.GONE);
            return;
        }

        CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);

        if (bundle != null) {
            ChatTextFormatter.setColoredComparison(holder.purchaseCountText, 0L, bundle.maxNumberPurchasePerInterval);
            updateCountdownText(holder, bundle, holder.resetTime);
            holder.resetTimer = new Timer(true);
            holder.resetTask = new ResetCheckTask(this, holder, bundle);
            holder.resetTimer.schedule(holder.resetTask, 1000L, 1000L);
            holder.buyButton.setEnabled(true);
            if (dialogView != null) {
                dialogView.setEnabled(true);
            }
        }
    }

    /**
     * Only items the registry knows and ItemUtils reports as openable open the crate-info dialog;
     * other links do nothing.
     */
    public final void showItemDetails(int itemID) {
        Item selectedItem = HCBaseApplication.currentComponentRegistry().getItem(itemID);
        if (selectedItem == null || !ItemUtils.isOpenable(selectedItem))
            return;

        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        CrateInfoDialogFragment.showCrateInfo(getActivity().getSupportFragmentManager(), selectedItem);
    }

    /**
     * Run by CountdownTask once per second on the UI thread. It does nothing without an activity
     * or a player bundle entry, and measures milliseconds from the current game time to the
     * bundle's limitPurchaseIntervalEndTime.
     */
    public final void updateResetTimer(BundleViewHolder holder, ProductBonuses entry) {
        if (activity == null) return;

        if (IapBundleManager.getInstance().getBundleMap().get(entry.product.id) == null) {
            return;
        }
        final Date resetTime = ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).limitPurchaseIntervalEndTime;
        final Date curTime = HCBaseApplication.currentResourceManager().getNowDate();
        long durationTime = resetTime.getTime() - curTime.getTime();
        // True while the current time is before the end time, meaning the interval is still
        // running and the countdown text is shown.
        boolean expired = curTime.before(resetTime);

        if (expired) {
            Object[] params = new Object[]{TimeDisplayHelper.formatDuration(durationTime, activity)};
            holder.limitTimerText.setText(Html.fromHtml(activity.getResources().getString(StringIds.resets_after_units, params), 0), TextView.BufferType.SPANNABLE);

            // When the helper reports the remaining time as zero, the holder stores a new reset
            // time of now plus limitedPurchaseIntervalInHours, and startResetTimer switches the
            // timers over.
            if (ChatTextFormatter.isZeroDuration(durationTime)) {
                CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);
                Date curTimeRest = HCBaseApplication.getInstance().getResourceManager().getNowDate();
                Calendar resetTime2 = Calendar.getInstance();
                resetTime2.setTime(curTimeRest);
                resetTime2.add(Calendar.HOUR, bundle.limitedPurchaseIntervalInHours);
                holder.resetTime = resetTime2.getTime();
                startResetTimer(holder, entry);
                return;
            }

        } else {
            // The end time has been reached or passed; holder.resetTime may still be null here, in
            // which case startResetTimer hides the countdown.
            startResetTimer(holder, entry);
        }
    }

    /**
     * Run each second by ResetCheckTask, through ResetCheckRunnable, with holder.resetTime. It
     * redraws the text while the reset time lies ahead and hides the countdown row once the
     * duration reads as zero or the time has passed; unlike updateResetTimer, it never restarts a
     * timer.
     */
    public final void updateCountdownText(BundleViewHolder holder, CommerceBundle bundle, Date resetTime) {
        final Date curTime = HCBaseApplication.getInstance().getResourceManager().getNowDate();
        long durationTime = resetTime.getTime() - curTime.getTime();
        boolean expired = curTime.before(resetTime);

        if (expired) {
            Object[] params = new Object[]{TimeDisplayHelper.formatDuration(durationTime, activity)};
            holder.limitTimerText.setText(Html.fromHtml(activity.getResources().getString(StringIds.resets_after_units, params), 0), TextView.BufferType.SPANNABLE);

            if (ChatTextFormatter.isZeroDuration(durationTime)) {
                holder.limitTimerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.limitTimerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the dialog's views, found once, plus the mutable reset state (resetTime, resetTimer,
     * resetTask) that the timer tasks read and replace.
     */
    public class BundleViewHolder {
        public final HCAsyncImageView image;
        public final TextView goldAmountText;
        public final TextView nameText;
        public final TextView costText;
        public final TextView previousCostText;
        public final TextView pctExtraText;
        public final View buyButton;
        public final LinearLayout rewardLayout;
        public final LinearLayout allianceRewardLayout;
        public final CustomTextView alliancePlusIcon;
        public final RelativeLayout limitTimerLayout;
        public final CustomTextView limitTimerText;
        public final CustomTextView purchaseCountText;
        /**
         * Set by updateResetTimer to the next interval end and read by startResetTimer and
         * ResetCheckRunnable; null until then.
         */
        public Date resetTime;
        public Timer resetTimer;
        public TimerTask resetTask;
        public CustomTextView limitedText;

        /**
         * Both layouts are passed here; a view id absent from the inflated layout leaves its field
         * null.
         */
        public BundleViewHolder(View v) {
            image = (HCAsyncImageView) v.findViewById(ViewIds2.image_asyncimageview);
            goldAmountText = (TextView) v.findViewById(ViewIds2.gold_amount_textview);
            nameText = (TextView) v.findViewById(ViewIds2.name_textview);
            costText = (TextView) v.findViewById(ViewIds2.cost_textview);
            pctExtraText = (TextView) v.findViewById(ViewIds2.pct_extra_textview);
            buyButton = v.findViewById(ViewIds2.buy_button);
            previousCostText = (TextView) v.findViewById(ViewIds2.previous_cost_textview);
            rewardLayout = (LinearLayout) v.findViewById(ViewIds2.reward_linearlayout);
            allianceRewardLayout = (LinearLayout) v.findViewById(ViewIds2.alliance_reward_linearlayout);
            alliancePlusIcon = (CustomTextView) v.findViewById(ViewIds2.alliance_item_plus_icon_textview);
            limitTimerLayout = (RelativeLayout) v.findViewById(ViewIds2.limit_timer_layout);
            limitTimerText = (CustomTextView) v.findViewById(ViewIds2.limittimer_text);
            purchaseCountText = (CustomTextView) v.findViewById(ViewIds2.purchasecount_text);
        }
    }


    /**
     * Per-second tick from the Timer thread, which is not the UI thread, so it posts
     * updateResetTimer to the UI thread, where views may be changed. Gold-only entries have no
     * countdown, so the tick returns early for them.
     */
    public class CountdownTask extends TimerTask {
        public BundleViewHolder holder;
        public ProductBonuses product;

        public CountdownTask(BundleViewHolder holder, ProductBonuses product) {
            this.holder = holder;
            this.product = product;
        }

        @Override
        public void run() {
            if (product.isEmpty()) return;
            UiThreadHelper.runOnUiThread(activity, new Runnable() {
                @Override
                public void run() {
                    updateResetTimer(holder, product);
                }
            });
        }
    }

    @Override
    public String getDialogName() {
        return "CrateInfoDialogFragment";
    }
}
