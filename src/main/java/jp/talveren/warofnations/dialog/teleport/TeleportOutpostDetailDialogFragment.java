/*
 * Shows a detail dialog for moving a town to a chosen map hex, and offers static checks used
 * before it is opened. The view reads the target town and hex from the fragment arguments, picks
 * between an item button and a gold button by the stock of item 6101, and asks the map to draw a
 * shadow town at the target. Either button sends one teleport command with this fragment as
 * listener. The result updates the game model and the building store, refreshes the map activity,
 * and closes the dialog by clearing the back stack. The shadow town is removed again when the view
 * is destroyed.
 */
package jp.talveren.warofnations.dialog.teleport;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.result.TeleportOutpostResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.ItemHelper;

import unnamed.PlayerBuildings;

public class TeleportOutpostDetailDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private MapViewActivity activity;
    private PlayerTown targetTown;

    private int hexX, hexY;

    private View itemTeleportButton;
    private View goldTeleportButton;
    private View closeButton;
    private View backButton;

    /**
     * True only when three things hold: the shared game property exists and enables outpost
     * teleport, the player holds at least one item 6101 or ItemHelper allows buying more, and at
     * least one town passes filterTeleportableTowns.
     */
    public static boolean canTeleport() {
        boolean canTeleport = false;
        SharedGameProperty sharedGameProperty = (HCApplication.gameModel().sharedGameProperty);
        if (sharedGameProperty != null && sharedGameProperty.enableOutpostTeleport) {
            Item dbItem = HCApplication.database().getItem(6101);
            PlayerItem item = HCApplication.gameModel().getItem(6101);
            if ((item != null && item.quantity > 0) || ItemHelper.canBuyMore(dbItem)) {
                if (!filterTeleportableTowns(HCApplication.gameModel().getTownsCopy()).isEmpty()) {
                    canTeleport = true;
                }
            }
        }
        return canTeleport;
    }

    /**
     * Keeps only towns whose radius is exactly 1, in list order; a null list gives an empty,
     * mutable list rather than null.
     */
    public static List<PlayerTown> filterTeleportableTowns(List<PlayerTown> allTowns) {
        List<PlayerTown> teleportableTowns = new ArrayList<>(10);
        if (allTowns != null) {
            for (PlayerTown town : allTowns) {
                if (town.radius == 1) {
                    teleportableTowns.add(town);
                }
            }
        }
        return teleportableTowns;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this dialog can only be attached to a MapViewActivity; any other activity
        // throws ClassCastException. closeDialog and the result handling rely on this field.
        this.activity = (MapViewActivity)activity;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            closeDialog();
        } else if(view == backButton) {
            activity.onBackPressed();
        } else if ((view == goldTeleportButton || view == itemTeleportButton) && targetTown != null) {
            CommandUtil.sendTeleportOutpostCommand(targetTown.townId, hexX, hexY, 6101, this);
            // The wait dialog is dismissed in onCommandComplete or onCommandError.
            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        TeleportOutpostResult result = new TeleportOutpostResult(response.returnValue);

        // A too-low-level failure is handled here instead of by checkCommandResponse, because the
        // required level depends on the target's distance from the world origin. That distance is
        // cast to int, so the fraction is dropped (7.9 becomes 7), and the whole number selects
        // the restriction row.
        if (!result.success && "OUTPOST_TELEPORT_TOO_LOW_LEVEL".equals(result.reason)) {
            HexCoord centerOrigin = new HexCoord(HCApplication.gameModel().getOriginX(), HCApplication.gameModel().getOriginY());
            int distance = (int) HexUtil.linearDistanceFrom(new HexCoord(hexX, hexY), centerOrigin);
            TeleportOutpostRestriction restriction = HCApplication.database().getTeleportOutpostRestriction(distance);
            ErrorPopupDialogFragment.showCantTeleportLevelTooLowErrorDialog(getFragmentManager(), restriction.levelRequirement);
        } else if(CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            // On success the town row is replaced first. Then every stored building of that town
            // is demolished before the result's buildings are added, so buildings from the old
            // location do not linger next to the new ones.
            HCApplication.gameModel().updateTown(result.playerTown);
            PlayerBuildings.getInstance().demolishBuildings(result.playerTown.townId);
            for (PlayerBuilding building : result.playerBuildings) {
                PlayerBuildings.getInstance().updateBuilding(building);
            }
            activity.refreshTownData();
            activity.refreshMapLayers();
        }
        // Runs for every outcome, including the level error and a failed response check, so the
        // dialog never stays open after a reply.
        closeDialog();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showAlert, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showAlert, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_teleport_outpost_detail, container, false);
        
        TextView title = view.findViewById(R.id.dialog_title);
        TextView teleportQuantityText = view.findViewById(R.id.teleport_outpost_detail_item_quantity);
        goldTeleportButton = view.findViewById(R.id.popup_shop_item_buy_it_now);
        itemTeleportButton = view.findViewById(R.id.teleport_outpost_detail_item_teleport);
        closeButton = view.findViewById(R.id.teleport_outpost_detail_close_button);
        backButton = view.findViewById(R.id.teleport_outpost_detail_back_button);

        Resources resources = getResources();
        String titleString = resources.getString(R.string.teleport_outpost_detail_title);
        String teleportQuantityTemplate = resources.getString(R.string.teleport_outpost_detail_item_quantity_template);

        Item dbItem = HCApplication.database().getItem(6101);
        int itemQuantity = getTeleportItemQuantity();
   
        // With 3 items in stock, only the item button is shown, and the quantity line is filled
        // from the template with 3 and the item's display name. At 0, the quantity line and item
        // button are hidden and the gold button shows the item's gold cost.
        if (itemQuantity >  0) {
            goldTeleportButton.setVisibility(View.GONE);
            itemTeleportButton.setOnClickListener(this);
            itemTeleportButton.setVisibility(View.VISIBLE);
            teleportQuantityText.setText(String.format(Locale.getDefault(), teleportQuantityTemplate, itemQuantity, dbItem.displayName));
        } else {
            itemTeleportButton.setVisibility(View.GONE);
            teleportQuantityText.setVisibility(View.GONE);
            
            TextView goldCostText = goldTeleportButton.findViewById(R.id.popup_shop_item_cost);
            TextView goldText = goldTeleportButton.findViewById(R.id.popup_shop_item_cost_title);
            String goldString = resources.getString(R.string.teleport_outpost_detail_gold_teleport);

            goldCostText.setText(String.valueOf(dbItem.goldCost));
            goldText.setText(goldString);

            goldTeleportButton.setOnClickListener(this);
            goldTeleportButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        // Missing hexX or hexY keys read as 0, because Bundle.getInt defaults to 0. The town is
        // stored under its class's simple name as key.
        Bundle args = getArguments();
        if (args != null) {
            hexX = args.getInt("hexX");
            hexY = args.getInt("hexY");

            targetTown = (PlayerTown)args.getSerializable(PlayerTown.class.getSimpleName());
            if (targetTown != null) {
                // The formatted title is set only when the database has a town expansion row for
                // this town; otherwise the layout's own title stays.
                if (HCApplication.database().getTownExpansion(targetTown.townId) != null) {
                    title.setText(String.format(Locale.getDefault(), titleString, dbItem.displayName));
                }
                Bundle shadowTown = new Bundle();
                shadowTown.putInt("townId", targetTown.townId);
                shadowTown.putInt("townXCoord", hexX);
                shadowTown.putInt("townYCoord", hexY);
                // Asks the map, through EventManager, to preview the town at the target hex;
                // onDestroyView sends the matching removal event.
                EventManager.getInstance().dispatchEvent("onShowShadowTown", shadowTown);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventManager.getInstance().sendEvent("onRemoveShadowTown");
        super.onDestroyView();
    }

    @Override
    public void onCloseClicked() {
        HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
        closeDialog();
    }

    private void closeDialog() {
        // Closing clears the activity's whole back stack rather than only dismissing this
        // fragment.
        activity.clearBackStack();
    }

    private int getTeleportItemQuantity() {
        return (int) HCApplication.gameModel().getItemCount(6101);
    }
}
