/*
 * Lets the player buy PvP energy by spending another item, choosing the amount with a seek bar or
 * a number picker. onCreateView reads the owned energy, the energy item's definition and the owned
 * cost item. From these it derives how many units can be bought and sets up the seek bar, the
 * picker and the purchase button. Seek bar moves and picker entries both go through
 * onProgressChanged, which keeps quantity and the cost text in step. The purchase sends quantity
 * to the server. PurchaseResponseHandler then re-reads the counts and recomputes the limit.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class PvpEnergyPurchaseDialog extends HCDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        NumberPickerDialogFragment.NumberPickerDialogHandler {

    /**
     * Context captured in onCreateView.
     */
    public Context context;
    public View purchaseButton;
    public TextView buyAmountView;
    public TextView ownAmountView;
    public SeekBar buySeekBar;
    public PlayerItem playerCostItem;
    public PlayerItem playerEnergyItem;
    public Item energyItemDef;
    public Item costItemDef;
    public TextView totalEnergyCountView;
    public TextView costView;
    public HCAsyncImageView totalEnergyCostIcon;
    public HCAsyncImageView requiredCostIcon;
    /**
     * Always the seek bar progress plus one, so position 0 means one unit.
     */
    public int quantity = 1;
    /**
     * Whole units the owned cost items pay for.
     */
    public int maxQuantity = 1;
    /**
     * Room left in the energy bar: the bar cap minus the energy already owned.
     */
    public long maxAffordable = 0;
    /**
     * Cost-item amount charged per energy unit, taken from the energy definition's itemCostAmount.
     */
    public int costPerUnit;

    @Override
    public void onDialogNumberSet(int reference, long number, double decimal,
                                  boolean isNegative, double fullNumber) {
        // The picker gives a 1-based count, and subtracting one turns it into seek-bar progress.
        // Entering 4 gives progress 3 and quantity 4. The seek bar itself is not moved, and null
        // is passed as the bar.
        onProgressChanged(null, (int) number - 1, false);

    }

    @Override
    public void onClick(View view) {
        if (view == this.purchaseButton) {
            HCApplication.currentContextManager().playSound(GameSound.buyItem);
            // Sends the current quantity; the reply handler hides the loading indicator.
            PvpCommands.buyPvpEnergy(new PurchaseResponseHandler(), quantity);
            LoadingIndicator.show(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.pvp_energy_purchase_dialog, container, false);
        this.context = getContext();
        TextView nameView = (TextView) rootView.findViewById(ViewIds2.name_textview);
        HCAsyncImageView image = (HCAsyncImageView) rootView.findViewById(ViewIds2.image_asyncimageview);
        buySeekBar = (SeekBar) rootView.findViewById(ViewIds2.buy_amount_seekbar);
        buyAmountView = (TextView) rootView.findViewById(ViewIds2.buy_amount_textview);
        ownAmountView = (TextView) rootView.findViewById(ViewIds2.own_amount_textview);
        costView = (TextView) rootView.findViewById(ViewIds2.cost_textview);
        purchaseButton = rootView.findViewById(ViewIds2.purchase_pvpenergy_button);
        totalEnergyCountView = (TextView) rootView.findViewById(ViewIds2.pvp_total_energy_count);
        totalEnergyCostIcon = (HCAsyncImageView) rootView.findViewById(ViewIds2.pvp_total_energy_cost_item);
        requiredCostIcon = (HCAsyncImageView) rootView.findViewById(ViewIds2.pvp_energy_cost_item_required);
        playerEnergyItem = HCApplication.getDataStore().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId);
        energyItemDef = HCBaseApplication.currentComponentRegistry().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId);
        // The cost item is the one named by the energy definition's itemIdAsCost; if the player
        // has none, its count is treated as 0.
        playerCostItem = HCApplication.getDataStore().getItem(energyItemDef.itemIdAsCost);
        long costItemCount = playerCostItem != null ? playerCostItem.quantity : 0;
        costItemDef = HCBaseApplication.currentComponentRegistry().getItem(energyItemDef.itemIdAsCost);
        image.loadImage(ImagePaths.getItemImagePath(energyItemDef.baseCacheKey));
        totalEnergyCostIcon.loadImage(ImagePaths.getItemImagePath(costItemDef.baseCacheKey));
        requiredCostIcon.loadImage(ImagePaths.getItemImagePath(costItemDef.baseCacheKey));
        totalEnergyCountView.setText(String.valueOf(costItemCount));
        nameView.setText(energyItemDef.displayName);
        costPerUnit = energyItemDef.itemCostAmount;
        long userOwns = playerEnergyItem != null ? playerEnergyItem.quantity : 0;
        ownAmountView.setText(getString(StringIds.string_727, String.valueOf(userOwns)));
        // Both operands are integral, so the division truncates before Math.round. Owning 250 at
        // 100 per unit gives 2.
        maxQuantity = Math.round(costItemCount / costPerUnit);
        // With a bar cap of 10 and 7 owned, the room left is 3.
        maxAffordable = HCApplication.getDataStore().sharedGameProperty.pvpMaxEnergyInBar - userOwns;
        // The limit is the smaller of what can be paid for and what fits: min(3, 2) = 2.
        long maxToShow = Math.min(maxAffordable, maxQuantity);
        // The maximum is one less than the limit because of the plus-one offset. A limit of 2
        // gives positions 0 and 1, meaning 1 and 2 units.
        buySeekBar.setMax(Math.toIntExact(maxToShow-1));
        buySeekBar.setOnSeekBarChangeListener(this);
        buyAmountView.setText(String.valueOf(quantity));
        // The picker accepts 1 up to the same limit. The value 8 passed for plus/minus and decimal
        // visibility is View.GONE's value.
        final NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getFragmentManager())
                .setStyleResId(StyleResources2.BetterPickersDialogFragment)
                .setPlusMinusVisibility(8)
                .setDecimalVisibility(8)
                .setMinNumber(1)
                .setMaxNumber(maxToShow);
        picker.addNumberPickerDialogHandler(this);

        // Tapping the amount text opens the number picker.
        buyAmountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                picker.show();
            }
        });
        // Initial cost for the default quantity of 1, shown with grouped digits.
        costView.setText(NumberUtils.formatGroupedInt(quantity * costPerUnit));
        purchaseButton.setOnClickListener(new DebouncedClickListener(this));
        // When nothing can be bought, the button is disabled and the amount is shown in red.
        if(maxToShow <= 0) {
            purchaseButton.setEnabled(false);
            buyAmountView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
        } else {
            purchaseButton.setEnabled(true);
            buyAmountView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
        }
        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        quantity = progress + 1;
        buyAmountView.setText(String.valueOf(quantity));
        costView.setText(String.valueOf(quantity * costPerUnit));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Hides the loading indicator on every reply. A valid reply re-reads the owned energy and cost
     * item, sends an "onPlayerTrophiesCountChanged" event and recomputes the limit the same way as
     * onCreateView.
     */
    public class PurchaseResponseHandler extends CommandCallback {
        @Override
        public void onResponse(Object o) {
            CommandResponse cmdResponse = (CommandResponse) o;
            LoadingIndicator.hide();
            if (ResponseValidator.isValid(cmdResponse, getActivity())) {

                playerEnergyItem = HCApplication.getDataStore().getItem(HCApplication.getDataStore().sharedGameProperty.pvpEnergyItemId);
                EventManager.getInstance().sendEvent("onPlayerTrophiesCountChanged");
                long userOwns = playerEnergyItem != null ? playerEnergyItem.quantity : 0;
                ownAmountView.setText(getString(StringIds.string_727, String.valueOf(userOwns)));
                playerCostItem = HCApplication.getDataStore().getItem(energyItemDef.itemIdAsCost);
                long costItemCount = playerCostItem != null ? playerCostItem.quantity : 0;
                totalEnergyCountView.setText(String.valueOf(costItemCount));
                maxQuantity = Math.round(costItemCount / costPerUnit);
                maxAffordable = HCApplication.getDataStore().sharedGameProperty.pvpMaxEnergyInBar - userOwns;
                long maxToShow = Math.min(maxAffordable, maxQuantity);
                buySeekBar.setMax(Math.toIntExact(maxToShow-1));
                // When the new limit is zero or less, the amount shown is forced to 0 and the
                // button disabled; quantity itself keeps its last value.
                if(maxToShow <= 0) {
                    purchaseButton.setEnabled(false);
                    buyAmountView.setText(String.valueOf(0));
                    buyAmountView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
                } else {
                    purchaseButton.setEnabled(true);
                    buyAmountView.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
                }
            }
        }
    }
}
