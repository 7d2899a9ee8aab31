/*
 * Dialog that presents one limited-time item: its title texts, image, gold price, a countdown to
 * the end of the offer and a preview of its contents. The item comes serialized in the fragment
 * arguments, and the content preview is chosen by crate type. Tapping buy sends a purchase of one
 * unit, and ItemPurchaseCallback stores the bought item. For crates, resources and consumables it
 * opens the item open dialog, then closes this dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.crate.info.ItemCrateInfoAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.ItemUtils;

import org.json.JSONObject;

public class ItemLimitedDialogFragment extends HCDialogFragment implements View.OnClickListener {
    /**
     * Set from the arguments in onCreateView; while it stays null the buy tap only plays a sound.
     */
    public Item item;

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.buyItem);

        if (item != null) {
            // Buys a quantity of 1. The loading indicator is dismissed in ItemPurchaseCallback.
            ServerCommands.buyItemGeneric(String.valueOf(item.id), 1L, new ItemPurchaseCallback(), "ItemLimitedDialogFragment");
            LoadingIndicator.show(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.item_limited_dialog, container, false);

        TextView title = v.findViewById(ViewIds2.title_textview);
        TextView subtitle = v.findViewById(ViewIds2.subtitle_textview);
        HCTimerTextView timer = v.findViewById(ViewIds2.timer_timertextview);
        HCAsyncImageView image = v.findViewById(ViewIds2.image_asyncimageview);
        View buyButtonView = v.findViewById(ViewIds2.buy_button);
        buyButtonView.setOnClickListener(new DebouncedClickListener(this));
        TextView priceTextView = buyButtonView.findViewById(ViewIds2.gold_cost_textview);
        TextView tabTextView = v.findViewById(ViewIds2.tab_textview);
        HorizontalListView loot = v.findViewById(ViewIds2.loot_horizontallistview);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The item is stored under the simple class name of Item as its key.
            item = (Item) bundle.getSerializable(Item.class.getSimpleName());

            // Without a loaded database every view keeps its layout defaults, but the buy button
            // is still wired.
            if (item != null && HCBaseApplication.isDatabaseLoaded()) {
                title.setText(item.limitedUiTitle);
                subtitle.setText(item.limitedUiSubtitle);
                tabTextView.setText(item.limitedUiTabText);
                image.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                priceTextView.setText(String.valueOf(item.goldCost));
                timer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                // Offer end in milliseconds: start time plus duration in hours times 3,600,000.
                // Example: a 24-hour offer ends 86,400,000 ms after startDate.
                timer.setEndTime((item.startDate.getTime()) + (item.duration * 3600000L));
                timer.startTimer(1000);

                // The checks run in order and the first matching crate type wins. An item matching
                // none leaves the loot list empty.
                if (ItemUtils.isCommanderCrate(item)) {
                    CommanderLootAdapter adapter = new CommanderLootAdapter(this.getActivity(), LayoutIds.commander_info_cell);
                    CrateItemPopulator.populateGrid(getActivity(), item, loot, adapter);
                } else if (ItemUtils.isItemCrate(item)) {
                    ItemCrateInfoAdapter adapter = new ItemCrateInfoAdapter(getActivity(), LayoutIds.limited_item_cell);
                    CrateItemPopulator.populateList(getActivity(), item, loot, adapter);
                } else if (ItemUtils.isAugmentCrate(item)) {
                    AugmentCrateAdapter adapter = new AugmentCrateAdapter(getActivity());
                    CrateItemPopulator.populateList(getActivity(), item, loot, adapter);
                } else if (ItemUtils.isGeneralCrate(item)) {
                    // General crates use a horizontal RecyclerView in place of the horizontal list
                    // view, so the list is hidden and the recycler shown.
                    loot.setVisibility(View.GONE);

                    RecyclerView recyclerView = v.findViewById(ViewIds2.recycler_view);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);

                    CrateItemPopulator.populateRecycler(getActivity(), item, recyclerView);
                }
            }
        }

        return v;
    }

    public class ItemPurchaseCallback extends CommandCallback {

        @Override
        public void onResult(Object o) {
            handleCommandResponse((CommandResponse) o);
        }

        public void handleCommandResponse(CommandResponse response) {
            // The indicator is dismissed first so it goes away whatever the response holds.
            LoadingIndicator.dismiss();

            JSONObject jResult = JsonParser.optJSONObject(response.getReturnValue(), "player_item");

            // Both a valid response and a "player_item" object are required. Otherwise nothing is
            // stored and the dialog just closes.
            if (ResponseValidator.validate(response, ItemLimitedDialogFragment.this.getActivity()) && jResult != null) {
                PlayerItem playerItem = new PlayerItem(jResult);
                HCApplication.getDataStore().updateItem(playerItem);

                Item item = HCBaseApplication.getDatabase().getItem(playerItem.itemId);
                // Crates, resource packs and consumables are offered at once in the item open dialog.
                if (ItemUtils.isOpenable(item) || ItemUtils.isResource(item) || ItemUtils.isPlayerConsumable(item)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(PlayerItem.class.getSimpleName(), playerItem);
                    HCDialogFragment.showDialogWithArgs(ItemLimitedDialogFragment.this.getFragmentManager(), new ItemOpenDialogFragment(), bundle);
                }
            }

            // The dialog closes after every response, successful or not.
            ItemLimitedDialogFragment.this.dismiss();
        }
    }
}
