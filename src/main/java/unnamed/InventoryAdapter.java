package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The inventory tabs' cells, one per PlayerItemQty: image, name and owned quantity. The cell, its
 * info button and its open button carry the item as their tag and share one click listener; while
 * selling the open button is hidden, since a tap on the cell sells.
 */
public class InventoryAdapter extends ObjectListAdapter {
    public final View.OnClickListener listener;
    public final ItemStoreDialog.SellState sellState;

    public InventoryAdapter(View.OnClickListener listener, ItemStoreDialog.SellState sellState) {
        this.listener = listener;
        this.sellState = sellState;
    }

    public List getItems() {
        return items;
    }

    @Override
    public InventoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InventoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.default_item_cell, parent, false));
    }

    public class InventoryViewHolder extends BaseViewHolder {
        public final HCAsyncImageView imageView;
        public final TextView nameView;
        public final TextView quantityView;
        public final View infoButton;
        public final View openButton;

        public InventoryViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ViewIds2.image_asyncimageview);
            nameView = view.findViewById(ViewIds2.name_textview);
            quantityView = view.findViewById(ViewIds2.quantity_textview);
            infoButton = view.findViewById(ViewIds2.info_button);
            openButton = view.findViewById(ViewIds2.open_button);
            view.setOnClickListener(listener);
            infoButton.setOnClickListener(listener);
            openButton.setOnClickListener(listener);
        }

        @Override
        public void bind(Object item) {
            PlayerItemQty playerItemQty = (PlayerItemQty) item;
            imageView.loadImage(playerItemQty.getImagePath());
            nameView.setText(playerItemQty.getName());
            quantityView.setText("x" + playerItemQty.getQuantity());
            ViewUtils.setVisible(openButton, !sellState.selling);
            itemView.setTag(playerItemQty);
            infoButton.setTag(playerItemQty);
            openButton.setTag(playerItemQty);
        }
    }
}
