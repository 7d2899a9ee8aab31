/*
 * Shows the detail pane of a single battle report: a header with the building image and the
 * victory or defeat result, the looted resources and items, a morale bar, and a grid of battle
 * entries. onCreateView binds every view first and then calls getBattleReportDetails. The full
 * PlayerBattle reaches setReportDetail, which builds the grid adapter, the morale bar and the loot
 * summary from it. The header image, the result and the loot item images come instead from the
 * inherited mPlayerMinimalBattle. Both paths share the building field, which decides the image key
 * and the loot title.
 */
package jp.talveren.warofnations.dialog.reports.details;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.helper.PlayerMinimalBattleHelper;
import jp.talveren.warofnations.dialog.reports.ReportsDetailDialogFragment;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.BattleReportsHelper;

public class ReportsBattleDetailDialogFragment
		extends ReportsDetailDialogFragment {

	private ReportsBattleDetailAdapter adapter;
	/**
	 * Building row of the battle, or null when none is found. onCreateView sets it,
	 * setReportDetail sets it again, and the image key and loot title read it.
	 */
	private Building building;
	/**
	 * Loot resource slots fill this row up to three, then spill into secondLootRow; see
	 * chooseLootRow.
	 */
	private ViewGroup firstLootRow;
	private ViewGroup secondLootRow;
	private HCAsyncImageView firstLootImage;
	private HCAsyncImageView secondLootImage;
	private TextView moraleText;
	private ProgressBar moraleBar;
	private GridView lootGrid;
	private TextView titleText;
	private TextView lootText;
	private View noLootLabel;
	private TextView errorText;
	private View moraleLayout;

	/**
	 * Inflates one resource slot, an icon plus a count, into whichever loot row has room. An
	 * amount of zero or below adds nothing, so a resource with no loot leaves no empty slot. An
	 * amount of 250 reads as x250.
	 */
	public void addLootResourceSlot(LayoutInflater inflater, int resourceTypeId, int amount) {
		if (amount > 0) {
			ViewGroup currentRow = chooseLootRow();

			// Inflating against the row without attaching it gives the item the row's layout
			// params; addView below attaches it once it is filled in.
			View itemView = inflater.inflate(R.layout.reports_detail_loot_resource, currentRow, false);
			final ImageView imageView = (ImageView) itemView.findViewById(R.id.reports_detail_loot_image);
			final TextView countView = (TextView) itemView.findViewById(R.id.reports_detail_loot_count);
			imageView.setImageResource(LocalResourceType.getResourceDrawableId(resourceTypeId));
			countView.setText(String.format("x%1$d", amount));
			currentRow.addView(itemView);
		}
	}

	@Override
	public void setCloseButtonVisible(boolean enableClickables) {
		super.setCloseButtonVisible(enableClickables);
		lootGrid.setEnabled(enableClickables);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.reports_detail_battle_layout, container, false);
		setupButtons(v);
		View battleLoot = v.findViewById(R.id.reports_detail_loot);
		titleText = (TextView) battleLoot.findViewById(R.id.reports_detail_loot_title);
		errorText = (TextView) v.findViewById(R.id.reports_detail_error);
		lootText = (TextView) battleLoot.findViewById(R.id.reports_detail_loot_text);
		firstLootRow = (ViewGroup) battleLoot.findViewById(R.id.reports_detail_loot_row_1);
		secondLootRow = (ViewGroup) battleLoot.findViewById(R.id.reports_detail_loot_row_2);
		noLootLabel = battleLoot.findViewById(R.id.reports_detail_loot_none);
		firstLootImage = (HCAsyncImageView) battleLoot.findViewById(R.id.reports_detail_image);
		secondLootImage = (HCAsyncImageView) battleLoot.findViewById(R.id.reports_detail_loot_slot_2);
		moraleText = (TextView) v.findViewById(R.id.reports_detail_morale_text);
		moraleBar = (ProgressBar) v.findViewById(R.id.reports_detail_morale_progress_bar);
		moraleLayout = v.findViewById(R.id.reports_detail_morale);
		lootGrid = (GridView) v.findViewById(R.id.reports_detail_items_grid);

		// Every view field must be bound above this call, because the details it fetches can be
		// delivered straight to setReportDetail, which writes into lootGrid, the morale views and
		// the loot texts.
		getBattleReportDetails();

		// Without the minimal battle, the header image, the result text and the loot item slots
		// keep their layout defaults.
		if (mPlayerMinimalBattle != null) {
			// Update the icon and loot images for the battle
			building = HCApplication.database().getBuilding(mPlayerMinimalBattle.mBuildingId);
			HCAsyncImageView imageView = (HCAsyncImageView) v.findViewById(R.id.reports_detail_image);
			imageView.loadPath(AssetUtils.getBuildingImagePath(buildingCacheKey()));

			Resources res = getResources();
			TextView resultView = (TextView) v.findViewById(R.id.reports_detail_result);
			// The winner is 0 for an attacker win and 1 for a defender win.
			int yourBattleId = PlayerMinimalBattleHelper.activePlayerIsAttacker(mPlayerMinimalBattle) ? 0 : 1;
			// Example: the active player attacked (yourBattleId 0) and mWinner is 0, so the text
			// shows victory in green. Had they defended, the same winner would show defeat.
			if (mPlayerMinimalBattle.mWinner == yourBattleId) {
				resultView.setTextColor(res.getColor(R.color.win_green));
				resultView.setText(res.getString(R.string.victory));
			}
			else {
				resultView.setTextColor(res.getColor(R.color.lose_red));
				resultView.setText(res.getString(R.string.defeat));
			}

			updateLootSlots();
		}
		return v;
	}

	/**
	 * Adds a slot for each looted resource to the loot pane.
	 *
	 * @param playerResources
	 *            the looted resources
	 * @param inflater
	 *            used to inflate the resource slots
	 * @return the total number of resources
	 */
	public int setLootResources(jp.talveren.warofnations.data.json.Resources playerResources, LayoutInflater inflater) {
		// Every amount is narrowed to int and added to the total, even when no slot is shown for
		// it. Example: iron 500, oil 200 and everything else 0 give two slots and a total of 700.
		int totalResources = 0;

		// Each getter's amount is paired with a fixed resource type id, which LocalResourceType
		// maps to the slot icon. The call order sets the slot order, so the first row fills before
		// the second.
		int resourceAmount = (int) playerResources.getIronAmount();
		addLootResourceSlot(inflater, 1, resourceAmount);
		totalResources += resourceAmount;
		resourceAmount = (int) playerResources.getFuelAmount();
		addLootResourceSlot(inflater, 6, resourceAmount);
		totalResources += resourceAmount;
		resourceAmount = (int) playerResources.getOilAmount();
		addLootResourceSlot(inflater, 2, resourceAmount);
		totalResources += resourceAmount;
		resourceAmount = (int) playerResources.getMoneyAmount();
		addLootResourceSlot(inflater, 5, resourceAmount);
		totalResources += resourceAmount;
		resourceAmount = (int) playerResources.getTitaniumAmount();
		addLootResourceSlot(inflater, 3, resourceAmount);
		totalResources += resourceAmount;
		resourceAmount = (int) playerResources.getUraniumAmount();
		addLootResourceSlot(inflater, 4, resourceAmount);
		totalResources += resourceAmount;

		return totalResources;
	}

	@Override
	protected void onCloseButtonClicked() {
		// The tutorial step is advanced before the base close handling runs.
		HCApplication.tutorial().advanceToStepWith(26, this);

		super.onCloseButtonClicked();
	}

	@Override
	protected void setReportDetail(PlayerBattle battle) {
		FragmentActivity context = getActivity();
		// The fragment may no longer have an activity when the details arrive, and then nothing is
		// updated.
		if (context != null) {
			// The details can arrive inside getBattleReportDetails, before onCreateView looks up
			// the building, so the loot title looks it up from the battle here.
			building = HCApplication.database().getBuilding(battle.mBuildingId);
			adapter = new ReportsBattleDetailAdapter(battle, context);
			lootGrid.setAdapter(adapter);
			updateMorale(battle);
			// showLootSummary needs the building assigned above for its title.
			showLootSummary(battle, context);
			BattleReportsHelper.setBattleErrorMessage(battle, errorText);
		}
	}

	private String buildingCacheKey() {
		// With no building row, the image falls back to a fixed command-center key, so the header
		// never loads from a null key.
		return building != null ? building.mBaseCacheKey : "CommandCenter_SE";
	}

	private ViewGroup chooseLootRow() {
		ViewGroup result;
		// The first row takes three slots, and every later slot goes to the second row, which has
		// no limit here. With six resources looted, each row ends up with three.
		if (firstLootRow.getChildCount() < 3) {
			result = firstLootRow;
		}
		else {
			result = secondLootRow;
		}
		return result;
	}

	private void loadLootImage(int id, HCAsyncImageView image) {
		// The view is shown even when the loot id has no cache key; in that case no image is
		// loaded into it.
		image.setVisibility(View.VISIBLE);
		String path = PlayerMinimalBattleHelper.getLootBaseCacheKey(id);
		if (path != null) {
			image.loadPath(AssetUtils.getItemImagePath(path));
		}
	}

	private void updateLootSlots() {
		// Only the first two loot ids get images, and with one id the second image is hidden. The
		// no-loot label is hidden only when at least one id exists. A null or empty list hides
		// both images and leaves the label as it is.
		if (mPlayerMinimalBattle.mLootIds != null && mPlayerMinimalBattle.mLootIds.size() > 0) {
			if (mPlayerMinimalBattle.mLootIds.size() >= 2) {
				loadLootImage(mPlayerMinimalBattle.mLootIds.get(1), secondLootImage);
			}
			else {
				secondLootImage.setVisibility(View.GONE);
			}
			if (mPlayerMinimalBattle.mLootIds.size() >= 1) {
				loadLootImage(mPlayerMinimalBattle.mLootIds.get(0), firstLootImage);
			}
			else {
				firstLootImage.setVisibility(View.GONE);
			}
			noLootLabel.setVisibility(View.GONE);
		}
		else {
			firstLootImage.setVisibility(View.GONE);
			secondLootImage.setVisibility(View.GONE);
		}
	}

	private void showLootSummary(PlayerBattle playerBattle, Activity context) {
		if (building != null) {
			final String buildingString = building.mName;
			// The name is upper-cased with Locale.US so the title does not change with the device
			// language, as it would for letters like i under Turkish rules.
			titleText.setText(context.getString(R.string.battle_reports_base_occupation_title_detailed, buildingString.toUpperCase(Locale.US)));
		}
		else {
			titleText.setText(R.string.reports_base_raided);
		}

		// Loot is read from the attacker's gains, whichever side the player was on.
		jp.talveren.warofnations.data.json.Resources resources = playerBattle.mAttacker.mResourcesGained;
		if (resources != null) {
			int totalResources = setLootResources(resources, LayoutInflater.from(context));
			// Example: a total of 700 against an mCapacity of 1000 fills the loot label with those
			// two numbers.
			lootText.setText(context.getString(R.string.battle_reports_loot_label, totalResources, playerBattle.mCapacity));
			noLootLabel.setVisibility(View.GONE);
		}
		else {
			// With no gains record, the loot label is hidden and the no-loot label is left as
			// updateLootSlots set it.
			lootText.setVisibility(View.GONE);
		}
	}

	private void updateMorale(PlayerBattle battle) {
		LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(battle.mBuildingId,
				battle.mBuildingLevel);
		// Morale is shown only when a level row exists for this building and level and the battle
		// type concerns the building. Otherwise the layout, bar and text are all hidden together.
		if (buildingLevel != null && isBattleRelevantToBuilding(battle)) {
			int defaultMaxMorale = buildingLevel.getMaxMoraleAmount();
			// Clamped to the range 0 to max. With a max of 100, a town morale of 130 shows 100/100
			// and -5 shows 0/100.
			int morale = Math.min(Math.max(0, battle.mTownMorale), defaultMaxMorale);
			moraleText.setText(morale + "/" + defaultMaxMorale);
			moraleBar.setMax(defaultMaxMorale);
			moraleBar.setProgress(morale);
			moraleLayout.setVisibility(View.VISIBLE);
			moraleBar.setVisibility(View.VISIBLE);
			moraleText.setVisibility(View.VISIBLE);
		}
		else {
			moraleLayout.setVisibility(View.GONE);
			moraleBar.setVisibility(View.GONE);
			moraleText.setVisibility(View.GONE);
		}
	}

	private boolean isBattleRelevantToBuilding(PlayerBattle battle) {
		// Every occupation-type battle counts. Scout, raid, attack and destroy battles count only
		// for building type 12, and any other battle type returns false.
		boolean isCCAttacked = false;

		PlayerMinimalBattleHelper.BattleType type = PlayerMinimalBattleHelper.getBattleType(battle);
		switch (type) {
			case BASE_OCCUPATION_BEGUN:
			case BASE_OCCUPATION_BATTLE:
			case BASE_CAPTURED:
			case BASE_OCCUPATION_ATTEMPT_FAILED:
				isCCAttacked = true;
				break;
			case BUILDING_SCOUTED:
			case BUILDING_RAIDED:
			case BUILDING_ATTACKED:
			case BUILDING_DESTROYED:
				if (battle.mBuildingTypeId == 12) {
					isCCAttacked = true;
				}
				break;
		}

		return isCCAttacked;
	}
}
