/*
 * Binds item ids to loot_event_cell tiles, passing that layout and horizontal orientation to the
 * base adapter. For every id it loads the Item row and shows its upper-cased name and icon. For
 * crates it also shows a button that opens CrateInfoDialogFragment. A holder cached in the view's
 * tag saves repeated findViewById calls when views are reused.
 */
package jp.talveren.warofnations.dialog;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.ItemHelper;

import unnamed.LootEventViewHolder;

public class LootEventAdapter extends AbstractNTileAdapter<Integer> {
    public LootEventAdapter(Context context) {
        super(context, R.layout.loot_event_cell, 1, Orientation.HORIZONTAL);
    }


    @Override
    protected void bindViewData(int position, boolean isAsyncJobLagging, View view, Integer itemId) {
        LootEventViewHolder holder;

        // A null tag marks a view not yet set up. The hit box is enlarged just here, so reused
        // views are not enlarged again on each bind.
        if (view.getTag() == null) {
            holder = new LootEventViewHolder();
            holder.nameText = view.findViewById(R.id.name_text);
            holder.crateButton = view.findViewById(R.id.crate_button);
            UiUtil.increaseViewHitBox(holder.crateButton, this.context.getResources().getDimension(R.dimen.hitbox_size));
            holder.icon = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (LootEventViewHolder) view.getTag();
        }

        final Item item = HCApplication.database().getItem(itemId);

        if (item != null) {
            // Upper-cases with the device's default locale.
            holder.nameText.setText(item.displayName.toUpperCase(Locale.getDefault()));
            holder.icon.loadImage(AssetUtils.getItemImagePath(item.baseCacheKey));

            if (ItemHelper.isCrate(item)) {
                holder.crateButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, replacing the one from the view's previous
                // item so that the crate shown matches this position.
                holder.crateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter's context must be a FragmentActivity; any other Context
                        // makes this cast throw ClassCastException.
                        FragmentActivity activity = (FragmentActivity) getContext();

                        if (activity != null) {
                            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                            CrateInfoDialogFragment.showCrateInfo(activity.getSupportFragmentManager(), item);
                        }
                    }
                });
            }
            else {
                // Hiding the button is needed because a reused view may still show it from a crate
                // bound earlier.
                holder.crateButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void sort(List<Integer> List) {

    }
}
