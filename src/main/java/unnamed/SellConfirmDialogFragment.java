/*
 * Lets the player choose how many units of one owned item to sell, then confirms the trade-in.
 * setSellItem must be called before the view is created, because onCreateView fills in the views
 * only when sellItem is set. A seek bar and a number picker both set quantity, and updateTotals
 * shows quantity times the shared unit price. The confirm button opens a second dialog; only if
 * that dialog is accepted is the sale command sent, and on success sellCallback dismisses this
 * dialog and shows the money earned.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.ArrayList;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class SellConfirmDialogFragment extends HCDialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public RecyclerView costRecyclerView;
    public TextView     sellTextView; // total sell price
    public View         moneyIconView; // money icon next to the sell price

    // header
    public TextView       titleView;
    public TextView       skuNameView;
    public HCAsyncImageView skuImageView;
    public TextView       ownedQuantityView;
    public RelativeLayout limitLayout;
    public View           infoButton;

    // slider
    public SeekBar  amountSeekBar;
    public TextView quantityView;
    /**
     * Sell price per unit, in soft currency; refreshed on each onCreateView.
     */
    public long     unitPrice;
    /**
     * Always one more than the seek bar progress, so progress 0 means selling one unit.
     */
    public int      quantity = 1; // number of items selected to sell

    // buttons
    public TextView confirmButton;
    public TextView exchangeLabelView;
    // item being sold
    public PlayerItemQty sellItem;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress to a count starting at one. With 5 owned, the bar's max is 4, so progress
        // 0..4 becomes quantity 1..5.
        quantity = progress + 1;
        updateTotals();
    }

    @Override
    public void onClick(View view) {
        // The confirm and info buttons share this fragment as their click listener, so the view id
        // picks the action.
        if (view.getId() == ViewIds2.confirm_button) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            ConfirmDialogFragment dialog = this.buildConfirmDialog();

            // sell only once the confirmation dialog was accepted
            dialog.addDismissListener(new OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment fragment) {
                    if (dialog.isConfirmed()) {
                        // The loading indicator shown here is hidden again by sellCallback when
                        // the server answers.
                        LoadingIndicator.show(SellConfirmDialogFragment.this.getContext());
                        ServerCommands.tradeInItem(getSellItem(SellConfirmDialogFragment.this).item.id, getQuantity(SellConfirmDialogFragment.this), getSellCallback(SellConfirmDialogFragment.this));
                    }
                }
            });
        } else if (view.getId() == ViewIds2.info_button) {
            this.showItemInfo(this.sellItem.getItem());
        }
    }

    public final CommandCallback sellCallback = new CommandCallback() {
        @Override
        public void handleResult(Object o) {
            handleResponse((CommandResponse) o);
        }

        public void handleResponse(CommandResponse response) {
            MapViewActivity activity = (MapViewActivity) getActivity();
            // The indicator is hidden whatever the outcome, before the success check.
            LoadingIndicator.hide();

            // isAdded skips the UI work if the fragment has already left its activity while the
            // command was running.
            if (isAdded() && ResponseValidator.isSuccess(response, activity)) {
                HCApplication.currentContextManager().playSound(GameSound.buyItem);
                dismiss();

                // Show rewards.
                ArrayList<RewardPopups.ResourceAmount> list = new ArrayList<>();
                // The reward shown is worked out locally as unitPrice * quantity, using the values
                // current when the response arrives. For example, 3 units at 250 show 750.
                list.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), getUnitPrice(SellConfirmDialogFragment.this) * getQuantity(SellConfirmDialogFragment.this)));
                // This dialog was just dismissed, so the popup attaches to whichever dialog is now
                // on top.
                RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), list);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is not used; this method returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View dialogView = inflater.inflate(LayoutIds.store_confirm_purchase_dialog, container, false);

        this.exchangeLabelView = dialogView.findViewById(ViewIds2.exchange_label);
        // One sell price from the shared game properties applies to every item. It is read once per view
        // creation.
        this.unitPrice = HCApplication.getDataStore().sharedGameProperty.itemTradeInSoftCurrencyValue;
        this.skuNameView = dialogView.findViewById(ViewIds2.sku_name);
        this.skuImageView = dialogView.findViewById(ViewIds2.sku_image);
        this.ownedQuantityView = dialogView.findViewById(ViewIds2.owned_quantity_textview);
        this.limitLayout = dialogView.findViewById(ViewIds2.limit_layout);
        this.titleView = dialogView.findViewById(ViewIds2.title);

        this.sellTextView = dialogView.findViewById(ViewIds2.sell_text);
        this.moneyIconView = dialogView.findViewById(ViewIds2.money_icon);

        // The layout is shared with a purchase dialog, so the sell price row is forced visible
        // here and the cost table and extra cost indicator are hidden below.
        this.sellTextView.setVisibility(View.VISIBLE);
        this.moneyIconView.setVisibility(View.VISIBLE);

        this.amountSeekBar = dialogView.findViewById(ViewIds2.purchase_amount_seekbar);
        this.quantityView = dialogView.findViewById(ViewIds2.purchase_amount_quantity);

        // reset to 1
        this.quantity = 1;

        // hide cost table
        this.costRecyclerView = dialogView.findViewById(ViewIds2.cost_recycler_view);
        this.costRecyclerView.setVisibility(View.GONE);

        this.confirmButton = dialogView.findViewById(ViewIds2.confirm_button);
        this.confirmButton.setOnClickListener(this);

        this.infoButton = dialogView.findViewById(ViewIds2.info_button);
        this.infoButton.setOnClickListener(this);

        dialogView.findViewById(ViewIds2.additional_cost_indicator).setVisibility(View.GONE);

        // bind data
        this.bindItem();

        return dialogView;
    }

    private void bindItem() {
        // With no item set, the views keep their layout defaults and no listeners are attached to
        // the seek bar or the quantity text.
        if (sellItem != null) {
            this.skuNameView.setText(this.sellItem.getName());
            this.skuImageView.loadImage(this.sellItem.getImagePath());
            this.ownedQuantityView.setText(this.getResources().getString(StringIds.owned_amount, Long.valueOf(this.sellItem.getQuantity())));
            this.titleView.setText(this.getResources().getString(StringIds.confirm_sell));
            this.confirmButton.setText(this.getResources().getString(StringIds.sell));
            this.exchangeLabelView.setText(this.getResources().getString(StringIds.you_get));

            long maxNumberOfItems = this.sellItem.getQuantity();
            // SeekBar takes an int max, so owned counts above Integer.MAX_VALUE are clamped.
            if (maxNumberOfItems > Integer.MAX_VALUE) {
                this.amountSeekBar.setMax(Integer.MAX_VALUE);
            } else {
                // Max is owned - 1 because progress is quantity - 1.
                this.amountSeekBar.setMax((int) (maxNumberOfItems - 1));
            }
            this.amountSeekBar.setOnSeekBarChangeListener(this);

            // amount picker dialog for the textview
            final NumberPickerBuilder picker = new NumberPickerBuilder().setFragmentManager(getFragmentManager())
                    .setStyleResId(StyleResources2.BetterPickersDialogFragment)
                    .setPlusMinusVisibility(View.GONE)
                    .setDecimalVisibility(View.GONE)
                    .setMinNumber(1);
            // The picker works in real units from 1 to the owned count, unlike the zero-based seek
            // bar.
            picker.setMaxNumber(maxNumberOfItems);

            picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int referenceId, long number, double decimal, boolean isNegative, double fullNumber) {
                    // Setting the seek bar progress fires onProgressChanged when the value
                    // changes, which updates quantity and the totals. The picker therefore never
                    // writes quantity directly.
                    if (number > Integer.MAX_VALUE) {
                        getAmountSeekBar(SellConfirmDialogFragment.this).setProgress(Integer.MAX_VALUE);
                    } else {
                        getAmountSeekBar(SellConfirmDialogFragment.this).setProgress((int) (number - 1));
                    }
                }
            });

            // onclick callback for the textview
            this.quantityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.show();
                }
            });

            // hide the info button for items without info
            if (!this.sellItem.item.isLoot) {
                this.infoButton.setVisibility(View.GONE);
            }

            // set the width and left margin of the limit layout
            RelativeLayout.LayoutParams limitLayoutParams = (RelativeLayout.LayoutParams) this.limitLayout.getLayoutParams();
            // The width and left margin of the limit area both take the same dimension resource.
            limitLayoutParams.width = (int) this.getResources().getDimension(DimenIds.pixel_0dp);
            limitLayoutParams.leftMargin = (int) this.getResources().getDimension(DimenIds.pixel_0dp);
            this.limitLayout.setLayoutParams(limitLayoutParams);

            // This fills in the quantity and price text for the starting quantity of one.
            this.updateTotals();
        }
    }

    public final void updateTotals() {
        // selected quantity and total sell price, both formatted
        this.quantityView.setText(NumberUtils.formatCompact(quantity));
        // quantity is an int but unitPrice is a long, so the product is computed in long
        // arithmetic.
        this.sellTextView.setText(NumberUtils.formatGroupedLong(quantity * unitPrice));
    }

    public void setSellItem(PlayerItemQty item) {
        this.sellItem = item;
    }

    public final void showItemInfo(Item item) {
        CrateInfoDialogFragment.showCrateInfo(this.getActivity().getSupportFragmentManager(), item);
    }

    public final CrateConfirmFragment buildConfirmDialog() {
        // When there is no activity, the dialog is returned without arguments and never shown, so
        // its dismiss listener does not fire.
        CrateConfirmFragment dialog = new CrateConfirmFragment();
        final FragmentActivity activity = this.getActivity();

        if (activity != null) {
            Bundle args = new Bundle();
            args.putInt("dialogStyle", 3);
            args.putInt("dialogTitle", StringIds.sell_confirm_title);
            args.putInt("confirmButtonText", StringIds.sell_confirm_ok);
            // With cancel hidden, the caller still uses isConfirmed to tell a confirmed dismissal
            // from any other.
            args.putBoolean("hideCancel", true);

            // The quantity and total in the text are captured now, when the dialog is built.
            args.putString("confirmLine2", this.getString(StringIds.sell_confirm_2, Integer.valueOf(this.quantity), this.sellItem.getName()));
            args.putString("confirmLine3", this.getString(StringIds.sell_confirm_3, NumberUtils.formatGroupedLong(this.quantity * this.unitPrice)));
            args.putString("crateImagePath", this.sellItem.getImagePath());

            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
        }
        return dialog;
    }

    /**
     * These static accessors let the anonymous listener, callback and picker handler read the
     * enclosing fragment's fields.
     */
    public static int getQuantity(SellConfirmDialogFragment fragment) {
        return fragment.quantity;
    }

    public static long getUnitPrice(SellConfirmDialogFragment fragment) {
        return fragment.unitPrice;
    }

    public static SeekBar getAmountSeekBar(SellConfirmDialogFragment fragment) {
        return fragment.amountSeekBar;
    }

    public static PlayerItemQty getSellItem(SellConfirmDialogFragment fragment) {
        return fragment.sellItem;
    }

    public static CommandCallback getSellCallback(SellConfirmDialogFragment fragment) {
        return fragment.sellCallback;
    }
}
