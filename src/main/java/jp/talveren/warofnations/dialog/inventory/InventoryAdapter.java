/*
 * Tile adapter that lists the player's items for one store category in a two-column vertical grid
 * and wires their action buttons. loadCategory loads the category's item definitions into
 * itemsById. refreshList then joins them with the player's owned items and posts the result to the
 * UI thread. Each tile's button opens crates, opens resource packs or uses consumables, and the
 * command callbacks dismiss the wait dialog and refresh the list.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.content.res.Resources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter$Orientation;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;

import unnamed.CrateDetailsListener;
import unnamed.CrateOpenListener;
import unnamed.ItemViewHolder;

public class InventoryAdapter extends AbstractNTileAdapter implements FullCommandCompleteListener {

    private final String openLabel;
    private final TownExpansion maxTownExpansion;
    private final String useLabel;
    private final FragmentActivity activity;
    private String storeCategory;
    /**
     * Item definitions of the current category, keyed by item id. The map is null until
     * loadCategory runs, and rebuildPlayerItems reads it, so loadCategory must come before any
     * refreshList.
     */
    private SparseArray<Item> itemsById;
    /**
     * Rebuilt as a new list on each rebuildPlayerItems call, then passed to setList by
     * InventoryAdapter$3.
     */
    List<InventoryAdapter$LocalPlayerItem> localItems;
    /**
     * Item whose use button last sent a grant-buff command; InventoryAdapter$2 reads it to name
     * the item in the floating message.
     */
    InventoryAdapter$LocalPlayerItem selectedItem;

    InventoryAdapter(FragmentActivity activity, Fragment callingFragment) {
        // Two tiles per row, vertical orientation. The button labels and the maximum potential
        // town expansion are read once here and reused for every bound tile.
        super(activity, R.layout.dialog_inventory_items_item, 2, AbstractNTileAdapter$Orientation.VERTICAL);
        this.activity = activity;
        Resources resources = activity.getResources();
        useLabel = resources.getString(R.string.resource_text_use);
        openLabel = resources.getString(R.string.resource_text_open);
        maxTownExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
    }

    public void loadCategory(String category) {
        storeCategory = category;
        itemsById = new SparseArray<>();
        for (Item item : HCApplication.database().getItemsByStoreCategory(storeCategory)) {
            itemsById.put(item.id, item);
        }

        refreshList();
    }

    /**
     * Listener result for the open-resource-pack command. The activity is cast to MapViewActivity
     * to reach its fragment manager, so any other activity type makes the cast throw.
     */
    public void handleCommandResponse(CommandResponse theResponse) {
        WaitDialog.dismiss();

        FragmentManager fragmentManager = ((MapViewActivity) activity).getSupportFragmentManager();
        if (CommandUtil.checkCommandResponse(theResponse, fragmentManager)) {

        }
    }

    public void handleCommandError(CommandResponse theResponse, boolean theIsRetryable, final String theCustomErrorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(activity, theIsRetryable, theCustomErrorMessage);

    }

    /**
     * Rebuilds localItems on the calling thread, then posts only the adapter update to the UI
     * thread, so callers on any thread reach the views only through the UI thread.
     */
    public void refreshList() {
        rebuildPlayerItems();
        activity.runOnUiThread(new InventoryAdapter$3(this));
    }


    public void rebuildPlayerItems() {
        localItems = new ArrayList<>();

        for (PlayerItem playerItem : HCApplication.gameModel().getItems()) {
            // An owned item whose id is missing from itemsById belongs to another category and is
            // skipped; e.g. an itemId absent from the military map is not listed on that tab.
            Item item = itemsById.get(playerItem.itemId);
            if (item == null) {
                continue;
            }
            // An expiration time of 0 marks an item that never expires; any other item is kept
            // only while the game clock puts its expiration date in the future.
            if (item.expirationDate.getTime() == 0 || HCApplication.time().isFuture(item.expirationDate)) {
                localItems.add(new InventoryAdapter$LocalPlayerItem(item, playerItem));
            }
        }
    }

    /**
     * Callbacks shared by all tiles: consume and grant-buff results are handled by
     * InventoryAdapter$1 and $2, not by this adapter's own listener methods.
     */
    final FullCommandCompleteListener<CommandResponse> consumeCallback = new InventoryAdapter$1(this);

    final FullCommandCompleteListener<CommandResponse> grantBuffCallback = new InventoryAdapter$2(this);


    protected void bindItemView(int position, boolean isSelected, View view,
                                InventoryAdapter$LocalPlayerItem localItem){

     ItemViewHolder viewParts;
       // The view holder is stored in the view's tag, so a recycled tile reuses the children it
       // already looked up instead of calling findViewById again.
       if (view.getTag() == null) {
            viewParts = new ItemViewHolder(this, null);
            viewParts.nameText = (TextView) view.findViewById(R.id.inventory_item_name);
            viewParts.iconView = (HCAsyncImageView) view.findViewById(R.id.inventory_item_icon);
            viewParts.descriptionText = (TextView) view.findViewById(R.id.inventory_item_description);
            viewParts.quantityText = (TextView) view.findViewById(R.id.inventory_item_quantity);
            viewParts.actionButton = (TextView) view.findViewById(R.id.inventory_item_action_button);
            viewParts.actionContainer = view.findViewById(R.id.inventory_item_action_container);
            view.setTag(viewParts);
        } else {
            viewParts= (ItemViewHolder) view.getTag();
        }

        viewParts.nameText.setText(localItem.item.displayName.toUpperCase(Locale.getDefault()));
        viewParts.nameText.setSelected(true);
        viewParts.iconView.loadPath(AssetUtils.getItemImagePath(localItem.item.baseCacheKey));

        // Resource items get a description that ItemHelper builds using the maximum town
        // expansion; all other items show their stored text.
        if (localItem.item.type.equals("resource")) {
            ItemHelper.populateDescriptionTextView(localItem.item, viewParts.descriptionText,
                maxTownExpansion);
        } else {
            viewParts.descriptionText.setText(localItem.item.description);
        }
        viewParts.quantityText.setText("x" + localItem.playerItem.quantity);

        /* Action buttons depend on the kind of item */
        if (ItemHelper.isCrate(localItem.item)) {

            // isCrate is tested before the resource type, so a crate never reaches the resource
            // branch. Crates are the only items whose action container is shown, and the button
            // and the container each get their own crate listener.
            viewParts.actionButton.setVisibility(View.VISIBLE);
            viewParts.actionButton.setText(openLabel);
            viewParts.actionButton.setOnClickListener(new CrateDetailsListener(this, localItem.item, null));

            viewParts.actionContainer.setVisibility(View.VISIBLE);
            viewParts.actionContainer.setOnClickListener(new CrateOpenListener(this, localItem.item, null));

        } else if ("resource".equals(localItem.item.type)) {
            // Resource packs open through InventoryAdapter$4, which reports back to this adapter's
            // own listener methods.
            viewParts.actionButton.setVisibility(View.VISIBLE);
            viewParts.actionButton.setText(openLabel);
            viewParts.actionButton.setOnClickListener(new InventoryAdapter$4(this, localItem));
            viewParts.actionContainer.setVisibility(View.GONE);


        } else if (ItemHelper.isPlayerConsumable(localItem.item)) {

            viewParts.actionButton.setVisibility(View.VISIBLE);
            viewParts.actionButton.setText(useLabel);
            viewParts.actionButton.setOnClickListener(new InventoryAdapter$5(this, localItem));
            viewParts.actionContainer.setVisibility(View.GONE);


        } else {
            // For any other item both views are hidden, so a recycled tile does not keep a button
            // from an earlier item.
            viewParts.actionButton.setVisibility(View.GONE);
            viewParts.actionContainer.setVisibility(View.GONE);
        }
    }

        
    @Override
    protected void bindViewData(int position,boolean isSelected,View view, Object itemData){
         bindItemView(position, isSelected, view,(InventoryAdapter$LocalPlayerItem)itemData);
    }


    /**
     * Static access to the activity for InventoryAdapter$4, which shows its wait dialog on it.
     */
    public static FragmentActivity getFragmentActivity(InventoryAdapter inventoryAdapter) {
        return inventoryAdapter.activity;
    }


    @Override
    protected void sort(List items) {
        Collections.sort(items, new InventoryAdapter$6(this));
    }

    @Override
    public void onCommandComplete(Object theResponse) {
        handleCommandResponse((CommandResponse)theResponse);
    }

    @Override
    public void onCommandError(Object theResponse, boolean theIsRetryable, String theMessage) {
        handleCommandError((CommandResponse)theResponse, theIsRetryable, theMessage);
    }
}
