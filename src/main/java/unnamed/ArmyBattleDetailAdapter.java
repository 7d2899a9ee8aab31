/*
 * Shows the breakdown of one army from a battle result as a list: three summary rows, one row per
 * army composition, a header plus one row per player troop, a commander traits header plus row,
 * and, when any consumable resolved, a header plus one row per item. The constructor fixes each
 * section's start position from the list sizes, and getItemCount, getItemViewType and every
 * holder's bind map positions back to list indices through those values. A database task started
 * in the constructor fills the trait text and refreshes only the traits row; until then that row
 * shows an ellipsis.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderTraitCondensed;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.ScsArmyBattleResult;
import jp.talveren.warofnations.data.json.ScsArmyComposition;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Adapter used for the army details war display.
 */
public class ArmyBattleDetailAdapter extends RecyclerView.Adapter<ArmyBattleDetailAdapter.BaseHolder> {

    /**
     * Formats with at most two fraction digits and no trailing zeros; every instance shares it
     * through getDecimalFormat.
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    // Define base views.
    private static final int TYPE_HEADER = 0;
    /**
     * View type constants returned by getItemViewType and switched on in onCreateViewHolder, so
     * both places must change together when a type is added.
     */
    private static final int TYPE_VALUE = 1;
    private static final int TYPE_ARMY_UNIT = 2;
    private static final int TYPE_PLAYER_UNIT = 3;
    private static final int TYPE_TRAITS = 4;
    private static final int TYPE_ITEM = 5;

    // Define data.
    public final List<Integer> attackerColors = new ArrayList<>();
    /**
     * Holds the same first two colors as attackerColors but red in place of green as the third;
     * bindValueRow picks this list for a negative buff and attackerColors otherwise.
     */
    public final List<Integer> defenderColors = new ArrayList<>();
    /**
     * Army composition rows, shown from position 3 up to 2 plus this list's size.
     */
    public final List<ScsArmyComposition> units;
    public final double effectiveness;
    public final boolean isYourArmy;
    public final long totalAttack;
    public final long totalHealth;
    public final PlayerArmy army;
    public final String title;

    public final List<Item> items;
    /**
     * Null until the trait loader's onSuccess stores the joined trait descriptions; TraitsHolder
     * shows an ellipsis while it is null.
     */
    public String traitText;

    // Header above the army units.
    public final int unitsHeaderIndex;

    // First row of the player's troops.
    public final int playerUnitsStartIndex;

    // Defines the trait header between all the units.
    public final int traitsHeaderIndex;

    // Index that shows where the traits are.
    public final int traitsRowIndex;

    // Defines the index where the items header should be.
    public final int itemsHeaderIndex;

    // If there are items, this shows the first item.
    public final int itemsStartIndex;

    public ArmyBattleDetailAdapter(String title, ScsArmyBattleResult result, boolean isYourArmy) {

        this.title = title;
        this.army = result.playerArmy;
        this.units = (List<ScsArmyComposition>) result.compositions;
        // Ids with no registry entry are dropped, so the items section can be shorter than
        // consumableItemIds or vanish entirely.
        this.items = resolveItems((List<Integer>) result.consumableItemIds);
        this.effectiveness = result.armyEffectiveness;
        this.isYourArmy = isYourArmy;
        this.totalAttack = result.totalAttack;
        this.totalHealth = result.totalHealth;

        // Colors for non-negative and negative buffs.
        Resources resources = HCApplication.getHCApplication().getResources();

        // Both lists hold three colors and differ only in the third entry, green for the attacker
        // list against red for the defender list.
        Integer[] attackerColors = new Integer[]{resources.getColor(ColorIds2.light_blue_primary), resources.getColor(ColorIds2.white_primary), resources.getColor(
                ColorIds2.green_primary)};
        Integer[] defenderColors = new Integer[]{resources.getColor(ColorIds2.light_blue_primary), resources.getColor(ColorIds2.white_primary), resources.getColor(
                ColorIds2.red_primary)};

        // addAll copies the wrapped array elements into the final ArrayList fields.
        this.attackerColors.addAll(Arrays.asList((attackerColors)));
        this.defenderColors.addAll(Arrays.asList((defenderColors)));

        // Positions 0 to 2 are the summary rows, so the units header follows the compositions.
        // Example with 2 compositions and 3 troops: units header 5, troops 6 to 8, traits header
        // 9, traits row 10, items header 11, first item 12. These values are fixed here, so the
        // composition and troop lists must keep their sizes for the adapter's lifetime.
        this.unitsHeaderIndex = 3 + units.size();
        this.playerUnitsStartIndex = unitsHeaderIndex + 1;
        this.traitsHeaderIndex = playerUnitsStartIndex + army.troops.size();
        this.traitsRowIndex = traitsHeaderIndex + 1;
        // The items header and first item positions are computed even when items is empty;
        // getItemCount then ends after the traits row, so those positions are never shown.
        this.itemsHeaderIndex = traitsHeaderIndex + 2;
        this.itemsStartIndex = traitsHeaderIndex + 3;

        // The traits row position is passed in so that the loader's onSuccess refreshes only that
        // row.
        CommanderTraitLoader commanderTraitLoader = new CommanderTraitLoader(HCBaseApplication.databaseAgent, (List<PlayerCommander>) result.scsCommanders, traitsRowIndex);
        // Starts the trait lookup right away; the traits row copes with traitText still being null
        // by showing an ellipsis.
        commanderTraitLoader.run();
    }

