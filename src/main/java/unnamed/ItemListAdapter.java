/*
 * Fills each guild store tile with an Item's name and description, and turns a tap on the tile
 * into a purchase. The tap plays a sound, shows the spinner over the activity and sends the buy
 * command with the item's id. On the answer it hides the spinner, checks the response, and on
 * success hands the returned resources to the data store.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildResourcesResult;

/**
 * The items of a guild store tab (GuildStoreDialog): a tapped tile buys the item with the guild's
 * resources (item_buy), and the guild's resources become the ones the server answers.
 */
public class ItemListAdapter extends ArrayAdapterBase {
    /**
     * Kept because the spinner and the response check both need an Activity, not just the
     * adapter's context.
     */
    public final Activity activity;

    public ItemListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled tile when the list passes one; a new tile is inflated unattached
        // because the list itself adds it to the parent.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.guild_store_tile, parent, false);
        final Item item = (Item) getItem(position);
        ((TextView) view.findViewById(R.id.name_textview)).setText(item.displayName);
        ((TextView) view.findViewById(R.id.description_textview)).setText(item.description);
        // The listener is set again on every bind, so a recycled tile always buys the item now at
        // its position, captured in the final item above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                LoadingIndicator.show(activity);
                ServerCommands.buyItem(item.id, new CommandCallback() {
                    @Override
                    public void onResponse(Object response) {
                        // The spinner is hidden before the check, so it goes away whether the
                        // answer succeeds or fails.
                        LoadingIndicator.hide();
                        if (ResponseValidator.isSuccess((CommandResponse) response, activity)) {
                            // The new resources are parsed from the answer's return value, and the
                            // data store takes them in place of the old ones.
                            HCApplication.getDataStore().updateGuildResources(
                                    new GuildResourcesResult(((CommandResponse) response).getReturnValue()).resources);
                        }
                    }
                });
            }
        });
        return view;
    }
}
