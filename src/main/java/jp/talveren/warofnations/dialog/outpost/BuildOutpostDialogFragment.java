/*
 * Lets the player gather the items the next town expansion needs, then go on to pick where the new
 * town goes. onCreateView looks up the next expansion and its required item and reads how many of
 * that item the player owns. It then shows either a purchase button priced for the shortfall or,
 * once enough are owned, a town-select button. Buying sends a purchase command for exactly the
 * shortfall, and the reply updates the owned count and the game model, then redraws through
 * updateViews on the UI thread. With no next expansion the dialog dismisses itself at once.
 */
package jp.talveren.warofnations.dialog.outpost;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONObject;

public class BuildOutpostDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * Null when PlayerTownHelper reports no next expansion; the purchase branch of onClick checks
     * it before use.
     */
    private TownExpansion townExpansion;
    private Item          item;
    private View          rootView;
    private View          townSelectButton;
    private View          purchaseButton;
    /**
     * How many of the expansion's item the player holds. It is read from the game model on open
     * and replaced by the quantity in each purchase reply.
     */
    private int           ownedQuantity;

    public BuildOutpostDialogFragment() {}

    @Override
    public void onClick(View v) {
        if (v == townSelectButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The cast assumes the host is MapViewActivity. The town-select fragment opens in that
            // activity's dialog frame with this dialog's own arguments.
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                activity.startFragment(TownSelectDialogFragment.class, R.id.map_dialogframe_wrapper, getArguments());
            }
            // Dismissed whether or not the activity was still attached.
            dismiss();
        }
        else if (v == purchaseButton) {
            if (townExpansion != null && item != null) {
                HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                // Purchase Items to obtain an outpost
                CommandUtil.sendPurchaseItemCommand(String.valueOf(item.mId), townExpansion.mQuantity - ownedQuantity, this,
                        BuildOutpostDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse result) {
        final Activity activity = getActivity();
        // Skipped when the fragment is detached, since the redraw needs the activity's UI thread.
        if (activity != null && CommandUtil.checkCommandResponse(result, getFragmentManager())) {
            JSONObject returnItem = JSONParsingUtil.getJSONObject(result.returnValue, "player_item");
            if (returnItem != null) {
                PlayerItem playerItem = new PlayerItem(returnItem);
                HCApplication.gameModel().updateItem(playerItem);
                // Taken from the returned item, not added to the old count, so the view shows the
                // server's total.
                ownedQuantity = playerItem.mQuantity;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateViews();
                    }
                });
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse result, boolean showToast, String errorMessage) {
        // After any failed purchase the error is reported and the dialog closes.
        CommandUtil.onCommandError(getActivity(), showToast, errorMessage);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_add_outpost, container, false);
        // Background clicks reach onClick but match neither button, so they do nothing.
        rootView.setOnClickListener(this);
        townSelectButton = rootView.findViewById(R.id.btnStartMove);
        townSelectButton.setOnClickListener(this);
        purchaseButton = rootView.findViewById(R.id.btnPurchase);
        purchaseButton.setOnClickListener(this);

        townExpansion = PlayerTownHelper.getNextTownExpansion();
        if (townExpansion != null) {
            loadOwnedQuantity();
            item = HCApplication.database().getItem(townExpansion.mItemId);
            // If the item row is missing, the views stay as inflated and the purchase button sends
            // nothing, because item stays null.
            if (item != null) {
                updateViews();
            }
        }
        else {
            dismiss();
        }
        return rootView;
    }

    private long getItemGoldCost() {
        // A sale row, when present, overrides the item's regular gold cost.
        ItemSale itemSale = HCApplication.database().getItemSale(item.mId);
        // Use the item's normal cost if there is no sale
        return itemSale != null ? itemSale.mSaleGoldCost : item.mGoldCost;
    }

    private void loadOwnedQuantity() {
        ownedQuantity = HCApplication.gameModel().getPlayerItemQuantity(townExpansion.mItemId);
    }

    final void updateViews() {
        Resources resources = getResources();
        TextView requestText = ((TextView) rootView.findViewById(R.id.txtBody));

        requestText.setText(String.format(
                resources.getString(R.string.add_outpost_dialog_request), townExpansion.mQuantity, item.mDisplayName));

        TextView ownText = ((TextView) rootView.findViewById(R.id.txtOwn));
        ownText.setText(String.format(
                resources.getString(R.string.dialog_move_main_building_you_own), ownedQuantity,
                townExpansion.mQuantity));

        final HCAsyncImageView officerImage = ((HCAsyncImageView) rootView.findViewById(R.id.officer_image));
        officerImage.loadPath(AssetUtils.getItemImagePath(item.mBaseCacheKey));

        ((TextView) rootView.findViewById(R.id.txtDescription)).setText(String.format(
                resources.getString(R.string.add_outpost_description), townExpansion.mQuantity, item.mDisplayName));

        // With enough owned, the own count turns white and only the town-select button shows.
        if (ownedQuantity >= townExpansion.mQuantity) {
            ownText.setTextColor(resources.getColor(R.color.hc_white));
            townSelectButton.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.GONE);
        }
        else {
            // update gold cost button
            ownText.setTextColor(resources.getColor(R.color.hc_red));
            TextView priceValue = (TextView) rootView.findViewById(R.id.btn_upgrade_gold_value);
            // Price is the shortfall times the unit cost, so 2 missing at 150 gold each shows 300.
            // The long cost makes the product a long.
            priceValue.setText(String.valueOf((townExpansion.mQuantity - ownedQuantity) * getItemGoldCost()));
            purchaseButton.setVisibility(View.VISIBLE);
            townSelectButton.setVisibility(View.GONE);
        }
    }
}
