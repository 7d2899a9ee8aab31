/*
 * Drives a RecyclerView of missile units trained in a town's launcher building. Each bound row
 * shows the unit's stats and training time and is either unlocked, showing its resource costs, or
 * locked, showing the reason. Both the row state and the shared click listener judge readiness by
 * two checks: the building exists at the unit's required rank and is not constructing, and the
 * unit's required tech is researched. A tap opens the launcher dialog, the research lab or the
 * training confirmation, in that order of priority, and the info button opens unit details. Units
 * reach the listeners through view tags set on each bind.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;

public class MissileTrainingAdapter extends ObjectListAdapter
{
	/**
	 * Starts as BuildingHelper.getSecondaryBuilding(town) and can be replaced by setBuilding. It
	 * may be null, and every row then reads the launcher as not ready.
	 */
	public PlayerBuilding building;
	public final FragmentActivity activity;
	public final PlayerTown town;
	public final View.OnClickListener onClickListener;
	public final View.OnClickListener onInfoClickListener;
	
	public MissileTrainingAdapter(final FragmentActivity activity, final PlayerTown town) {
		super();
		// Created once and shared by every row. The fields are read at click time, so it does not
		// matter that activity and town are assigned after this.
		this.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final Unit unit = (Unit)view.getTag();
				if (unit != null) {
					boolean launcherReady;
					// This must stay the same as the check in bindUnit, or a row shown as unlocked
					// could open the launcher dialog instead of training.
					if (MissileTrainingAdapter.this.building != null && BuildingHelper.hasBuildingAtLevel(MissileTrainingAdapter.this.building.id, unit.buildingRankRequired) && !"constructing".equals(MissileTrainingAdapter.this.building.getState())) {
						launcherReady = true;
					} else {
						launcherReady = false;
					}
					final boolean techUnlocked = UnitTypes.isTechResearched(unit.requiredTechId);
					// The launcher check comes first, so a unit lacking both the launcher and the
					// tech sends the user to the launcher dialog, not the lab.
					if (!launcherReady) {
						if (MissileTrainingAdapter.this.town != null) {
							final Bundle bundle = new Bundle();
							bundle.putSerializable(PlayerBuilding.class.getSimpleName(), MissileTrainingAdapter.this.building);
							// Opens for the town's id; without a town, the tap does nothing.
							MissileFactoryDialog.showMissileFactoryDialog(MissileTrainingAdapter.this.activity.getSupportFragmentManager(), MissileTrainingAdapter.this.town.townId, 0);
						}
					}
					else if (!techUnlocked) {
						// The lab dialog's starting tab is looked up in tabNameByTech by the
						// unit's required tech id, and the top dialog is dismissed before the lab
						// dialog opens.
						final PlayerBuilding researchLab = PlayerBuildings.getInstance().findLab();
						if (researchLab != null) {
							HCDialogFragment.dismissTop();
							final Bundle bundle = new Bundle();
							bundle.putSerializable(QueuedItemInfo.class.getSimpleName(), researchLab);
							bundle.putString("jp.talveren.warofnations.extras.startingTab", (String) HCApplication.getDataStore().reservesModel.tabNameByTech.get(unit.requiredTechId));
							HCDialogFragment.showDialogWithArgs(MissileTrainingAdapter.this.activity.getSupportFragmentManager(), new SpeedUpBuildingDialog(), bundle);
						}
						else {
							// With no lab at all, only the message keyed
							// NEED_TO_BUILD_RESEARCH_LAB_FIRST is shown.
							DialogHelper.showMessage(MissileTrainingAdapter.this.activity, "NEED_TO_BUILD_RESEARCH_LAB_FIRST");
						}
					}
					else {
						// This branch is reached only when launcherReady holds, so building is
						// non-null for the id lookup below.
						HCApplication.currentSettings().advanceToStep(1000);
						HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
						final Bundle bundle = new Bundle();
						bundle.putInt("buildingID", MissileTrainingAdapter.this.building.id);
						bundle.putInt("unitID", unit.id);
						HCDialogFragment.showDialogWithArgs(MissileTrainingAdapter.this.activity.getSupportFragmentManager(), new UnitTrainingConfirmDialogFragment(), bundle);
					}
				}
			}
		};
		this.onInfoClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final Unit unit = (Unit)view.getTag();
				if (unit != null) {
					final Bundle bundle = new Bundle();
					// buildingID is left out rather than defaulted when no building is set; unitID
					// is always present.
					if (MissileTrainingAdapter.this.building != null) {
						bundle.putInt("buildingID", MissileTrainingAdapter.this.building.id);
					}
					bundle.putInt("unitID", unit.id);
					HCDialogFragment.showDialogWithArgs(MissileTrainingAdapter.this.activity.getSupportFragmentManager(), new UnitInfoDialogFragment(), bundle);
				}
			}
		};
		this.activity = activity;
		this.town = town;
		this.building = BuildingHelper.getSecondaryBuilding(town);
	}
	
	public void bindMissileCell(final MissileViewHolder missileViewHolder, final int position) {
		// super.bindItem is needed here, because this class's bindItem calls back into this method
		// and would recurse.
		super.bindItem(missileViewHolder, position);
		// After binding, the settings object's handleView receives this adapter, the position and
		// the row view.
		missileViewHolder.requestTraining(position);
	}
	
	@Override
	public void setItems(final List list) {
		super.setItems(list);
	}
	
	@Override
	public MissileViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		// Every holder gets the same two listener instances, and the unit comes from the tapped
		// view's tag.
		return new MissileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.missile_training_cell, viewGroup, false), this.onClickListener, this.onInfoClickListener);
	}
	
	public void setBuilding(final PlayerBuilding building) {
		this.building = building;
	}
	
	@Override
	public void bindItem(final BaseViewHolder baseViewHolder, final int position) {
		this.bindMissileCell((MissileViewHolder)baseViewHolder, position);
	}
	
	/**
	 * Both binding entry points lead to bindMissileCell, so a row is bound the same way whichever
	 * path the base adapter uses.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		this.bindMissileCell((MissileViewHolder)holder, position);
	}
	
	public class MissileViewHolder extends BaseViewHolder
	{
		public final View.OnClickListener clickListener;
		public final TextView accuracyText;
		public final View resourcesCostLayout;
		public final TextView minDamageText;
		public final AutoResizeTextView tapToText;
		public final TextView nameText;
		public final TextView titaniumCostText;
		public final HCAsyncImageView imageView;
		public final View disableView;
		public final View uraniumCostIcon;
		public final TextView maxDamageText;
		public final TextView oilCostText;
		public final TextView ironCostText;
		public final AutoResizeTextView requirementText;
		public final View oilCostIcon;
		public final View ironCostIcon;
		public final TextView trainingTimeText;
		public final View titaniumCostIcon;
		public final TextView quantityText;
		public final TextView uraniumCostText;
		public final ImageView lockIcon;
		public final View.OnClickListener infoClickListener;
		public final View infoButton;
		
		public MissileViewHolder(final View view, final View.OnClickListener clickListener, final View.OnClickListener infoClickListener) {
			super(view);
			this.clickListener = clickListener;
			this.infoClickListener = infoClickListener;
			this.nameText = view.findViewById(ViewIds2.name_textview);
			this.imageView = view.findViewById(ViewIds2.image_asyncimageview);
			this.lockIcon = view.findViewById(ViewIds2.lock_imageview);
			this.quantityText = view.findViewById(ViewIds2.quantity_textview);
			this.requirementText = view.findViewById(ViewIds2.requirement_textview);
			this.tapToText = view.findViewById(ViewIds2.tap_to_textview);
			this.oilCostText = view.findViewById(ViewIds2.oil_cost);
			this.ironCostText = view.findViewById(ViewIds2.iron_cost);
			this.uraniumCostText = view.findViewById(ViewIds2.uranium_cost);
			this.titaniumCostText = view.findViewById(ViewIds2.titanium_cost);
			this.oilCostIcon = view.findViewById(ViewIds2.oil_cost_icon);
			this.ironCostIcon = view.findViewById(ViewIds2.iron_cost_icon);
			this.uraniumCostIcon = view.findViewById(ViewIds2.uranium_cost_icon);
			this.titaniumCostIcon = view.findViewById(ViewIds2.titanium_cost_icon);
			this.infoButton = view.findViewById(ViewIds2.info_button);
			this.resourcesCostLayout = view.findViewById(ViewIds2.resources_cost_layout);
			this.disableView = view.findViewById(ViewIds2.disable_view);
			this.minDamageText = view.findViewById(ViewIds2.missile_min_damage_textview);
			this.maxDamageText = view.findViewById(ViewIds2.missile_max_damage_textview);
			this.accuracyText = view.findViewById(ViewIds2.missile_accuracy_textview);
			this.trainingTimeText = view.findViewById(ViewIds2.missile_training_time_textview);
			UiUtil.increaseViewHitBox(this.infoButton, view.getContext().getResources().getDimension(DimenIds.pixel_10dp));
		}
		
		private void requestTraining(final int position) {
			HCApplication.currentSettings().handleView(MissileTrainingAdapter.this, position, this.itemView);
		}
		
		/**
		 * A cost above zero shows both the number and its icon. Zero or below hides both with
		 * GONE, so they take no space in the cost row.
		 */
		private void setCostVisibility(final int cost, final TextView textView, final View view) {
			if (cost > 0) {
				textView.setVisibility(View.VISIBLE);
				textView.setText((CharSequence)String.valueOf(cost));
				view.setVisibility(View.VISIBLE);
			}
			else {
				textView.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void bind(final Object item) {
			this.bindUnit((Unit)item);
		}
		
		public void bindUnit(final Unit unit) {
			final MissileStats stats = MissileStats.forUnit(unit);
			// The name is uppercased with LocaleManager's current locale rather than the JVM
			// default, so case rules follow that locale.
			this.nameText.setText((CharSequence)unit.name.toUpperCase(LocaleManager.getCurrentLocale()));
			this.nameText.setSelected(true);
			this.imageView.loadImage(ImagePaths.getUnitImagePathForUnit(unit));
			this.minDamageText.setText((CharSequence)this.itemView.getContext().getString(StringIds.missile_min_damage_stat, new Object[] {
				NumberUtils.formatCompact(stats.getMinDamage()) }));
			this.maxDamageText.setText((CharSequence)this.itemView.getContext().getString(StringIds.missile_max_damage_stat, new Object[] {
				NumberUtils.formatCompact(stats.getMaxDamage()) }));
			this.accuracyText.setText((CharSequence)this.itemView.getContext().getString(StringIds.missile_accuracy_stat, new Object[] {
				stats.getAccuracy() }));
			this.trainingTimeText.setText((CharSequence)HCBaseApplication.currentResourceManager().getTimeFormatter().format(Math.round(unit.secondsToTrain * 1000.0)));
			// This mirrors the click listener's check, and the two must change together.
			final boolean launcherReady = MissileTrainingAdapter.this.building != null && BuildingHelper.hasBuildingAtLevel(MissileTrainingAdapter.this.building.id, unit.buildingRankRequired) && !"constructing".equals(MissileTrainingAdapter.this.building.getState());
			final boolean techUnlocked = UnitTypes.isTechResearched(unit.requiredTechId);
			if (launcherReady && techUnlocked) {
				this.lockIcon.setVisibility(View.GONE);
				this.disableView.setVisibility(View.GONE);
				this.requirementText.setVisibility(View.GONE);
				this.tapToText.setVisibility(View.GONE);
				this.resourcesCostLayout.setVisibility(View.VISIBLE);
				// Only unlocked rows compute and show costs, and each cost pair hides itself when
				// its value is not positive.
				final UnitCostSnapshot unitCostSnapshot = new UnitCostSnapshot(unit, false);
				this.setCostVisibility(unitCostSnapshot.ironCost, this.oilCostText, this.oilCostIcon);
				this.setCostVisibility(unitCostSnapshot.woodCost, this.ironCostText, this.ironCostIcon);
				this.setCostVisibility(unitCostSnapshot.speedCost, this.uraniumCostText, this.uraniumCostIcon);
				this.setCostVisibility(unitCostSnapshot.goldCost, this.titaniumCostText, this.titaniumCostIcon);
			}
			else {
				this.lockIcon.setVisibility(View.VISIBLE);
				this.disableView.setVisibility(View.VISIBLE);
				this.requirementText.setVisibility(View.VISIBLE);
				this.tapToText.setVisibility(View.VISIBLE);
				this.resourcesCostLayout.setVisibility(View.GONE);
				// For a unit missing both requirements, only the launcher requirement is shown,
				// matching the order used on tap.
				if (!launcherReady) {
					this.requirementText.setText((CharSequence)this.itemView.getContext().getString(StringIds.requires_launcher));
				}
				else if (!techUnlocked) {
					this.requirementText.setText(StringIds.string_521);
				}
			}
			this.itemView.setOnClickListener(this.clickListener);
			if (MissileTrainingAdapter.this.building != null) {
				// The count is looked up for this unit id in the building's town; a zero count or
				// no building hides the quantity.
				final int count = HCApplication.getDataStore().getUnitCount(MissileTrainingAdapter.this.building.townId, unit.id);
				if (count > 0) {
					this.quantityText.setVisibility(View.VISIBLE);
					this.quantityText.setText((CharSequence)this.itemView.getContext().getString(StringIds.string_1079, new Object[] {
						count }));
				}
				else {
					this.quantityText.setVisibility(View.GONE);
				}
			}
			else {
				this.quantityText.setVisibility(View.GONE);
			}
			this.infoButton.setOnClickListener(this.infoClickListener);
			// The shared listeners find the unit through these tags, so the tags must be set on
			// every bind, since holders are reused across units.
			this.infoButton.setTag(unit);
			this.itemView.setTag(unit);
			this.itemView.setOnClickListener(this.clickListener);
		}
	}
}
