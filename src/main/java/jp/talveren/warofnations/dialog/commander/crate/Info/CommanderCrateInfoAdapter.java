/*
 * Shows a list of loot entries, each as a tile filled with a commander's image, name, rarity,
 * level, damage, health, leadership and up to three traits. bindViewData caches the tile's views
 * in a holder kept on the view tag and blanks them. It then runs a database task that reads the
 * commander, tier stats and traits in the background and writes them into the tile afterwards.
 * mBoundData records which loot each tile currently shows, so a finished task can tell whether its
 * tile has since been rebound to other data.
 */
package jp.talveren.warofnations.dialog.commander.crate.Info;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.helper.CommanderHelper;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.TraitBoostEntry;

public class CommanderCrateInfoAdapter extends AbstractNTileAdapter<Loot> {

    /**
     * Weak keys let tiles that are no longer referenced drop out without explicit removal. The
     * value is the latest Loot bound to that tile, and onPostExecute compares it by identity.
     */
    private final Map<View, Loot> mBoundData = new WeakHashMap<>();

    public CommanderCrateInfoAdapter(Context context) {
        this(context, R.layout.commander_crate_info_item);
    }

    public CommanderCrateInfoAdapter(Context context, int tileLayoutResourceId) {
        super(context, tileLayoutResourceId, 1, Orientation.VERTICAL);
    }

    /**
     * Left empty so items keep the order they were supplied in.
     */
    @Override
    protected void sort(List<Loot> items) {
    }

