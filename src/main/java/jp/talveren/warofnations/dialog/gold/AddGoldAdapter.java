/*
 * Backs a list of gold offers. Each row shows an offer's image, gold amount and price, with the
 * regular price struck through during a sale, plus a bonus line. Bundle rows also show reward
 * icons, a purchase count and a countdown to the purchase-limit reset. Positions past the offers
 * can map to one shared footer, whose ClaimRewardCallback draws the periodic free-gold drip with a
 * progress bar and a claim button; createClaimCallback and releaseClaimCallback add and remove it.
 * A tap on a row or its buy button logs a purchase intent, then goes to the store purchase flow, a
 * payment method dialog or a direct payment through paymentClient. Per-row Timers tick on
 * background threads and post their UI changes through UiThreadHelper.
 */
package jp.talveren.warofnations.dialog.gold;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.bravelin.rooksdk.sdk.models.CustomValue;
import de.bravelin.rooksdk.sdk.models.Payment;
import de.bravelin.rooksdk.sdk.models.PaymentSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.result.ClaimGoldDripResult;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.IapBundleManager;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.LinkClickHandler;

import kotlin.Unit;

import unnamed.ChatTextFormatter;
import unnamed.BaseAppConfig;
import unnamed.CommandCallback;
import unnamed.DimenIds;
import unnamed.GameSound;
import unnamed.GameUtils;
import unnamed.ImagePaths;
import unnamed.IapRedeemHelper;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.LocaleManager;
import unnamed.PaymentMethodDialog;
import unnamed.PaymentSummaryDisplay;
import unnamed.ProductBonuses;
import unnamed.RookClient;
import unnamed.ServerCommands;
import unnamed.SkuPriceStore;
import unnamed.StringIds;
import unnamed.TimeDisplayHelper;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/**
 * items stays null until setItems runs, so until then the list holds at most the footer position.
 */
public class AddGoldAdapter extends BaseAdapter {

    private static final String LOG_TAG = AddGoldAdapter.class.getSimpleName();
    /**
     * Dimension resource resolved in the constructor into imageSize, which is both the width and
     * the height of every reward icon added by bindRewardRows.
     */
    private final static int itemPixelSize = DimenIds.pixel_20dp;
    final MapViewActivity activity;
    private final LayoutInflater inflater;
    private final FreeGoldListener freeGoldListener;
    /**
     * Read once at construction; when false, createClaimCallback and releaseClaimCallback do
     * nothing, so the footer never gets a callback and getCount never counts it.
     */
    private final boolean dripEnabled;
    private final int imageSize;
    /**
     * Host for direct payments in startPurchase; when the constructor receives a null parent,
     * paymentClient is null as well and startPurchase does nothing.
     */
    private FragmentActivity fragmentActivity;
    private final RookClient paymentClient;
    private final GoldSaleManager goldSaleManager = GoldSaleManager.getInstance();

    private List items;
    private View footerView;
    private AddGoldAdapter self;
    private Bundle savedState;
    /**
     * Holds the convertView from the most recent getView call; startResetTimer toggles its enabled
     * state together with the holder's buy button.
     */
    private View cachedView;
    /**
     * Null unless createClaimCallback ran with the drip enabled; while non-null it adds one footer
     * position in getCount and redraws the footer on each getView of that position.
     */
    private ClaimRewardCallback claimRewardCallback;
    private final SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingRunnable;
    /**
     * elapsedRealtime stamp taken when a direct payment starts in markPurchaseStarted, set back to
     * 0 on the main thread by resetClaimState once the payment callback returns.
     */
    private long lastClaimTime;

    /**
     * Told about a successful drip claim with the parsed result, before the footer is redrawn and
     * onPlayerChanged is sent.
     */
    public interface FreeGoldListener {
        void onGoldClaimed(ClaimGoldDripResult result);
    }

    /**
     * Keeps the given list itself and sorts it in place by the elements' natural order, so the
     * caller sees the new order; elements must be mutually Comparable ProductBonuses. A null or
     * empty list is stored unsorted.
     */
    public void setItems(List list) {
        items = list;
        if (items != null && items.size() > 0) {
            Collections.sort(items);
        }
    }

    public void setItemsWithLabel(List list, String paymentLabel) {
        setItems(list);
    }

    @Override
    public int getViewTypeCount() {
        // gold bundles, non filled in offers, and footer view
        return 3;
    }

    /**
     * Empty offers are type 0 (add_gold_cell layout), filled bundles are type 1
     * (gold_bundle_store_cell), and any position getItem maps to null, i.e. the footer, is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        ProductBonuses item = getItem(position);
        if (item != null) {
            if (item.isEmpty()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    /**
     * Resolves the icon size and inflater once, reads the drip flag from sharedGameProperty, and
     * fetches the payment client from the activity only when a parent FragmentActivity is given.
     * No items are set yet.
     */
    public AddGoldAdapter(MapViewActivity activity, FragmentActivity parent, View footerView, FreeGoldListener freeGoldListener, Bundle savedState) {
        this.activity = activity;
        self = this;
        this.fragmentActivity = parent;
        this.savedState = savedState;
        this.imageSize = (int) activity.getResources().getDimension(itemPixelSize);
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.freeGoldListener = freeGoldListener;
        this.items = null;
        this.footerView = footerView;
        // A missing sharedGameProperty counts as the drip being disabled.
        dripEnabled = sharedGameProperty != null && sharedGameProperty.enableGoldDrip;
        this.paymentClient = parent != null ? this.activity.getRookSdk() : null;

    }

    @Override
    public int getCount() {
        // claimRewardCallback controls showing the footer
        int count = (claimRewardCallback != null) ? 1 : 0;
        if (items == null) {
            return count;
        } else {
            // With the app config initialized and shouldDisableDeltaGoldstore set, the count is
            // only items.size(), so the footer slot is dropped even when a callback exists; for
            // example 4 offers plus a callback give 4 here and 5 otherwise.
            if (BaseAppConfig.initialized && sharedGameProperty.shouldDisableDeltaGoldstore) {
                count = items.size();
            } else {
                count += items.size();
            }
            return count;
        }
    }

