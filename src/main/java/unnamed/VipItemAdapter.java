/*
 * Lists the VIP points items as default_item_cell rows. Each holder shows the sale item's image
 * and name, plus the count the player holds according to the data store. It hides the cell's info
 * and open buttons and shows the use button only when at least one is held. Tapping use reads the
 * sale item back from the button's tag and opens it through the inventory dialog helper with the
 * adapter's activity.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The VIP points items, one default_item_cell each: image, name and the count held; a held item
 * is used from its use button.
 */
public class VipItemAdapter extends ObjectListAdapter {
    /**
     * Opening an item needs this activity; the holder is an inner class, which is how it reaches
     * this field.
     */
    public final FragmentActivity activity;

    public VipItemAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public VipItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.default_item_cell, parent, false));
    }

    public class VipItemViewHolder extends BaseViewHolder implements View.OnClickListener {
        public final HCAsyncImageView imageView;
        public final TextView nameView;
        public final TextView quantityView;
        public final View useButton;

        public VipItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ViewIds2.image_asyncimageview);
            nameView = view.findViewById(ViewIds2.name_textview);
            quantityView = view.findViewById(ViewIds2.quantity_textview);
            useButton = view.findViewById(ViewIds2.use_button);
            // The info and open buttons are hidden once, when the holder is created, because only
            // the use button acts here.
            view.findViewById(ViewIds2.info_button).setVisibility(View.GONE);
            view.findViewById(ViewIds2.open_button).setVisibility(View.GONE);
            // Each holder has one listener. The item to open comes from the tag set in bind, so a
            // recycled holder acts on the item it was last bound to.
            useButton.setOnClickListener(this);
        }

        @Override
        public void bind(Object item) {
            SaleItemQty saleItem = (SaleItemQty) item;
            long held = HCApplication.getDataStore().getItemCount(saleItem.getItem().id);
            imageView.loadImage(saleItem.getImagePath());
            nameView.setText(saleItem.getName());
            // For example, a held count of 3 reads "x3".
            quantityView.setText("x" + held);
            // With none held the button is GONE, so onClick only runs for items the player has.
            ViewUtils.setVisible(useButton, held > 0);
            useButton.setTag(saleItem);
        }

        @Override
        public void onClick(View view) {
            InventoryDialogHelper.openItem(activity, ((SaleItemQty) view.getTag()).getItem().id);
        }
    }
}
