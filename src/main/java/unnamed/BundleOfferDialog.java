/*
 * Shows an offer dialog for one store product, or for a group of up to three products shown as
 * tabs, with its price, rewards, a countdown and a buy button that picks a payment route.
 * showBundleOffer puts the product and an optional end time into the arguments. onCreateView reads
 * them, inflates one of two layouts, stores the views in fields and sets selectedProduct, either
 * directly or through onTabSelected. Price text flows from getPriceText through
 * formatPriceTemplate into the tabs, subtitle and cost view. A buy click reaches onClick, which
 * logs a purchase intent and then either calls startPurchase, opens PaymentMethodDialog or calls
 * IapRedeemHelper. markPurchaseStarted and postResetPurchaseState share mainHandler, pendingReset
 * and lastPurchaseTime to show and hide the loading indicator around the createPayment request.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.bravelin.rooksdk.sdk.models.CustomValue;
import de.bravelin.rooksdk.sdk.models.Payment;
import de.bravelin.rooksdk.sdk.models.PaymentSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.bundle.LimitedTimeBundleAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.IapBundleManager;

import kotlin.Unit;

/**
 * The binding and tab methods read view fields that onCreateView fills, so they assume
 * onCreateView has already run with a valid product. The class implements View.OnClickListener so
 * the buy button's DebouncedClickListener can forward clicks to onClick.
 */
public class BundleOfferDialog extends HCDialogFragment implements View.OnClickListener {
	public static final String TAG1 = BundleOfferDialog.class.getSimpleName();
    /**
     * These are resource ids, not values. The sizes are resolved to pixels only in the
     * grouped-layout path of onCreateView and are applied with COMPLEX_UNIT_PX in updateTabStyles.
     */
    public static final int UNSELECTED_TAB_COLOR = ColorIds2.light_blue_primary;
    public static final int SELECTED_TAB_COLOR = ColorIds2.yellow_primary;
    public static final int UNSELECTED_TEXT_SIZE_RES = DimenIds.pixel_9dp;
    public static final int SELECTED_TEXT_SIZE_RES = DimenIds.pixel_11dp;
    /**
     * These are pixel sizes resolved in onCreateView. They stay 0 in single-item dialogs, which
     * never style tabs.
     */
    public float selectedTextSize;
    public float unselectedTextSize;

    /**
     * The map is keyed by tab index 0..2 and filled in an anonymous subclass's instance
     * initializer. updateTabStyles puts the selected index's drawable on the content container,
     * not on the tab itself.
     */
    public static final SparseIntArray ACTIVE_TAB_BACKGROUNDS = new SparseIntArray() {
    	{
    		put(0, DrawableResources.panel_first_tab_active);
    		put(1, DrawableResources.panel_middle_tab_active);
    		put(2, DrawableResources.panel_last_tab_active);
    	}
    };

    /**
     * Indexes 1 and 2 share one drawable, so only the first tab looks different when it is
     * inactive. SparseIntArray.get returns 0 for any index not put here.
     */
    public static final SparseIntArray INACTIVE_TAB_BACKGROUNDS = new SparseIntArray() {
    	{
    		put(0, DrawableResources.panel_first_tab_inactive);
    		put(1, DrawableResources.panel_middle_and_last_tab_inactive);
    		put(2, DrawableResources.panel_middle_and_last_tab_inactive);
    	}
    };

    public TextView subtitleView;
    public TextView descriptionView;
    public TextView goldCostView;
    public ImageView goldIcon;
    public TextView privonorBonusView;
    public ImageView shopIcon;
    public TextView titleView;
    public View buyButton;
    public LimitedTimeBundleAdapter rewardAdapter;
    public HCTimerTextView timerView;
    public TextView timerLabelView;
    /**
     * This is the product the buy button acts on, and it stays null until a product is bound.
     * onTabSelected compares against it by reference to skip re-binding the same product.
     */
    public CommerceProduct selectedProduct;
    /**
     * The payment client comes from the host activity, and startPurchase does nothing while it is
     * null.
     */
    public RookClient paymentHandler;
    /**
     * The handler is bound to the main looper, so posted resets touch the loading indicator on the
     * UI thread whichever thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This holds the scheduled reset runnable, if any. cancelScheduledReset removes it from
     * mainHandler before a new purchase start or reset.
     */
    public Runnable pendingReset;
    /**
     * This holds elapsedRealtime at the last purchase start, or 0 when no purchase is marked. The
     * posted reset sets it back to 0.
     */
    public long lastPurchaseTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// v stays null when the arguments or the product are missing, which leads to the fallback
		// view at the end.
		View v = null;
        final Bundle bundle = getArguments();
        // This assumes the host is a MapViewActivity, since the cast throws for any other
        // activity. A detached fragment gets a null handler.
        paymentHandler = getActivity() != null ? ((MapViewActivity) getActivity()).getRookSdk() : null;

