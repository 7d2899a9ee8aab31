/*
 * Adapter that shows CommanderLoot items in a one-column vertical tile layout; bindItem casts each
 * generic item and hands it to bindCell.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;

public class CommanderLootAdapter extends AbstractNTileAdapter {
    public CommanderLootAdapter(Context context) {
        this(context, LayoutIds.commander_loot_cell);
    }

    public CommanderLootAdapter(Context context, int layoutRes) {
        super(context, layoutRes, 1, Orientation.VERTICAL);
    }

    @Override
    public void bindItem(int position, boolean selected, View cell, Object item) {
        bindCell(position, selected, cell, (CommanderLoot) item);
    }

    public void bindCell(int position, boolean selected, View cell, CommanderLoot item) {
        LootCellHolder holder;
        // The LootCellHolder is kept in the cell's view tag, so it is built only the first time a
        // cell is bound and is reused when the cell is recycled.
        if (cell.getTag() == null) {
            holder = new LootCellHolder(cell);
            cell.setTag(holder);
        } else {
            holder = (LootCellHolder) cell.getTag();
        }
        holder.bindModel(item, null);
    }
}
