/*
 * Shows the item a lockbox gave, with its name, description, image and quantity taken from the
 * fragment arguments. onCreateView fills the views and records any money and gold cost. onStart,
 * which the fragment lifecycle calls after onCreateView, then shows a popup of those costs through
 * RewardPopups. The hasCost flag carries that decision from one call to the other.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

public class LockboxResultDialog extends HCDialogFragment {
    public boolean hasCost;
    public int moneyCost;
    public int goldCost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.lockbox_result_dialog, container, false);
        TextView nameTextView = v.findViewById(ViewIds2.name_textview);
        HCAsyncImageView imageImageView = v.findViewById(ViewIds2.image_asyncimageview);
        TextView descriptionTextView = v.findViewById(ViewIds2.description_textview);
        TextView quantityTextView = v.findViewById(ViewIds2.quantity_textview);
        // Missing keys read as 0 from the bundle, so an absent quantity shows "0" and absent costs
        // mean no popup.
        BaseBundle arguments = getArguments();
        int id = arguments.getInt("itemId");
        quantityTextView.setText("" + arguments.getInt("itemQuantity"));
        Item item = HCBaseApplication.currentComponentRegistry().getItem(id);
        // If the item id is not found, the name, description and image keep whatever the layout
        // defines.
        if (item != null) {
            nameTextView.setText(item.name);
            descriptionTextView.setText(item.description);
            imageImageView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        }

        moneyCost = arguments.getInt("itemMoneyCost");
        goldCost = arguments.getInt("itemGoldCost");
        // A popup is needed if either cost is nonzero, and onStart adds only the nonzero ones.
        hasCost = moneyCost != 0 || goldCost != 0;
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasCost) {
            // Clearing the flag first means the popup appears once per created view, not again
            // when the dialog is started a second time.
            hasCost = false;
            List itemCosts = new ArrayList();
            if (moneyCost != 0) {
                itemCosts.add(new RewardPopups.ResourceAmount(ResourceHelper.getMoneyIconId(), moneyCost));
            }

            if (goldCost != 0) {
                itemCosts.add(new RewardPopups.ResourceAmount(ResourceHelper.getGoldIconId(), goldCost));
            }

            RewardPopups.showRewardsFromDialog(this, itemCosts);
        }

    }
}
