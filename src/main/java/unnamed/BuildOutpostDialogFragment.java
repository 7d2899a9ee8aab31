/*
 * Shows what is needed to build the next town expansion: how many of one item are required, how
 * many are owned, and the item's image. When enough are owned, the establish button opens the town
 * selection fragment with the same arguments and closes this dialog. Otherwise, a cost for the
 * shortfall is shown, and the buy layout is shown only while BaseAppConfig.initialized is false. A
 * purchase may first ask for confirmation, then sends a buy request for the missing count.
 * BuildResponseHandler stores the returned item, sets ownedCount and redraws. onCreateView has to
 * set townExpansion, item and ownedCount before updateViews runs.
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
import jp.talveren.warofnations.activities.GameActivity;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.SaleBannerController;

import org.json.JSONObject;

public class BuildOutpostDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * Read from the data store on creation, then replaced by the server's quantity after each
     * purchase.
     */
    public long ownedCount;
    public TownExpansion townExpansion;
    public Item item;
    public View buyLayout;
    public View establishButton;
    public View rootView;

    /**
     * Needs rootView, townExpansion, item, establishButton and buyLayout to be non-null. It is
     * safe to call again after ownedCount changes, because every view state is set on each call.
     */
    private void updateViews() {
        Resources r = getResources();

        // Update description.
        TextView descTextView = rootView.findViewById(ViewIds2.requirements_textview);
        // Picks the singular name only for a quantity of exactly 1 and the plural for any other
        // value, including 0.
        descTextView.setText(String.format(r.getString(StringIds.requirement_format), townExpansion.quantity, (townExpansion.quantity == 1 ? item.displayName : item.plural)));

        // Update inventory.
        TextView invTextView = rootView.findViewById(ViewIds2.inventory_textview);
        // For example, with 2 owned out of 5 required, both numbers go into the string_730 format.
        invTextView.setText(String.format(r.getString(StringIds.string_730), ownedCount, townExpansion.quantity));

        // Update image.
        HCAsyncImageView asyncImageView = rootView.findViewById(ViewIds2.image_asyncimageview);
        asyncImageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));

        ((TextView) rootView.findViewById(ViewIds2.description_textview)).setText(!BaseAppConfig.initialized
                ? String.format(r.getString(StringIds.string_696), townExpansion.quantity, (townExpansion.quantity == 1 ? item.displayName : item.plural))
                : String.format(r.getString(StringIds.string_696_new), townExpansion.quantity, (townExpansion.quantity == 1 ? item.displayName : item.plural )));



        // Decides between the two layouts. Exactly the required amount is enough, so 5 owned of 5
        // shows the establish button.
        boolean isEnoughToEstablish = ownedCount >= townExpansion.quantity;
        //can plant the flag
        if (isEnoughToEstablish) {
            invTextView.setTextColor(r.getColor(ColorIds2.light_blue_primary));
            establishButton.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
            //not enough, buy more
        } else {
            invTextView.setTextColor(r.getColor(ColorIds2.red_secondary));
            TextView mCostTextView = rootView.findViewById(ViewIds2.cost_textview);
            // The cost covers only the shortfall: 5 required, 2 owned and a price of 10 give "30".
            // The same product is shown in the confirmation dialog.
            mCostTextView.setText(String.valueOf((townExpansion.quantity - ownedCount) * SaleBannerController.getItemPrice(item)));
            // Buying is offered only while the flag is false, and sendBuildRequest returns early
            // under the same condition.
            if (!BaseAppConfig.initialized) {
                buyLayout.setVisibility(View.VISIBLE);
            }
            else {
                buyLayout.setVisibility(View.GONE);
            }
            establishButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the server's reply to the buy request started in sendBuildRequest.
     */
    public class BuildResponseHandler extends CommandCallback {

        @Override
        public void onSuccess(Object object) {
            handleResponse((CommandResponse) object);
        }

        public void handleResponse(CommandResponse response) {
            // If the response is invalid or has no player_item, nothing is stored or redrawn, but
            // the loading indicator and button are still restored below.
            if (ResponseValidator.isValid(response, getActivity())) {
                JSONObject jsonObject = JsonParser.optJSONObject(response.getReturnValue(), "player_item");
                if (jsonObject != null) {
                    PlayerItem playerItem = new PlayerItem(jsonObject);
                    HCApplication.getDataStore().updateItem(playerItem);
                    // Replaced with the server's quantity rather than incremented, so the count
                    // matches the data store.
                    ownedCount = playerItem.quantity;
                    // update the views on the UI thread
                    UiThreadHelper.runOnUiThread(BuildOutpostDialogFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
                }
            }
            // Re-enable the buy button
            LoadingIndicator.hide();
            // Runs on every outcome, undoing the setEnabled(false) from sendBuildRequest so the
            // player can retry.
            buyLayout.setEnabled(true);
        }


    }

    private void sendBuildRequest() {
        // Leaves everything untouched when the flag is set, so the button is never disabled and no
        // loader is shown.
        if (BaseAppConfig.initialized)
            return;



        // Disable the button while the call is in progress.
        buyLayout.setEnabled(false);

        // Hidden again by BuildResponseHandler once the server answers.
        LoadingIndicator.show(getActivity());

        // The request then asks for exactly the missing count, quantity minus ownedCount, of
        // item.id.
        HCApplication.getSoundManager().playSound(GameSound.pickUpItem);

        // Send buy request.
        ServerCommands.buyItemGeneric(String.valueOf(item.id), townExpansion.quantity - ownedCount, new BuildResponseHandler(), "BuildOutpostDialogFragment");
    }

    public final void loadOwnedCount() {
        // Requires townExpansion to be set, since it reads by townExpansion.itemId.
        ownedCount = HCApplication.getDataStore().getItemCount(townExpansion.itemId);
    }

    @Override
    public void onClick(View view) {
        if (view == establishButton) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            // Expects the host to be a MapViewActivity. The null check covers a fragment that is
            // no longer attached.
            GameActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                // Passes on this dialog's own arguments, then dismisses even if no activity was
                // found.
                activity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, getArguments());
            }
            dismiss();
        } else if (view == buyLayout) {
            // Both can be null when onCreateView found no next expansion or no item row, in which
            // case the click does nothing.
            if (townExpansion != null && item != null) {
                // Confirmation is skipped when the "confirmSpeedup" preference is false; a missing
                // preference counts as true.
                if(!BaseAppConfig.initialized && HCBaseApplication.getPreferences().getBoolean("confirmSpeedup", true)) {
                    ConfirmDialogHelper.ConfirmDialogListener listener = new ConfirmDialogHelper.ConfirmDialogListener() {
                        @Override
                        public void onConfirmResult(boolean confirmed) {
                            // Declining the dialog sends nothing.
                            if (confirmed)
                                sendBuildRequest();
                        }
                    };
                    
                    ConfirmDialogHelper.show(getContext(), getFragmentManager(), (townExpansion.quantity - ownedCount) * SaleBannerController.getItemPrice(item), listener);
                } else {
                    sendBuildRequest();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // One shared wrapper forwards clicks from all three views to onClick.
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this);

        rootView = inflater.inflate(LayoutIds.build_outpost_dialog, container, false);
        rootView.setOnClickListener(debouncedClickListener);

        establishButton = rootView.findViewById(ViewIds2.establish_outpost_button);
        establishButton.setOnClickListener(debouncedClickListener);

        buyLayout = rootView.findViewById(ViewIds2.buy_relativelayout);
        buyLayout.setOnClickListener(debouncedClickListener);

        // When there is no next expansion, the dialog dismisses itself but still returns the
        // inflated view.
        townExpansion = PlayerTownHelper.getNextTownExpansion();
        if (townExpansion != null) {
            loadOwnedCount();

            item = HCBaseApplication.getDatabase().getItem(townExpansion.itemId);
            // Without a matching item row, the views stay as inflated and the buy click is
            // ignored.
            if (item != null) {
                updateViews();
            }
        } else {
            dismiss();
        }

        return rootView;
    }
}
