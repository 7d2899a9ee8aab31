/*
 * Shows the player's four resource amounts and an income-trend icon for each on the map screen. It
 * listens for resource changes, event 3 and building updates. Building updates mark the storage
 * limit dirty and reload it, since a resource at the limit hides its icon. Every view change is
 * posted to the UI thread.
 */
package jp.talveren.warofnations.activities.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.EventManager$OnEventReceivedListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.models.LocalResourceType;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.models.listener.ResourcesChangeListener;

/**
 * Manages resources text and icons for MapViewActivity
 */
public class MapViewResourcesController implements EventManager$OnEventReceivedListener,
		PlayerBuildingUpdateListener, ResourcesChangeListener {

	/**
	 * Held for runOnUiThread; views must be changed on the UI thread.
	 */
	private final Activity activity;

	/**
	 * Starts dirty so the first refreshStorageLimit loads the limit.
	 */
	private boolean storageDirty = true;
	/**
	 * While this is 0, any amount counts as full, so all icons stay hidden until the limit is
	 * loaded.
	 */
	private int maxStorage = 0;

	final TextView moneyText;
	final TextView oilText;
	final TextView ironText;
	final TextView fuelText;

	private final ImageView moneyIcon;
	private final ImageView oilIcon;
	private final ImageView ironIcon;
	private final ImageView fuelIcon;

	public MapViewResourcesController(MapViewActivity activity) {
		this.activity = activity;

		moneyText = (TextView) activity.findViewById(R.id.map_view_money_text);
		oilText = (TextView) activity.findViewById(R.id.map_view_oil_text);
		ironText = (TextView) activity.findViewById(R.id.map_view_iron_text);
		fuelText = (TextView) activity.findViewById(R.id.map_view_fuel_text);

		moneyIcon = (ImageView) activity.findViewById(R.id.map_view_money_icon);
		oilIcon = (ImageView) activity.findViewById(R.id.map_view_oil_icon);
		ironIcon = (ImageView) activity.findViewById(R.id.map_view_iron_icon);
		fuelIcon = (ImageView) activity.findViewById(R.id.map_view_fuel_icon);
	}

	@Override
	public void onEventReceived(int event, Bundle eventArgs) {
		// Only event id 3 is handled, the same id registered in start and removed in stop.
		switch (event) {
			case 3:
				updateResources();
				break;

			default:
				break;
		}
	}

	@Override
	public void onPlayerBuildingDemolished(DemolishedBuilding demolishedBuilding) {
		invalidateStorage();
	}

	@Override
	public void onPlayerBuildingsUpdate() {
		invalidateStorage();
	}

	@Override
	public void onPlayerBuildingUpdate(PlayerBuilding building) {
		invalidateStorage();
	}

	@Override
	public void onResourcesChanged(final Resources resources) {
		// Icons are refreshed from the game model's player resources; the texts are set from the
		// passed object.
		updateResources();

		// update on ui thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				moneyText.setText(resources.getMoneyText());
				oilText.setText(resources.getOilText());
				ironText.setText(resources.getIronText());
				fuelText.setText(resources.getFuelText());
			}
		});
	}

	public void start() {
		// If data is not cached yet, nothing is registered and the limit is not loaded; stop still
		// removes the listeners.
		if (HCApplication.database().isDataCached()) {
			HCApplication.gameModel().addResourcesChangeListener(this);
			EventManager.getInstance().addListener(this, 3);
			PlayerBuildingsModel.getInstance().addPlayerBuildingUpdateListener(this);
			refreshStorageLimit();
		}
	}

	public void stop() {
		HCApplication.gameModel().removeResourcesChangeListener(this);
		EventManager.getInstance().removeListener(this, 3);
		PlayerBuildingsModel.getInstance().removePlayerBuildingUpdateListener(this);
	}

	private void updateResourceIcon(final ImageView icon, final int resourceType, final double amount) {
		LocalResourceType resource = HCApplication.database().getLocalResourceType(resourceType);

		// A missing resource type leaves the rate at 0, so its icon is hidden.
		double incomePerHour = 0;
		if (resource != null) {
			incomePerHour = resource.getIncomeRatePerHour();
		}

		// show icon only if storage is not full
		final boolean isFull = amount >= maxStorage;

		// icon should be hidden by default (when income rate is 0)
		final double incomeRate = incomePerHour;

		// Values are captured first, and the choice of icon is made on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// figure out which icon to show, if any
				if (incomeRate == 0 || isFull) {
					// Example: with maxStorage 1000, an amount of 1000 hides the icon even when
					// income is positive.
					icon.setVisibility(View.INVISIBLE);
				} else if (incomeRate > 0) {
					icon.setVisibility(View.VISIBLE);
					// icon for a positive income rate
					icon.setImageResource(2130837735);
				} else {
					icon.setVisibility(View.VISIBLE);
					// icon for a negative income rate
					icon.setImageResource(2130837709);
				}
			}
		});
	}


	/**
	 * Resource type ids passed here select each resource's income rate from the local database.
	 */
	private void updateResources() {
		Resources resources = HCApplication.gameModel().player.mResources;
		updateResourceIcon(moneyIcon, 5, resources.getMoneyAmount());
		updateResourceIcon(oilIcon, 2, resources.getOilAmount());
		updateResourceIcon(ironIcon, 1, resources.getIronAmount());
		updateResourceIcon(fuelIcon, 6, resources.getFuelAmount());
	}

	/**
	 * Recomputes the limit and refreshes the icons only when the limit was marked dirty.
	 */
	private void refreshStorageLimit() {
		if (storageDirty) {
			storageDirty = false;

			maxStorage = PlayerBuildingsModel.getInstance().getMaxStorageAmount();
			updateResources();
		}
	}

	/**
	 * Marks the limit dirty, then reloads it at once.
	 */
	private void invalidateStorage() {
		storageDirty = true;
		refreshStorageLimit();
	}
}
