/*
 * Table from six building id constants to fixed int values; SparseIntArray.get(key) returns 0 for
 * any building id not listed here.
 */
package jp.talveren.warofnations.util;

import android.util.SparseIntArray;

final class BuildingHelper$1 extends SparseIntArray {

	BuildingHelper$1() {
		this.put(BuildingHelper.BUILDING_ID_OIL_DERRIK, 2130837722);
		this.put(BuildingHelper.BUILDING_ID_IRON_MINE, 2130837716);
		this.put(BuildingHelper.BUILDING_ID_URANIUM_DRILL, 2130837736);
		this.put(BuildingHelper.BUILDING_ID_TITANIUM_MINE, 2130837733);
		this.put(BuildingHelper.BUILDING_ID_REFINERY, 2130837712);
		this.put(BuildingHelper.BUILDING_ID_TRADING_CENTER, 2130837720);
	}
}