    @Override
    public ProductBonuses getItem(int position) {
        // Positions at or past the end of items give null, which getItemViewType turns into the
        // footer type.
        if (items != null && position < items.size()) {
            return (ProductBonuses) items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // A position past the last offer is the footer; claimRewardCallback is non-null here
        // because getCount only adds that slot when it exists. The shared footerView is redrawn
        // from the current drip state and returned unchanged.
        if (footerView != null && (items == null || items.size() <= position)) {
            claimRewardCallback.refreshView();
            return footerView;
        }
        // Recorded so startResetTimer can enable or disable the row view as well as its buy
        // button.
        cachedView = convertView;
        final ProductBonuses entry = getItem(position);
        // actualAmount is truncated to whole gold for display and for the percent-extra
        // calculation below.
        final int bonusGold = (int) entry.product.actualAmount;
        final int baseGold = entry.product.baseAmount;
        final GoldCellHolder holder;
        boolean empty = entry.isEmpty();
        // A recycled footerView has no GoldCellHolder tag, so it is never reused as a cell; a
        // fresh view is inflated from the layout that matches the empty flag and tagged with its
        // holder.
        if (convertView == null || convertView == footerView) {
            view = inflater.inflate(getLayoutId(empty), parent, false);
            holder = new GoldCellHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GoldCellHolder) convertView.getTag();
        }

        // During an active sale, costView shows the sale price from getPreviousPriceText, and
        // previousCostView shows the regular price from getPriceText. Offers flagged cantBeOnSale
        // always show only the regular price.
        if (!entry.product.cantBeOnSale && goldSaleManager.isSaleActive()) {
            holder.costView.setText(getPreviousPriceText(entry));
            holder.previousCostView.setVisibility(View.VISIBLE);
            holder.previousCostView.setText(getPriceText(entry));
            // The strike-through flag is OR-ed onto the existing paint flags; the no-sale branch
            // hides the view instead of clearing the flag.
            holder.previousCostView.setPaintFlags(holder.previousCostView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.costView.setText(getPriceText(entry));
            holder.previousCostView.setVisibility(View.GONE);
        }

        // The text is always filled in; whether it shows depends on the country-bonus check
        // further down.
        holder.privonorBonusView.setText(holder.privonorBonusView.getContext().getString(StringIds.privonor_gold_bonus, GameUtils.computeBonus(entry)));
        if (empty) {
            // Percent extra uses integer math: base 500 and bonus 600 give 100*100/500 = 20, and
            // base 300 with bonus 350 gives 5000/300 = 16. The baseGold > 0 check keeps the
            // division away from zero, and offers without extra gold get empty text.
            if (bonusGold > baseGold && baseGold > 0) {
                holder.pctExtraView.setText(String.format(activity.getResources().getString(StringIds.string_22), String.valueOf((bonusGold - baseGold) * 100 / baseGold)));
            } else {
                holder.pctExtraView.setText("");
            }
        } else {
            // For bundles, pctExtraView carries the linked reward text instead of a percentage,
            // and both icon rows are rebuilt for this entry.
            bindRewardRows(entry, holder.pctExtraView, holder.rewardLayout, holder.allianceRewardLayout, holder.alliancePlusIcon);
            holder.limitedTextView = (CustomTextView) view.findViewById(ViewIds2.limited_textview);
            CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);
            // The bundle type label shows only when the registry has a bundle for this product and
            // its bundleType is non-empty.
            if (bundle != null && bundle.bundleType != null && !bundle.bundleType.equalsIgnoreCase("")) {
                holder.limitedTextView.setText(bundle.bundleType);
                holder.limitedTextView.setVisibility(View.VISIBLE);
            } else {
                holder.limitedTextView.setVisibility(View.GONE);
            }

            // For purchase-limited bundles, the player's count for the current interval is shown
            // against maxNumberPurchasePerInterval. Reaching it disables both the buy button and
            // the row; for example a count of 3 with a maximum of 3 blocks taps. Without an entry
            // in the bundle map, buying stays enabled.
            if (SkuPriceStore.isBundleAvailable(bundle)) {
                if (IapBundleManager.getInstance().getBundleMap() != null && IapBundleManager.getInstance().getBundleMap().containsKey(entry.product.id)) {
                    ChatTextFormatter.setColoredComparison(holder.purchaseCountText, ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).currentPerIntervalPurchaseCount, bundle.maxNumberPurchasePerInterval);
                    if (((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).currentPerIntervalPurchaseCount >= bundle.maxNumberPurchasePerInterval) {
                        holder.buyButton.setEnabled(false);
                        view.setEnabled(false);
                    } else {
                        holder.buyButton.setEnabled(true);
                        view.setEnabled(true);
                    }

                } else {
                    holder.buyButton.setEnabled(true);
                    view.setEnabled(true);
                }
                // A recycled holder may still own a countdown from its previous offer, so it is
                // cancelled first; the new daemon Timer runs LimitTimerTask every second, starting
                // after one second.
                if (holder.countdownTimer != null)
                    holder.countdownTimer.cancel();
                holder.countdownTimer = new Timer(true);
                holder.countdownTask = new LimitTimerTask(holder, entry);
                holder.countdownTimer.schedule(holder.countdownTask, 1000, 1000);
                holder.limitTimerLayout.setVisibility(View.VISIBLE);
                // Drawn once right away so the reset text appears without waiting for the first
                // tick.
                updateResetTimer(holder, entry);
            } else {
                holder.buyButton.setEnabled(true);
                holder.limitTimerLayout.setVisibility(View.GONE);
            }

        }

        // Image and gold amount are set for every row type, while the layout tweaks below apply
        // only to bundle rows.
        holder.imageView.loadImage(ImagePaths.getItemImagePath(entry.product.baseCacheKey));
        holder.goldAmountView.setText(String.valueOf(bonusGold));
        // Bundles that include gold size the amount and plus icon to their content, with 10dp on
        // each side of the plus icon and 7dp before the rewards. Bundles without gold collapse
        // both to width 0 with no margins, so the rewards start at the left. Empty offers keep
        // their XML layout.
        if (!empty && bonusGold > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.goldAmountView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.goldAmountView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams plusIconParams = (RelativeLayout.LayoutParams) view.findViewById(ViewIds2.plus_icon_textview).getLayoutParams();
            plusIconParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            plusIconParams.setMargins((int) activity.getResources().getDimension(DimenIds.pixel_10dp), 0, (int) activity.getResources().getDimension(DimenIds.pixel_10dp), 0);
            view.findViewById(ViewIds2.plus_icon_textview).setLayoutParams(plusIconParams);
            RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) holder.rewardLayout.getLayoutParams();
            rewardParams.setMargins((int) activity.getResources().getDimension(DimenIds.pixel_7dp), 0, 0, 0);
            holder.rewardLayout.setLayoutParams(rewardParams);
        } else if (!empty) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.goldAmountView.getLayoutParams();
            layoutParams.width = 0;
            holder.goldAmountView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams plusIconParams = (RelativeLayout.LayoutParams) view.findViewById(ViewIds2.plus_icon_textview).getLayoutParams();
            plusIconParams.width = 0;
            plusIconParams.setMargins(0, 0, 0, 0);
            view.findViewById(ViewIds2.plus_icon_textview).setLayoutParams(plusIconParams);

