/*
 * Shows each limited item as a default item cell that reads held count over limit. The constructor
 * hands the list to ObjectListAdapter, and each holder binds one PlayerItemQty.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The player's items that have a limit, one default_item_cell each: image, name and the held
 * count against the limit.
 */
public class ItemLimitAdapter extends ObjectListAdapter {

    public ItemLimitAdapter(List items) {
        setItems(items);
    }

    @Override
    public ItemLimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemLimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.default_item_cell, parent, false));
    }

    public static class ItemLimitViewHolder extends BaseViewHolder {
        public final HCAsyncImageView imageView;
        public final TextView nameView;
        public final TextView quantityView;

        public ItemLimitViewHolder(View view) {
            super(view);
            imageView = view.findViewById(ViewIds2.image_asyncimageview);
            nameView = view.findViewById(ViewIds2.name_textview);
            quantityView = view.findViewById(ViewIds2.quantity_textview);
            // The shared cell layout has info, use and open buttons. All three are hidden here,
            // once per holder, and recycled cells keep that state.
            view.findViewById(ViewIds2.info_button).setVisibility(View.GONE);
            view.findViewById(ViewIds2.use_button).setVisibility(View.GONE);
            view.findViewById(ViewIds2.open_button).setVisibility(View.GONE);
        }

        @Override
        public void bind(Object item) {
            // Every item must be a PlayerItemQty, or this cast throws.
            PlayerItemQty playerItemQty = (PlayerItemQty) item;
            imageView.loadImage(playerItemQty.getImagePath());
            nameView.setText(playerItemQty.getName());
            // The held count comes from the player's item and the limit from the item itself; for
            // example, 3 held with a limit of 10 shows as 3/10.
            quantityView.setText(playerItemQty.playerItem.quantity + "/" + playerItemQty.getItem().itemLimit);
        }
    }
}