    @Override
    protected void bindViewData(int position, boolean isLagMiniJob, View tile, Loot data) {
        PlayerCommanderModel.CommanderViewHolder holder;
        // A tile with no tag is being bound for the first time. Its views are looked up once and
        // stored in a holder on the tag, so recycled tiles skip findViewById. The three trait
        // views are added in slot order 0, 1, 2, which is the order sorted traits are written in.
        if (tile.getTag() == null) {
            holder = new PlayerCommanderModel.CommanderViewHolder(Objects.requireNonNull(PlayerCommanderModel.getInstance()));
            holder.mNameTextView = tile.findViewById(R.id.commander_crate_info_item_textview_name);
            holder.mLevelTextView = tile.findViewById(R.id.commander_crate_info_item_textview_level);
            holder.mDamageTextView = tile.findViewById(R.id.commander_crate_info_item_textview_damage);
            holder.mHealthTextView = tile.findViewById(R.id.commander_crate_info_item_textview_health);
            holder.mLeadershipTextView = tile.findViewById(R.id.commander_crate_info_item_textview_leadership);
            holder.mTraitTextViews.add((TextView) tile.findViewById(R.id.commander_crate_info_item_textview_trait_0));
            holder.mTraitTextViews.add((TextView) tile.findViewById(R.id.commander_crate_info_item_textview_trait_1));
            holder.mTraitTextViews.add((TextView) tile.findViewById(R.id.commander_crate_info_item_textview_trait_2));
            holder.mRarityTextView = tile.findViewById(R.id.commander_crate_info_item_textview_rarity);
            holder.mAsyncImageView = tile.findViewById(R.id.commander_crate_info_item_icon);
            tile.setTag(holder);
        } else {
            holder = (PlayerCommanderModel.CommanderViewHolder) tile.getTag();
        }

        // Recorded before the task starts, so a late result from an earlier binding of this tile
        // can be recognised and dropped.
        mBoundData.put(tile, data);
        // Blanking every field first stops a recycled tile from briefly showing the previous loot.
        // It also leaves the tile empty when data is null or when the lookups below find nothing.
        holder.mAsyncImageView.setImageDrawable(null);
        holder.mRarityTextView.setText(null);
        holder.mNameTextView.setText(null);
        holder.mLevelTextView.setText(null);
        holder.mDamageTextView.setText(null);
        holder.mHealthTextView.setText(null);
        holder.mLeadershipTextView.setText(null);
        for (TextView traitTextView : holder.mTraitTextViews) {
            traitTextView.setText(null);
        }


        if (data == null)
            return;
        PlayerCommanderModel.setViewRarityText(data.mTag, holder.mRarityTextView, mContext);

        final Resources resources = mContext.getResources();
        // Loads the commander's stats off the UI thread, then fills the tile
        Objects.requireNonNull(HCApplication.databaseAgent).new DatabaseTask() {
            private CommanderWithStats commanderWithStats;
            private Commander commander;
            private CommanderTierStat tierStat;
            private CommanderTraitCondensed traitCondensed;
            private int damage;
            private int health;
            private int leadership;

            @Override
            protected void doInBackground(DatabaseAdapter databaseAdapter) {
                // When no row matches the loot id, every field stays null or 0, and onPostExecute
                // writes nothing beyond the rarity already set.
                commanderWithStats = HCApplication.database().getCommanderWithStats(databaseAdapter, data.mLootId);
                if (commanderWithStats != null) {
                    commander = HCApplication.database().getCommander(databaseAdapter, commanderWithStats.mCommanderId);
                    tierStat = HCApplication.database().getCommanderTierStat(databaseAdapter, commanderWithStats.mCommanderId, commanderWithStats.mTier);
                    traitCondensed = HCApplication.database().getCommanderTraitCondensed(databaseAdapter, commanderWithStats.mCommanderId);
                    // Each stat is derived from the tier's base value, the minimum bonus points
                    // and the level. Without a tier row the three stats stay 0 and are not shown.
                    if (tierStat != null) {
                        damage = CommanderHelper.getDamage(tierStat.mBaseDamage, commanderWithStats.mBonusPointsMin, commanderWithStats.mLevel);
                        health = CommanderHelper.getHealth(tierStat.mBaseHealth, commanderWithStats.mBonusPointsMin, commanderWithStats.mLevel);
                        leadership = CommanderHelper.getLeadership(tierStat.mBaseLeadership, commanderWithStats.mBonusPointsMin, commanderWithStats.mLevel);
                    }
                }

            }

            @Override
            protected void onPostExecute() {
                // Example: the tile is bound to loot A, then rebound to loot B before A's task
                // finishes. When A's task ends, the map holds B, so A's results are discarded
                // instead of overwriting B's tile.
                if (mBoundData.get(tile) != data) {
                    return;
                }
                if (commander != null) {
                    holder.mAsyncImageView.loadPath(AssetUtils.getCommanderImagePath(commander.mBaseCacheKey));
                    holder.mNameTextView.setText(commander.mName.toUpperCase(Locale.getDefault()));
                }
                if (tierStat != null) {
                    // commanderWithStats is non-null here because tierStat is only assigned inside
                    // its null check.
                    holder.mLevelTextView.setText(resources.getString(R.string.crate_commander_commander_item_level_text, commanderWithStats.mLevel, tierStat.mMaxLevel));

                    holder.mDamageTextView.setText(String.format(resources.getString(R.string.crate_commander_commander_item_damage_text), damage));
                    holder.mHealthTextView.setText(String.format(resources.getString(R.string.crate_commander_commander_item_health_text), health));
                    holder.mLeadershipTextView.setText(String.format(resources.getString(R.string.crate_commander_commander_item_leadership_text), leadership));
                }
                if (traitCondensed != null) {
                    List<TraitBoostEntry> sortedTraits = new ArrayList<>();
                    sortedTraits.add(new TraitBoostEntry(traitCondensed.mTrait1StartingPercentBoost, traitCondensed.mTrait1Name));
                    sortedTraits.add(new TraitBoostEntry(traitCondensed.mTrait2StartingPercentBoost, traitCondensed.mTrait2Name));
                    sortedTraits.add(new TraitBoostEntry(traitCondensed.mTrait3StartingPercentBoost, traitCondensed.mTrait3Name));
                    // Ordered by TraitBoostEntry's own comparison, so slot 0 gets whichever entry
                    // sorts first.
                    Collections.sort(sortedTraits);
                    for (int i = 0; i < sortedTraits.size(); i++) {
                        // Guards against more entries than text views. The holder has three views,
                        // one for each of the three entries built above.
                        if (i < holder.mTraitTextViews.size()) {
                            holder.mTraitTextViews.get(i).setText(sortedTraits.get(i).getLabel());
                        }
                    }
                }
            }
        }.execute();
    }
}