		if (bundle != null) {
			// The key is the class's simple name, the same key that showBundleOffer writes.
			final CommerceProduct cprod = (CommerceProduct) bundle.getSerializable(CommerceProduct.class.getSimpleName());
			if (cprod != null) {
				// A product without a group id is shown as a single-item dialog,
				// otherwise the dialog shows all products of its group as tabs.
				final boolean isSingleItemDialog = cprod.groupId == 0;
				if (isSingleItemDialog) {
					v = inflater.inflate(LayoutIds.limited_time_bundle_dialog, container, false);
					HCAsyncImageView commanderImage = (HCAsyncImageView) v.findViewById(ViewIds2.bundle_commander_image);
					// A non-empty event cache key loads that event's commander art. Otherwise the
					// bundled starter-pack drawable is shown.
					if(cprod.eventBaseCacheKey != null && !cprod.eventBaseCacheKey.equalsIgnoreCase("")){
						commanderImage.loadImage(ImagePaths.getCommanderImagePath(cprod.eventBaseCacheKey));
					}else{
						commanderImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.character_starterpack, null));
					}
				}
				else {
					v = inflater.inflate(LayoutIds.limited_time_multi_bundle_dialog, container, false);
				}
				
				subtitleView = (TextView) v.findViewById(ViewIds2.subtitle_textview);
				descriptionView = (TextView) v.findViewById(ViewIds2.description_textview);
				// This assigns buyButton and searches inside it in one expression, so the cost
				// text and gold icon are looked up among the buy button's own children.
				goldCostView = (TextView) (buyButton = v.findViewById(ViewIds2.buy_button)).findViewById(ViewIds2.gold_cost_textview);
				goldIcon = (ImageView) buyButton.findViewById(ViewIds2.gold_icon);
				shopIcon = (ImageView) v.findViewById(ViewIds2.shop_icon);
				titleView = (TextView) v.findViewById(ViewIds2.title_textview);
                timerView = (HCTimerTextView) v.findViewById(ViewIds2.timer_timertextview);
				timerLabelView = (TextView) v.findViewById(ViewIds2.timer_label_textview);
				final HorizontalListView rewardList = (HorizontalListView) v.findViewById(ViewIds2.reward_horizontallistview);
				((TextView) buyButton.findViewById(ViewIds2.buy_textview)).setText(getResources().getString(StringIds.string_158));
				// This clears any drawables set around the cost text in the layout.
				goldCostView.setCompoundDrawables(null, null, null, null);

				// The adapter must exist before bindRewards runs below or in onTabSelected, since
				// both feed it.
				rewardAdapter = new LimitedTimeBundleAdapter(getActivity());
				rewardList.setAdapter(rewardAdapter);

				privonorBonusView = (TextView) v.findViewById(ViewIds2.privonor_gold_bonus);
				// When the country bonus is active, the bonus line takes one text slot: single
				// dialogs hide the description and grouped dialogs hide the subtitle. The bonus
				// amount always comes from the passed product's ProductBonuses row, even in
				// grouped dialogs.
				if (GameUtils.isCountryBonusActive()) {
					privonorBonusView.setVisibility(View.VISIBLE);
					if (isSingleItemDialog) {
						descriptionView.setVisibility(View.INVISIBLE);
						subtitleView.setVisibility(View.VISIBLE);
					} else {
						descriptionView.setVisibility(View.VISIBLE);
						subtitleView.setVisibility(View.INVISIBLE);
					}
					ProductBonuses shopProduct = HCBaseApplication.getDatabase().getProductBonuses(cprod.id);
					privonorBonusView.setText(privonorBonusView.getContext().getString(
							StringIds.privonor_gold_bonus,
							String.valueOf(GameUtils.computeBonus(shopProduct))
					));
				} else {
					// Without the bonus, the bonus line is hidden but keeps its space (INVISIBLE),
					// and both texts are shown.
					privonorBonusView.setVisibility(View.INVISIBLE);
					descriptionView.setVisibility(View.VISIBLE);
					subtitleView.setVisibility(View.VISIBLE);
				}
				
