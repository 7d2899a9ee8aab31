/*
 * Dialog offering to destroy an outpost, and to buy the items the next town expansion requires.
 * onCreateView must run first: it sets townExpansion, requiredItem, ownedCount and missingAmount,
 * which the click handlers read. Tapping destroy sets destroyRequested and dismisses; callers then
 * read isDestroyRequested. The buy path can show a gold-cost confirmation, then sends a server
 * purchase for missingAmount. On a valid response, DestroyOutpostCallback stores the returned
 * player item, marks destroy as requested and dismisses.
 */
package unnamed;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;

import org.json.JSONObject;

public class DestroyOutpostDialogFragment extends HCDialogFragment implements View.OnClickListener {
    /**
     * Assigned only in the normal layout; in the max-bases layout it stays null.
     */
    public View buyButton;
    public TownExpansion townExpansion;
    /**
     * ownedCount, requiredItem and missingAmount keep these defaults when onCreateView finds no
     * next expansion or no item record.
     */
    public long ownedCount = 0;
    public Item requiredItem = null;
    public long missingAmount = 0;
    public View destroyButton = null;
    /**
     * Set either by the destroy button or by a successful purchase response.
     */
    public boolean destroyRequested = false;

    /**
     * A missing player item record counts as zero owned.
     */
    public final long getOwnedItemCount(int itemId) {
        PlayerItem playerItem = HCApplication.getDataStore().getItem(itemId);
        if (playerItem != null) {
            return playerItem.quantity;
        }
        return 0L;
    }

    public final void buyRequiredItems() {
        if (BaseAppConfig.initialized) {
            return;
        }
        // Disabled so repeat taps cannot send a second purchase; handleBuyResponse re-enables it
        // on every response.
        this.buyButton.setEnabled(false);
        HCApplication.currentContextManager().play(GameSound.pickUpItem);
        LoadingIndicator.show(getActivity());
        // missingAmount comes from onCreateView and is the required quantity minus the owned count
        // at that moment, never below zero.
        ServerCommands.buyItemGeneric(String.valueOf(this.requiredItem.id), this.missingAmount, new DestroyOutpostCallback(), "ItemsRequiredToCaptureDialogFragment");
    }

