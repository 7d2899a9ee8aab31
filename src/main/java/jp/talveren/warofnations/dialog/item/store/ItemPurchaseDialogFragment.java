/*
 * Lets the player pick how many of one store item to buy, shows the running gold total, and sends
 * the purchase command. The arguments bundle supplies the image key, name, unit gold cost, item id
 * and largest affordable count, and onCreateView reads them before any handler uses goldCost or
 * itemId. The seek bar and the number picker both feed onProgressChanged, which keeps buyCount in
 * step with the quantity and cost labels. A purchase click sends the command and shows a wait
 * dialog, which onCommandComplete or onCommandError later dismisses. On success, crates, resources
 * and player consumables move on to ItemOpenDialogFragment, while other items show a floating gold
 * delta.
 */
package jp.talveren.warofnations.dialog.item.store;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandler;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.JSONParsingUtil;
import jp.talveren.warofnations.util.NumberUtil;

import org.json.JSONObject;

import unnamed.ItemOpenDialogFragment;

public class ItemPurchaseDialogFragment extends HCDialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, NumberPickerDialogHandler, FullCommandCompleteListener<CommandResponse> {
    /**
     * Number of items to buy, always set as seek bar progress plus one by onProgressChanged;
     * starts at 1 before any input.
     */
    private int buyCount = 1;
    private TextView quantityTextView;
    private TextView totalCostTextView;
    private View purchaseButton;
    /**
     * Unit price in gold from the arguments; every total shown is goldCost times buyCount.
     */
    private int goldCost;
    private int itemId;

    @Override
    public void onClick(View v) {
        // Only the purchase button routes here, through the FilteredOnClickListener set in
        // onCreateView.
        if (v == this.purchaseButton) {

            HCApplication.sounds().play(Sound.BUY_ITEM);

            // The item id goes out as a string; this fragment is the listener, so the result
            // arrives in onCommandComplete or onCommandError, and each of them dismisses the wait
            // dialog shown next.
            CommandUtil.sendPurchaseItemCommand(String.valueOf(this.itemId), this.buyCount, this,
                    ItemPurchaseDialogFragment.class.getSimpleName());

            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();

        // Parsed before the response check; if the key is absent, the purchase dialog stays open
        // after a passing check.
        JSONObject playerItemJSON = JSONParsingUtil.getJSONObject(response.returnValue,
                "player_item");

        // Process the player's new items.
        FragmentManager fm = getFragmentManager();
        // A null FragmentManager means the fragment is detached, so nothing beyond dismissing the
        // wait dialog happens.
        if (fm != null && CommandUtil.checkCommandResponse(response, fm)) {
            if (playerItemJSON != null) {

                dismiss();

                PlayerItem item = new PlayerItem(playerItemJSON);
                HCApplication.gameModel().updateItem(item);

                Item itemRow = HCApplication.database().getItem(item.itemId);
                // Crates, resources and player consumables open a follow-up dialog carrying the
                // bought item, count and unit cost; any other item only shows the gold spent.
                if (ItemHelper.isCrate(itemRow) || ItemHelper.isResource(itemRow) || ItemHelper.isPlayerConsumable(itemRow)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlayerItem.class.getSimpleName(), item);
                    bundle.putInt("buyCount", this.buyCount);
                    bundle.putInt("buyCost", this.goldCost);
                    HCDialogFragment.showDialogWithArgs(fm, new ItemOpenDialogFragment(), bundle);
                } else {
                    // Show deltas to the user.
                    FloatingViewConfig hardDelta = new FloatingViewConfig(R.drawable.icon_gold, -1
                            * this.buyCount * this.goldCost);
                    HCFloatingViewHelper.showFloatingRessource(HCDialogFragment.getTopDialog(),
                            hardDelta);
                }
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean serverDown, String errorMessage) {
        WaitDialog.dismiss();

        // The error is reported first, then the purchase dialog closes.
        CommandUtil.onCommandError(getActivity(), serverDown, errorMessage);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_store_purchase_dialog_fragment, container, false);

        //
        //retrieve items
        //
        Bundle data = this.getArguments();
        // With no arguments the maximum stays 1, so the seek bar gets max 0 and only quantity 1 is
        // possible.
        int max = 1;
        if (data != null) {
            final HCAsyncImageView imageView = (HCAsyncImageView) view
                    .findViewById(R.id.store_dialog_item_image);
            imageView.loadImage(AssetUtils.getItemImagePath(data.getString("baseCacheKey")));
            final TextView name = (TextView) view.findViewById(R.id.store_dialog_item_name);
            name.setText(data.getString("name"));
            this.goldCost = data.getInt("goldCost");
            max = data.getInt("max");
            this.itemId = data.getInt("itemID");
        }

        //
        //initialize seekbar
        //
        SeekBar seekbar = (SeekBar) view.findViewById(R.id.purchase_seekbar);
        // Caps the count at 100; progress 0..max-1 maps to quantities 1..max, so a max of 250
        // becomes 100 with a seek bar max of 99.
        max = Math.min(100, max);
        seekbar.setMax(max - 1);
        seekbar.setOnSeekBarChangeListener(this);
        this.quantityTextView = (TextView) view.findViewById(R.id.purchase_quantity);
        this.quantityTextView.setText(String.valueOf(this.buyCount));
        // The picker is bounded to the same 1..max range as the seek bar.
        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(this.getFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment).setPlusMinusVisibility(View.GONE)
                .setDecimalVisibility(View.GONE).setMinNumber(1).setMaxNumber(max);
        npb.addNumberPickerDialogHandler(this);
        this.quantityTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                npb.show();
            }
        });

        view.findViewById(R.id.space_store_dialog_item_time).setVisibility(View.GONE);

        //
        //initialize cost
        //
        this.totalCostTextView = (TextView) view.findViewById(R.id.store_dialog_item_gold_cost);
        this.totalCostTextView.setText(NumberUtil.getLongFormatedText(this.goldCost
                * this.buyCount));
        this.purchaseButton = view.findViewById(R.id.purchase_item_button);
        this.purchaseButton.setOnClickListener(new FilteredOnClickListener(this));

        return view;
    }

    @Override
    public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative,
            double fullNumber) {
        // Converts the typed count back to a progress value so onProgressChanged derives the same
        // buyCount; 7 becomes progress 6, which becomes buyCount 7.
        this.onProgressChanged(null, (int) number - 1, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 4 with goldCost 20 gives buyCount 5 and a total of 100.
        this.buyCount = progress + 1;
        this.quantityTextView.setText(String.valueOf(this.buyCount));
        this.totalCostTextView.setText(String.valueOf(this.goldCost * this.buyCount));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
