/*
 * Shows the single reward granted by opening a lockbox. It reads the item id and quantity from its
 * arguments under ITEM_ID and ITEM_QUANTITY, which LockboxOpenCommandListener fills. It prints the
 * quantity and looks up the item's name, description and icon from the database.
 */
package jp.talveren.warofnations.dialog.lockbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

public class LockboxResultDialogFragment extends HCDialogFragment {
    /**
     * Argument keys shared with LockboxOpenCommandListener, which writes both values.
     */
    public static final String ITEM_ID = "itemId";
    public static final String ITEM_QUANTITY = "itemQuantity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lockbox_result, container, false);

        TextView itemTitle = (TextView) v.findViewById(R.id.labelItemTitle);
        HCAsyncImageView itemIcon = (HCAsyncImageView) v.findViewById(R.id.itemIcon);
        TextView itemDesc = (TextView) v.findViewById(R.id.labelDescription);
        TextView itemQuantity = (TextView) v.findViewById(R.id.labelQuantity);

        Bundle args = this.getArguments();
        // Bundle.getInt yields 0 for an absent key, so a missing value reads as id 0 or quantity
        // 0.
        int itemId = args.getInt(ITEM_ID);
        int quantity = args.getInt(ITEM_QUANTITY);
        // For a quantity of 5, the label reads x5.
        itemQuantity.setText("x" + quantity);

        Item item = HCApplication.database().getItem(itemId);
        // For an unknown id, the title, description and icon keep their inflated content while the
        // quantity is still shown.
        if (item != null) {
            itemTitle.setText(item.mDisplayName);
            itemDesc.setText(item.mDescription);

            itemIcon.loadPath(AssetUtils.getItemImagePath(item.mBaseCacheKey));
        }

        return v;
    }
}
