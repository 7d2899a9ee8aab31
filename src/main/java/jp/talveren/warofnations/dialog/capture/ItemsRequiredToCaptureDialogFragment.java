/*
 * Tells the player that capturing needs the item required for the next town expansion, and offers
 * to buy the shortfall. With an expansion, onCreateView fills a requirements layout with the
 * required and owned counts, the item icon and the gold cost, and wires the close and buy buttons.
 * Without one, it shows a plain alert layout. armyApproved becomes true when the alternate close
 * button is pressed or a purchase returns a player item. shouldSendArmy exposes that flag.
 */
package jp.talveren.warofnations.dialog.capture;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONObject;

public class ItemsRequiredToCaptureDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private View    closeButton;
    private View    buyButton;
    private Item    item;
    private int    missingQuantity;
    /**
     * This stays false when the dialog ends any other way, such as after a command error or
     * through the alert's close control.
     */
    private boolean armyApproved    = false;
    @Override
    public void onClick(View bv) {
        if(bv == closeButton) {
            // Closing through this button counts as approval, just like a successful purchase.
            armyApproved = true;
            dismiss();
        } else if(bv == buyButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // This buys exactly missingQuantity of the item. item and missingQuantity are set only
            // when an expansion and its item were found in onCreateView.
            CommandUtil.sendPurchaseItemCommand(String.valueOf(item.mId), missingQuantity, this, "ItemsRequiredToCaptureDialogFragment");
        }
    }

    @Override
    public void onCommandComplete(CommandResponse data) {
        // The result is ignored if the fragment is no longer attached to an activity.
        if((getActivity() != null) && CommandUtil.checkCommandResponse(data, getFragmentManager())) {
            // Approval and dismissal happen only when the response contains a player_item object;
            // otherwise the dialog stays open.
            JSONObject js = JSONParsingUtil.getJSONObject(data.returnValue, "player_item");
            if(js != null) {
                // The purchased item is written into the game model, so later owned-quantity
                // checks see it.
                HCApplication.gameModel().updateItem(new PlayerItem(js));
                armyApproved = true;
                dismiss();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse data, boolean wasHandled, String errorMessage) {
        CommandUtil.onCommandError(getActivity(), wasHandled, errorMessage);
        // The dialog closes after an error without changing armyApproved.
        dismiss();
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        TownExpansion townExpansion= PlayerTownHelper.getNextTownExpansion();
        if(townExpansion != null) {
            v = inflater.inflate(R.layout.town_expansion_requirements_popup, container, false);
            v.findViewById(R.id.second_close_button).setVisibility(View.GONE);
            closeButton = v.findViewById(R.id.close_button_alt);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
            buyButton = v.findViewById(R.id.buy_button);
            buyButton.setOnClickListener(this);
            ((TextView)v.findViewById(R.id.top_title)).setText(R.string.requirements_title);
            ((TextView)v.findViewById(R.id.message)).setText(R.string.item_to_captured);
            TextView requiredQuantity = (TextView) v.findViewById(R.id.requiredQuantity);
            TextView ownedQuantity = (TextView) v.findViewById(R.id.ownedQuantity);
            HCAsyncImageView icon = (HCAsyncImageView) v.findViewById(R.id.view_icon);
            TextView itemName = (TextView) v.findViewById(R.id.item_name);
            TextView goldQuantity = (TextView) v.findViewById(R.id.goldQuantity);
            
            Resources res = getResources();
            this.item = HCApplication.database().getItem(townExpansion.mItemId);
            if(item != null) {
                int ownedItems = getPlayerItemQuantity(townExpansion.mItemId);
                // missingQuantity is the required amount minus the amount owned. For example, 5
                // required and 2 owned gives 3. If the player already owns enough, this is zero or
                // negative.
                missingQuantity = townExpansion.mQuantity-ownedItems;
                requiredQuantity.setText(String.format(res.getString(R.string.building_requirement_building_required), townExpansion.mQuantity, item.mDisplayName));
                ownedQuantity.setText(String.format(res.getString(R.string.upgrade_requirement_item_owned), ownedItems, townExpansion.mQuantity));
                // The owned count is always shown in red text.
                ownedQuantity.setTextColor(res.getColor(R.color.red_text));
                icon.loadPath(AssetUtils.getItemImagePath(item.mBaseCacheKey));
                itemName.setText(R.string.item_name);
                // The gold cost uses the same shortfall times the item's unit gold cost. For 3
                // missing at 40 gold each, it shows 120.
                goldQuantity.setText(String.valueOf((townExpansion.mQuantity - ownedItems)*item.mGoldCost));
                buyButton.setVisibility(View.VISIBLE);
            }
        } else {
            v = inflater.inflate(R.layout.alert_dialog, container, false);
            // This close control calls onCloseButtonClicked instead of onClick, so it never sets
            // armyApproved. The alternate close button below goes through onClick and does
            // approve.
            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemsRequiredToCaptureDialogFragment.this.onCloseButtonClicked();
                }
            });
            closeButton = v.findViewById(R.id.close_button_alt);
            closeButton.setOnClickListener(this);
        }
        return v;
    }

    public boolean shouldSendArmy() {
        return this.armyApproved;
    }

    private int getPlayerItemQuantity(int itemId) {
        PlayerItem item = HCApplication.gameModel().getItem(itemId);
        // An item the player does not hold counts as 0 owned.
        return item!=null?item.mQuantity:0;
    }
}