    /**
     * Static entry point the unit holders use to format an attack or health line on a given
     * adapter; it only forwards to bindValueRow.
     */
    public static void bindStat(ArmyBattleDetailAdapter state, TextView textView, int stringId, long baseStat, long buff) {
        state.bindValueRow(textView, stringId, baseStat, buff);
    }

    public static DecimalFormat getDecimalFormat() {
        return DECIMAL_FORMAT;
    }

    /**
     * Looks each id up in the current component registry and keeps only the hits, in the given
     * order; a duplicate id yields a duplicate row.
     */
    public final List<Item> resolveItems(List<Integer> itemIds) {
        List<Item> output = new ArrayList<>();
        for (Integer item : itemIds) {
            Item id = HCBaseApplication.currentComponentRegistry().getItem(item);
            if (id != null) {
                output.add(id);
            }
        }

        return output;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Army and player unit rows inflate the same layout and differ only in the holder that
        // binds it.
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_header, parent, false));
            case TYPE_VALUE:
                return new ValueHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_value, parent, false));
            case TYPE_ARMY_UNIT:
                return new ArmyUnitHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_unit, parent, false));
            case TYPE_PLAYER_UNIT:
                return new PlayerUnitHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_unit, parent, false));
            case TYPE_TRAITS:
                return new TraitsHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_traits, parent, false));
            case TYPE_ITEM:
                return new ItemHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_item, parent, false));
        }
        // Any view type outside the six constants falls back to a player unit row.
        return new PlayerUnitHolder(layoutInflater.inflate(LayoutIds.scs_battle_detail_unit, parent, false));
    }

    /**
     * Each holder knows its own section and converts the adapter position to a list index itself,
     * so binding is a plain dispatch.
     */
    public void bindRow(BaseHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindRow(holder, position);
    }

    /**
     * Sets the base values
     */
    public final void bindValueRow(TextView target, int stringId, long baseStat, long buff) {
        Resources resources = target.getResources();
        String buffSuffix = NumberUtils.formatCompact((long) buff);
        // Zero counts as non-negative, so a buff of 0 gets a plus sign and the attacker colors; a
        // negative buff gets no plus and switches to defenderColors.
        if (buff >= 0.0) buffSuffix = "+" + buffSuffix;
        buffSuffix = resources.getString(StringIds.parenthesized_value, buffSuffix);
        ChatTextFormatter.setColoredLabels(target, buff >= 0.0 ? attackerColors : defenderColors, resources.getString(stringId), NumberUtils.formatCompact(
                baseStat), buffSuffix);
    }

    /**
     * Example with the first item at 12: two items give 14 rows, positions 0 to 13; no items give
     * the traits row 10 plus one, so 11 rows and no items header.
     */
    @Override
    public int getItemCount() {
        // If there are items to show.
        if (items.size() > 0) return itemsStartIndex + items.size();

        // Without items, the list ends after the traits row.
        return traitsRowIndex + 1;
    }

    /**
     * Headers are tested first because their positions sit between the other sections. Any
     * position past the traits row that is not the items header falls through to an item row; in
     * the earlier example, 12 and 13 become items.
     */
    @Override
    public int getItemViewType(int position) {

        // Displays headers.
        if (position == unitsHeaderIndex || position == traitsHeaderIndex || position == itemsHeaderIndex) return TYPE_HEADER;

        // Display value views
        if (position >= 0 && position <= 2) return TYPE_VALUE;

        // Displays the units in your army.
        if (position >= 3 && position < units.size() + 3) return TYPE_ARMY_UNIT;

        // Displays the troops in the player army.
        if (position >= playerUnitsStartIndex && position < playerUnitsStartIndex + army.troops.size()) return TYPE_PLAYER_UNIT;

        // If the current traits is there.
        if (position == traitsRowIndex) return TYPE_TRAITS;

        return TYPE_ITEM;
    }

    /**
     * Inner, non-static holder base so bind can read the adapter's lists and positions directly.
     * applyCellBackground is called from this constructor, so an override runs before the
     * subclass's own fields are assigned and may only use itemView and adapter state.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
            applyCellBackground();
        }

        public abstract void bind(int position);

        public void applyCellBackground() {
            // The cell color depends only on isYourArmy, which is fixed for the adapter, so every
            // non-header row gets the same background.
            itemView.setBackgroundColor(ResourcesCompat.getColor(itemView.getResources(), isYourArmy ? ColorIds2.yours_cell : ColorIds2.theirs_cell, null));
        }


    }

    /**
     * Shows a consumable item.
     */
    public class ItemHolder extends BaseHolder {
        public final HCAsyncImageView icon;
        public final TextView nameLabel;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds2.icon_imageview);
            nameLabel = itemView.findViewById(ViewIds2.name_textview);
        }

        @Override
        public void bind(int position) {
            // The first item sits at itemsStartIndex, so subtracting it gives the index into the
            // already filtered items list.
            Item item = items.get(position - itemsStartIndex);

            // Load the image view.
            icon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            ViewUtils.setText(nameLabel, item.displayName);
        }


    }

    /**
     * Shows the commander traits.
     */
    public class TraitsHolder extends BaseHolder {
        public final TextView textView;

        public TraitsHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(ViewIds2.textview);

        }

        @Override
        public void bind(int position) {
            // While the loader is pending the row shows the ellipsis string; a finished load with
            // no traits gives an empty string, which shows as blank, not as the ellipsis.
            if (traitText != null) {
                textView.setText(traitText);
                return;
            }
            textView.setText(itemView.getResources().getString(StringIds.ellipsis));
        }


    }

    /**
     * Shows an army composition entry.
     */
    public class ArmyUnitHolder extends BaseHolder {
        public final HCAsyncImageView icon;
        public final TextView attackLabel;
        public final TextView healthLabel;

        public ArmyUnitHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds2.icon_imageview);
            attackLabel = itemView.findViewById(ViewIds2.attack_label);
            healthLabel = itemView.findViewById(ViewIds2.health_label);
        }

        @Override
        public void bind(int position) {
            // Compositions start right after the three summary rows, hence the fixed offset of 3.
            ScsArmyComposition composition = units.get(position - 3);
            icon.loadImage(ImagePaths.getTroopTypeImagePath(composition.compositionType));
            bindStat(ArmyBattleDetailAdapter.this, attackLabel, StringIds.atk_label, composition.baseAttack, composition.attackBuff);
            bindStat(ArmyBattleDetailAdapter.this, healthLabel, StringIds.hp_label, composition.baseHealth, composition.healthBuff);
        }

    }

    /**
     * Shows our player troops
     */
    public class PlayerUnitHolder extends BaseHolder {
        public final HCAsyncImageView icon;
        public final TextView attackLabel;
        public final TextView healthLabel;

        public PlayerUnitHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds2.icon_imageview);
            attackLabel = itemView.findViewById(ViewIds2.attack_label);
            healthLabel = itemView.findViewById(ViewIds2.health_label);
        }

        @Override
        public void bind(int position) {
            // Troop rows are offset by playerUnitsStartIndex; each troop is cast to
            // BuffedPlayerUnit to reach its unbuffed totals and buffs.
            BuffedPlayerUnit unit = (BuffedPlayerUnit) army.troops.get(position - playerUnitsStartIndex);

            // The icon comes from the unit that unitId finds in the current component registry.
            icon.loadImage(ImagePaths.getUnitImagePathForUnit(HCBaseApplication.currentComponentRegistry().getUnit(unit.unitId)));
            bindStat(ArmyBattleDetailAdapter.this, attackLabel, StringIds.atk_label, unit.totalUnbuffedAttack, unit.attackBuff);
            bindStat(ArmyBattleDetailAdapter.this, healthLabel, StringIds.hp_label, unit.totalUnbuffedHealth, unit.healthBuff);
        }


    }

    /**
     * Classes that shows the army values at the top.
     */
    public class ValueHolder extends BaseHolder {
        public final TextView label;

        public ValueHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds2.textview);
        }

        @Override
        public void bind(int position) {

            Resources resources = label.getResources();

            // Only positions 0 to 2 reach this holder; total attack and total health use the
            // attacker colors and carry no buff suffix.
            switch (position) {
                case 0:
                    ChatTextFormatter.setColoredLabels(label, attackerColors, resources.getString(StringIds.total_attack), NumberUtils.formatCompact(totalAttack));
                    break;
                case 1:
                    ChatTextFormatter.setColoredLabels(label, attackerColors, resources.getString(StringIds.total_health), NumberUtils.formatCompact(totalHealth));
                    break;
                case 2:
                    // Effectiveness is a ratio: its value color comes from
                    // StatusColors.colorForRatio and the text shows it times 100, so 1.25 reads as
                    // 125 inside the percent_value string.
                    ChatTextFormatter.setColoredLabel(label, resources.getColor(ColorIds2.light_blue_primary), resources.getString(StringIds.army_effectiveness),
                                                      StatusColors.colorForRatio(effectiveness),
                                                      resources.getString(StringIds.percent_value, getDecimalFormat().format(effectiveness * 100.0)));
                    break;

            }
        }


    }

    /**
     * Just shows our headers for the views.
     */
    public class HeaderHolder extends BaseHolder {
        public final TextView label;

        public HeaderHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(ViewIds2.textview);
        }

        @Override
        public void bind(int position) {
            // The title is chosen by comparing against the three header positions; the items
            // header position only occurs when items is non-empty.
            if (position == unitsHeaderIndex) {
                label.setText(HCApplication.getHCApplication().getString(StringIds.individual_units));
                return;
            }
            if (position == traitsHeaderIndex) {
                label.setText(HCApplication.getHCApplication().getString(StringIds.commander_traits));
                return;
            }
            if (position == itemsHeaderIndex) {
                label.setText(HCApplication.getHCApplication().getString(StringIds.consumables));
            }
        }

        @Override
        public void applyCellBackground() {
            // Headers use a drawable instead of the flat cell color, again chosen by isYourArmy;
            // this override runs from the BaseHolder constructor.
            itemView.setBackgroundResource(isYourArmy ? DrawableResources.bg_attack_details_your_army_header : DrawableResources.bg_attack_details_your_opponent_header);
        }


    }

    /**
     * Looks up each commander's condensed trait row through the database adapter in execute, then
     * joins the descriptions in onSuccess and hands the text to the outer adapter.
     */
    public class CommanderTraitLoader extends DatabaseAgent.VoidTask {
        public final List<PlayerCommander> commanders;
        public final int refreshPosition;
        public List<CommanderTrait> traits;

        public CommanderTraitLoader(DatabaseAgent databaseAgent, List<PlayerCommander> commanders, int refreshPosition) {
            databaseAgent.super();
            this.commanders = commanders;
            this.refreshPosition = refreshPosition;
        }

        @Override
        public void execute(DatabaseAdapter adapter) {
            traits = new ArrayList<>();
            for (PlayerCommander commander : commanders) {
                // Traits from all commanders are appended in commander order into one list.
                CommanderTraitCondensed condensed = HCBaseApplication.currentComponentRegistry().getCommanderTraitCondensed(adapter, commander.commanderId);
                traits.addAll(CommanderTrait.createTraits(condensed, commander));
            }
        }

        @Override
        public void onSuccess() {

            // Descriptions are joined with a newline between them and none at the end: traits a,
            // b, c become a, newline, b, newline, c. An empty commander list gives an empty
            // string.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < traits.size(); i++) {
                sb.append(traits.get(i).description);
                if (i < traits.size() - 1) {
                    sb.append('\n');
                }
            }
            // traitText must be set before notifyItemChanged, since the rebind of the traits row
            // reads it.
            traitText = sb.toString();
            notifyItemChanged(refreshPosition);
        }


    }

}
