package jp.talveren.warofnations.dialog.building.store;

import java.util.Comparator;

import jp.talveren.warofnations.data.databaserow.Building;

/**
 * Sorts store buildings by their display order.
 */
class BuildingStoreAdapter$2
  implements Comparator
{

  final BuildingStoreAdapter adapter;

  BuildingStoreAdapter$2(BuildingStoreAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public int compare(Object b1, Object b2)
  {
    return compareDisplayOrder((Building) b1, (Building) b2);
  }

  /**
   * Compares two buildings.
   * 
   * @param b1
   *                Building 1
   * @param b2
   *                Building 2
   * @return Difference in display order
   */
  public int compareDisplayOrder(Building b1, Building b2)
  {
    // Ascending by mDisplayOrder. For example, 2 against 5 gives -3, so the first building is
    // listed first.
    return b1.mDisplayOrder - b2.mDisplayOrder;
  }

}
