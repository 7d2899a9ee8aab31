/*
 * Lists commander gear as vertical tiles sorted by id and shows each gear's current level or rank
 * for the player. A SparseArray keyed by gear id holds the player's gear and is rebuilt on every
 * notifyDataSetChanged. Binding fills what is known at once, then looks up the boost stats on a
 * database task. A token stored on the view makes late results for a reused view get dropped. Once
 * the stats arrive, the tile becomes clickable and opens the rank or level upgrade dialog that
 * matches the gear type.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.CommanderGear;
import jp.talveren.warofnations.data.databaserow.CommanderGearLevel;
import jp.talveren.warofnations.data.databaserow.CommanderGearRank;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.CommanderGearUpgradeDialog;
import unnamed.CommanderUpgradeDialog2;
import unnamed.CommanderUpgradeViewHolder;

public class CommanderUpgradesAdapter extends AbstractNTileAdapter<CommanderGear> {
    /**
     * Gear type values that decide which stats table is read and which dialog a tile opens; the
     * upgrades dialog also passes them to its tabs.
     */
    public static final String RANK_TYPE = "rank";
    public static final String LEVEL_TYPE = "level";

    /**
     * This is a map that exists to allow easy access to the current player's levels/ranks for each gear.
     * It's rebuilt whenever notifyDataSetChanged is called.
     */
    private final SparseArray<PlayerCommanderGear> playerGearsById = new SparseArray<>();
    /**
     * Kept to resolve string formats and reach the support fragment manager when a tile is tapped.
     */
    final FragmentActivity activity;
    private final String levelLabel;


    public CommanderUpgradesAdapter(FragmentActivity activity) {
        super(activity, R.layout.commander_upgrade_row, 2, AbstractNTileAdapter.Orientation.VERTICAL);

        this.activity = activity;
        levelLabel = activity.getString(R.string.upgrade_summary_level_prefix);
    }

    @Override
    public void notifyDataSetChanged() {
        // The map must be rebuilt before super triggers rebinding, or tiles would read stale
        // player gear.
        rebuildGearMap();
        super.notifyDataSetChanged();
    }

    @Override
    protected void bindViewData(int position, boolean lagAsync, View view, CommanderGear commanderGear) {
        final CommanderUpgradeViewHolder holder;
        // The view holder is created once per view and kept in its tag, so reused views skip the
        // findViewById lookups.
        if (view.getTag() == null) {
            holder = new CommanderUpgradeViewHolder(this, null);
            holder.icon = view.findViewById(R.id.upgrade_icon);
            holder.nameText = view.findViewById(R.id.upgrade_name);
            holder.levelText = view.findViewById(R.id.upgrade_level);
            holder.damageText = view.findViewById(R.id.upgrade_damage_boost);
            holder.healthText = view.findViewById(R.id.upgrade_health_boost);
            holder.root = view;
            view.setTag(holder);
        } else {
            holder = (CommanderUpgradeViewHolder) view.getTag();
        }

        final PlayerCommanderGear gear = playerGearsById.get(commanderGear.id);
        // level 1 is shown when the player has no gear of this kind
        final int max = gear != null ? Math.max(gear.level, gear.rank) : 1;

        holder.icon.loadImage(AssetUtils.getGearImagePath(commanderGear.baseCacheKey));
        holder.nameText.setText(commanderGear.name.toUpperCase(Locale.getDefault()));
        holder.nameText.setSelected(true);
        holder.levelText.setText(String.format("%s: %d", levelLabel, max));
        // Boost texts and the click listener are cleared so a reused view shows no stale values
        // and cannot be tapped before its stats load.
        holder.damageText.setText("");
        holder.healthText.setText("");
        holder.root.setOnClickListener(null);
        final Object bindToken = new Object();
        // A fresh token marks this bind; a later bind of the same view replaces it.
        holder.root.setTag(R.id.upgrade_name, bindToken);

        HCApplication.databaseAgent.new DatabaseTask() {
            private CommanderGearRank rankData;
            private CommanderGearLevel levelData;

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                // Only one of the two stats is loaded, chosen by gear type; any other type leaves
                // both null, so the tile keeps empty boosts and no click listener.
                if (RANK_TYPE.equals(commanderGear.type)) {
                    rankData = HCApplication.database().getCommanderGearRank(adapter, commanderGear.id, max);
                } else if (LEVEL_TYPE.equals(commanderGear.type)) {
                    levelData = HCApplication.database().getCommanderGearLevel(adapter, commanderGear.id, max);
                }
            }

            @Override
            protected void onPostExecute() {
                // A reused view now holds a newer token, so this older result is dropped instead
                // of overwriting the newer bind.
                if (holder.root.getTag(R.id.upgrade_name) != bindToken) {
                    return;
                }
                final Bundle args = new Bundle();
                args.putSerializable(CommanderGear.class.getSimpleName(), commanderGear);
                // The player's gear may be null when none is owned; it is put into the bundle as
                // is.
                args.putSerializable(PlayerCommanderGear.class.getSimpleName(), gear);
                if (null != rankData) {
                    holder.damageText.setText(String.format(activity.getString(R.string.upgrade_summary_damage_prefix), rankData.damageBoost));
                    holder.healthText.setText(String.format(activity.getString(R.string.upgrade_summary_health_prefix), rankData.healthBoost));
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                            CommanderGearUpgradeDialog fragment = new CommanderGearUpgradeDialog();
                            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), fragment, args);
                        }
                    });
                } else if (null != levelData) {
                    holder.damageText.setText(String.format(activity.getString(R.string.upgrade_summary_damage_prefix), levelData.damageBoost));
                    holder.healthText.setText(String.format(activity.getString(R.string.upgrade_summary_health_prefix), levelData.healthBoost));
                    holder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                            CommanderUpgradeDialog2 fragment = new CommanderUpgradeDialog2();
                            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), fragment, args);
                        }
                    });
                }
            }
        }.execute();
    }

    @Override
    protected void sort(List<CommanderGear> commanderGears) {
        Collections.sort(commanderGears, new Comparator<CommanderGear>() {
            @Override
            public int compare(CommanderGear lhs, CommanderGear rhs) {
                // Sorts ascending by gear id through integer subtraction.
                return lhs.id - rhs.id;
            }
        });
    }

    private void rebuildGearMap() {
        playerGearsById.clear();
        // Keyed by commanderGearId; if two entries share an id, the later one replaces the
        // earlier.
        for (PlayerCommanderGear gear : (List<PlayerCommanderGear>) HCApplication.gameModel().unitManager.getCommanderSets()) {
            playerGearsById.put(gear.commanderGearId, gear);
        }
    }
}
