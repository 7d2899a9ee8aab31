/*
 * Quantity dialog for VIP point items. The limit comes from PointsHelper, and the second label
 * shows the item's vipPoints times the chosen quantity, for example 50 * 3 = 150.
 */
package unnamed;

public class VipPointsFragment extends ConsumableDialogBase {
    @Override
    public int getLimit() {
        return PointsHelper.getMaxQuantity(item.mItem);
    }

    @Override
    public String getLabelA() {
        return " " + getString(StringIds.vip_points);
    }

    @Override
    public String getLabelB() {
        return getString(StringIds.plus_number, item.mItem.vipPoints * quantity);
    }
}
