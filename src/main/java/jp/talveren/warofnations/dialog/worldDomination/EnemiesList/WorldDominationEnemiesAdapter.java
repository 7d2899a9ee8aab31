/*
 * Backs a list of enemies: a header row at position 0, then one row per enemy from the last
 * WarInfo passed to updateWarInfo. updateWarInfo copies the enemies, rebuilds the known and
 * attackable id lists from the enemy guild's standing defense leaders, and sorts the enemies by
 * those lists. getView then binds either the header or an enemy row. The header shows
 * fortification health and launches a fortification or bunker attack; an enemy row has its own
 * attack buttons. Attacks go through a shared response handler, and the OnAttackListener is told
 * right after each one is handed over. updateWarInfo must be called before rows are shown, and
 * callers must call notifyDataSetChanged after it.
 */
package jp.talveren.warofnations.dialog.worldDomination.EnemiesList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WDEnemyInfo;
import jp.talveren.warofnations.data.json.WDGuildFortification;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.EnemyInfoDialogFragment;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.NumberUtils;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.ViewUtils;
import unnamed.WorldDominationBattleTimer;

public class WorldDominationEnemiesAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they are 0, 1 and 2, matching the count of 3 from
     * getViewTypeCount, so the ListView reuses header, known and unknown rows only for rows of the
     * same type.
     */
    public static final int SPECIAL_CELL_TYPE = 0;
    public static final int KNOWN_CELL_TYPE = SPECIAL_CELL_TYPE + 1;
    public static final int UNKNOWN_CELL_TYPE = KNOWN_CELL_TYPE + 1;
    private final MapViewActivity activity;
    private final LayoutInflater inflater;
    /**
     * Shared by every attack: runCallback receives each request, and the same handler is passed to
     * ServerCommands along with it.
     */
    private final WorldDominationBattleTimer.BattleResponseHandler taskRunner;
    /**
     * Stamina costs as text, computed once in the constructor and written into each button's cost
     * label when a cell holder is built.
     */
    public final String normalAttackCost;
    public final String powerAttackCost;
    private final OnAttackListener listener;
    private WarInfo warInfo;
    /**
     * Ids of every standing defense leader of the enemy guild, rebuilt by updateEnemyLists; an
     * enemy counts as known when its id is in this list.
     */
    private final List enemyIds = new ArrayList<Long>();
    /**
     * Holds only ids whose leader state is true; both lists are filled in the same loop, so every
     * id here is also in enemyIds.
     */
    private final List attackableIds = new ArrayList<Long>();
    private final List enemyInfos = new ArrayList<WDEnemyInfo>();
    /**
     * True while the max target count, minus one per non-attackable leader, stays above zero; for
     * example, 3 targets and 2 non-attackable leaders leave 1, so this is true.
     */
    private boolean hasRemainingAttacks = false;

    public interface OnAttackListener {
        void onAttackSent();
    }

    public WorldDominationEnemiesAdapter(MapViewActivity activity, OnAttackListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.taskRunner = WorldDominationBattleTimer.createResponseHandler(activity);

        this.normalAttackCost = String.valueOf(WorldDominationBattleTimer.getStaminaCap(false));
        this.powerAttackCost = String.valueOf(WorldDominationBattleTimer.getStaminaCap(true));
    }

    @Override
    public int getCount() {
        // One extra row for the header; for example, 2 enemies give a count of 3.
        return enemyInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from enemyInfos in getView, so no item object is handed out
        // here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes before getEnemyAt, since position 0 would map to index -1.
        if (position == 0) {
            return SPECIAL_CELL_TYPE;
        }

        WDEnemyInfo enemy = getEnemyAt(position);

        // The type must agree with the layout chosen in getEnemyCell, so that a reused view
        // already has the leader or player layout this row needs.
        return isKnownEnemy(enemy) ? KNOWN_CELL_TYPE : UNKNOWN_CELL_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return getSpecialCell(convertView, parent);
        }

        return this.getEnemyCell(position, convertView, parent);
    }

    public void updateWarInfo(WarInfo warInfo) {
        // warInfo must be non-null, since its enemies and enemyGuild are read right away.
        this.warInfo = warInfo;
        this.enemyInfos.clear();
        this.enemyInfos.addAll(warInfo.enemies);

        // Must run before sorting, because the comparator reads enemyIds and attackableIds.
        updateEnemyLists(warInfo);

        //Sort list so known defenses are at the top.
        Collections.sort(this.enemyInfos, new Comparator<WDEnemyInfo>() {
            @Override
            public int compare(WDEnemyInfo lhs, WDEnemyInfo rhs) {
                boolean lhsKnown = enemyIds.contains(lhs.wdPlayerId);
                boolean rhsKnown = enemyIds.contains(rhs.wdPlayerId);
                boolean lhsAttackable = attackableIds.contains(lhs.wdPlayerId);
                boolean rhsAttackable = attackableIds.contains(rhs.wdPlayerId);

                // Attackable ids are also known ids, so the order is attackable leaders, then
                // non-attackable leaders, then other enemies. For example, a non-attackable leader
                // against an attackable one returns 1 through the second branch. Collections.sort
                // is stable, so ties keep the server's order.
                if (lhsAttackable && !rhsAttackable || lhsKnown && !rhsKnown) {
                    return -1;
                } else if (!lhsAttackable && rhsAttackable || !lhsKnown && rhsKnown) {
                    return 1;
                }

                return 0;
            }
        });
    }

    private void sendAttack(final WDEnemyInfo enemy, final boolean powerAttack) {
        // The request is handed to taskRunner instead of running here; the loading indicator and
        // server call happen when taskRunner runs the Runnable.
        taskRunner.runCallback(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.show(activity);
                ServerCommands.battlePlayer(enemy.wdPlayerId, powerAttack, taskRunner);
            }
        });

        // Called as soon as runCallback returns, without waiting on the battle result; the dialog
        // dismisses itself in response.
        this.listener.onAttackSent();
    }

    private void sendBulkAttack(final boolean powerAttack) {
        taskRunner.runCallback(new Runnable() {
            @Override
            public void run() {
                LoadingIndicator.show(activity);
                // Checked when the Runnable runs, not at click time, so it uses whatever warInfo
                // is current then.
                if (hasFortificationHp()) {
                    ServerCommands.battleFortification(powerAttack, taskRunner);
                } else {
                    // Also taken when there is no warInfo or no fortification, since
                    // hasFortificationHp is then false.
                    ServerCommands.battleBunker(powerAttack, taskRunner);
                }
            }
        });

        this.listener.onAttackSent();
    }

    private boolean hasFortificationHp() {
        WDGuildFortification fort = getFortification();

        // A null fortification, or a health of zero or below, counts as having no HP.
        return fort != null && fort.currentHealth > 0;
    }

    private boolean isKnownEnemy(WDEnemyInfo enemy) {
        return enemyIds.contains(enemy.wdPlayerId);
    }

    /**
     * Position 1 maps to index 0; position 0 must never reach this method.
     */
    private WDEnemyInfo getEnemyAt(int position) {
        //Special cell takes index 0, first enemy an index 1.
        return (WDEnemyInfo) enemyInfos.get(position - 1);
    }

    private WDGuildFortification getFortification() {
        return warInfo != null ? warInfo.enemyFortification : null;
    }

    private View getSpecialCell(View convertView, ViewGroup parent) {
        SpecialCellHolder holder;
        // Click listeners are attached only when the header is first inflated, because they read
        // no row data and check the fortification only when clicked.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutIds.wd_enemies_list_special_cell, parent, false);
            holder = new SpecialCellHolder(convertView);
            convertView.setTag(holder);

            holder.normalAttackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBulkAttack(false);
                }
            });

            holder.powerAttackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBulkAttack(true);
                }
            });

            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFortificationDialog();
                }
            });
        } else {
            holder = (SpecialCellHolder) convertView.getTag();
        }

        // Re-evaluated on each bind, so the title and health bar follow the latest warInfo after
        // notifyDataSetChanged.
        if (hasFortificationHp()) {
            holder.titleView.setText(StringIds.string_816);
            holder.energyLayout.setVisibility(View.VISIBLE);
            WDGuildFortification fortification = getFortification();
            if (fortification != null) {
                holder.energyBar.setMax(fortification.maxHealth);
                holder.energyBar.setProgress(fortification.currentHealth);
                // ratio_format receives current health first, then max health.
                holder.energyText.setText(this.activity.getString(StringIds.ratio_format, fortification.currentHealth, fortification.maxHealth));
            }
        } else {
            holder.titleView.setText(StringIds.string_815);
            holder.energyLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    private View getEnemyCell(int position, View convertView, ViewGroup parent) {
        WDEnemyInfo enemy = getEnemyAt(position);

        EnemyCellHolder holder;
        boolean knownEnemy = isKnownEnemy(enemy);
        // A known leader is always attackable from its row; any other enemy is attackable only
        // when hasRemainingAttacks is false.
        boolean canAttack = knownEnemy || !hasRemainingAttacks;

        if (convertView == null) {
            // The layout is chosen only on inflation; a reused view keeps the layout of its view
            // type, which matches knownEnemy.
            int layoutId = knownEnemy ? LayoutIds.wd_enemies_list_defense_leader_cell : LayoutIds.wd_enemies_list_player_cell;
            convertView = this.inflater.inflate(layoutId, parent, false);
            holder = new EnemyCellHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EnemyCellHolder) convertView.getTag();
        }

        holder.titleView.setText(enemy.wdPlayerName);

        long unitValue = enemy.wdTotalUnitValue;
        // A unit value of zero or below shows "---" instead of a compact number.
        String formattedUnitValue = unitValue > 0 ? NumberUtils.formatCompact(enemy.wdTotalUnitValue) : "---";
        holder.unitValueView.setText(this.activity.getString(StringIds.string_855, formattedUnitValue));

        // The description text is set only for known leaders: string_807 when attackable,
        // string_809 otherwise.
        if (knownEnemy) {
            boolean attackable = this.attackableIds.contains(enemy.wdPlayerId);
            holder.descriptionView.setText(attackable ? StringIds.string_807 : StringIds.string_809);
        }

        // Listeners are reset on every bind because a reused cell may still carry listeners for a
        // different enemy; clearing them stops a click from attacking that earlier enemy.
        if (canAttack) {
            holder.normalAttackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAttack(enemy, false);
                }
            });

            holder.powerAttackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAttack(enemy, true);
                }
            });
        } else {
            holder.normalAttackButton.setOnClickListener(null);
            holder.powerAttackButton.setOnClickListener(null);
        }

        // Applied to the whole cell view after the listeners are set.
        ViewUtils.setEnabled(convertView, canAttack);

        return convertView;
    }

    private void updateEnemyLists(WarInfo warInfo) {
        // Cleared first, so leaders missing from the new warInfo do not stay in the lists.
        enemyIds.clear();
        attackableIds.clear();

        Map<Long, Boolean> playerState = warInfo.enemyGuild.standingDefenseLeaders;
        // Starts from the max target count and loses one for each non-attackable leader.
        int maxTargets = WorldDominationBattleTimer.getMaxTargets(warInfo);

        for (long id : playerState.keySet()) {
            // Each map value is unboxed from Boolean to decide the leader's state.
            boolean attackable = playerState.get(id);

            enemyIds.add(id);

            if (attackable) {
                attackableIds.add(id);
            } else {
                --maxTargets;
            }
        }

        // For example, 2 max targets and 2 non-attackable leaders give 0, so this is false.
        hasRemainingAttacks = maxTargets > 0;
    }

    private void showFortificationDialog() {
        if (activity != null) {
            Bundle args = new Bundle();
            // The value is 1 when there is no fortification HP and 0 otherwise; it is passed in
            // the args to EnemyInfoDialogFragment.
            args.putInt("buildingType", !hasFortificationHp() ? 1 : 0);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new EnemyInfoDialogFragment(), args);
        }
    }

    /**
     * Looks up the views that both cell layouts share. Every layout used with it must contain both
     * attack buttons and their cost labels, because those lookups are used without a null check.
     */
    private abstract class BaseCellHolder {
        final TextView titleView;
        final ProgressBar energyBar;
        final View normalAttackButton;
        final View powerAttackButton;
        final TextView energyText;
        final View energyLayout;

        public BaseCellHolder(View v) {
            super();
            this.normalAttackButton = v.findViewById(ViewIds2.normal_attack_button);
            this.powerAttackButton = v.findViewById(ViewIds2.power_attack_button);

            ((TextView) this.normalAttackButton.findViewById(ViewIds2.normal_attack_energy_cost_textview)).setText(normalAttackCost);
            ((TextView) this.powerAttackButton.findViewById(ViewIds2.power_attack_energy_cost_textview)).setText(powerAttackCost);

            this.titleView = v.findViewById(ViewIds2.title_textview);
            this.energyLayout = v.findViewById(ViewIds2.energy_progressbar_layout);
            this.energyBar = v.findViewById(ViewIds2.energy_progressbar);
            this.energyText = v.findViewById(ViewIds2.energy_textview);
        }
    }

    private class SpecialCellHolder extends BaseCellHolder {
        private final View infoButton;

        public SpecialCellHolder(View v) {
            super(v);
            this.infoButton = v.findViewById(ViewIds2.info_button);
        }
    }

    /**
     * descriptionView is looked up for every enemy row but written only for known leaders in
     * getEnemyCell.
     */
    private class EnemyCellHolder extends BaseCellHolder {
        private final TextView unitValueView;
        private final TextView descriptionView;

        public EnemyCellHolder(View v) {
            super(v);
            this.unitValueView = v.findViewById(ViewIds2.unit_value_textview);
            this.descriptionView = v.findViewById(ViewIds2.description_textview);
        }
    }
}
