/*
 * Confirms the purchase of one store item. It shows the item and lets the player choose a quantity
 * with a seek bar or a number picker, with the cost list multiplied by that quantity. setItem must
 * be called before the view is created, because onCreateView and populate read the item
 * throughout. For items with a recurring purchase limit it fetches the limit data from the server,
 * shows purchases made against the maximum, and starts a one-second timer that redraws the time
 * left until the reset, refetching when that time reaches zero. Confirming sends the buy command
 * with purchaseCallback, sometimes after an extra confirmation dialog; onStop stops the timer.
 */
package jp.talveren.warofnations.dialog.store;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.ItemsWithRecurrence;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.store.StoreItemModel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseAppConfig;
import unnamed.ChatTextFormatter;
import unnamed.CommandCallback;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.RecurrenceTimes;
import unnamed.RequirementItem;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StoreCostAdapter;
import unnamed.StringIds;
import unnamed.StyleResources2;
import unnamed.TimeDisplayHelper;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

public class StoreConfirmPurchaseDialog extends HCDialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Created in populate. updateQuantityDisplay multiplies its costs by quantity, so it must
     * exist before that method runs.
     */
    public StoreCostAdapter costAdapter;
    public RecyclerView costRecyclerView;
    /**
     * Built once in the constructor around this dialog and passed to every buy command.
     */
    public final CommandCallback purchaseCallback;
    /**
     * Always one more than the seek bar's progress; onCreateView resets it to 1.
     */
    public int quantity;
    public TextView purchaseAmountText;
    public TextView resetsAfterText;
    public RelativeLayout limitLayout;
    /**
     * startTimer replaces the timer and its task together, and stopTimer clears them together.
     */
    public Timer timer;
    public TimerTask timerTask;
    public View confirmButton;
    public View infoButton;
    public StoreItemModel item;
    public HCAsyncImageView skuImage;
    public TextView skuName;
    /**
     * Read from the arguments bundle, or set to a fixed placeholder when no arguments were given;
     * it is sent with the buy command.
     */
    public String storeName;
    /**
     * Deserialized from the arguments bundle, which is why the listener type extends Serializable.
     */
    public OnPurchaseSuccessListener purchaseListener;
    public SeekBar amountSeekBar;
    public TextView amountQuantityText;
    public TextView ownedQuantityText;

    public interface OnPurchaseSuccessListener extends Serializable {
        void onPurchaseSuccess(StoreItemModel storeItemModel);
    }

    /**
     * Runs on the timer's background thread, so it hands refreshLimitInfo to the UI thread, which
     * owns the views.
     */
    public class RefreshTask extends TimerTask {
        public RefreshTask() {
        }

        public void run() {
            UiThreadHelper.runOnUiThread(StoreConfirmPurchaseDialog.this.getContext(), new Runnable() {
                public void run() {
                    StoreConfirmPurchaseDialog.this.refreshLimitInfo();
                }
            });
        }
    }

    /**
     * Quantity starts at 1, the lowest amount the seek bar and the picker allow.
     */
    public StoreConfirmPurchaseDialog() {
        PurchaseCallback purchaseCallback = new PurchaseCallback(this);
        this.quantity = 1;
        this.purchaseCallback = purchaseCallback;
    }

    /**
     * Fills the views that onCreateView has found, and does nothing when no item is set.
     */
    private void populate() {
        if (this.item != null) {
            int maxNum;
            this.skuName.setText(this.item.getName());
            this.skuImage.loadImage(this.item.getImagePath());
            this.ownedQuantityText.setText(getResources().getString(StringIds.string_727, new Object[]{Long.valueOf(this.item.getDuration())}));
            StoreItemModel storeItemModel = this.item;
            // For limited items, maxNum is what remains of the limit: maxNumPurchase 5 with
            // purchaseCounter 2 gives 3. Other items use maxPerPurchase.
            if (RecurrenceTimes.isPurchasable(storeItemModel.sku, storeItemModel.recurrence)) {
                ItemsWithRecurrence items = (ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(String.valueOf(this.item.sku.id));
                // An item with no recurrence record counts as never purchased.
                int purchaseCounter = 0;
                if (items != null) {
                    purchaseCounter = items.purchaseCounter;
                }
                maxNum = this.item.sku.maxNumPurchase - purchaseCounter;
            } else {
                maxNum = this.item.sku.maxPerPurchase;
            }
            // Progress runs from 0 to maxNum - 1 and maps to quantities 1 to maxNum, so maxNum 3
            // gives progress 0..2 and quantities 1..3.
            this.amountSeekBar.setMax(maxNum - 1);
            this.amountSeekBar.setOnSeekBarChangeListener(this);
            // 8 is View.GONE, which hides the picker's plus/minus and decimal keys, so only whole
            // numbers from 1 up can be entered.
            final NumberPickerBuilder numberPicker = new NumberPickerBuilder().setFragmentManager(getFragmentManager()).setStyleResId(StyleResources2.BetterPickersDialogFragment).setPlusMinusVisibility(8).setDecimalVisibility(8).setMinNumber(1);
            numberPicker.setMaxNumber(maxNum);
            numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
                    // Moves the seek bar instead of setting quantity directly, so
                    // onProgressChanged updates quantity and the display; picking 3 sets progress
                    // 2.
                    StoreConfirmPurchaseDialog.this.amountSeekBar.setProgress((int) (number - 1));
                }
            });
            // Tapping the quantity text opens the picker, bounded by the same maxNum as the seek
            // bar.
            this.amountQuantityText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    numberPicker.show();
                }
            });
            if (this.item.isGeneralType()) {
                this.skuImage.setBackgroundResource(DrawableResources.background_frame_commander);
            }
            if (!this.item.hasNoInfo()) {
                this.infoButton.setVisibility(8);
            }
            this.costAdapter = new StoreCostAdapter();
            CenteringGridLayoutManager LayoutManager = new CenteringGridLayoutManager(this.costRecyclerView, 2, 1, false, false);
            LayoutManager.setReuseChildSize(true);
            this.costRecyclerView.setLayoutManager(LayoutManager);
            this.costRecyclerView.setAdapter(this.costAdapter);
            this.costRecyclerView.setHasFixedSize(true);
            // Sets the unit costs; updateQuantityDisplay then applies the current quantity as the
            // multiplier.
            this.costAdapter.setItems(this.item.getCostList());
            updateQuantityDisplay();
        }
    }

    /**
     * Stops any running timer first, so calling this twice does not leave two timers running. The
     * daemon timer first fires after one second, then once every second.
     */
    private synchronized void startTimer() {
        stopTimer();
        this.timer = new Timer(true);
        this.timerTask = new RefreshTask();
        this.timer.schedule(this.timerTask, 1000, 1000);
    }

    /**
     * Cancels and purges the timer, cancels the task, then clears both fields so a later
     * startTimer begins fresh; fields that are already null are skipped.
     */
    private synchronized void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Keeps the quantity text, the cost multiplier and the confirm button in step. The button is
     * enabled only when the item's level-requirement check passes for the current quantity.
     */
    private void updateQuantityDisplay() {
        this.amountQuantityText.setText(String.valueOf(this.quantity));
        this.costAdapter.setMultiplier(this.quantity);
        this.costAdapter.refresh();
        ViewUtils.setEnabled(this.confirmButton, this.item.hasLevelRequirement(this.quantity));
    }

    /**
     * Shows the loading indicator before the request is sent; purchaseCallback handles the
     * response.
     */
    public final void purchase() {
        LoadingIndicator.show(getContext());
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        ServerCommands.buyStoreItem(this.item.sku.id, this.quantity, this.storeName, this.purchaseCallback);
    }

    public void setItem(StoreItemModel item) {
        this.item = item;
    }

    public final void refreshLimitInfo() {
        // The timer can fire after the dialog has been detached, so nothing is done unless it
        // still has a context and an activity and is added.
        if (getContext() != null && getActivity() != null && isAdded()) {
            ItemsWithRecurrence itemsWithRecurrence = (ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(String.valueOf(this.item.sku.id));
            Date recurrenceResetTime = itemsWithRecurrence.resetTime;
            Date serverTime = HCBaseApplication.currentResourceManager().getServerDate();
            // Positive while the reset is still ahead; for example, a reset time 5000 ms after the
            // server time gives 5000.
            long millisUntilReset = recurrenceResetTime.getTime() - serverTime.getTime();
            // Once the reset time has passed, the text is left as it was last drawn.
            if (serverTime.before(recurrenceResetTime)) {
                String timeUntilReset = TimeDisplayHelper.formatDuration(millisUntilReset, getContext());
                TextView textView = this.resetsAfterText;
                Resources resources = getResources();
                int resetsAfterResId = StringIds.resets_after_units;
                Object[] formatArgs = new Object[1];
                formatArgs[0] = timeUntilReset;
                Spanned resetsAfter = Html.fromHtml(resources.getString(resetsAfterResId, formatArgs), 0);
                TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;
                textView.setText(resetsAfter, bufferType);
                // The limit has just reset: reload the recurrence data from the server
                if (ChatTextFormatter.isZeroDuration(millisUntilReset)) {
                    // The timer is stopped before the refetch so that later ticks do not start
                    // more requests while this one is in flight.
                    stopTimer();
                    this.resetsAfterText.setText(Html.fromHtml(getResources().getString(resetsAfterResId, timeUntilReset), 0), bufferType);
                    LoadingIndicator.show(getContext());
                    // Handled the same way as the fetch in onCreateView: rebuild the recurrence
                    // map keyed by the sku id string, store it, send an event through EventManager
                    // and redraw.
                    ServerCommands.getActiveRecurrenceItem(new CommandCallback() {
                        @Override
                        public void onResponse(Object store) {
                            handleResponse((CommandResponse) store);
                        }

                        public void handleResponse(CommandResponse response) {
                            LoadingIndicator.hide();
                            if (StoreConfirmPurchaseDialog.this.getActivity() != null && ResponseValidator.isValid(response, StoreConfirmPurchaseDialog.this.getActivity())) {
                                HashMap recurrence = new HashMap();
                                // If parsing fails, the loop stops and the entries read so far
                                // still replace the stored data.
                                try {
                                    JSONArray recurrenceList = JsonParser.optJSONArray(response.getReturnValue(), "items_with_recurrence");
                                    for (int i = 0; i < recurrenceList.length(); i++) {
                                        JSONObject itemsObj = recurrenceList.getJSONObject(i);
                                        ItemsWithRecurrence items = new ItemsWithRecurrence(itemsObj);
                                        recurrence.put(String.valueOf(items.skuId), items);
                                    }
                                } catch (Exception e) {
                                }
                                HCApplication.getDataStore().setItemsWithRecurrence(recurrence);
                                EventManager.getInstance().sendEvent("onXlabLimitedItemPurchased");
                                // Redraws the countdown from the fresh data.
                                StoreConfirmPurchaseDialog.this.refreshLimitInfo();
                            }
                        }
                    });
                }
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds2.confirm_button) {
            // Looks up a resource requirement on the item; when one is found, its per-unit
            // quantity sets the amount shown in the confirmation.
            RequirementItem speedUpDependency = this.item.findRequirement("resource", 7);
            // Buys at once when BaseAppConfig.initialized is set, when the confirmSpeedup setting
            // is off, or when the item has no such requirement; otherwise the player must confirm
            // first.
            if (BaseAppConfig.initialized || !HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true) || speedUpDependency == null) {
                purchase();
            } else {
                // The confirmation shows the total needed: 2 per unit times a quantity of 3 shows
                // 6.
                ConfirmDialogHelper.show(getContext(), getFragmentManager(), speedUpDependency.dependencies.quantity * this.quantity, new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed) {
                        // Declining does nothing, and the dialog stays open.
                        if (confirmed) {
                            StoreConfirmPurchaseDialog.this.purchase();
                        }
                    }
                });
            }
        } else if (id == ViewIds2.info_button) {
            StoreButtonClickListener.showStoreDetail(getActivity(), this.item);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, the store name falls back to a placeholder and no purchase listener
        // is kept.
        if (arguments != null) {
            this.storeName = arguments.getString("store_name_argument");
            this.purchaseListener = (OnPurchaseSuccessListener) arguments.getSerializable("purchase_listener_argument");
        } else {
            this.storeName = "unknown store";
            this.purchaseListener = null;
        }
        View v = inflater.inflate(LayoutIds.store_confirm_purchase_dialog, container, false);
        this.skuName = (TextView) v.findViewById(ViewIds2.sku_name);
        this.skuImage = (HCAsyncImageView) v.findViewById(ViewIds2.sku_image);
        this.ownedQuantityText = (TextView) v.findViewById(ViewIds2.owned_quantity_textview);
        this.limitLayout = (RelativeLayout) v.findViewById(ViewIds2.limit_layout);
        this.resetsAfterText = (TextView) v.findViewById(ViewIds2.resetsafter_text);
        this.purchaseAmountText = (TextView) v.findViewById(ViewIds2.purchaseamount_text);
        StoreItemModel storeItemModel = this.item;
        // Limited items widen the limit area and fetch current limit data before showing it. Other
        // items collapse the area to zero width and zero margin.
        if (RecurrenceTimes.isPurchasable(storeItemModel.sku, storeItemModel.recurrence)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.limitLayout.getLayoutParams();
            params.width = (int) getResources().getDimension(DimenIds.pixel_160dp);
            params.leftMargin = (int) getResources().getDimension(DimenIds.pixel_8dp);
            this.limitLayout.setLayoutParams(params);
            // The indicator is hidden again in the response handler.
            LoadingIndicator.show(getContext());
            ServerCommands.getActiveRecurrenceItem(new CommandCallback() {
                @Override
                public void onResponse(Object store) {
                    handleResponse((CommandResponse) store);
                }

                public void handleResponse(CommandResponse response) {
                    LoadingIndicator.hide();
                    if (StoreConfirmPurchaseDialog.this.getActivity() != null && ResponseValidator.isValid(response, StoreConfirmPurchaseDialog.this.getActivity())) {
                        HashMap recurrence = new HashMap();
                        try {
                            // Entries are keyed by the string form of their sku id, the key that
                            // populate and refreshLimitInfo look up.
                            JSONArray recurrenceList = JsonParser.optJSONArray(response.getReturnValue(), "items_with_recurrence");
                            for (int i = 0; i < recurrenceList.length(); i++) {
                                JSONObject itemsObj = recurrenceList.getJSONObject(i);
                                ItemsWithRecurrence items = new ItemsWithRecurrence(itemsObj);
                                recurrence.put(String.valueOf(items.skuId), items);
                            }
                        } catch (Exception e) {
                        }
                        HCApplication.getDataStore().setItemsWithRecurrence(recurrence);
                        ItemsWithRecurrence itemsWithRecurrence = (ItemsWithRecurrence) HCApplication.getDataStore().getItemsWithRecurrence().get(StoreConfirmPurchaseDialog.this.item.sku.id);
                        StoreConfirmPurchaseDialog.this.purchaseAmountText.setVisibility(0);
                        StoreConfirmPurchaseDialog.this.resetsAfterText.setVisibility(0);
                        // Shows this item's purchase count against its maxNumPurchase.
                        ChatTextFormatter.setColoredComparison(StoreConfirmPurchaseDialog.this.purchaseAmountText, itemsWithRecurrence.purchaseCounter, StoreConfirmPurchaseDialog.this.item.sku.maxNumPurchase);
                        StoreConfirmPurchaseDialog.this.refreshLimitInfo();
                        // The one-second countdown starts only after the limit data has arrived
                        // and been shown.
                        StoreConfirmPurchaseDialog.this.startTimer();
                        return;
                    }
                    // Reached when the activity is gone or the response is not valid.
                    DialogHelper.showError(StoreConfirmPurchaseDialog.this.getActivity(), "PURCHASE_LIMIT_INFO_NOT_FOUND");
                }
            });
        } else {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.limitLayout.getLayoutParams();
            params2.width = (int) getResources().getDimension(DimenIds.pixel_0dp);
            params2.leftMargin = (int) getResources().getDimension(DimenIds.pixel_0dp);
            this.limitLayout.setLayoutParams(params2);
        }
        this.amountSeekBar = (SeekBar) v.findViewById(ViewIds2.purchase_amount_seekbar);
        this.amountQuantityText = (TextView) v.findViewById(ViewIds2.purchase_amount_quantity);
        // Reset so that a recreated view starts at quantity 1, matching seek bar progress 0.
        this.quantity = 1;
        this.costRecyclerView = (RecyclerView) v.findViewById(ViewIds2.cost_recycler_view);
        this.confirmButton = v.findViewById(ViewIds2.confirm_button);
        this.confirmButton.setOnClickListener(this);
        this.infoButton = v.findViewById(ViewIds2.info_button);
        this.infoButton.setOnClickListener(this);
        View additionalCostIndicator = v.findViewById(ViewIds2.additional_cost_indicator);
        // Free items show the additional cost indicator and others hide it (0 is VISIBLE, 8 is
        // GONE).
        if (this.item.isFree()) {
            additionalCostIndicator.setVisibility(0);
        } else {
            additionalCostIndicator.setVisibility(8);
        }
        // populate needs the views found above, so it runs last.
        populate();
        return v;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 means quantity 1, so quantity runs from 1 to the seek bar's max plus one.
        this.quantity = progress + 1;
        updateQuantityDisplay();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onStop() {
        super.onStop();
        // Stops the countdown so its task does not keep running while the dialog is stopped.
        stopTimer();
    }
}
