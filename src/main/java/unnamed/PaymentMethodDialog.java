/*
 * Presents a dialog offering two ways to buy the product in request. The privonorLayout button
 * creates a payment through paymentService and starts its purchase, while googlePlayButton hands
 * the request to IapRedeemHelper. Either click first stores the chosen method string in the
 * connection manager and logs it to the server, along with product id, amount, USD cost, price and
 * currency. onCreateView finds the views, onViewCreated fills in prices and checkbox state and
 * wires the listeners, and onResume re-enables the button and may start a 3-second loading
 * timeout. paymentInProgress, startTime2 and two runnables on a main-thread handler coordinate the
 * loading indicator around the asynchronous payment callback.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.bravelin.rooksdk.sdk.models.CustomValue;
import de.bravelin.rooksdk.sdk.models.Payment;
import de.bravelin.rooksdk.sdk.models.PaymentSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.AddGoldAdapter;
import jp.talveren.warofnations.util.GoldSaleManager;

import kotlin.Unit;

/**
 * Lets the player buy a product through Privonor (via RookClient) or through the regular purchase
 * flow, and logs the chosen method to the server.
 */
public class PaymentMethodDialog
        extends HCDialogFragment
        implements View.OnClickListener {

    /**
     * Elapsed-realtime stamp set by showProgress and reset to 0 by the posted hide in hideDialog;
     * 0 means no progress indicator is being tracked.
     */
    public long startTime2;
    public Runnable hideRunnable;
    /**
     * Queued hide of the loading indicator started by startTimeoutRunnable. It is non-null while
     * queued, which prevents a second one being queued.
     */
    public Runnable timeoutRunnable;
    public static final String LOG_TAG = "g03";
    /**
     * True while a privonorLayout click is being handled; it is changed only through
     * setButtonsEnabled.
     */
    public boolean paymentInProgress;
    public final ProductBonuses request;
    /**
     * Bound to the main looper, so the runnables posted here run on the UI thread, whichever
     * thread posts them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RookClient paymentService;
    /**
     * Read from the connection manager in onViewCreated and sent with each payment-method log.
     */
    public String userToken;


    public View privonorLayout;
    public TextView googlePlayButton;
    public View checkboxLayout;
    public ImageView checkedIcon;
    public ImageView emptyIcon;
    public TextView rookBonusText;

    /**
     * Once onClick sets this to true while flagSetA is on, it stays true. It is sent only with the
     * privonorLayout log; the other button always sends false.
     */
    public boolean rookEnabled;
    public TextView privonorAmountText;


    public PaymentMethodDialog(ProductBonuses request, RookClient paymentService) {
        this.request = request;
        this.paymentService = paymentService;
        // The chosen method starts out empty; onClick sets it when the player picks a button.
        HCBaseApplication.currentConnectionManager().setPaymentMethodChosen("");
    }

    /**
     * Fragments need a public no-argument constructor to be recreated. Such a dialog has no
     * product to pay for, so onViewCreated closes it.
     */
    public PaymentMethodDialog() {
        this.request = null;
        this.paymentService = null;
    }


    /**
     * Returns {@link #LOG_TAG}.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Builds one summary line per non-null payment: the method name, then a space, '#' and the
     * order id. For example, method M with order id 42 gives "M #42", and a payment with neither
     * part gives "Unknown".
     */
    private void showPaymentSummary(List<Payment> payments) {
        if (payments == null || payments.isEmpty()) {
            PaymentSummaryDisplay.clear();
            return;
        }

        List<String> summary = new ArrayList<>();

        for (Payment p : payments) {
            if (p == null)
                continue;

            String method = "";
            StringBuilder entry = new StringBuilder();

            if (p.getMethod() != null) {
                method = p.getMethod().name();
                entry.append(method);
            }
            PaymentSettings paymentSettings = p.getSettings();
            if (paymentSettings != null) {
                if (entry.length() > 0)
                    entry.append(' ');
                String orderId = String.valueOf(paymentSettings.getOrderId());
                entry.append('#').append(orderId);

            }
            if (entry.length() == 0) {
                entry.append("Unknown");
            }

            summary.add(entry.toString());


        }
        // Reached only when every payment in the list was null, since each non-null payment adds a
        // line.
        if (summary.isEmpty()) {
            PaymentSummaryDisplay.clear();
            return;
        }

        PaymentSummaryDisplay.show(summary);

    }

    private void cancelHideRunnable() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    private void hideDialogIfTimedOut() {
        if (startTime2 == 0L) {
            hideDialog();
            return;
        }
        SystemClock.elapsedRealtime();
        hideDialog();
    }

    /**
     * The hide is posted to the main handler, so it runs on the UI thread after the caller
     * returns. startTime2 is cleared there together with the indicator.
     */
    private void hideDialog() {
        cancelHideRunnable();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.hide();
                startTime2 = 0;
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity, in which case startTime2 keeps its previous
     * value.
     */
    private void showProgress(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            cancelHideRunnable();
            LoadingIndicator.show(activity, true);
            startTime2 = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Used by the non-Privonor button: plays the pick-up sound and hands the request to
     * IapRedeemHelper.purchase.
     */
    public final void resetPaymentState() {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        IapRedeemHelper.purchase(request);
    }

    public final void cancelTimeoutRunnable() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Prefers the price that SkuPriceStore holds for this entry, and falls back to
     * GoldSaleManager's formatted price for the product when none is held.
     */
    public final String getPaymentTitle() {
        String paymentTitle = SkuPriceStore.getPriceForEntry(request);
        if (paymentTitle == null) {
            paymentTitle = GoldSaleManager.getInstance().formatPrice(request.product, false);
        }
        return paymentTitle;
    }

    /**
     * Runs only when no timeout is queued, the summary display is enabled and a payment product id
     * is still set by startPayment. It then shows the loading indicator and hides it again 3000 ms
     * later.
     */
    public final void startTimeoutRunnable() {
        if (timeoutRunnable != null) return;
        if (!PaymentSummaryDisplay.isEnabled() || HCBaseApplication.currentConnectionManager().getPaymentCommerceProductId() == 0) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            LoadingIndicator.show(activity, true);
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LoadingIndicator.hide();
                    timeoutRunnable = null;
                }
            };
            handler.postDelayed(timeoutRunnable, 3000L);
        }
    }

    public final void startPayment() {
        // With no paymentService, as after the no-argument constructor, the button is simply
        // re-enabled.
        if (paymentService != null) {   //check if there is paymentService first
            //get the playerID
            String playerID = String.valueOf(HCApplication.getDataStore().user.id);
            // The bundle lookup decides com_bundle_id; when there is no bundle, the product id is
            // sent in that field as well.
            CommerceBundle bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(request.product.id);
            // extra player info passed along with the payment request
            Map<String, CustomValue> extraPlayerInfo = new HashMap<>();
            extraPlayerInfo.put("playerId", new CustomValue.StringValue(String.valueOf(HCApplication.getDataStore().player.playerId)));
            extraPlayerInfo.put("com_product_id", new CustomValue.StringValue(String.valueOf(request.product.id)));
            if (bundle != null) {
                extraPlayerInfo.put("com_bundle_id", new CustomValue.StringValue(String.valueOf(bundle.id)));
            } else {
                extraPlayerInfo.put("com_bundle_id", new CustomValue.StringValue(String.valueOf(request.product.id)));
            }
            // Stored before the request so that startTimeoutRunnable sees a payment in flight.
            // Both failure branches of the callback reset it to 0.
            HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(request.product.id);
            FragmentActivity fragmentActivity = getActivity();    //to get fragmentActivity

            if (fragmentActivity != null) {
                showProgress(fragmentActivity);
                // The callback checks the throwable first, then a non-empty payment list, and
                // treats anything else as "no payments". The first two outcomes re-enable the
                // button for a retry.
                paymentService.createPayment(playerID, request.product.androidProductId, extraPlayerInfo,
                        (payments, throwable) -> {
                            // Called first in the callback, so the loading indicator is hidden
                            // whatever the outcome.
                            hideDialogIfTimedOut();
                            if (throwable != null) {
                                // Button and toast changes go through the UI thread helper, so
                                // they run on the UI thread whichever thread delivers the
                                // callback.
                                UiThreadHelper.runOnUiThread(fragmentActivity, () -> setButtonsEnabled(true));
                                HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                                Log.e(AddGoldAdapter.class.getSimpleName(), "Failed to create payment", throwable);
                                PaymentSummaryDisplay.clear();
                                UiThreadHelper.runOnUiThread(
                                        fragmentActivity,
                                        () -> Toast.makeText(fragmentActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show()
                                );

                            } else if (payments != null && !payments.isEmpty()) {
                                showPaymentSummary(payments);
                                // Only the first payment is purchased, although the summary lists
                                // all of them.
                                Payment payment = payments.get(0);
                                paymentService.purchase(payment, fragmentActivity);
                            } else {
                                UiThreadHelper.runOnUiThread(fragmentActivity, () -> setButtonsEnabled(true));
                                HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);
                                PaymentSummaryDisplay.clear();
                                Log.w(AddGoldAdapter.class.getSimpleName(), "No payments returned for product " + request.product.id);
                            }
                            // The lambda implements a Kotlin function type, so it has to return
                            // Unit.
                            return Unit.INSTANCE;
                        }
                );
            } else {
                setButtonsEnabled(true);
            }
        } else {
            setButtonsEnabled(true);
        }

    }

    /**
     * paymentInProgress is the inverse of enabled, and onClick ignores Privonor clicks while it is
     * true. Disabled buttons are dimmed to 60% alpha.
     */
    public final void setButtonsEnabled(boolean enabled) {
        //Privonor button state change
        paymentInProgress = !enabled;

        if (privonorLayout != null) {
            privonorLayout.setEnabled(enabled);
            privonorLayout.setClickable(enabled);
            float alpha = enabled ? 1.0f : 0.6f;
            privonorLayout.setAlpha(alpha);

        }

    }

    @Override
    public void onClick(View view) {

        // Localized currency and price are read before branching. Either may be empty, in which
        // case it is taken from the clicked button's text.
        String localizeCurrency = SkuPriceStore.getCurrencyForEntry(request);
        String paymentTitle = SkuPriceStore.getPriceForEntry(request);

        if (HCApplication.getDataStore().flagSetA) {
            rookEnabled = true;
        }
        if (view == privonorLayout) {
            if (!paymentInProgress) {
                setButtonsEnabled(false);
                // The box counts as checked if the checked icon is visible or the empty icon is
                // gone. This flag is stored before the payment starts.
                HCBaseApplication.currentConnectionManager().setCheckedPrivonorPayment(checkedIcon.getVisibility() == View.VISIBLE || emptyIcon.getVisibility() == View.GONE);
                if (HCApplication.getDataStore().flagSetA) {
                    rookEnabled = true;
                }
                String currency = localizeCurrency;
                String price = paymentTitle;


                if (TextUtils.isEmpty(currency)) {
                    // The currency falls back to what GameUtils.firstNonNumericChar extracts from
                    // the displayed amount, and the price falls back to the whole text.
                    currency = GameUtils.firstNonNumericChar(privonorAmountText.getText().toString());
                }
                if (TextUtils.isEmpty(price)) {
                    price = privonorAmountText.getText().toString();
                }
                String method = privonorLayout.getContext().getString(StringIds.privonor_pay);
                HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(method);
                // The log callback ignores the response, and startPayment runs right after without
                // waiting for it.
                ServerCommands.logPaymentMethodEvent(
                        String.valueOf(request.product.id), String.valueOf(request.product.actualAmount), String.valueOf(request.product.usdCost),
                        method, userToken,
                        price, currency,
                        rookEnabled,
                        new CommandCallback() {
                            @Override
                            public void onResult(Object object) {
                                handleResponse((CommandResponse) object);
                            }

                            public void handleResponse(CommandResponse response) {
                                PaymentMethodDialog.getLogTag();
                            }
                        });
                startPayment();
            }

        } else if (view == googlePlayButton) {
            // Clears both Privonor flags when the box is unchecked, or when it shows empty while
            // Privonor is preferred.
            if (checkedIcon.getVisibility() == View.GONE ||
                    (emptyIcon.getVisibility() == View.VISIBLE && HCBaseApplication.currentConnectionManager().isDefaultPrivonorPayment())) {
                HCBaseApplication.currentConnectionManager().setCheckedPrivonorPayment(false);
                HCBaseApplication.currentConnectionManager().setDefaultPrivonorPayment(false);
            }
            String currency = localizeCurrency;
            String price = paymentTitle;


            if (TextUtils.isEmpty(currency)) {
                currency = GameUtils.firstNonNumericChar(googlePlayButton.getText().toString());
            }
            if (TextUtils.isEmpty(price)) {
                price = googlePlayButton.getText().toString();
            }
            // Any view's context resolves the string, so privonorLayout's context is used here too.
            String method = privonorLayout.getContext().getString(StringIds.default_pay);
            HCBaseApplication.currentConnectionManager().setPaymentMethodChosen(method);
            ServerCommands.logPaymentMethodEvent(
                    String.valueOf(request.product.id), String.valueOf(request.product.actualAmount), String.valueOf(request.product.usdCost),
                    method, userToken,
                    price, currency,
                    false,
                    new CommandCallback() {
                        @Override
                        public void onResult(Object object) {
                            handleResponse((CommandResponse) object);
                        }

                        public void handleResponse(CommandResponse response) {
                            PaymentMethodDialog.getLogTag();
                        }
                    });
            // Cleared so that startTimeoutRunnable, run from onResume, does not show the loading
            // indicator for a purchase that bypasses paymentService.
            HCBaseApplication.currentConnectionManager().setPaymentCommerceProductId(0);

            // Starts the IapRedeemHelper purchase only after the choice has been logged.
            resetPaymentState();

        } else if (view == checkboxLayout) {
            // toggle between the checked and the empty checkbox icon
            if (emptyIcon.getVisibility() == View.VISIBLE) {

                emptyIcon.setVisibility(View.GONE);
                checkedIcon.setVisibility(View.VISIBLE);
            } else if (emptyIcon.getVisibility() == View.GONE) {
                emptyIcon.setVisibility(View.VISIBLE);
                checkedIcon.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is not used; the inflated select_payment_method layout is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(LayoutIds.select_payment_method, container, false);

        this.privonorLayout = view.findViewById(ViewIds2.privonor_payment_layout);
        rookBonusText = view.findViewById(ViewIds2.rook_bonus_text);
        privonorAmountText = view.findViewById(ViewIds2.privonor_amount);
        googlePlayButton = view.findViewById(ViewIds2.google_play_purchase_button);
        checkedIcon = view.findViewById(ViewIds2.privonor_checkbox_checked);
        emptyIcon = view.findViewById(ViewIds2.privonor_checkbox_empty);
        checkboxLayout = view.findViewById(ViewIds2.privonor_checkbox_lyt);
        return view;

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Cancel the pending timeout.
        cancelTimeoutRunnable();
        // Hide the loading indicator.
        LoadingIndicator.hide();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-enable the Privonor button.
        setButtonsEnabled(true);
        // Start the timeout; a pending one is not restarted.
        startTimeoutRunnable();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made anew by the framework, the dialog has no product to offer.
        if (request == null) {
            dismissAllowingStateLoss();
            return;
        }

        // Both buttons show the same price. These labels are also the fallback source for price
        // and currency in onClick.
        privonorAmountText.setText(getPaymentTitle());
        googlePlayButton.setText(getPaymentTitle());
        if (rookBonusText != null) {
            rookBonusText.setText(String.valueOf(GameUtils.computeBonus(request)));
        }

        // The checked flag is reset from the default preference every time the view is created,
        // whatever the checkbox icons show.
        if (HCBaseApplication.currentConnectionManager().isDefaultPrivonorPayment()) {
            HCBaseApplication.currentConnectionManager().setCheckedPrivonorPayment(true);
        } else {
            HCBaseApplication.currentConnectionManager().setCheckedPrivonorPayment(false);
        }

        // The checkbox icons reflect whether Rook is enabled, not the Privonor preference.
        if (HCApplication.getDataStore().flagSetA) {
            checkedIcon.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
        } else {
            checkedIcon.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
        }


        // Listeners are attached only once a request exists, so onClick can read request.product
        // without a null check.
        privonorLayout.setOnClickListener(this);
        googlePlayButton.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);
        userToken = HCBaseApplication.currentConnectionManager().getUserToken();
        // Leaves the dialog with the privonorLayout button enabled and paymentInProgress false.
        setButtonsEnabled(true);

    }


}
