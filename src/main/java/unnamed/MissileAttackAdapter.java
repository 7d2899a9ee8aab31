/*
 * Lists missile attack targets in a RecyclerView, one cell per AttackTarget, where each target's
 * viewType picks the view holder class and layout. Every holder's bind first runs
 * AttackCellViewHolder.bind, which stores the target, town and activity, sets the lock overlay
 * from isLocked and then calls bindClickListeners; subclasses call super first and then overwrite
 * the prompt texts. The attack cell holder also drives a seek bar that chooses a missile damage
 * level. It reads the owned consumable count to describe the chosen and next levels, and pulls the
 * bar back when a level costs more than is owned. Clicks go to the shared cell click listener with
 * the target town id.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.MissileDamageDistribution;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.missile.MissileAttackCellClickListner;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;

public class MissileAttackAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final MissileAttackCellClickListner listener;
    public List items;

    /**
     * Items starts as an empty list and the inflater comes from the given activity. That activity
     * must later also be a MapViewActivity, because the holders cast it in bind.
     */
    public MissileAttackAdapter(Activity mapViewActivity, MissileAttackCellClickListner listener) {
        items = new ArrayList();
        this.activity = mapViewActivity;
        this.listener = listener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void bind(AttackCellViewHolder viewHolder, int position) {
        viewHolder.bind(getCell(position), activity);
    }

    /**
     * Types 0 and 2 use the layout with the consumable item controls, and types 1, 4 and 3 use the
     * dummy layout. Any other value falls back to the upgrade launcher holder, the same as type 3.
     */
    @Override
    public AttackCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MissileItemViewHolder(inflater.inflate(LayoutIds.missile_unit_attack_cell_withitem, parent, false), listener);
        } else if (viewType == 2) {
            return new LauncherUpgradeViewHolder(inflater.inflate(LayoutIds.missile_unit_attack_cell_withitem, parent, false), listener);
        } else if (viewType == 1) {
            return new TrainMissileViewHolder(inflater.inflate(LayoutIds.missile_attack_cell_dummy, parent, false), listener);
        } else if (viewType == 4) {
            return new BuildLauncherViewHolder(inflater.inflate(LayoutIds.missile_attack_cell_dummy, parent, false), listener);
        } else if (viewType == 3) {
            return new UpgradeLauncherViewHolder(inflater.inflate(LayoutIds.missile_attack_cell_dummy, parent, false), listener);
        } else {
            return new UpgradeLauncherViewHolder(inflater.inflate(LayoutIds.missile_attack_cell_dummy, parent, false), listener);
        }
    }

    /**
     * Only swaps the list reference; no change notification is sent here, and passing null makes
     * the count 0.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The view type is read from the stored target itself, so the items list must hold
     * AttackTarget objects or the cast in getCell fails.
     */
    @Override
    public int getItemViewType(int position) {
        return getCell(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bind((AttackCellViewHolder) viewHolder, position);
    }

    public final AttackTarget getCell(int position) {
        return (AttackTarget) items.get(position);
    }

    /**
     * Immutable description of one cell. The third constructor argument is stored as distance and
     * shown next to the town name, while range is shown in the attack cell's range text.
     */
    public static class AttackTarget {
        public final UnitPair unit;
        public final PlayerTown town;
        public final int distance;
        public final int viewType;
        public final int range;

        public AttackTarget(UnitPair unitPair, PlayerTown playerTown, int identifier, int range, int viewType) {
            this.unit = unitPair;
            this.town = playerTown;
            this.distance = identifier;
            this.viewType = viewType;
            this.range = range;
        }
    }

    /**
     * Attack cell for an in-range target: it shows the unit's missile stats and lets the seek bar
     * pick a damage level, where progress p selects level p + 1. The chosen level is sent with the
     * attack click, and ownedAmount, set by selectItem, limits which levels stay selected.
     */
    public static class MissileItemViewHolder extends AttackCellViewHolder implements SeekBar.OnSeekBarChangeListener {
        public final TextView damageIncText;
        public final TextView maxDamageText;
        public final TextView rangeText;
        public final TextView accuracyIncText;
        public final TextView unitNameText;
        public final HCAsyncImageView unitImage;
        public final TextView accuracyText;
        public final TextView minDamageText;
        public final TextView quantityText;
        public final View rootView;
        public final View infoButton;
        public final TextView selectedChanceText;
        public final TextView selectedAmountText;
        public final SeekBar amountSeekBar;
        public final TextView useItemNameText;
        public final HCAsyncImageView usedItemImage;
        public final View experimentalLayout;
        public final TextView consumablesOwnedText;
        public PlayerItem playerItem;
        public Item item;
        public MissileStats missile;
        public long ownedAmount;
        public Unit unit;

        public MissileItemViewHolder(View itemView, MissileAttackCellClickListner cellClickListener) {
            super(itemView, cellClickListener);
            rootView = itemView;
            minDamageText = itemView.findViewById(ViewIds2.missile_min_damage_textview);
            damageIncText = itemView.findViewById(ViewIds2.missile_damage_inc_textview);
            maxDamageText = itemView.findViewById(ViewIds2.missile_max_damage_textview);
            accuracyText = itemView.findViewById(ViewIds2.missile_accuracy_textview);
            accuracyIncText = itemView.findViewById(ViewIds2.missile_accuracy_inc_textview);
            rangeText = itemView.findViewById(ViewIds2.range_textview);
            unitImage = itemView.findViewById(ViewIds2.image_asyncimageview);
            unitNameText = itemView.findViewById(ViewIds2.name_textview);
            quantityText = itemView.findViewById(ViewIds2.quantity_textview);
            infoButton = this.itemView.findViewById(ViewIds2.info_button);
            // Enlarges the info button's touch area by the pixel_10dp dimension so the small
            // button is easier to hit.
            UiUtil.increaseViewHitBox(
                infoButton,
                this.itemView.getContext().getResources().getDimension(DimenIds.pixel_10dp)
            );
            selectedAmountText = itemView.findViewById(ViewIds2.selected_amount_textview);
            selectedChanceText = itemView.findViewById(ViewIds2.selected_chance_textview);
            amountSeekBar = itemView.findViewById(ViewIds2.item_amount_seekbar);
            useItemNameText = itemView.findViewById(ViewIds2.use_item_name_textview);
            usedItemImage = itemView.findViewById(ViewIds2.used_item_image_asyncimageview);
            experimentalLayout = itemView.findViewById(ViewIds2.upgrade_experimental_layout);
            experimentalLayout.setVisibility(View.VISIBLE);
            consumablesOwnedText = itemView.findViewById(ViewIds2.missile_consumables_owned);
            amountSeekBar.setOnSeekBarChangeListener(this);
            // On down and move the parent is told not to intercept, so a scrolling container does
            // not steal a drag on the bar. Returning false lets the seek bar still handle the
            // touch itself.
            amountSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        getAmountSeekBar(MissileItemViewHolder.this).getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }

        /**
         * Static accessors used by the anonymous listeners to read the holder's current fields at
         * event time.
         */
        public static SeekBar getAmountSeekBar(MissileItemViewHolder missileItemViewHolder) {
            return missileItemViewHolder.amountSeekBar;
        }

        public static Unit getUnit(MissileItemViewHolder missileItemViewHolder) {
            return missileItemViewHolder.unit;
        }

        public static MissileStats getMissile(MissileItemViewHolder missileItemViewHolder) {
            return missileItemViewHolder.missile;
        }

        @Override
        public void bind(AttackTarget attackTarget, Activity activity) {
            // super.bind runs first, so cell, town and mapActivity are set and this class's click
            // listeners are attached before the stats are filled.
            super.bind(attackTarget, activity);
            this.unit = attackTarget.unit.getUnit();
            unitNameText.setText(this.unit.name.toUpperCase(LocaleManager.getCurrentLocale()));
            unitImage.loadImage(ImagePaths.getUnitImagePathForUnit(this.unit));
            rangeText.setText(itemView.getContext().getString(StringIds.missile_launcher_range_info, "" + attackTarget.range));
            tapToText.setText("TAP TO ATTACK");
            requirementText.setVisibility(View.INVISIBLE);
            // The owned unit count is per town, and the quantity text is removed from layout when
            // it is zero.
            int owned = HCApplication.getDataStore().getUnitCount(attackTarget.town.townId, this.unit.id);
            if (owned > 0) {
                quantityText.setVisibility(View.VISIBLE);
                quantityText.setText(itemView.getContext().getString(StringIds.string_1079, "" + owned));
            } else {
                quantityText.setVisibility(View.GONE);
            }
            missile = MissileStats.forUnit(attackTarget.unit.getUnit());
            // The bar runs from 0 to levelCount - 1, so with 5 levels progress 4 maps to level 5.
            // Resetting to 0 starts each bind at level 1.
            amountSeekBar.setMax(missile.levelCount - 1);
            amountSeekBar.setProgress(0);
            minDamageText.setText(itemView.getContext().getString(StringIds.missile_min_damage_stat, NumberUtils.formatCompact(missile.getMinDamage())));
            maxDamageText.setText(itemView.getContext().getString(StringIds.missile_max_damage_stat, NumberUtils.formatCompact(missile.getMaxDamage())));
            accuracyText.setText(itemView.getContext().getString(StringIds.missile_accuracy_stat, missile.getAccuracy() + ""));
            // selectItem must run before refreshDamage so that ownedAmount and item belong to this
            // unit's consumable.
            selectItem(this.unit.itemId);
            if (this.item != null) {
                usedItemImage.loadImage(ImagePaths.getItemImagePath(this.item.baseCacheKey));
                useItemNameText.setText(this.item.displayName);
            }
            // Explicit refresh for level 1, since setProgress(0) fires no change callback when the
            // bar was already at 0.
            refreshDamage(1);
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        /**
         * The listeners read cell, town and the bar progress when clicked, not when bound, so a
         * recycled holder sends the target it was last bound to.
         */
        @Override
        public void bindClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The attack sends a unit record with quantity 1 for the bound unit id, plus
                    // the selected level as progress + 1.
                    PlayerUnit playerUnit = new PlayerUnit(cell.unit.getPlayerUnit().unitId, 1);
                    listener.onAttackCell(playerUnit, town.townId, getAmountSeekBar(MissileItemViewHolder.this).getProgress() + 1);
                }
            });
            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The info dialog gets the missile stats under the MissileStats simple class
                    // name and the unit id under unitID. Nothing opens before a unit has been
                    // bound.
                    if (getUnit(MissileItemViewHolder.this) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(MissileStats.class.getSimpleName(), getMissile(MissileItemViewHolder.this));
                        bundle.putInt("unitID", getUnit(MissileItemViewHolder.this).id);
                        HCDialogFragment.showDialogWithArgs(mapActivity.getSupportFragmentManager(), new MissileDamageDistDialog(), bundle);
                    }
                }
            });
        }

        /**
         * levelNumber is the 1-based level. It is usually called with slider progress + 1.
         */
        public final void refreshDamage(int levelNumber) {
            // The level is selected against the owned consumables, and the owned count text is
            // written before any early return below.
            missile.selectLevel(levelNumber, ownedAmount);
            consumablesOwnedText.setText(itemView.getContext().getString(StringIds.missile_consumables_owned, NumberUtils.formatCompact(ownedAmount)));
            MissileStats.Level level = missile.getLevel(levelNumber);
            if (level != null) {
                // Accuracy gain is level accuracy minus base accuracy, printed with two decimals
                // in US format, so 1.5 - 1.25 shows as 0.25 whatever the device locale.
                accuracyIncText.setText(itemView.getContext().getString(StringIds.missile_accuracy_inc_stat, String.format(Locale.US, "%.2f", level.accuracy - missile.getAccuracy())));
                MissileDamageDistribution distribution = level.getDistribution();
                // Without a distribution, the amount, chance and damage texts keep their previous
                // values.
                if (distribution != null) {
                    // Not enough consumables owned: move the seek bar back to the affordable level
                    if (((long) distribution.consumableItemCount) > ownedAmount) {
                        // Example: with 30 owned, a level needing 50 and affordableLevel 2,
                        // progress becomes 1. If that differs from the current progress, the
                        // change callback runs refreshDamage(2), which fills in the remaining
                        // texts.
                        amountSeekBar.setProgress(missile.affordableLevel - 1);
                        return;
                    }
                    if (((long) distribution.consumableItemCount) <= ownedAmount) {
                        selectedAmountText.setTextColor(Color.WHITE);
                    } else {
                        selectedAmountText.setTextColor(Color.RED);
                    }
                    selectedAmountText.setText(NumberUtils.formatCompact(distribution.consumableItemCount));
                    // Level levelNumber has no next level when it reaches levelCount. A null item also takes
                    // this branch, because the hint needs the item name.
                    if (levelNumber >= missile.levelCount || item == null) {
                        selectedChanceText.setTextColor(Color.RED);
                        selectedChanceText.setText(itemView.getContext().getString(StringIds.missile_no_next_dmg_dist));
                    } else {
                        // Because levelNumber < levelCount here, levelNumber + 1 is at most levelCount, and next is
                        // used without a null check.
                        MissileStats.Level next = missile.getLevel(levelNumber + 1);
                        selectedChanceText.setTextColor(Color.WHITE);
                        // diff is the next level's minimum damage minus the base minimum; for 1200
                        // against 1000, the hint shows a gain of 200 in abbreviated form.
                        long diff = next.getMinDamage() - missile.getMinDamage();
                        // The next level's cost is checked against the owned amount. If it is
                        // affordable the hint is parsed as HTML; otherwise a plain red text names
                        // the consumables needed.
                        if (((long) next.getRequiredConsumables()) <= ownedAmount) {
                            selectedChanceText.setText(Html.fromHtml(itemView.getContext().getString(StringIds.missile_next_dmg_dist, NumberUtils.formatAbbreviated(diff, true), NumberUtils.formatCompact(next.getRequiredConsumables()) + " " + item.displayName)));
                        } else {
                            selectedChanceText.setTextColor(Color.RED);
                            selectedChanceText.setText(itemView.getContext().getString(StringIds.missile_next_dmg_dist_error, NumberUtils.formatCompact(next.getRequiredConsumables()) + " " + item.displayName));
                        }
                    }
                    // Damage gain is the selected level's distribution damage minus the base
                    // minimum damage.
                    damageIncText.setText(itemView.getContext().getString(StringIds.missile_damage_inc_stat, NumberUtils.formatAbbreviated(distribution.damage - missile.getMinDamage(), true)));
                }
            }
        }

        /**
         * Looks up the item definition in the component registry and the player's holding in the
         * data store. With no holding the owned amount is 0, which makes any level with a positive
         * consumable cost unaffordable.
         */
        public void selectItem(int itemId) {
            this.item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            this.playerItem = HCApplication.getDataStore().getItem(itemId);
            if (this.playerItem != null) {
                this.ownedAmount = this.playerItem.quantity;
            } else {
                this.ownedAmount = 0;
            }
        }

        public final void onAmountChanged(int levelNumber) {
            refreshDamage(levelNumber);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onAmountChanged(progress + 1);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Out-of-range variant: it reuses the full attack cell bind and layout, then marks the cell
     * locked, hides the consumable controls and changes the prompt. A click only plays a sound and
     * reports the town as selected.
     */
    public static class LauncherUpgradeViewHolder extends MissileItemViewHolder {
        public LauncherUpgradeViewHolder(View itemView, MissileAttackCellClickListner cellClickListener) {
            super(itemView, cellClickListener);
        }

        @Override
        public void bind(AttackTarget attackTarget, Activity activity) {
            super.bind(attackTarget, activity);
            // These texts overwrite the attack prompt set by the parent bind, which ran first.
            tapToText.setText("TAP TO UPGRADE");
            requirementText.setVisibility(View.VISIBLE);
            requirementText.setText("TARGET OUT OF RANGE");
            experimentalLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * Read by the base bind to show the lock image and the disable overlay.
         */
        @Override
        public boolean isLocked() {
            return true;
        }

        @Override
        public void bindClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    listener.onCellSelected(town.townId);
                }
            });
        }
    }

    /**
     * Placeholder cell on the dummy layout for a town that cannot yet take a missile attack. It is
     * locked, and a click reports the town through onCellDeselected.
     */
    public static class TrainMissileViewHolder extends AttackCellViewHolder {
        public final View rootView;
        public final TextView baseText2;

        public TrainMissileViewHolder(View itemView, MissileAttackCellClickListner cellClickListener) {
            super(itemView, cellClickListener);
            rootView = itemView;
            baseText2 = itemView.findViewById(ViewIds2.base_textview);
        }

        @Override
        public void bind(AttackTarget attackTarget, Activity activity) {
            super.bind(attackTarget, activity);
            tapToText.setText("TAP TO TRAIN");
            requirementText.setText("REQUIRES TO TRAIN MISSILE");
        }

        @Override
        public boolean isLocked() {
            return true;
        }

        @Override
        public void bindClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    listener.onCellDeselected(town.townId);
                }
            });
        }
    }

    /**
     * Same locked placeholder, but the prompt asks to build a launcher and a click reports
     * onCellSelected instead.
     */
    public static class BuildLauncherViewHolder extends TrainMissileViewHolder {
        public BuildLauncherViewHolder(View itemView, MissileAttackCellClickListner cellClickListener) {
            super(itemView, cellClickListener);
        }

        @Override
        public void bind(AttackTarget attackTarget, Activity activity) {
            super.bind(attackTarget, activity);
            tapToText.setText("TAP TO BUILD");
            requirementText.setText("REQUIRES LAUNCHER");
        }

        @Override
        public void bindClickListeners() {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    listener.onCellSelected(town.townId);
                }
            });
        }
    }

    /**
     * Inherits the build launcher click handling and only replaces the two prompt texts; viewType
     * 3 and any unknown type use it.
     */
    public static class UpgradeLauncherViewHolder extends BuildLauncherViewHolder {
        public UpgradeLauncherViewHolder(View itemView,  MissileAttackCellClickListner cellClickListener) {
            super(itemView, cellClickListener);
        }

        @Override
        public void bind(AttackTarget troopAttackTarget, Activity activity) {
            super.bind(troopAttackTarget, activity);
            tapToText.setText("TAP TO UPGRADE");
            requirementText.setText("TARGET OUT OF RANGE");
        }
    }

    /**
     * Base for every cell: it finds the shared views, and in bind it fills the town name with the
     * distance and sets the lock state before subclasses change the texts.
     */
    public static abstract class AttackCellViewHolder extends RecyclerView.ViewHolder {
        public final TextView baseText;
        public PlayerBuilding building;
        public AttackTarget cell;
        public final View disableView;
        public final ImageView lockImage;
        public MapViewActivity mapActivity;
        public final TextView requirementText;
        public final TextView tapToText;
        public PlayerTown town;
        public MissileAttackCellClickListner listener;

        public AttackCellViewHolder(View itemView, MissileAttackCellClickListner cellClickListener) {
            super(itemView);
            lockImage = itemView.findViewById(ViewIds2.lock_imageview);
            disableView = itemView.findViewById(ViewIds2.disable_view);
            baseText = itemView.findViewById(ViewIds2.base_textview);
            requirementText = itemView.findViewById(ViewIds2.requirement_textview);
            tapToText = itemView.findViewById(ViewIds2.tap_to_textview);
            this.listener = cellClickListener;
        }

        public void bind(AttackTarget attackTarget, Activity activity) {
            this.cell = attackTarget;
            // The activity is cast to MapViewActivity, whose fragment manager the info dialog
            // uses; any other activity type throws here.
            this.mapActivity = (MapViewActivity) activity;
            this.town = attackTarget.town;
            this.building = BuildingHelper.getSecondaryBuilding(this.town);
            baseText.setText(itemView.getContext().getString(StringIds.attack_missile_basename_with_distance, attackTarget.town.displayName, "" + attackTarget.distance));
            // isLocked is dispatched to the subclass. Locked cells get a visible lock and overlay,
            // while unlocked cells hide the lock but keep its space and remove the overlay from
            // layout.
            if (isLocked()) {
                lockImage.setVisibility(View.VISIBLE);
                disableView.setVisibility(View.VISIBLE);
            } else {
                lockImage.setVisibility(View.INVISIBLE);
                disableView.setVisibility(View.GONE);
            }
            // Listeners are rebound on every bind, after cell and town are set, so recycled
            // holders report their new target.
            bindClickListeners();
        }

        public abstract boolean isLocked();

        public abstract void bindClickListeners();
    }
}
