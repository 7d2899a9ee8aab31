/*
 * Item wrapper that adds a quantity and the sale active for the item at construction time. The
 * sale is looked up once in the constructor, so every sale getter reflects that moment. With no
 * sale, the duration and sale price are 0, and the effective price falls back to the regular
 * price.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.models.classinterface.Qty;
import jp.talveren.warofnations.util.SaleBannerController;

public class SaleItemQty extends ItemWrapper implements Qty
{
    public long quantity;
    public final ItemSale sale;

    public SaleItemQty(Item item, long quantity)
    {
        // No town expansion and wave id 0.
        this(item, quantity, null, 0);
    }

    public SaleItemQty(Item item, long quantity, TownExpansion townExpansion, int waveId)
    {
        super(item, townExpansion, waveId);
        this.quantity = quantity;
        // A null result means the item is not on sale; isOnSale tests exactly this.
        sale = SaleBannerController.findActiveSale(item.id);
    }

    @Override
    public long getQuantity()
    {
        return quantity;
    }

    public int getSaleDurationHours()
    {
        return isOnSale() ? sale.saleDurationHours : 0;
    }

    public long getEffectivePrice()
    {
        long price = getSalePrice();
        // A sale price of 0 counts as no sale price. For example, sale cost 0 with a regular price
        // of 50 gives 50, while sale cost 30 gives 30.
        return price == 0L ? getPrice() : price;
    }

    public long getSalePrice()
    {
        return isOnSale() ? sale.saleGoldCost : 0L;
    }

    public String getDisplayText()
    {
        return item.limitedUiSubtitle;
    }

    public String getShortName()
    {
        return item.saleUiTitle;
    }

    public boolean isOnSale()
    {
        return sale != null;
    }
}
