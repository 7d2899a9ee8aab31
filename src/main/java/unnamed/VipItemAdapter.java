package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.util.ItemHelper;

/**
 * The VIP points items (SaleItemQty: the item and the count held) as item cells; tapping one the
 * player holds uses it.
 */
public class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.VipItemViewHolder> {
    public final FragmentActivity activity;
    public final List<SaleItemQty> items = new ArrayList<>();

    public VipItemAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<SaleItemQty> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VipItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VipItemViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(VipItemViewHolder holder, int position) {
        final SaleItemQty entry = items.get(position);
        FrameLayout cell = (FrameLayout) holder.itemView;
        cell.removeAllViews();
        cell.addView(ItemHelper.getDefaultItemCell(activity, entry.item.id, (int) entry.quantity));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entry.quantity > 0) {
                    InventoryDialogHelper.useItem(activity, entry.item.id, null);
                }
            }
        });
    }

    public static class VipItemViewHolder extends RecyclerView.ViewHolder {
        public VipItemViewHolder(View view) {
            super(view);
        }
    }
}
