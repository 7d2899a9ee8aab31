/*
 * Supplies the cells of a two-column battle report grid with one column per side: even positions
 * show your side and odd positions the enemy. Each grid row is one of three headline rows (value
 * lost, points gained, then resources gained or revive rate), followed by one commander row per
 * commander up to the larger side's commander count, then one unit row per unit up to the larger
 * side's unit count. getCount writes those two maximum counts into fields that getView reads, so
 * getView depends on getCount having run for the current battle. Commander cells are filled after
 * an asynchronous database lookup, and enemy details are locked when the report level is 1.
 */
package jp.talveren.warofnations.dialog.reports.details;

import java.util.List;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.json.BattleParticipant;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.NumberUtil;

public class ReportsBattleDetailAdapter extends BaseAdapter {
    /**
     * The battle being reported; when it is null the grid has no cells and getItem returns null.
     */
    final PlayerBattle battle;
    final Context context;

    private final LayoutInflater inflater;
    /**
     * Larger of the two sides' commander counts, recomputed on every getCount call; getView uses
     * it to find where the unit rows start.
     */
    private int maxCommanderCount;
    private int maxUnitCount;

    public ReportsBattleDetailAdapter(PlayerBattle battle, Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.battle = battle;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // Example: an attacker with 2 commanders and 3 units and a defender with 1 commander and 5
        // units give maxCommanderCount 2, maxUnitCount 5 and (3 + 2 + 5) * 2 = 20 cells, that is
        // ten grid rows of two.
        int count = 0;
        if (battle != null) {
            // Both maximums are reset on each call so no value from an earlier battle carries
            // over; a missing side counts as zero.
            maxCommanderCount = 0;
            if (battle.attacker != null) {
                maxCommanderCount = battle.attacker.playerCommanders.size();
            }
            if (battle.defender != null) {
                maxCommanderCount = Math.max(maxCommanderCount, battle.defender.playerCommanders.size());
            }
            maxUnitCount = 0;
            if (battle.attacker != null) {
                maxUnitCount = battle.attacker.units.size();
            }
            if (battle.defender != null) {
                maxUnitCount = Math.max(maxUnitCount, battle.defender.units.size());
            }
            // 3 accounts for header, points, and defender reward, which are all just details
            // on the battle participant
            count = (3 + maxCommanderCount + maxUnitCount) * 2;
        }
        return count;
    }