				// A single dialog binds everything once from the passed product. Here the tab text
				// is only a label formatted from popupTabText.
				if (isSingleItemDialog) {
	                bindProductDescription(cprod, titleView);
	                bindPriceAndTitle(cprod, subtitleView, descriptionView, goldCostView);
		            ((TextView) v.findViewById(ViewIds2.tab_textview)).setText(getFormattedPrice(cprod));
		            ((HCAsyncImageView) v.findViewById(ViewIds2.image_asyncimageview)).loadImage(ImagePaths.getItemImagePath(cprod.baseCacheKey));
		            bindRewards(cprod);
		            selectedProduct = cprod;
				}
				else {
		            // The text sizes are needed only for tab styling, so they are resolved only in
		            // this branch.
		            final Resources resources = getActivity().getResources();
		            unselectedTextSize = resources.getDimension(UNSELECTED_TEXT_SIZE_RES);
		            selectedTextSize = resources.getDimension(SELECTED_TEXT_SIZE_RES);
		            
		            // Use the group id to find the other products of the group
		            final List<CommerceProduct> bundleProducts = getSortedBundleProducts(cprod);
		            // An empty group leaves every tab unbound and selectedProduct null. The timer
		            // block below is then skipped, and buy clicks only play a sound.
		            if (bundleProducts.size() >= 1) {
			            // Find the tab TextViews
			            final List<TextView> tabs = new ArrayList<TextView>();
		                // The first tab is always used, and tabs two and three are added only when
		                // there are enough products. For example, a group of two uses tabs 1 and 2
		                // and sets tab 3 to GONE. Products past the third get no tab.
		                TextView tabView = (TextView) v.findViewById(ViewIds2.tab1_textview);
		                tabs.add((TextView) v.findViewById(ViewIds2.tab1_textview));

			            tabView = (TextView) v.findViewById(ViewIds2.tab2_textview);
			            if (bundleProducts.size() > 1) {
			                tabs.add(tabView);
			                tabView.setVisibility(View.VISIBLE);
			            } else {
			            	tabView.setVisibility(View.GONE);
			            }
			            
			            tabView = (TextView) v.findViewById(ViewIds2.tab3_textview);
			            if (bundleProducts.size() > 2) {
			                tabs.add(tabView);
			                tabView.setVisibility(View.VISIBLE);
			            } else {
			            	tabView.setVisibility(View.GONE);
			            }
			
		                // Attach listeners for each tab and bind static fields
		                bindProductDescription(bundleProducts.get(0), titleView);
			            final View contentLayout = v.findViewById(ViewIds2.content_layout);
		                // Each listener captures its index and the shared lists, so a click maps
		                // straight to products.get(i).
		                for (int i = 0; i < tabs.size(); i++) {
		                	final TextView tievue = tabs.get(i);
		                    tievue.setText(getFormattedPrice(bundleProducts.get(i)));
		                    tievue.setOnClickListener(new TabClickListener(i, bundleProducts, tabs, contentLayout));
		                }
		            
			            // Show the first product of the group
			            this.onTabSelected(0, bundleProducts, tabs, contentLayout);
		            }
		            else {
		                Log.e(TAG1, "Need at least 3 CommerceProducts in a group. Base product: " + cprod.name);
		            }
				}
				
