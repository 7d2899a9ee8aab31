/*
 * List adapter for loot slots. Each row inflates the layout given to the constructor, or by
 * default the battle report loot slot layout. Its view holder shows a LootItem's icon, loaded from
 * the item's path, and its amount formatted through a string resource. The inflater is created
 * once per adapter and reused for every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

public class LootSlotAdapter extends ObjectListAdapter {
    public final Context context;
    public final int layoutResId;
    public final LayoutInflater inflater;

    public LootSlotAdapter(Context context) {
        this.context = context;
        this.layoutResId = LayoutResources.reports_battle_detail_loot_slot;
        this.inflater = LayoutInflater.from(context);
    }

    public LootSlotAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    @Override
    public LootSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutResId, parent, false);
        return new LootSlotViewHolder(context, itemView);
    }

    public static class LootItem {

        public final int amount;
        public final String iconPath;

        public LootItem(int amount, String iconPath) {
            this.amount = amount;
            this.iconPath = iconPath;
        }
    }

    public static class LootSlotViewHolder extends BaseViewHolder {

        public final Context context;
        public final HCAsyncImageView icon;
        public final TextView amountView;

        public LootSlotViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            icon = itemView.findViewById(ViewIds2.resource_icon);
            amountView = itemView.findViewById(ViewIds2.resource_amount);
        }

        @Override
        public void bind(Object item) {
            bindLootItem((LootItem) item);
        }

        public void bindLootItem(LootItem item) {
            icon.loadImage(item.iconPath);
            // The amount is the format argument of string_1079, so the resource decides how the
            // number reads.
            amountView.setText(context.getString(StringResources.string_1079, item.amount));
        }
    }
}