    @Override
    public BattleParticipant getItem(int position) {
        // Your-side cells get the attacker when you attacked and the defender otherwise, and enemy
        // cells get the other participant; for example, position 3 is an enemy cell, so it returns
        // the defender when you are the attacker.
        return battle != null
                ? isGridItemPosForYourSide(position) == isAttackerOnYourSide(battle) ? battle.attacker : battle.defender
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // column is the grid row index, since positions 2k and 2k+1 share row k; for example,
        // position 9 is row 4 on the enemy side.
        int column = position / 2;
        BattleParticipant participant = getItem(position);
        boolean yourSide = isGridItemPosForYourSide(position);
        View ret;

        // Rows 0 to 2 use the headline layout, with the enemy background on odd positions; the
        // text is filled only when a participant exists.
        if (column == 0) {
            ret = inflater.inflate(R.layout.reports_list_item_details_headline_title, viewGroup, false);
            TextView title = ret.findViewById(R.id.label);
            if (!yourSide) {
                title.setBackgroundResource(R.drawable.reports_details_list_headline_name_enemy);
            }
            if (participant != null) {
                String resourcesLost = NumberUtil.getLongFormatedText(participant.unitValueLost);
                title.setText(String.format(context.getResources().getString(R.string.reports_details_title_unit_value_lost), resourcesLost));
            }
        } else if (column == 1) {
            ret = inflater.inflate(R.layout.reports_list_item_details_headline_title, viewGroup, false);
            TextView title = ret.findViewById(R.id.label);
            if (!yourSide) {
                title.setBackgroundResource(R.drawable.reports_details_list_headline_name_enemy);
            }
            if (participant != null) {
                String points = NumberUtil.getLongFormatedText(participant.attackPointsGained);
                title.setText(context.getResources().getString(R.string.reports_details_title_resistance_gained, points));
            }
        } else if (column == 2) {
            ret = inflater.inflate(R.layout.reports_list_item_details_headline_title, viewGroup, false);
            TextView title = ret.findViewById(R.id.label);
            if (!yourSide) {
                title.setBackgroundResource(R.drawable.reports_details_list_headline_name_enemy);
            }
            if (participant != null) {
                // The defender's third headline shows the attacker's resources gained, while the
                // attacker's shows its own revive rate as a truncated percentage, so 0.356 becomes
                // 35.
                if (participant == battle.defender) {
                    title.setText(String.format(context.getResources().getString(R.string.reports_details_resistance_resources_gained),
                            battle.attacker.resourcesGainedValue));
                } else {
                    title.setText(String.format(context.getResources().getString(R.string.reports_details_title_resistance_revive_rate),
                            (int) (participant.unitsReviveRate * 100)));
                }
            }
        } else if (column < 3 + maxCommanderCount) {
            // this is a commander, or a blank view (if there's not enough commanders to fill out the complete list)
            if (!yourSide) {
                // this is an enemy commander
                if (battle.reportLevel == 1) {
                    // this is an enemy commander at report level 1
                    ret = inflater.inflate(R.layout.reports_list_item_details_commander_locked_entry, viewGroup, false);
                } else {
                    // Beyond report level 1, real enemy commanders are shown, and rows past the
                    // end of the enemy's list get the unknown placeholder.
                    if (participant != null && column - 3 < participant.playerCommanders.size()) {
                        // this is an enemy commander
                        ret = inflater.inflate(R.layout.reports_list_item_details_commander_entry, viewGroup, false);
                        ret.setBackgroundResource(R.drawable.commander_item_border_enemy);
                        // column - 3 is the commander index: with maxCommanderCount 2, rows 3 and
                        // 4 map to indices 0 and 1. Name, avatar and XP are filled in later by
                        // populateCommanderRow.
                        populateCommanderRow(ret, (PlayerCommander) participant.playerCommanders.get(column - 3), participant.playerCommandersXpGained, yourSide);
                    } else {
                        // blank space when the enemy has fewer commanders than you
                        ret = inflater.inflate(R.layout.reports_list_item_details_commander_locked_entry, viewGroup, false);
                        ImageView avatar = ret.findViewById(R.id.imageView1);
                        avatar.setImageResource(R.drawable.commander_portrait_unknown);
                        TextView name = ret.findViewById(R.id.textView_name);
                        name.setText(context.getResources().getString(R.string.commander_ui_unknown_name));
                    }
                }
            } else {
                if (participant != null && column - 3 < participant.playerCommanders.size()) {
                    // this is a commander on your side
                    ret = inflater.inflate(R.layout.reports_list_item_details_commander_entry, viewGroup, false);
                    populateCommanderRow(ret, (PlayerCommander) participant.playerCommanders.get(column - 3), participant.playerCommandersXpGained, yourSide);

                } else {
                    // blank space when you have fewer commanders than the enemy
                    ret = inflater.inflate(R.layout.reports_list_item_details_commander_locked_entry, viewGroup, false);
                    // The placeholder keeps the normal border so it lines up with real commander
                    // rows on your side.
                    ret.setBackgroundResource(R.drawable.commander_item_border);
                    ImageView avatar = ret.findViewById(R.id.imageView1);
                    avatar.setImageResource(R.drawable.commander_portrait_unknown);
                    TextView name = ret.findViewById(R.id.textView_name);
                    name.setText(context.getResources().getString(R.string.commander_ui_unknown_name));
                }
            }
        } else {
            // unit grids
            column -= 3;
            // After the three headline rows are subtracted, the offset past the commander rows is
            // the unit index; with maxCommanderCount 2, row 7 gives 7 - 3 - 2 = 2.
            int unitIndex = column - maxCommanderCount;
            if (!yourSide) {
                if (battle.reportLevel == 1) {
                    // this is the enemy unit grid at report level 1
                    ret = inflater.inflate(R.layout.reports_list_item_details_unit_entry_locked, viewGroup, false);
                } else {
                    // Rows past the end of the enemy's unit list get an invisible placeholder
                    // instead of data.
                    if (participant != null && unitIndex < participant.units.size()) {
                        // this is the enemy unit grid at other report levels
                        ret = inflater.inflate(R.layout.reports_list_item_details_unit_entry, viewGroup, false);
                        ret.setBackgroundResource(R.drawable.unit_grid_border_enemy);
                        PlayerUnit unit = (PlayerUnit) participant.units.get(unitIndex);
                        final int unitsLeft;
                        int temptUnitsLeft = 0;
                        // Looks up how many of this unit type remain. The last matching entry
                        // wins, and with no match the value stays 0, so the whole amount counts as
                        // lost; for example, an amount of 50 with 20 remaining shows 30 lost.
                        for (PlayerUnit remainingUnit : (List<PlayerUnit>) participant.unitsRemaining) {
                            if (remainingUnit.unitId == unit.unitId) {
                                temptUnitsLeft = remainingUnit.amount;
                            }
                        }
                        unitsLeft = temptUnitsLeft;

                        TextView unitCount = ret.findViewById(R.id.unit_count);
                        unitCount.setText(String.format(context.getString(R.string.units_dialog_quant), unit.amount));

                        TextView unitCountLost = ret.findViewById(R.id.unit_lost_count);
                        unitCountLost.setText(String.format(context.getString(R.string.units_dialog_loss_quant), unit.amount - unitsLeft));

                        // If the unit is not found in the local database, the icon and name keep
                        // their layout defaults while the counts are still shown.
                        LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);

                        if (localUnit != null) {
                            HCAsyncImageView unitIcon = ret.findViewById(R.id.avatar);
                            unitIcon.loadImage(localUnit.getAssetPath());
                            TextView unitName = ret.findViewById(R.id.textView_name);
                            unitName.setText(localUnit.getName());
                        }
                    } else {
                        // blank space when the enemy has fewer unit grids than you
                        ret = inflater.inflate(R.layout.reports_list_item_details_unit_entry_locked, viewGroup, false);
                        // INVISIBLE hides the placeholder while it still takes up its layout
                        // space.
                        ret.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (participant != null && unitIndex < participant.units.size()) {
                    // this is one of your unit grids
                    ret = inflater.inflate(R.layout.reports_list_item_details_unit_entry, viewGroup, false);
                    PlayerUnit unit = (PlayerUnit) participant.units.get(unitIndex);
                    final int unitsLeft;

                    int temptUnitsLeft = 0;
                    // Same remaining-amount lookup as for enemy units: the last match wins and a
                    // missing entry means every unit was lost.
                    for (PlayerUnit remainingUnit : (List<PlayerUnit>) participant.unitsRemaining) {
                        if (remainingUnit.unitId == unit.unitId) {
                            temptUnitsLeft = remainingUnit.amount;
                        }
                    }
                    unitsLeft = temptUnitsLeft;

                    TextView unitCount = ret.findViewById(R.id.unit_count);
                    unitCount.setText(String.format(context.getString(R.string.units_dialog_quant), unit.amount));

                    TextView unitCountLost = ret.findViewById(R.id.unit_lost_count);
                    unitCountLost.setText(String.format(context.getString(R.string.units_dialog_loss_quant), unit.amount - unitsLeft));



                    LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);
                    if (localUnit != null) {
                        HCAsyncImageView unitIcon = ret.findViewById(R.id.avatar);
                        unitIcon.loadImage(localUnit.getAssetPath());
                        TextView unitName = ret.findViewById(R.id.textView_name);
                        unitName.setText(localUnit.getName());
                    }
                } else {
                    // blank view when you have fewer unit grids than the enemy
                    ret = inflater.inflate(R.layout.reports_list_item_details_unit_entry_locked, viewGroup, false);
                    ret.setVisibility(View.INVISIBLE);
                }
            }
        }

        return ret;
    }

