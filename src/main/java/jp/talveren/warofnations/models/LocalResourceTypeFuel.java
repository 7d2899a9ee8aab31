/*
 * Power resource type created by LocalResourceType.build. Its hourly income rate is net: building
 * income minus the game model's total fuel consumption, so it goes negative when consumption is
 * larger.
 */
package jp.talveren.warofnations.models;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;

public class LocalResourceTypeFuel extends LocalResourceType {

	LocalResourceTypeFuel(ResourceType resourceType) {
		super(resourceType);
	}

	@Override
	public double getIncomeRatePerHour() {
		return super.getIncomeRatePerHour() - HCApplication.gameModel().getTotalFuelConsumption();
	}

}