				// Set up the buy & cancel buttons
	            buyButton.setOnClickListener(new DebouncedClickListener(this));
	            v.findViewById(ViewIds2.cancel_button).setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    onCancelClicked(BundleOfferDialog.this);
	                }
	            });

                // This runs for whichever product ended up selected. An available bundle with a
                // player record counts down to its purchase-interval reset and shows purchases
                // against the per-interval maximum. Any other product counts down to the endTime
                // argument and shows its plain description.
                if (selectedProduct != null) {
                    final CommerceBundle commerceBundle = HCBaseApplication.getDatabase().getCommerceBundleById(selectedProduct.id);
                    final long endTime;
                    if (SkuPriceStore.isBundleAvailable(commerceBundle) && IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id) != null) {
                        timerLabelView.setText(getResources().getString(StringIds.resets_after));
                        Date expireTime = ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id)).limitPurchaseIntervalEndTime;
                        Date currentTime = HCBaseApplication.getTimeManager().getCurrentDate();
                        endTime = expireTime.getTime();
                        shopIcon.setVisibility(View.VISIBLE);
                        descriptionView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.white_primary, null));
                        ChatTextFormatter.setColoredComparison(descriptionView, ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id)).purchaseCount, commerceBundle.maxNumberPurchasePerInterval);
                    } else {
                        buyButton.setEnabled(true);
                        timerLabelView.setText(getResources().getString(StringIds.string_614));
                        // Bundle.getLong returns 0 when showBundleOffer found no end date and left
                        // the key out.
                        endTime = bundle.getLong("endTime");
                        shopIcon.setVisibility(View.GONE);
                        descriptionView.setText(selectedProduct.description);
                        descriptionView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
                    }
                    timerView.setTimeFormatter(HCBaseApplication.getTimeManager().getTimeFormatter());
                    timerView.setEndTime(endTime);
                    // The timer ticks every 1000 ms. When it runs out, dismiss is routed through
                    // UiThreadHelper so it runs on the UI thread.
                    timerView.startTimer(1000);
                    timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                        @Override
                        public void onTimeUp() {
                            UiThreadHelper.runOnUiThread(BundleOfferDialog.this, new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    });
                }
			}
		}
		
		// A plain View keeps the fragment from returning null when the arguments or the product
		// are missing. Such a dialog shows nothing.
		return v != null ? v : new View(getActivity());
	}
	
	/**
	 * Offers a bundle (a buybundle link): the dialog counts down to the end of the player's offer
	 * (its end_date, else the server's default end date).
	 */
	public static void showBundleOffer(FragmentManager fragmentManager, CommerceProduct product) {
		Bundle args = new Bundle();
		args.putSerializable(CommerceProduct.class.getSimpleName(), product);
		PlayerCommerceBundle offer = (PlayerCommerceBundle) IapBundleManager.getInstance().getBundlesById().get(product.id);
		// The player's own offer end date wins over the shared default. With no player offer the
		// default is used, and with neither date the key is left out.
		Date endDate = offer != null && offer.endDate != null ? offer.endDate : HCApplication.getDataStore().sharedGameProperty.defaultEndDate;
		if (endDate != null) {
			args.putLong("endTime", endDate.getTime());
		}
		HCDialogFragment.showDialogWithArgs(fragmentManager, new BundleOfferDialog(), args);
	}

	/**
	 * Static forwarders like this one let anonymous listeners and lambdas reach instance methods
	 * through an explicit dialog reference.
	 */
	public static void onCancelClicked(BundleOfferDialog bundleOfferDialog) {
        bundleOfferDialog.onCloseClicked();
    }

    public static void onPurchaseRequestDone(BundleOfferDialog bundleOfferDialog) {
        bundleOfferDialog.resetPurchaseState();
    }

    /**
     * The reset is posted in both cases, whether or not a purchase start was recorded.
     * createPayment's callback calls this through onPurchaseRequestDone before it looks at the
     * result.
     */
    public final void resetPurchaseState() {
        if (lastPurchaseTime == 0) {
            postResetPurchaseState();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        postResetPurchaseState();
    }

    /** Gets the products of the given product's group.
	 * 
	 * @param baseProduct A base CommerceProduct that is part of the group
	 * @return All of the CommerceProducts in the group, sorted in ascending order by their sort order
	 */
    public final List<CommerceProduct> getSortedBundleProducts(final CommerceProduct baseProduct) {
    	// Each group member comes from its ProductBonuses row, so a product without such a row is
    	// left out of the list.
    	final List<ProductBonuses> shopProducts = HCBaseApplication.getDatabase().getGroupShopProducts(baseProduct.groupId);
    	final List<CommerceProduct> gbps = new ArrayList<CommerceProduct>();
    	for (ProductBonuses shopProduct : shopProducts) {
    		gbps.add(shopProduct.product);
    	}
        // The sort is ascending by groupDisplayOrder, so orders 3, 1, 2 become 1, 2, 3.
        // Collections.sort is stable, so products with equal orders keep the database order.
        Collections.sort(gbps, new Comparator<CommerceProduct>() {
            @Override
            public int compare(CommerceProduct op1, CommerceProduct op2) {
                return op1.groupDisplayOrder - op2.groupDisplayOrder;
            }
        });
        return gbps;
    }

	/** Get the product's tab text with the purchase price and the "!" filled in.
	 * 
	 * @param product The CommerceProduct to format the tab text for
	 * @return The formatted text, or an empty string if the product is null
	 */
    public final String getFormattedPrice(final CommerceProduct product) {
        // This fills in popupTabText. For example, the template "Only {price}{!}" with the price
        // "$4.99" gives "Only $4.99!".
        return product != null ? formatPriceTemplate(product.popupTabText, getPriceText(product)) : "";
    }

    /** Resolve the localized price string for a product. */
    public final String getPriceText(final CommerceProduct product) {
        // During a gold sale, the store's sale price wins, else the discounted gold price is used.
        // Outside a sale, the stored store price wins, else the undiscounted gold price is used.
        if (GoldSaleManager.getInstance().isSaleActive()) {
            String salePrice = SkuPriceStore.getSalePrice(product);
            return salePrice != null ? salePrice : getGoldPriceText(product, true);
        }
        return getStoredPrice(product);
    }

    public final String getStoredPrice(final CommerceProduct product) {
        // The stored price is looked up by the product's Android product id.
        String stored = SkuPriceStore.getStoredPrice(product.androidProductId);
        return stored != null ? stored : getGoldPriceText(product, false);
    }

	public static String getGoldPriceText(final CommerceProduct product, boolean applyDiscount) {
		// This returns an empty string when the product has no ProductBonuses row.
		ProductBonuses shopProduct = HCBaseApplication.getDatabase().getProductBonuses(product.id);
		return shopProduct != null ? GoldSaleManager.getInstance().formatPrice(shopProduct.product, applyDiscount) : "";
	}

	/** Get the product's subtitle text with the given price filled in.
	 * 
	 * @param product The CommerceProduct to format the subtitle for
	 * @param priceText The price to insert
	 * @return The formatted text, or an empty string if the product is null
	 */
    public final String getDescriptionPrice(final CommerceProduct product, String priceText) {
    	return product != null ? formatPriceTemplate(product.popupSubtitle, priceText) : "";
    }

    public final String formatPriceTemplate(String input, String priceText) {
        // The input comes back unchanged, possibly null, when either value is null. String.replace
        // swaps every occurrence of both placeholders.
        return input != null && priceText != null ? input.replace("{price}", priceText).replace("{!}", "!") : input;
    }

	public final void postResetPurchaseState() {
		// Cancelling first keeps a scheduled reset from running again after this one.
		cancelScheduledReset();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// This hides the loading indicator shown by markPurchaseStarted and marks no
				// purchase as in progress.
				LoadingIndicator.hide();
				lastPurchaseTime = 0;
			}
		});
	}

	/** 
	 * Creates a payment for the product and starts the purchase with the first returned payment.
	 * 
	 * @param product The CommerceProduct to buy
	 */
   public final void startPurchase(final CommerceProduct product) {
       // Nothing happens without a payment client, and no request is sent without an attached
       // activity.
       if (paymentHandler != null) {
           String playerId = String.valueOf(HCApplication.getDataStore().player.worldId);
           CommerceBundle bundle = HCBaseApplication.getDatabase().getCommerceBundleById(product.id);
           // The custom values tag the payment with the player id and product id. They add the
           // bundle id only when the product has a CommerceBundle row.
           Map<String, CustomValue> customValues = new HashMap<>();
           customValues.put("playerId", new CustomValue.StringValue(String.valueOf(HCApplication.getGameState().player.playerId)));
           customValues.put("com_product_id", new CustomValue.StringValue(String.valueOf(product.id)));
           if (bundle != null) {
               customValues.put("com_bundle_id", new CustomValue.StringValue(String.valueOf(bundle.id)));
           }
           // This records the product being paid for. Both failure paths in the callback set it
           // back to 0.
           HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(product.id);

           FragmentActivity activity = getActivity();
           if (activity != null) {
               // The loading indicator is shown before the request so it covers the whole
               // createPayment round trip.
               markPurchaseStarted(activity);
               paymentHandler.createPayment(playerId, product.appStoreKey, customValues, (payments, error) -> {
                   // The loading state is cleared first, on success and on failure alike.
                   onPurchaseRequestDone(BundleOfferDialog.this);
                   if (error != null) {
                       // On error, as on the empty-result path below, the pending product id goes
                       // back to 0.
                       HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                       Log.e(TAG1, "Failed to create payment", error);
                       PaymentSummaryDisplay.clear();
                       // The toast is posted to the UI thread through UiThreadHelper and shows the
                       // error's message.
                       UiThreadHelper.runOnUiThread(activity, () -> Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show());
                       // The callback is a Kotlin function type that returns Unit, so each path
                       // returns Unit.INSTANCE.
                       return Unit.INSTANCE;
                   }
                   if (payments == null || payments.isEmpty()) {
                       HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                       PaymentSummaryDisplay.clear();
                       Log.w(TAG1, "No payments returned for product " + product.id);
                       return Unit.INSTANCE;
                   }
                   // All returned payments are listed, but only the first one is purchased.
                   showPayments(BundleOfferDialog.this, payments);
                   Payment next = payments.get(0);
                   getPaymentHandler(BundleOfferDialog.this).purchase(next, activity);
                   return Unit.INSTANCE;
               });
           }
       }
   }

   public static void showPayments(BundleOfferDialog dialog, List<Payment> payments) {
       dialog.showPaymentDetails(payments);
   }

   /**
    * This builds one line per non-null payment: the method name, then "#" and the order id when
    * settings exist. For example, method CARD with order id 42 gives "CARD #42", settings alone
    * give "#42", and neither gives "Unknown". If every entry is null, the display is cleared
    * instead.
    */
   public final void showPaymentDetails(List<Payment> payments) {
       if (payments == null || payments.isEmpty()) {
           PaymentSummaryDisplay.clear();
           return;
       }

       List<String> details = new ArrayList<>();
       for (Payment payment : payments) {
           if (payment == null) {
               continue;
           }
           StringBuilder builder = new StringBuilder();
           if (payment.getMethod() != null) {
               builder.append(payment.getMethod().name());
           }
           PaymentSettings settings = payment.getSettings();
           if (settings != null) {
               if (builder.length() > 0) {
                   builder.append(' ');
               }
               builder.append('#').append(settings.getOrderId());
           }
           if (builder.length() == 0) {
               builder.append("Unknown");
           }
           details.add(builder.toString());
       }

       if (details.isEmpty()) {
           PaymentSummaryDisplay.clear();
       } else {
           PaymentSummaryDisplay.show(details);
       }
   }

   public static RookClient getPaymentHandler(BundleOfferDialog dialog) {
       return dialog.paymentHandler;
   }

   public static String getLogTag() {
       return TAG1;
   }

   /**
    * This is skipped for a finishing activity, so no indicator appears on a screen that is
    * closing. elapsedRealtime counts from boot and does not move with wall-clock changes.
    */
   public final void markPurchaseStarted(FragmentActivity activity) {
       if (activity != null && !activity.isFinishing()) {
           cancelScheduledReset();
           LoadingIndicator.show(activity, true);
           lastPurchaseTime = SystemClock.elapsedRealtime();
       }
   }

    public final void cancelScheduledReset() {
        if (pendingReset != null) {
            // removeCallbacks drops only the runnable stored in pendingReset, and the field is
            // cleared so it is not removed twice.
            mainHandler.removeCallbacks(pendingReset);
            pendingReset = null;
        }
    }

	/** Update the tabs when one is selected.
	 * 
	 * @param tabs The list of tabs
	 * @param container The view that gets the selected tab's background
	 * @param selectedIndex The index of the tab selected
	 */
	public final void updateTabStyles(List<TextView> tabs, View container, int selectedIndex) {
		// This assumes the fragment is attached, since getActivity() is dereferenced.
		final Resources resources = getActivity().getResources();
		for (int i = 0; i < tabs.size(); i++) {
			final TextView tabView = tabs.get(i);
            // The selected tab goes transparent so the container's active background shows
            // through, and it gets the larger size and selected color. The other tabs get their
            // inactive background, the smaller size and the unselected color.
            if (i == selectedIndex) {
            	tabView.setBackgroundColor(Color.TRANSPARENT);
            	tabView.setTextColor(resources.getColor(SELECTED_TAB_COLOR));
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } 
            else {
            	tabs.get(i).setBackgroundResource(INACTIVE_TAB_BACKGROUNDS.get(i));
            	tabView.setTextColor(resources.getColor(UNSELECTED_TAB_COLOR));
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedTextSize);
            }
        }
		// With at most three tabs the index is always 0..2, which both background maps cover.
		container.setBackgroundResource(ACTIVE_TAB_BACKGROUNDS.get(selectedIndex));
	}

	/** Updates the subtitle, description and price TextViews given the product 
	 * 
	 * @param product CommerceProduct to get the texts from
	 * @param subtitleText TextView to be updated with the formatted subtitle
	 * @param descriptionText TextView to be updated with the description
	 * @param priceView TextView to be updated with the price
	 */
	public final void bindPriceAndTitle(final CommerceProduct product, TextView subtitleText, TextView descriptionText, TextView priceView) {
		// The price is resolved once and used for both the subtitle template and the cost text.
		// The gold icon beside the cost is hidden.
		String priceText = getPriceText(product);
		subtitleText.setText(getDescriptionPrice(product, priceText));
		priceView.setText(priceText);
		goldIcon.setVisibility(View.GONE);
		descriptionText.setText(product.description);
	}

	/** Updates the title TextView given the product 
	 * 
	 * @param product CommerceProduct to get the title from
	 * @param productDescription Textview to be updated with the title text
	 */
	public final void bindProductDescription(final CommerceProduct product, TextView productDescription) {
		// This writes popupTitle into the given view, and the callers pass titleView.
		productDescription.setText(product.popupTitle);
	}

	public final void bindRewards(final CommerceProduct product) {
		// When itemBundleJson is null the adapter is left as it is, so in tabbed dialogs it keeps
		// the previous tab's rewards.
		if (product.itemBundleJson != null) {
            List<Pair<Integer, Integer>> rewardsList = new ArrayList<Pair<Integer, Integer>>();
            // An empty string or a null parse result adds no bundle items, but guild gifts and
            // gold may still follow.
            if (!product.itemBundleJson.equalsIgnoreCase("") && JsonParser.parseIntPairs(product.itemBundleJson) != null) {
                rewardsList.addAll(JsonParser.parseIntPairs(product.itemBundleJson));
            }
			if(product.guildGiftBundleJson != null && !product.guildGiftBundleJson.equalsIgnoreCase("")){
				if(JsonParser.parseIntPairs(product.guildGiftBundleJson) != null) {
					// Bonus rewards (the alliance's gift) are listed after the bundle's own.
					rewardsList.addAll(JsonParser.parseIntPairs(product.guildGiftBundleJson));
				}
			}
			// Gold is listed as a reward with the type -1
			if (product.actualAmount != 0 && ((int) product.actualAmount) > 0) {
				rewardsList.add(new Pair<Integer, Integer>(-1, (int) product.actualAmount));
			}
			
			// notifyDataSetChanged makes the horizontal list redraw with the new pairs.
			rewardAdapter.setData(rewardsList);
			rewardAdapter.notifyDataSetChanged();
		}
	}
    
    /**
     * This is an inner, non-static class so onClick can call the dialog's onTabSelected. Every
     * tab's listener shares the same product and tab lists.
     */
    public class TabClickListener implements View.OnClickListener {

		public final int position;
		public final List<CommerceProduct> products;
		public final List<TextView> tabs;
		public final View container;

		public TabClickListener(final int position, final List<CommerceProduct> products, final List<TextView> tabs, final View container) {
			this.position = position;
			this.products = products;
			this.tabs = tabs;
			this.container = container;
		}

		@Override
        public void onClick(View view) {
            onTabSelected(position, products, tabs, container);
        }
    }

	/** Updates the presented content when a tab is clicked.
	 * 
	 * @param selectedTabIndex The index of the tab selected
	 * @param products The CommerceProducts corresponding to the tabs
	 * @param tabs The list of tabs
	 * @param container The view that gets the selected tab's background
	 */
    public final void onTabSelected(int selectedTabIndex, List<CommerceProduct> products, List<TextView> tabs, View container) {
    	// The check is by reference, so clicking the tab that is already selected does nothing.
    	final CommerceProduct product = products.get(selectedTabIndex);
    	if (selectedProduct != product) {
    		selectedProduct = product;
    		updateTabStyles(tabs, container, selectedTabIndex);
    		bindProductDescription(selectedProduct, titleView);
        	bindPriceAndTitle(selectedProduct, subtitleView, descriptionView, goldCostView);
        	bindRewards(selectedProduct);

            // This is the same split as in onCreateView. A limited bundle with a player record
            // counts down to its reset time and may disable buying. Anything else re-enables the
            // buy button and hides the shop icon.
            final CommerceBundle commerceBundle = HCBaseApplication.getDatabase().getCommerceBundleById(selectedProduct.id);
        	if (SkuPriceStore.isBundleAvailable(commerceBundle)
                    && IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id) != null) {
				timerLabelView.setText(getResources().getString(StringIds.resets_after));
				Date resetDate = ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id)).limitPurchaseIntervalEndTime;
				long endTime = resetDate.getTime();
				shopIcon.setVisibility(View.VISIBLE);
				descriptionView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.white_primary, null));
				timerLabelView.setText(getResources().getString(StringIds.resets_after));
        		ChatTextFormatter.setColoredComparison(descriptionView, ((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id)).purchaseCount, commerceBundle.maxNumberPurchasePerInterval);

                timerView.setTimeFormatter(HCBaseApplication.getTimeManager().getTimeFormatter());
                timerView.setEndTime(endTime);
                timerView.startTimer(1000);
                timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                    @Override
                    public void onTimeUp() {
                        UiThreadHelper.runOnUiThread(BundleOfferDialog.this, new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                });

                // The buy button is disabled once the purchase limit is reached or the reset time has passed
                boolean enabled = true;
                Date currentTime = HCBaseApplication.getTimeManager().getCurrentDate();
                // For example, a purchaseCount of 2 with a maximum of 2 disables the button. A
                // current time past the reset date disables it too, even at 0 purchases.
                if ((((PlayerCommerceBundle) IapBundleManager.getInstance().getBundleMap().get(selectedProduct.id)).purchaseCount >= commerceBundle.maxNumberPurchasePerInterval)
                		|| currentTime.after(resetDate)) {
                	enabled = false;
                }
                buyButton.setEnabled(enabled);
            } else {
            	// The timer is not touched in this branch, so it keeps the end time it was last
            	// given.
            	buyButton.setEnabled(true);
    			descriptionView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
    			timerLabelView.setText(getResources().getString(StringIds.string_614));
    			shopIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is detached and the timer stopped before super, so no time-up dismiss stays
        // tied to this view.
        if (timerView != null) {
            timerView.setOnTimeUpListener(null);
            timerView.stopTimer();
        }
        super.onDestroyView();
    }

	@Override
	public void onClick(View view) {
		HCApplication.getSoundManager().play(GameSound.pickUpItem);
		// The country code of the system locale is checked against the webstore country list
		// below.
		final String bundleId = LocaleManager.getSystemLocale().getCountry();
		
		// With no selected product the click only plays the sound, and the dialog stays open.
		if (selectedProduct != null) {
 		String pid = SkuPriceStore.getStoredCurrencyForProduct(selectedProduct);
        ProductBonuses shopProduct = HCBaseApplication.getDatabase().getProductBonuses(selectedProduct.id);
        String uid = SkuPriceStore.getPriceForEntry(shopProduct);
        getActivity().getString(StringIds.default_pay);
        // cc is the currency sent with the log events. It is the stored currency, or else what
        // GameUtils.firstNonNumericChar takes from the shown price text.
        String cc = TextUtils.isEmpty(pid) ? GameUtils.firstNonNumericChar(goldCostView.getText().toString()) : pid;

        // lc is the price text sent with the log events. It is the store price for the
        // ProductBonuses row, or else the shown cost text.
        String lc = TextUtils.isEmpty(uid) ? goldCostView.getText().toString() : uid;

        FragmentActivity activity = getActivity();
        // Routing is decided by the account's country code (held in bundleId) and the privonor
        // config. If the country is listed and privonor is forced, the purchase goes through
        // startPurchase. At 100 percent it opens PaymentMethodDialog. Between 0 and 100 it is
        // split at random. Any other percentage tracks and buys nothing, yet the dialog is still
        // dismissed.
        if (HCApplication.getDataStore().flagSetA && HCApplication.getDataStore().sharedGameProperty.webstoreAllowedCountries.contains(bundleId)) {

            // On the forced route, both the purchase intent and the payment-method choice are
            // logged, then the payment goes through the SDK client in startPurchase.
            if (HCBaseApplication.currentConnectionManager().isDefaultPrivonorPayment() || HCApplication.getDataStore().sharedGameProperty.privonorPayForced) {
                String localizedString = activity.getString(StringIds.privonor_pay);
                HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(localizedString);
                ServerCommands.logPurchaseIntentEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), localizedString, lc, cc, new CommandCallback() {
                    @Override
                    public void onCommandComplete(Object jsonResult) {
                        handleResponse((CommandResponse) jsonResult);
                    }

                    public void handleResponse(CommandResponse rsp) {
                        getLogTag();
                    }
                });
                String buttonString = buyButton.getContext().getString(StringIds.privonor_pay);
                ServerCommands.logPaymentMethodEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), buttonString,
                        localizedString, lc, cc, true, new CommandCallback() {
                    @Override
                    public void onCommandComplete(Object jsonResult) {
                        handleResponse((CommandResponse) jsonResult);
                    }

                    public void handleResponse(CommandResponse rsp) {
                        getLogTag();
                    }
                });
                startPurchase(selectedProduct);
            } else if (HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent == 100) {

                // At 100 percent, every buyer logs the intent and then picks a method in
                // PaymentMethodDialog. That dialog receives the ProductBonuses row and the payment
                // client.
                String localizedString = activity.getString(StringIds.privonor_pay);
                HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(localizedString);
                ServerCommands.logPurchaseIntentEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), localizedString, lc, cc, new CommandCallback() {
                    @Override
                    public void onCommandComplete(Object jsonResult) {
                        handleResponse((CommandResponse) jsonResult);
                    }

                    public void handleResponse(CommandResponse rsp) {
                        getLogTag();
                    }
                });

                Bundle bundle = new Bundle();
                PaymentMethodDialog paymentMethodDialog = new PaymentMethodDialog(shopProduct, getPaymentHandler(this));
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), paymentMethodDialog, bundle);


            } else if (HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent > 0 && HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent < 100) {
                // Only the configured percentage of purchases goes through the default payment
                int random = (int) (Math.random() * 100);
                // Math.random() * 100 truncates to 0..99, so the increment gives 1..100. With
                // privonorPercentage 30, the values 1..30 take the default store purchase (30
                // percent) and 31..100 open PaymentMethodDialog.
                random++;
                if (random <= HCApplication.getDataStore().sharedGameProperty.privonorPayAbPercent) {
                    String localizedString = activity.getString(StringIds.default_pay);
                    HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(localizedString);
                    ServerCommands.logPurchaseIntentEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), localizedString, lc, cc, new CommandCallback() {
                        @Override
                        public void onCommandComplete(Object jsonResult) {
                            handleResponse((CommandResponse) jsonResult);
                        }

                        public void handleResponse(CommandResponse rsp) {
                            getLogTag();
                        }
                    });
                    // The default store purchase goes through IapRedeemHelper with the
                    // ProductBonuses row.
                    IapRedeemHelper.purchase(shopProduct);

                } else {
                    String localizedString = activity.getString(StringIds.privonor_pay);
                    HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(localizedString);
                    ServerCommands.logPurchaseIntentEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), localizedString, lc, cc, new CommandCallback() {
                        @Override
                        public void onCommandComplete(Object jsonResult) {
                            handleResponse((CommandResponse) jsonResult);
                        }

                        public void handleResponse(CommandResponse rsp) {
                            getLogTag();
                        }
                    });

                    Bundle bundle = new Bundle();
                    PaymentMethodDialog paymentMethodDialog = new PaymentMethodDialog(shopProduct, getPaymentHandler(this));
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), paymentMethodDialog, bundle);

                }
            }

        } else {
            // When the flag is off or the country is not allowed, every purchase is logged with
            // the default payment label and goes to the default store purchase.
            String localizedString = activity.getString(StringIds.default_pay);
            HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(localizedString);
            ServerCommands.logPurchaseIntentEvent(String.valueOf(selectedProduct.id), String.valueOf(selectedProduct.name), String.valueOf(selectedProduct.usdCost), localizedString, lc, cc, new CommandCallback() {
                @Override
                public void onCommandComplete(Object jsonResult) {
                    handleResponse((CommandResponse) jsonResult);
                }

                public void handleResponse(CommandResponse rsp) {
                    getLogTag();
                }
            });
            IapRedeemHelper.purchase(shopProduct);
        }
        // The dialog closes once a route has been chosen, whatever that route was.
        dismiss();
		}
	}

}