    // No row is selectable
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    protected boolean isAttackerOnYourSide(PlayerBattle battle) {
        // Gives false when there is no attacker, so your side is then treated as the defender.
        return battle.attacker != null && battle.attacker.playerId == HCApplication.gameModel().player.playerId;
    }

    protected boolean isGridItemPosForYourSide(int gridPos) {
        // Even positions form your side's column and odd positions the enemy's.
        return gridPos % 2 == 0;
    }

    private void populateCommanderRow(final View rowView, final PlayerCommander playerCommander, final Map<Integer, Integer> xpGained, final boolean yourSide) {
        // The commander record is fetched in doInBackground and the row is filled in
        // onPostExecute; getView inflates a new view on every call, so the row passed in is not
        // reused for another cell.
        HCApplication.databaseAgent.new DatabaseTask() {

            private Commander commander;

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                commander = HCApplication.database().getCommander(adapter, playerCommander.commanderId);
            }

            @Override
            protected void onPostExecute() {
                // Without a record, the avatar falls back to the unknown portrait and the name
                // keeps its layout text; the level below is set in either case.
                if (commander != null) {
                    HCAsyncImageView avatar = rowView.findViewById(R.id.avatar);
                    avatar.loadImage(AssetUtils.getCommanderImagePath(commander.baseCacheKey));
                    // hook up model data
                    TextView name = rowView.findViewById(R.id.textView_name);
                    // The name is upper-cased using the device's default locale.
                    name.setText(commander.name.toUpperCase(Locale.getDefault()));
                } else {
                    HCAsyncImageView avatar = rowView.findViewById(R.id.avatar);
                    avatar.setImageResource(R.drawable.commander_portrait_unknown);
                }

                Resources resources = context.getResources();

                // set commander level
                TextView level = rowView.findViewById(R.id.textView_commander_level);
                level.setText(String.format(resources.getString(R.string.commander_ui_level), playerCommander.level));

                if (yourSide) {
                    // XP is looked up by the commander's uniqueId, falling back to the entry under
                    // key 0; with no map or no entry the text is set to null, which leaves the
                    // label empty.
                    Integer commanderXpChange = null;
                    if (xpGained != null) {
                        commanderXpChange = xpGained.get(playerCommander.uniqueId);
                        if (commanderXpChange == null) {
                            commanderXpChange = xpGained.get(0);
                        }
                    }
                    // Show the commander's experience change.
                    TextView xpTextView = rowView.findViewById(R.id.textview_battle_points);
                    String xpChangeText = null;
                    if (commanderXpChange != null) {
                        xpChangeText = String.format(resources.getString(R.string.commander_ui_xp), commanderXpChange);
                    }
                    xpTextView.setText(xpChangeText);

                    // Show the commander's gear status, if present.
                    BattleParticipant yourParticipant = isAttackerOnYourSide(battle) ? battle.attacker : battle.defender;
                    // Gear values come from your participant rather than from the individual
                    // commander, so every one of your commander rows shows the same damage and
                    // health, and only when both are above zero.
                    if (yourParticipant != null && yourParticipant.playerCommanderGearDamage > 0 && yourParticipant.playerCommanderGearHealth > 0) {
                        TextView gearDamageTextView = rowView.findViewById(R.id.gear_damage);
                        gearDamageTextView.setText(String.format(resources.getString(R.string.reports_details_title_gear_damage), yourParticipant.playerCommanderGearDamage));
                        TextView gearHealthTextView = rowView.findViewById(R.id.gear_health);
                        gearHealthTextView.setText(String.format(resources.getString(R.string.reports_details_title_gear_health), yourParticipant.playerCommanderGearHealth));

                    }

                }
            }
        }.execute();
    }
}