    public boolean isDestroyRequested() {
        return this.destroyRequested;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // onClick tells the buttons apart by reference against the stored fields, which is why
        // both buttons share this listener.
        if (view == this.destroyButton) {
            this.destroyRequested = true;
            dismiss();
        } else if (view == this.buyButton) {
            // The confirmation is shown only when the confirmSpeedup setting is true, which is its
            // default. Otherwise the purchase goes straight through.
            if (!BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
                // Gold shown for confirmation: for example, quantity 5, owned 2 and goldCost 10
                // give (5 - 2) * 10 = 30.
                ConfirmDialogHelper.show(getContext(), getFragmentManager(), (this.townExpansion.quantity - this.ownedCount) * this.requiredItem.goldCost, new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed) {
                        if (confirmed) {
                            DestroyOutpostDialogFragment.this.buyRequiredItems();
                        }
                    }
                });
            } else {
                buyRequiredItems();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.townExpansion = PlayerTownHelper.getNextTownExpansion();
        // With no next expansion (the player is at the most bases), a layout with only cancel and
        // destroy buttons is used.
        // buyButton stays unset here, so the buy branch of onClick never matches.
        if (this.townExpansion == null) {
            View rootView = layoutInflater.inflate(LayoutIds.build_outpost_max_bases_dialog, viewGroup, false);
            rootView.findViewById(ViewIds2.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    DestroyOutpostDialogFragment.this.onCloseClicked();
                }
            });
            // In this layout the destroy button uses this listener directly, without the debounce
            // wrapper used in the normal layout.
            this.destroyButton = rootView.findViewById(ViewIds2.destroy_button);
            this.destroyButton.setOnClickListener(this);
            return rootView;
        }
        View rootView = layoutInflater.inflate(LayoutIds.build_outpost_dialog, viewGroup, false);
        // The establish button in the shared outpost layout is hidden, because this dialog only
        // offers destroy and buy.
        rootView.findViewById(ViewIds2.establish_outpost_button).setVisibility(View.GONE);
        // One debounced wrapper serves both buttons and forwards to onClick, which still tells the
        // buttons apart by reference.
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this);
        this.destroyButton = rootView.findViewById(ViewIds2.destroy_button);
        this.destroyButton.setVisibility(View.VISIBLE);
        this.destroyButton.setOnClickListener(debouncedClickListener);
        this.buyButton = rootView.findViewById(ViewIds2.buy_relativelayout);
        this.buyButton.setOnClickListener(debouncedClickListener);
        ((TextView) rootView.findViewById(ViewIds2.title_textview)).setText(StringIds.string_169);
        ((TextView) rootView.findViewById(ViewIds2.requirement_title_textview)).setText(StringIds.string_171);
        TextView requirementsText = rootView.findViewById(ViewIds2.requirements_textview);
        TextView inventoryText = rootView.findViewById(ViewIds2.inventory_textview);
        HCAsyncImageView itemImage = rootView.findViewById(ViewIds2.image_asyncimageview);
        TextView descriptionText = rootView.findViewById(ViewIds2.description_textview);
        TextView costText = rootView.findViewById(ViewIds2.cost_textview);
        Resources resources = getResources();
        // When the registry has no item for the expansion, the text views keep their layout
        // defaults and the buy button's visibility is left unchanged.
        this.requiredItem = HCBaseApplication.currentComponentRegistry().getItem(this.townExpansion.itemId);
        Item item = this.requiredItem;
        if (item != null) {
            this.ownedCount = getOwnedItemCount(this.townExpansion.itemId);
            // This is zero when the player already owns enough.
            this.missingAmount = Math.max(0L, this.townExpansion.quantity - this.ownedCount);
            requirementsText.setText(String.format(resources.getString(StringIds.requirement_format), Integer.valueOf(this.townExpansion.quantity), this.requiredItem.displayName));
            inventoryText.setText(String.format(resources.getString(StringIds.string_730), Long.valueOf(this.ownedCount), Integer.valueOf(this.townExpansion.quantity)));
            inventoryText.setTextColor(resources.getColor(ColorIds2.red_secondary));
            itemImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            descriptionText.setText(StringIds.string_697);
            // Example: quantity 5, owned 2 and goldCost 10 give missingAmount 3 and cost text
            // "30"; owning 7 gives missingAmount 0 and cost text "0".
            costText.setText(String.valueOf(this.missingAmount * this.requiredItem.goldCost));
            // The buy button appears only when something is still missing and the
            // BaseAppConfig.initialized flag is false.
            if (!BaseAppConfig.initialized && this.missingAmount > 0) {
                this.buyButton.setVisibility(View.VISIBLE);
            } else {
                this.buyButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    public class DestroyOutpostCallback extends CommandCallback {
        public DestroyOutpostCallback() {
        }

        @Override
        public void onResponse(Object response) {
            handleBuyResponse((CommandResponse) response);
        }

        public void handleBuyResponse(CommandResponse commandResponse) {
            JSONObject optJSONObject;
            // All three must hold for the dialog to close: the fragment is still attached to an
            // activity, the response passes validation, and the return value holds a player_item
            // object. Otherwise the dialog stays open.
            if (DestroyOutpostDialogFragment.this.getActivity() != null && ResponseValidator.isValid(commandResponse, DestroyOutpostDialogFragment.this.getActivity()) && (optJSONObject = JsonParser.optJSONObject(commandResponse.getReturnValue(), "player_item")) != null) {
                PlayerItem playerItem = new PlayerItem(optJSONObject);
                HCApplication.getDataStore().updateItem(playerItem);
                DestroyOutpostDialogFragment.this.destroyRequested = true;
                DestroyOutpostDialogFragment.this.dismiss();
            }
            // Runs on every response, including failures, so the loading indicator never stays up
            // and the buy button can be tapped again.
            LoadingIndicator.hide();
            DestroyOutpostDialogFragment.this.buyButton.setEnabled(true);
        }
    }
}
