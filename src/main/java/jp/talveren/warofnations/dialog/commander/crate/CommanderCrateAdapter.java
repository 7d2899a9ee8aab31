/*
 * Adapter that draws commanders from a crate as horizontal tiles, using the cmdr_pick_ctnt_details
 * layout. bindViewData builds a view holder the first time a tile view is bound and caches it in
 * the view's tag. After that, each bind only hands the commander and rarity to
 * PlayerCommanderModel.populateView. sort does nothing, so tiles keep the order the list was given
 * in.
 */
package jp.talveren.warofnations.dialog.commander.crate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.PlayerCommanderModel$CommanderViewHolder;
import jp.talveren.warofnations.R;

public class CommanderCrateAdapter extends AbstractNTileAdapter<CommanderCrateAdapter$LocalPlayerCommanderWithRarity> {

    public CommanderCrateAdapter(Context context) {
        super(context, R.layout.cmdr_pick_ctnt_details, 1, Orientation.HORIZONTAL);
    }

    @Override
    protected void bindViewData(int position, boolean scrolling, View view, CommanderCrateAdapter$LocalPlayerCommanderWithRarity playerCommander) {
        // The tag caches the holder, so recycled tile views skip the findViewById lookups.
        PlayerCommanderModel$CommanderViewHolder holder = (PlayerCommanderModel$CommanderViewHolder) view.getTag();

        if (holder == null) {
            // requireNonNull throws if the commander model instance is not yet available.
            holder = new PlayerCommanderModel$CommanderViewHolder(Objects.requireNonNull(PlayerCommanderModel.getInstance()));

            holder.mNameTextView = view.findViewById(R.id.cmdr_name);
            holder.mAsyncImageView = view.findViewById(R.id.cmdr_picture);
            holder.mLevelTextView = view.findViewById(R.id.cmdr_level);
            holder.mDamageTextView = view.findViewById(R.id.cmdr_damage);
            holder.mHealthTextView = view.findViewById(R.id.cmdr_health);
            holder.mLeadershipTextView = view.findViewById(R.id.cmdr_leadership);
            // Trait views are added in order one, two, three, and only when the holder is new, so
            // the list does not grow when a view is reused.
            holder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_one));
            holder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_two));
            holder.mTraitTextViews.add((TextView) view.findViewById(R.id.cmdr_trait_three));
            holder.mRarityTextView = view.findViewById(R.id.cmdr_rarity);
            view.setTag(holder);
        }

        // A null entry leaves the tile showing whatever it was last bound with.
        if (playerCommander != null) {
            PlayerCommanderModel.populateView(holder, playerCommander.getLocalPlayerCommander(), playerCommander.getRarity(), getContext());
        }
    }

    @Override
    protected void sort(List<CommanderCrateAdapter$LocalPlayerCommanderWithRarity> itemList) {
    }
}
