/*
 * Maps resource type ids to drawable icons and wraps a resource type row to report hourly income
 * and its production multiplier. Instances come from build, which picks the fuel subclass for the
 * power id. Income comes from PlayerBuildingsModel. The multiplier folds the active game boosts
 * that are production boosts and apply to this resource type.
 */
package jp.talveren.warofnations.models;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.ResourceType;

public class LocalResourceType {
	/**
	 * Ids compared against ResourceType.id and used to select icons.
	 */
	public static final int RESOURCE_ID_NONE = 0;
	public static final int RESOURCE_ID_IRON = 1;
	public static final int RESOURCE_ID_OIL = 2;
	public static final int RESOURCE_ID_TITANIUM = 3;
	public static final int RESOURCE_ID_URANIUM = 4;
	public static final int RESOURCE_ID_MONEY = 5;
	public static final int RESOURCE_ID_POWER = 6;

	public static int getIronIcon() {
		return getResourceDrawableId(RESOURCE_ID_IRON);
	}

	public static int getMoneyIcon() {
		return getResourceDrawableId(RESOURCE_ID_MONEY);
	}

	public static int getOilIcon() {
		return getResourceDrawableId(RESOURCE_ID_OIL);
	}

	public static int getPowerIcon() {
		return getResourceDrawableId(RESOURCE_ID_POWER);
	}

	public static Drawable getResourceDrawable(Resources res, int resourceTypeId) {
		int drawableId = getResourceDrawableId(resourceTypeId);
		// Ids with no icon, including RESOURCE_ID_NONE, map to 0, so null is returned instead of
		// looking up resource 0.
		if (drawableId > 0) {
			return res.getDrawable(drawableId);
		} else {
			return null;
		}
	}

	public static int getResourceDrawableId(int resourceTypeId) {
		switch (resourceTypeId) {
		case RESOURCE_ID_IRON:
			return R.drawable.icon_ore;
		case RESOURCE_ID_OIL:
			return R.drawable.icon_fuel;
		case RESOURCE_ID_TITANIUM:
			return R.drawable.icon_ti;
		case RESOURCE_ID_URANIUM:
			return R.drawable.icon_uranium;
		case RESOURCE_ID_MONEY:
			return R.drawable.icon_money;
		case RESOURCE_ID_POWER:
			return R.drawable.icon_power;
		case RESOURCE_ID_NONE:
		default:
			return 0;
		}
	}

	public static int getTitaniumIcon() {
		return getResourceDrawableId(RESOURCE_ID_TITANIUM);
	}

	public static int getUraniumIcon() {
		return getResourceDrawableId(RESOURCE_ID_URANIUM);
	}

	public static LocalResourceType build(ResourceType resourceType) {
		// Power gets the subclass whose income rate subtracts fuel consumption; every other id
		// uses this class.
		if (resourceType.id == RESOURCE_ID_POWER) {
			return new LocalResourceTypeFuel(resourceType);
		}
		return new LocalResourceType(resourceType);
	}

	public final ResourceType resourceType;

	protected LocalResourceType(ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public double getIncomePerHour() {
		return PlayerBuildingsModel.getInstance().getIncomeFromBuildings(resourceType);
	}

	/**
	 * For this class the rate equals gross building income; subclasses may override it to report a
	 * net figure.
	 */
	public double getIncomeRatePerHour() {
		return getIncomePerHour();
	}

	public float getProductionMultiplier() {
		float sourceMultiplier = 1.0f;
		for (Boost boost : HCApplication.gameModel().getActiveBoosts()) {
			// Both checks are needed: a production boost without a matching resource_type_id
			// requirement does not change this resource.
			if (boost.isResourceProductionBoost() && boost.appliesTo(resourceType)) {
				sourceMultiplier = boost.applyToMultiplier(sourceMultiplier);
			}
		}
		return sourceMultiplier;
	}

	public ResourceType getRawResourceType() {
		return resourceType;
	}

}