            RelativeLayout.LayoutParams rewardParams = (RelativeLayout.LayoutParams) holder.rewardLayout.getLayoutParams();
            rewardParams.setMargins(0, 0, 0, 0);
            holder.rewardLayout.setLayoutParams(rewardParams);
        }


        // For plain gold offers while the country bonus is active, the row wraps its content with
        // a 60dp minimum and the buy button, bonus line and price are rearranged by
        // adjustButtonLayout.
        if (empty && GameUtils.isCountryBonusActive()) {
            adjustItemHeight(view);
            adjustButtonLayout(holder);
        }
        if (GameUtils.isCountryBonusActive()) {
            holder.privonorBonusView.setVisibility(View.VISIBLE);
        } else {
            holder.privonorBonusView.setVisibility(View.GONE);
        }

        // Product names may contain HTML markup, which is rendered with legacy parsing.
        holder.nameView.setText(Html.fromHtml(entry.product.name, Html.FROM_HTML_MODE_LEGACY));

        // Any positive isNew value shows the new badge.
        if (entry.product.isNew > 0) {
            holder.newIconLayout.setVisibility(View.VISIBLE);
        } else {
            holder.newIconLayout.setVisibility(View.GONE);
        }
        // Captured once per bind for the click listener. When SkuPriceStore has no currency or
        // price, the listener falls back to GameUtils.firstNonNumericChar of the shown cost text
        // and to the whole shown cost text.
        String country = LocaleManager.getSystemLocale().getCountry();
        String currency = SkuPriceStore.getCurrencyForEntry(entry);
        String price = SkuPriceStore.getPriceForEntry(entry);

        // Routing of a tap: with Rook enabled and an allowed country, a purchase already in
        // progress or privonorPayForced goes straight to startPurchase. Otherwise privonorPayAbPercent
        // picks between the payment method dialog and purchaseOffer. Every route first sets the
        // payment label and logs a purchase intent.
        View.OnClickListener purchaseListener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.getString(StringIds.default_pay);
                String displayCurrency = !TextUtils.isEmpty(currency) ? currency : GameUtils.firstNonNumericChar(holder.costView.getText().toString());
                String displayPrice = !TextUtils.isEmpty(price) ? price : holder.costView.getText().toString();

                if (HCApplication.getDataStore().flagSetA && HCApplication.getDataStore().sharedGameProperty.webstoreAllowedCountries.contains(country)) {
                    // This route logs both the intent and the payment method with the privonor_pay
                    // label, then returns before the A/B split.
                    if (HCBaseApplication.currentConnectionManager().isDefaultPrivonorPayment() || HCApplication.getDataStore().sharedGameProperty.privonorPayForced) {
                        String buttonLabel = activity.getString(StringIds.privonor_pay);
                        HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(buttonLabel);
                        ServerCommands.logPurchaseIntentEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), buttonLabel, displayPrice, displayCurrency, new CommandCallback() {
                            @Override
                            public void onResponse(Object o) {
                                CommandResponse commandResponse = (CommandResponse) o;
                                handleResponse(commandResponse);
                            }

                            public void handleResponse(CommandResponse response) {
                            }
                        });
                        String paywall = holder.nameView.getContext().getString(StringIds.privonor_pay);
                        ServerCommands.logPaymentMethodEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), paywall, buttonLabel, displayPrice, displayCurrency, true, new CommandCallback() {
                            @Override
                            public void onResponse(Object o) {
                                CommandResponse commandResponse = (CommandResponse) o;
                                handleResponse(commandResponse);
                            }

                            public void handleResponse(CommandResponse response) {
                            }
                        });
                        startPurchase(entry);
                        return;
                    }
                    // At exactly 100 the payment method dialog always opens, under the
                    // privonor_pay label.
                    if (HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent == 100) {
                        String buttonLabel = activity.getString(StringIds.privonor_pay);
                        HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(buttonLabel);
                        ServerCommands.logPurchaseIntentEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), buttonLabel, displayPrice, displayCurrency, new CommandCallback() {
                            @Override
                            public void onResponse(Object o) {
                                CommandResponse commandResponse = (CommandResponse) o;
                                handleResponse(commandResponse);
                            }

                            public void handleResponse(CommandResponse response) {
                            }
                        });
                        // The dialog gets an empty argument Bundle.
                        Bundle statArgs = new Bundle();

                        if (activity != null)
                            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new PaymentMethodDialog(entry, paymentClient), statArgs);
                    } else if ((HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent) > 0 && (HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent) < 100) {
                        // Math.random() is in [0, 1), so random runs from 1 to 100. With percent
                        // 30, draws 1 to 30 (about 30%) take the default_pay label and the store
                        // flow, and draws 31 to 100 open the payment method dialog.
                        int random = (int) (Math.random() * 100) + 1;
                        int percent = HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent;
                        if (random <= percent) {
                            String buttonLabel = activity.getString(StringIds.default_pay);
                            HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(buttonLabel);
                            ServerCommands.logPurchaseIntentEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), buttonLabel, displayPrice, displayCurrency, new CommandCallback() {
                                @Override
                                public void onResponse(Object o) {
                                    CommandResponse commandResponse = (CommandResponse) o;
                                    handleResponse(commandResponse);
                                }

                                public void handleResponse(CommandResponse response) {
                                }
                            });
                            purchaseOffer(entry);
                        } else {
                            String buttonLabel = activity.getString(StringIds.privonor_pay);
                            HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(buttonLabel);
                            ServerCommands.logPurchaseIntentEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), buttonLabel, displayPrice, displayCurrency, new CommandCallback() {
                                @Override
                                public void onResponse(Object o) {
                                    CommandResponse commandResponse = (CommandResponse) o;
                                    handleResponse(commandResponse);
                                }

                                public void handleResponse(CommandResponse response) {
                                }
                            });

                            Bundle statArgs = new Bundle();
                            if (activity != null)
                                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new PaymentMethodDialog(entry, paymentClient), statArgs);
                        }
                    }
                } else {
                    // Outside the allowed countries, or with flagSetA off, every tap uses the
                    // default_pay label and the store purchase flow.
                    String buttonLabel = activity.getString(StringIds.default_pay);
                    HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(buttonLabel);
                    ServerCommands.logPurchaseIntentEvent(String.valueOf(entry.product.id), String.valueOf(entry.product.name), (String.valueOf(entry.product.usdCost)), buttonLabel, displayPrice, displayCurrency, new CommandCallback() {
                        @Override
                        public void onResponse(Object o) {
                            CommandResponse commandResponse = (CommandResponse) o;
                            handleResponse(commandResponse);
                        }

                        public void handleResponse(CommandResponse response) {
                        }
                    });
                    // Cleared so the store flow does not carry a product id left behind by an
                    // earlier direct payment in startPurchase.
                    HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                    purchaseOffer(entry);
                }
            }
        };
        // The same listener serves the button and the whole row; a disabled view performs no
        // click, so disabling both at the purchase limit blocks the tap.
        holder.buyButton.setOnClickListener(purchaseListener);
        view.setOnClickListener(purchaseListener);
        return view;
    }

    private int getLayoutId(boolean empty) {
        if (empty) {
            return LayoutIds.add_gold_cell;
        } else {
            return LayoutIds.gold_bundle_store_cell;
        }
    }

    /**
     * Clears both icon rows, since recycled rows still hold the previous offer's icons, then adds
     * one icon per item the registry knows. It builds one text line such as "<string_156> x2 A, x1
     * B." followed, when alliance bonuses exist, by " <alliance gift> x5 C.". The line is rendered
     * as links whose text is parsed as an item id.
     */
    private void bindRewardRows(ProductBonuses entry, TextView separator, LinearLayout rewardLayout, LinearLayout allianceRewardLayout, CustomTextView alliancePlusIcon) {
        rewardLayout.removeAllViews();
        allianceRewardLayout.removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
        SparseIntArray effects;
        final SpannableStringBuilder iconStrip = new SpannableStringBuilder();
        final SpannableStringBuilder allianceIconStrip = new SpannableStringBuilder();
        effects = entry.getEffects();
        // The reward prefix is written only when the entry has effects; the loop below then
        // appends one "xN name" part per known item.
        if (effects.size() > 0) {
            iconStrip.append(HCBaseApplication.currentContext().getString(StringIds.string_156) + " ");
        }
        for (int i = 0; i < effects.size(); i++) {
            int itemId = effects.keyAt(i);
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            if (item != null) {
                boolean isLast = (i == effects.size() - 1);
                addItemIcon(rewardLayout, layoutParams, item, false);
                appendItemText(effects, iconStrip, itemId, item, isLast, false);
            }
        }

        // The alliance prefix is always built, but it is joined to the main text only when bonuses
        // is non-empty.
        allianceIconStrip.append("" + HCBaseApplication.currentContext().getString(StringIds.string_alliance_gift) + " ");
        SparseIntArray bonuses = entry.getBonuses();
        for (int i = 0; i < bonuses.size(); i++) {
            int itemId = bonuses.keyAt(i);
            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            if (item != null) {
                boolean isLast = (i == bonuses.size() - 1);
                addItemIcon(allianceRewardLayout, layoutParams, item, true);
                appendItemText(bonuses, allianceIconStrip, itemId, item, isLast, true);
            }
        }
        if (bonuses.size() > 0) {
            alliancePlusIcon.setVisibility(View.VISIBLE);
            iconStrip.append(" ").append(allianceIconStrip);
        } else {
            // INVISIBLE rather than GONE, so the plus icon keeps its space in the layout.
            alliancePlusIcon.setVisibility(View.INVISIBLE);
        }

        ChatTextFormatter.setLinkedText(separator, iconStrip.toString(), new LinkClickHandler() {
            @Override
            public void onLinkClicked(String link) {
                // Integer.parseInt throws on non-numeric link text, so each link must carry a
                // plain item id.
                showItemDialog(Integer.parseInt(link));
            }
        });
    }

    /**
     * Only items that exist in the registry and are openable open the crate info dialog, with the
     * pickup sound; taps on other item links do nothing.
     */
    private void showItemDialog(int baseItemId) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(baseItemId);
        if (item != null && ItemUtils.isOpenable(item))  {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), item);
        }
    }

    /**
     * All icons share one LayoutParams instance sized imageSize by imageSize; each icon is added
     * to the row before its image is loaded.
     */
    private void addItemIcon(LinearLayout linearLayout, ViewGroup.LayoutParams layoutParams, Item item, boolean isAllianceReward) {
        HCAsyncImageView imageView = new HCAsyncImageView(activity);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        linearLayout.addView(imageView);
        imageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
    }

    /**
     * The quantity is read from the same SparseIntArray by item id. A quantity of 3 for an item
     * named Iron gives "x3 Iron, ", or "x3 Iron." when it is the last entry.
     */
    private void appendItemText(SparseIntArray effects, SpannableStringBuilder iconStrip, int itemId, Item item, boolean isLast, boolean isAllianceReward) {
        int itemQty = effects.get(itemId);
        String itemName = ItemUtils.getItemNameHtml(item);
        iconStrip.append('x').append(itemQty + "")
            .append(' ').append(itemName);
        if (isLast) {
            iconStrip.append(".");
        } else {
            iconStrip.append(", ");
        }
    }

    /**
     * Drives the drip footer. The claim button shows the loading indicator and sends claimGoldDrip
     * with this object as its callback, and the response is handled by onResponse or onError. A
     * self-rescheduling ClaimTimerTask chain advances the progress bar between full redraws.
     */
    private class ClaimRewardCallback extends CommandCallback {

        private final View claimButton;
        private final TextView claimGoldAmountView;
        private final ProgressBar progressBar;
        private final HCTimerTextView timeTextView;
        private final String claimedMessage;
        private final TextView timerTextView;
        private Timer timer;

        /**
         * The view must be the footer, which holds the claim button, progress bar and timer views;
         * the constructor ends by drawing the current drip state.
         */
        public ClaimRewardCallback(View view) {
            claimButton = view.findViewById(ViewIds2.claim_reward_button);
            claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    LoadingIndicator.show(activity);
                    ServerCommands.claimGoldDrip(ClaimRewardCallback.this);
                }
            });
            claimGoldAmountView = (TextView) view.findViewById(ViewIds2.gold_amount_textview);
            progressBar = ((ProgressBar) view.findViewById(ViewIds2.timer_progressbar));
            timeTextView = ((HCTimerTextView) view.findViewById(ViewIds2.timer_timertextview));
            timeTextView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            timerTextView = (TextView) view.findViewById(ViewIds2.timer_textview);
            claimedMessage = HCBaseApplication.currentContext().getString(StringIds.string_946);
            // Created up front so cancelTimer and refreshView always find a Timer to cancel, even
            // before any tick has been scheduled.
            timer = new Timer();
            refreshView();
        }

        @Override
        public void onResponse(Object response) {
            onClaimResponse((CommandResponse) response);

        }

        /**
         * After the base error handling, the footer is redrawn from the unchanged userInfo.
         */
        @Override
        public void onError(boolean isCancelled, String errorMessage) {
            super.onError(isCancelled, errorMessage);
            refreshView();
        }

        /**
         * Nulling the field is what stops ClaimTimerTask from scheduling further ticks.
         */
        void cancelTimer() {
            timer.cancel();
            timer = null;

        }

        /**
         * Floats count as equal within 1e-7; refreshView uses this to detect a bucket progress
         * capped at its maximum.
         */
        private boolean isNearlyEqual(float a, float b) {
            final double epsilon = 0.0000001;
            return java.lang.Math.abs(a - b) < epsilon;
        }

        /**
         * Dismisses the loading indicator either way. Only a successful response parses the
         * result, notifies the listener, redraws the footer and sends onPlayerChanged.
         */
        private void onClaimResponse(CommandResponse response) {
            LoadingIndicator.dismiss();
            if (ServerCommands.hasSuccess(response)) {
                ClaimGoldDripResult result = new ClaimGoldDripResult(response.getReturnValue());
                if (freeGoldListener != null) {
                    freeGoldListener.onGoldClaimed(result);
                }
                refreshView();
                EventManager.getInstance().sendEvent("onPlayerChanged");
            }
        }

        /**
         * Computes the drip state from userInfo. With refill 3600 s, bucket size 10 and capacity
         * 30, maxProgress is 3.0. After 5400 s progress is 1.5, the bar sits at 1800 of 3600, the
         * next bucket lands at start + 7200 s, and the text reads 10/30. After 12000 s progress
         * caps at 3.0, the timer stops and the text reads 30/30.
         */
        private void refreshView() {
            UserInfo userInfo = HCApplication.getDataStore().userInfo;
            if (userInfo != null) {
                progressBar.setMax(userInfo.goldDripRefillTime);
                timerTextView.setText(HCBaseApplication.currentContext().getString(StringIds.string_947, userInfo.goldDripGoldBucketSize));
                float maxProgress = (float) userInfo.goldDripGoldCapacity * 1f / userInfo.goldDripGoldBucketSize;
                float bktProgress;
                int timeProgress;
                int bucketsFilled;
                // A missing last-collection time or a non-positive refill time is treated as a
                // full store: claimed message, full bar and full capacity.
                if (userInfo.timeLastGoldDripCollected != null && userInfo.goldDripRefillTime > 0) {
                    long nowTime = HCBaseApplication.currentResourceManager().getNowMillis();
                    long startTime = userInfo.timeLastGoldDripCollected.getTime();
                    // Elapsed time is truncated to whole seconds before computing the bucket
                    // fraction.
                    long timeDeltaSeconds = (nowTime - startTime) / 1000;
                    float bucketProgress = (float) timeDeltaSeconds * 1f / userInfo.goldDripRefillTime;
                    bktProgress = Math.min(bucketProgress, maxProgress);
                    if (isNearlyEqual(maxProgress, bktProgress)) {
                        timeProgress = userInfo.goldDripRefillTime;
                        timeTextView.stopTimer();
                        timeTextView.setText(claimedMessage);
                        timerTextView.setVisibility(View.INVISIBLE);
                    } else {
                        timeProgress = (int) (timeDeltaSeconds % userInfo.goldDripRefillTime);
                        // The end time is the next whole-bucket boundary after startTime, so the
                        // countdown shows the time until one more bucket fills.
                        timeTextView.setEndTime(startTime + 1000 * (timeDeltaSeconds / userInfo.goldDripRefillTime + 1) * userInfo.goldDripRefillTime);
                        timeTextView.startTimer(1000);
                        // The previous tick chain is cancelled before a new Timer starts one at
                        // once, so only one chain advances the bar.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        timer = new Timer();
                        timer.schedule(new ClaimTimerTask(), 0);
                        timerTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    timeProgress = userInfo.goldDripRefillTime;
                    timeTextView.stopTimer();
                    timeTextView.setText(claimedMessage);
                    timerTextView.setVisibility(View.INVISIBLE);
                    bktProgress = maxProgress;
                }
                if (isNearlyEqual(maxProgress, bktProgress)) {
                    bucketsFilled = userInfo.goldDripGoldCapacity;
                } else {
                    // The cast applies before the multiplication, so only completed buckets count:
                    // 1.5 buckets of 10 give 10, not 15.
                    bucketsFilled = (int) (bktProgress) * userInfo.goldDripGoldBucketSize;
                }
                // The claim button shows only when at least one bucket's worth of gold is waiting.
                if (bucketsFilled > 0) {
                    claimButton.setVisibility(View.VISIBLE);
                } else {
                    claimButton.setVisibility(View.INVISIBLE);
                }
                claimGoldAmountView.setText(bucketsFilled + "/" + userInfo.goldDripGoldCapacity);
                progressBar.setProgress(timeProgress);
            }
        }

        // Advances the progress bar once a second until the timer is cancelled
        private final class ClaimTimerTask extends TimerTask {
            /**
             * Captures the Timer current at construction. Once refreshView cancels that Timer,
             * rescheduling on it throws IllegalStateException, which is logged and ends that
             * chain.
             */
            private final Timer owner = timer;

            @Override
            public void run() {
                if (activity != null) {
                    // A null timer, set by cancelTimer, ends the chain without scheduling another
                    // tick.
                    if (timer != null) {
                        UiThreadHelper.runOnUiThread(activity, new ClaimProgressRunnable());
                        try {
                            owner.schedule(new ClaimTimerTask(), 1000);
                        } catch (IllegalStateException ise) {
                            Log.e(AddGoldAdapter.class.getSimpleName(), "Failed to schedule Timer Update");
                        }
                    }
                }
            }
        }

        /**
         * Adds one second to the bar; stepping past the maximum means a bucket just filled, so the
         * whole footer is recomputed instead.
         */
        private final class ClaimProgressRunnable implements Runnable {
            @Override
            public void run() {
                if (progressBar != null) {
                    int newProgress = progressBar.getProgress() + 1;
                    if (newProgress > progressBar.getMax())
                        refreshView();
                    else
                        progressBar.setProgress(newProgress);
                }
            }
        }
    }

    /**
     * Caches one inflated row's views and is stored as that view's tag. It also owns the row's
     * countdown Timer, its task and its resetTime, all of which stay with the view when it is
     * recycled for another offer.
     */
    class GoldCellHolder {
        private final HCAsyncImageView imageView;
        private final TextView goldAmountView;
        private final TextView nameView;
        private final TextView costView;
        private final TextView pctExtraView;
        private final TextView previousCostView;
        private final View buyButton;
        private final CustomTextView privonorBonusView;
        private final LinearLayout rewardLayout;
        private final LinearLayout allianceRewardLayout;
        private final CustomTextView alliancePlusIcon;
        private CustomTextView limitedTextView;


        private final RelativeLayout limitTimerLayout;
        private final CustomTextView limitTimerText;
        private final CustomTextView purchaseCountText;
        public Timer countdownTimer;
        public TimerTask countdownTask;
        /**
         * Set by updateResetTimer when the remaining limit time reaches zero; while null,
         * startResetTimer hides the countdown layout.
         */
        public Date resetTime;
        private View newIconLayout;

        public GoldCellHolder(View view) {
            imageView = (HCAsyncImageView) view.findViewById(ViewIds2.image_asyncimageview);
            goldAmountView = (TextView) view.findViewById(ViewIds2.gold_amount_textview);
            nameView = ((TextView) view.findViewById(ViewIds2.name_textview));
            costView = ((TextView) view.findViewById(ViewIds2.cost_textview));
            pctExtraView = (TextView) view.findViewById(ViewIds2.pct_extra_textview);
            buyButton = view.findViewById(ViewIds2.buy_button);
            previousCostView = (TextView) view.findViewById(ViewIds2.previous_cost_textview);
            rewardLayout = (LinearLayout) view.findViewById(ViewIds2.reward_linearlayout);
            allianceRewardLayout = (LinearLayout) view.findViewById(ViewIds2.alliance_reward_linearlayout);
            alliancePlusIcon = (CustomTextView) view.findViewById(ViewIds2.alliance_item_plus_icon_textview);

            limitTimerLayout = (RelativeLayout) view.findViewById(ViewIds2.limit_timer_layout);
            limitTimerText = (CustomTextView) view.findViewById(ViewIds2.limittimer_text);
            purchaseCountText = (CustomTextView) view.findViewById(ViewIds2.purchasecount_text);

            newIconLayout = (View) view.findViewById(ViewIds2.new_icon_lyt);
            privonorBonusView = ((CustomTextView) view.findViewById(ViewIds2.privonor_gold_bonus));
        }
    }

    /**
     * Uses the store price for the entry when one is known; otherwise GoldSaleManager formats the
     * product's price with the false flag.
     */
    private String getPriceText(ProductBonuses entry) {
        String price = SkuPriceStore.getPriceForEntry(entry);
        if (price == null) {
            return GoldSaleManager.getInstance().formatPrice(entry.product, false);
        }
        return price;
    }

    /**
     * Despite its name, this supplies the sale price; getView puts it in costView while a sale is
     * active. Without a store sale price, GoldSaleManager formats one with the true flag.
     */
    private String getPreviousPriceText(ProductBonuses entry) {
        String price = SkuPriceStore.getSalePriceForEntry(entry);
        if (price == null) {
            return GoldSaleManager.getInstance().formatPrice(entry.product, true);
        }
        return price;
    }


    /**
     * Lets the row wrap its content with a 60dp minimum height, creating list layout params when
     * the view has none yet.
     */
    private void adjustItemHeight(View rootView) {
        if (rootView == null) {
            return;
        }
        ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
        if (rootViewParams == null) {
            rootViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        } else {
            rootViewParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
        }
        rootView.setLayoutParams(rootViewParams);
        rootView.setMinimumHeight((int) activity.getResources().getDimension(DimenIds.pixel_60dp));
    }


    /**
     * In addRule, -1 is RelativeLayout.TRUE and 0 removes a rule. The buy button is pinned to the
     * top right with a 5dp top margin, and the bonus line moves below it, right-aligned and bold.
     * The price sits left of the button, aligned to its bottom, and is no longer vertically
     * centred.
     */
    private void adjustButtonLayout(GoldCellHolder holder) {
        if (holder != null) {
            if (holder.buyButton != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.buyButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                layoutParams.topMargin = (int) activity.getResources().getDimension(DimenIds.pixel_5dp);
                holder.buyButton.setLayoutParams(layoutParams);
            }

            if (holder.privonorBonusView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.privonorBonusView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds2.buy_button);
                layoutParams.addRule(RelativeLayout.BELOW, ViewIds2.buy_button);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                layoutParams.topMargin = (int) activity.getResources().getDimension(DimenIds.pixel_2dp);
                holder.privonorBonusView.setLayoutParams(layoutParams);
                holder.privonorBonusView.setTypeface(holder.privonorBonusView.getTypeface(), Typeface.BOLD);
            }
            if (holder.costView != null) {
                RelativeLayout.LayoutParams costViewParams = (RelativeLayout.LayoutParams) holder.costView.getLayoutParams();
                costViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds2.buy_button);
                costViewParams.addRule(RelativeLayout.LEFT_OF, ViewIds2.buy_button);
                costViewParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                holder.costView.setLayoutParams(costViewParams);
            }
        }
    }

    /**
     * Stops the drip tick chain and drops the footer slot from getCount; does nothing when the
     * drip is disabled.
     */
    public void releaseClaimCallback() {
        if (dripEnabled) {
            if (claimRewardCallback != null) {
                claimRewardCallback.cancelTimer();
                claimRewardCallback = null;
            }
        }
    }

    /**
     * footerView must be the non-null footer holding the drip views; the new callback draws the
     * current state right away.
     */
    public void createClaimCallback() {
        if (dripEnabled) {
            claimRewardCallback = new ClaimRewardCallback(footerView);
        }
    }

    /**
     * Called each second on the UI thread by LimitTimerTask. While the limit window is running it
     * updates the "resets after" text. Once the remaining time formats as zero, it sets the next
     * reset to now plus limitedPurchaseIntervalInHours and hands over to startResetTimer. A reset
     * time already in the past hands over at once.
     */
    private void updateResetTimer(GoldCellHolder holder, ProductBonuses entry) {
        if (activity != null && IapBundleManager.getInstance().getBundleMap().get(entry.product.id) != null) {
            Date resetTime = ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(entry.product.id)).limitPurchaseIntervalEndTime;
            Date now = HCBaseApplication.currentResourceManager().getNowDate();
            // timeLeft is in milliseconds.
            long timeLeft = resetTime.getTime() - now.getTime();
            if (now.before(resetTime)) {
                String countdown = TimeDisplayHelper.formatDuration(timeLeft, activity);
                holder.limitTimerText.setText(Html.fromHtml(activity.getResources().getString(StringIds.resets_after_units, countdown), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                if (ChatTextFormatter.isZeroDuration(timeLeft)) {
                    CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);
                    Date newTime = HCBaseApplication.getInstance().getResourceManager().getNowDate();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(newTime);
                    // An interval of 24 sets resetTime 24 hours from now.
                    cal.add(Calendar.HOUR, bundle.limitedPurchaseIntervalInHours);
                    holder.resetTime = cal.getTime();
                    startResetTimer(holder, entry);
                    return;
                }
            } else {
                startResetTimer(holder, entry);
            }
        }
    }

    /**
     * Runs each second from BundleResetRunnable. It redraws the countdown to resetTime and hides
     * the layout once the time has passed or the remaining time formats as zero.
     */
    void updateResetText(GoldCellHolder holder, CommerceBundle bundle, Date resetTime) {

        Date now = HCBaseApplication.getInstance().getResourceManager().getNowDate();
        long timeLeft = resetTime.getTime() - now.getTime();
        if (now.before(resetTime)) {
            String countdown = TimeDisplayHelper.formatDuration(timeLeft, activity);
            holder.limitTimerText.setText(Html.fromHtml(activity.getResources().getString(StringIds.resets_after_units, countdown), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            if (ChatTextFormatter.isZeroDuration(timeLeft)) {
                holder.limitTimerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.limitTimerLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Disables buying and ends the row's current countdown, normally the LimitTimerTask chain.
     * When a resetTime is known, it shows the count as 0 against the bundle maximum, starts a
     * BundleResetTask each second and enables buying again. Without a resetTime, or without a
     * bundle, buying stays disabled.
     */
    private void startResetTimer(GoldCellHolder holder, ProductBonuses entry) {
        holder.buyButton.setEnabled(false);
        if (cachedView != null)
            cachedView.setEnabled(false);
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
        }

        if (holder.resetTime == null) {
            holder.limitTimerLayout.setVisibility(View.GONE);
        } else {
            CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);
            if (bundle != null) {
                ChatTextFormatter.setColoredComparison(holder.purchaseCountText, 0, bundle.maxNumberPurchasePerInterval);
                updateResetText(holder, bundle, holder.resetTime);
                holder.countdownTimer = new Timer(true);
                holder.countdownTask = new BundleResetTask(this, holder, bundle);
                holder.countdownTimer.schedule(holder.countdownTask, 1000, 1000);
                holder.buyButton.setEnabled(true);
                if (cachedView != null)
                    cachedView.setEnabled(true);
            }
        }
    }

    /**
     * Runs on the Timer's background thread and posts updateResetTimer to the UI thread every
     * second; empty offers never post anything.
     */
    private class LimitTimerTask extends TimerTask {

        private GoldCellHolder holder;
        private ProductBonuses item;

        public LimitTimerTask(GoldCellHolder holder, ProductBonuses entry) {
            this.holder = holder;
            this.item = entry;
        }

        @Override
        public void run() {
            if (!item.isEmpty())
                UiThreadHelper.runOnUiThread(activity, new Runnable() {
                    @Override
                    public void run() {
                        updateResetTimer(holder, item);
                    }
                });
        }
    }

    /**
     * Store purchase route: plays the pickup sound and hands the entry to IapRedeemHelper.
     */
    private void purchaseOffer(ProductBonuses entry) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        IapRedeemHelper.purchase(entry);
    }

    /**
     * Direct payment route. It tags the payment with player, product and, when found, bundle ids,
     * records the product id on the connection manager and shows progress before asking
     * paymentClient to create a payment for the player's world and the product's appStoreKey. The
     * callback always clears the progress state, then reports an error, clears on an empty result,
     * or lists the payments and purchases the first one.
     */
    private void startPurchase(final ProductBonuses entry) {
        if (paymentClient != null) {
            String gameWorldId = String.valueOf(HCApplication.getDataStore().player.worldId);
            CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(entry.product.id);
            final FragmentActivity hostActivity = fragmentActivity;
            Map<String, CustomValue> customValues = new HashMap<String, CustomValue>();

            customValues.put("playerId", new CustomValue.StringValue(String.valueOf(HCApplication.getDataStore().player.playerId)));
            customValues.put("com_product_id", new CustomValue.StringValue(String.valueOf(entry.product.id)));
            if (bundle != null) {
                customValues.put("com_bundle_id", new CustomValue.StringValue(String.valueOf(bundle.id)));
            }

            // Recorded before the request; every failure path in the callback sets it back to 0.
            HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(entry.product.id);

            if (hostActivity != null) {
                markPurchaseStarted(hostActivity);
                // The callback is a Kotlin function type, so the Java lambda must return
                // Unit.INSTANCE.
                paymentClient.createPayment(gameWorldId, entry.product.appStoreKey, customValues, (payments, throwable) -> {
                    claimAndResetState();

                    if (throwable != null) {
                        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                        Log.e(AddGoldAdapter.class.getSimpleName(), "Failed to create payment", throwable);
                        PaymentSummaryDisplay.clear();
                        // The toast is posted through UiThreadHelper with the exception's message.
                        UiThreadHelper.runOnUiThread(hostActivity, () -> Toast.makeText(hostActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show());
                    } else if (payments == null || payments.isEmpty()) {
                        HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                        PaymentSummaryDisplay.clear();
                        Log.w(AddGoldAdapter.class.getSimpleName(), "No payments returned for product " + entry.product.id);
                    } else {
                        logPaymentMethods(payments);

                        // uses the first returned payment
                        Payment payment = payments.get(0);

                        // purchases the payment immediately
                        paymentClient.purchase(payment, hostActivity);
                    }
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * Turns each non-null payment into "METHOD #orderId". A method named M with order id 42 gives
     * "M #42"; a missing method gives "#42", missing settings give "M", and neither gives
     * "Unknown". The summary is cleared instead when nothing is left to show.
     */
    private void logPaymentMethods(List<Payment> payments) {
        if (payments == null || payments.isEmpty()) {
            PaymentSummaryDisplay.clear();
            return;
        }

        List<String> paymentDescriptions = new ArrayList<>();
        for (Payment payment : payments) {
            if (payment == null) {
                continue;
            }

            StringBuilder sb = new StringBuilder();
            if (payment.getMethod() != null) {
                sb.append(payment.getMethod().name());
            }

            PaymentSettings paymentSettings = payment.getSettings();
            if (paymentSettings != null) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }

                sb.append('#');
                sb.append(paymentSettings.getOrderId());
            }

            if (sb.length() == 0) {
                sb.append("Unknown");
            }

            paymentDescriptions.add(sb.toString());
        }

        if (paymentDescriptions.isEmpty()) {
            PaymentSummaryDisplay.clear();
        } else {
            PaymentSummaryDisplay.show(paymentDescriptions);
        }
    }

    /**
     * Does nothing for a null or finishing activity, so no progress is shown and lastClaimTime
     * keeps its value; otherwise it shows progress and stamps the start time.
     */
    private void markPurchaseStarted(FragmentActivity hostActivity) {

        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }

        cancelPendingRunnable();
        LoadingIndicator.showProgress(hostActivity, true);
        lastClaimTime = SystemClock.elapsedRealtime();
    }

    private void cancelPendingRunnable() {
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
    }

    /**
     * Called from the payment callback whatever its outcome; both branches end in resetClaimState.
     */
    private void claimAndResetState() {
        if (lastClaimTime == 0) {
            resetClaimState();
        } else {
            SystemClock.elapsedRealtime();
            resetClaimState();
        }
    }

    /**
     * Posting through mainHandler makes the dismissal and the lastClaimTime reset run on the main
     * thread, whichever thread calls this.
     */
    private void resetClaimState() {
        cancelPendingRunnable();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.dismiss();
                lastClaimTime = 0;
            }
        });
    }
}
