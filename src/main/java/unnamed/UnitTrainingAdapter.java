/*
 * Lists the units that one building can train, with one RecyclerView row per unit, for a given
 * town. The adapter builds UnitViewHolder rows that share its click listeners and the town
 * reserves, and each bind fills a row from a Unit stored as the tag on the row, the type icon and
 * the info button. Tapping a row checks the building level and then the research requirement, and
 * opens an upgrade, research or training dialog to match. The info button opens a unit info
 * dialog. Town reserves are looked up at construction and again each time setItems replaces the
 * list.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;

public class UnitTrainingAdapter extends ObjectListAdapter {
    /**
     * Building whose units are listed. It is used for the level checks and passed to the dialogs
     * as buildingID.
     */
    public final int buildingId;
    public final int townId;
    /** The activity that houses the list */
    public final FragmentActivity activity;
    /** The town's reserve levels */
    public PlayerTownReserves townReserves;

    public UnitTrainingAdapter(FragmentActivity activity, int buildingId, int townId) {
        this.activity = activity;
        this.townId = townId;
        // The reserves are looked up before any items are set; setItems repeats the lookup later.
        this.townReserves = HCApplication.getDataStore().findTownReserves(townId);
        this.buildingId = buildingId;
    }

    // OnClickListeners
    public final View.OnClickListener unitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the Unit that bindUnit stored as the row's tag. A view with no tag does
            // nothing.
            Unit unit = ((Unit) view.getTag());
            if (unit != null) {
                // The checks run in the same order bindUnit uses for its lock text: building level
                // first, research second. So the dialog opened matches the requirement message the
                // row shows.
                boolean isBuildingLevelSufficient = BuildingHelper.hasBuildingAtLevel(buildingId,
                        unit.buildingRankRequired);
                boolean isResearched = UnitTypes.isTechResearched(unit.requiredTechId);
                if (!isBuildingLevelSufficient) { // show building upgrade
                    // The upgrade dialog opens only if the building is found; otherwise the tap
                    // has no effect.
                    PlayerBuilding building = PlayerBuildings.getInstance()
                            .findBuildingById(buildingId);
                    if (building != null) {
                        Bundle args = new Bundle();
                        args.putSerializable(PlayerBuilding.class.getSimpleName(), building);
                        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                                new BuildingUpgradeDialog2(), args);
                    }
                } else if (!isResearched) { // show research
                    PlayerBuilding researchBuilding = PlayerBuildings.getInstance()
                            .findLab();
                    if (researchBuilding != null) {
                        // Closes the dialog on top before the lab dialog opens. The lab goes in
                        // under the QueuedItemInfo key, and the starting tab is looked up by the
                        // unit's required tech id.
                        HCDialogFragment.dismissTop();
                        Bundle args = new Bundle();
                        args.putSerializable(QueuedItemInfo.class.getSimpleName(), researchBuilding);
                        args.putString(
                                "jp.talveren.warofnations.extras.startingTab",
                                (String) HCApplication.getDataStore().reservesModel.tabNameByTech.get(
                                        unit.requiredTechId));
                        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                                new SpeedUpBuildingDialog(), args);
                    } else {
                        // With no lab found, a message key is shown instead of a dialog.
                        DialogHelper.showMessage(activity, "NEED_TO_BUILD_RESEARCH_LAB_FIRST");
                    }
                } else { // show training dialog
                    // Both requirements are met: the settings step is advanced and a pick-up sound
                    // plays before the training confirmation opens with the building and unit ids.
                    HCApplication.currentSettings().advanceToStep(1000);
                    HCApplication.currentContextManager().playSound(
                            GameSound.pickUpItem);
                    Bundle args = new Bundle();
                    args.putInt("buildingID", buildingId);
                    args.putInt("unitID", unit.id);
                    HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                            new UnitTrainingConfirmDialogFragment(), args);
                }
            }
        }
    };
    /**
     * Opens the unit info dialog with the same buildingID and unitID arguments as the training
     * dialog, without any requirement checks.
     */
    public final View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Unit unit = (Unit) v.getTag();
            if (unit != null) {
                HCApplication.currentSettings().advanceToStep(1000);
                Bundle args = new Bundle();
                args.putInt("buildingID", buildingId);
                args.putInt("unitID", unit.id);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(),
                        new UnitInfoDialogFragment(), args);
            }
        }
    };
    public final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Unit unit = (Unit) v.getTag();
            int typeNameId = UnitTypes.getTypeNameResId(unit.unitTypeId);
            activity.getString(typeNameId);
        }
    };

    /**
     * Static accessors for the adapter's building id and activity.
     */
    public static int getBuildingId(UnitTrainingAdapter unitTrainingAdapter) {
        return unitTrainingAdapter.buildingId;
    }

    public static FragmentActivity getActivity(UnitTrainingAdapter unitTrainingAdapter) {
        return unitTrainingAdapter.activity;
    }

    /**
     * bindItem and onBindViewHolder both go through bindUnit, so either entry point binds the row
     * the same way.
     */
    @Override
    public void bindItem(BaseViewHolder baseViewHolder, int position) {
        bindUnit((UnitViewHolder) baseViewHolder, position);
    }

    @Override
    public void setItems(List items) {
        // Reserves are read again after the items change, so holders created afterwards get
        // current values.
        super.setItems(items);
        this.townReserves = HCApplication.getDataStore().findTownReserves(townId);
    }

    /**
     * The base adapter binds the item first, then loadUnitImage hands the row to the settings
     * handler.
     */
    public void bindUnit(UnitViewHolder holder, int position) {
        super.bindItem(holder, position);
        UnitViewHolder.loadUnitImage(holder, position);
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the rows itself.
        View row = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.unit_training_cell_new, parent, false);
        // Every holder shares the adapter's three listeners. The reserves passed here stay fixed
        // for that holder's whole life.
        return new UnitViewHolder(row, unitClickListener, infoClickListener,
                iconClickListener, buildingId, townReserves);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUnit((UnitViewHolder) holder, position);
    }

    /**
     * Inner class, so besides its own copies its code reads the enclosing adapter's activity and
     * buildingId directly.
     */
    public class UnitViewHolder extends BaseViewHolder {
        public final TextView nameText;
        public final HCAsyncImageView unitImage;
        public final TextView descriptionText;
        public final TextView quantityText;
        public final AutoResizeTextView requirementText;
        public final AutoResizeTextView tapToText;
        public final ImageView lockIcon;
        public final TextView oilCostText;
        public final TextView ironCostText;

        public final TextView uraniumCostText;
        public final TextView titaniumCostText;
        public final View oilCostIcon;
        public final View ironCostIcon;
        public final View uraniumCostIcon;
        public final View titaniumCostIcon;

        public final View.OnClickListener unitClickListener;
        public final View.OnClickListener iconClickListener;
        public final View.OnClickListener infoClickListener;
        public final ImageView typeIcon;
        public final TextView typeNameText;
        public final View infoButton;
        public final View costLayout;
        /**
         * Copies of the adapter's building id and reserves, taken when the holder is created.
         */
        public final int buildingIdValue;
        public final PlayerTownReserves reservesValue;

        public UnitViewHolder(View rootView, View.OnClickListener unitClickListener,
                              View.OnClickListener infoClickListener, View.OnClickListener iconClickListener, int buildingId,
                              PlayerTownReserves reserves) {
            super(rootView);
            this.unitClickListener = unitClickListener;
            this.infoClickListener = infoClickListener;
            this.iconClickListener = iconClickListener;
            this.buildingIdValue = buildingId;
            this.reservesValue = reserves;

            // load the view objects and assign them as members
            nameText = rootView.findViewById(ViewIds2.name_textview);
            unitImage = rootView.findViewById(ViewIds2.image_asyncimageview);
            lockIcon = rootView.findViewById(ViewIds2.lock_imageview);
            descriptionText = rootView.findViewById(ViewIds2.description_textview);
            quantityText = rootView.findViewById(ViewIds2.quantity_textview);
            requirementText = (AutoResizeTextView) rootView
                    .findViewById(ViewIds2.requirement_textview);
            tapToText = rootView.findViewById(ViewIds2.tap_to_textview);
            oilCostText = rootView.findViewById(ViewIds2.oil_cost);
            ironCostText = rootView.findViewById(ViewIds2.iron_cost);
            uraniumCostText = rootView.findViewById(ViewIds2.uranium_cost);
            titaniumCostText = rootView.findViewById(ViewIds2.titanium_cost);
            oilCostIcon = rootView.findViewById(ViewIds2.oil_cost_icon);
            ironCostIcon = rootView.findViewById(ViewIds2.iron_cost_icon);
            uraniumCostIcon = rootView.findViewById(ViewIds2.uranium_cost_icon);
            titaniumCostIcon = rootView.findViewById(ViewIds2.titanium_cost_icon);
            this.infoButton = rootView.findViewById(ViewIds2.info_button);
            costLayout = rootView.findViewById(ViewIds2.resources_cost_layout);
            typeIcon = rootView.findViewById(ViewIds2.unit_type_icon);
            typeNameText = rootView.findViewById(ViewIds2.unit_type_name_textview);

            // Toggles between the unit type icon and the type name. When the name is hidden it is
            // shown and scaled up, and the icon turns into a left arrow once that animation ends;
            // otherwise the name scales down, is hidden at the end, and the type icon comes back.
            // The unit comes from the icon's tag, set in bindUnit.
            typeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View iconView) {
                    Unit unit = (Unit) iconView.getTag();
                    int typeNameId = UnitTypes.getTypeNameResId(unit.unitTypeId);
                    activity.getString(typeNameId);
                    // INVISIBLE is the hidden state tested here; the scale-down branch sets the
                    // same state when it ends.
                    boolean textHidden = typeNameText.getVisibility() == View.INVISIBLE;
                    if (textHidden) {
                        typeNameText.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(iconView.getContext(),
                                AnimRes.scale_up_pivotzero);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                typeIcon.setImageDrawable(ResourcesCompat.getDrawable(iconView
                                        .getResources(), DrawableResources.leftarrow_icon, null));
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        typeNameText.startAnimation(anim);
                    } else {
                        Animation anim = AnimationUtils.loadAnimation(iconView.getContext(),
                                AnimRes.scale_down_pivotzero);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                typeNameText.setVisibility(View.INVISIBLE);
                                int typeIconId = UnitTypes.getTypeIconResId(unit.unitTypeId);
                                // A zero icon id leaves the left arrow showing.
                                if (typeIconId != 0) {
                                    typeIcon.setImageResource(typeIconId);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        typeNameText.startAnimation(anim);
                    }
                }
            });
            // Initialize
            float density = rootView.getContext().getResources().getDimension(DimenIds.pixel_10dp);
            UiUtil.increaseViewHitBox(infoButton, density);
        }

        public static void loadUnitImage(UnitViewHolder unitViewHolder, int position) {
            unitViewHolder.loadImage(position);
        }

        public static TextView getTypeNameText(UnitViewHolder unitViewHolder) {
            return unitViewHolder.typeNameText;
        }

        public static ImageView getTypeIcon(UnitViewHolder unitViewHolder) {
            return unitViewHolder.typeIcon;
        }

        @Override
        public void bind(Object object) {
            bindUnit((Unit) object);
        }

        /**
         * Fills every part of the row from the unit. The same two requirement checks as the row
         * click choose between the cost view and the lock view.
         */
        public void bindUnit(Unit unit) {
            nameText.setText(unit.name);
            nameText.setSelected(true);
            unitImage.loadImage(ImagePaths.getUnitImagePathForUnit(unit));
            descriptionText.setText(unit.shortDescription);

            boolean isBuildingLevelSufficient = BuildingHelper.hasBuildingAtLevel(buildingIdValue,
                    unit.buildingRankRequired);
            boolean isResearched = UnitTypes.isTechResearched(unit.requiredTechId);
            // Unlocked: the lock, the requirement text and the tap hint are hidden, and the cost
            // row is shown.
            if (isBuildingLevelSufficient && isResearched) {
                lockIcon.setVisibility(View.GONE);
                requirementText.setVisibility(View.INVISIBLE);
                tapToText.setVisibility(View.GONE);
                costLayout.setVisibility(View.VISIBLE);
                // There are up to 4 values for display: oil, iron, uranium and titanium
                UnitCostSnapshot snapshot = new UnitCostSnapshot(unit);
                showCost(snapshot.ironCost, oilCostText, oilCostIcon);
                showCost(snapshot.woodCost, ironCostText, ironCostIcon);
                showCost(snapshot.speedCost, uraniumCostText, uraniumCostIcon);
                showCost(snapshot.goldCost, titaniumCostText, titaniumCostIcon);
            } else {
                lockIcon.setVisibility(View.VISIBLE);
                requirementText.setVisibility(View.VISIBLE);
                tapToText.setVisibility(View.VISIBLE);
                costLayout.setVisibility(View.GONE);
                // A missing building level takes priority, with the required rank formatted into
                // the string. If both checks fail, only the building rank message is shown.
                if (!isBuildingLevelSufficient) {
                    requirementText.setText(itemView.getContext()
                            .getString(PackageIds.string_520, unit.buildingRankRequired));
                } else if (!isResearched) {
                    requirementText.setText(PackageIds.string_521);
                }
            }

            itemView.setOnClickListener(unitClickListener);

            // The troop count comes from the town that owns the building, not from townId. A count
            // of zero or less hides the quantity.
            PlayerBuilding building = PlayerBuildings.getInstance().findBuildingById(buildingId);
            if (building != null) {
                int troopQuantity = HCApplication.getDataStore().getUnitCount(building.townId, unit
                        .id);
                if (troopQuantity > 0) {
                    quantityText.setVisibility(View.VISIBLE);
                    quantityText.setText(itemView.getContext().getString(PackageIds.string_1079, troopQuantity));
                } else {
                    quantityText.setVisibility(View.GONE);
                }
            }
            int typeIconId = UnitTypes.getTypeIconResId(unit.unitTypeId);
            // 0 means no icon, and the view's image is cleared.
            if (typeIconId != 0) {
                typeIcon.setImageResource(typeIconId);
                typeIcon.setVisibility(View.VISIBLE);
            } else {
                typeIcon.setImageDrawable(null);
            }
            // The tags let the type icon, info button and row listeners find the bound unit when
            // tapped.
            typeIcon.setTag(unit);

            int typeNameId = UnitTypes.getTypeNameResId(unit.unitTypeId);

            // The type name text is set even while it is hidden, so the icon toggle only needs to
            // change its visibility.
            String typeName = activity.getString(typeNameId);
            typeNameText.setText(typeName);
            infoButton.setOnClickListener(infoClickListener);
            infoButton.setTag(unit);

            itemView.setTag(unit);
            itemView.setOnClickListener(unitClickListener);
        }

        /**
         * Hands the adapter, the position and the row view to the current settings object's
         * handleView.
         */
        public final void loadImage(int position) {
            HCApplication.currentSettings().handleView(UnitTrainingAdapter.this, position,
                    itemView);
        }

        /**
         * Shows a cost and its icon only when the cost is positive. A value of 0 or below hides
         * both, while 150 shows the text 150.
         */
        public final void showCost(int cost, TextView textView, View icon) {
            if (cost > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(cost));
                icon.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
        }
    }
}
