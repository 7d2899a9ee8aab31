/*
 * Shows item ids as tiles in a single horizontal row, each with a name, an image and, for openable
 * items, an info button that opens crate details. bindItem casts each entry to an Integer id and
 * passes it to bindCell. bindCell caches the view lookups in a holder kept as the cell's tag and
 * fetches the item from the component registry.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemUtils;

public class LevelUpAdapter extends AbstractNTileAdapter {

    public LevelUpAdapter(Context context) {
        super(context, LayoutIds.level_up_cell, 1, Orientation.HORIZONTAL);
    }

    @Override
    public void bindItem(int position, boolean isSelected, View cell, Object item) {
        bindCell(position, isSelected, cell, (Integer) item);
    }

    public void bindCell(int position, boolean isSelected, View cell, final Integer itemId) {
        LevelUpViewHolder holder;
        // The holder is built once per cell view; a recycled cell reuses the one stored in its
        // tag.
        if (cell.getTag() == null) {
            holder = new LevelUpViewHolder();
            holder.nameText = cell.findViewById(ViewIds2.name_textview);
            holder.infoButton = (cell.findViewById(ViewIds2.info_button));
            // Enlarges the info button's touch area by the 10dp dimension so the small button is
            // easier to hit.
            final float TOUCH_AREA_EXPANSION = this.context.getResources().getDimension(DimenIds.pixel_10dp);
            UiUtil.increaseViewHitBox(holder.infoButton, TOUCH_AREA_EXPANSION);
            holder.image = cell.findViewById(ViewIds2.image_asyncimageview);
            cell.setTag(holder);
        } else {
            holder = (LevelUpViewHolder) cell.getTag();
        }

        final Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);

        // Nothing is bound when the registry has no item for the id.
        if (item != null) {
            // Uppercasing follows the app's current locale, not the device default.
            holder.nameText.setText(item.displayName.toUpperCase(LocaleManager.getCurrentLocale()));
            holder.image.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            // Visibility is set in both branches because a recycled cell may have shown an
            // openable item before.
            if (ItemUtils.isOpenable(item)) {
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click plays the pick-up sound and opens the crate info for the item
                        // captured at bind time.
                        FragmentActivity activity = (FragmentActivity) getContext();
                        if (activity != null) {
                            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                            CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), item);
                        }
                    }
                });
            } else {
                holder.infoButton.setVisibility(View.GONE);
            }
        }
    }

    public class LevelUpViewHolder {
        public TextView nameText;
        public View infoButton;
        public HCAsyncImageView image;
    }
}
