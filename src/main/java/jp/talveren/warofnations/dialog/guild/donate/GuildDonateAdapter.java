/*
 * Lists donatable resources and two item types, one row each with an icon, a label, a progress bar
 * and amounts, and collects how much of each the player chose to give. Rows appear once
 * onResourcesChanged supplies the player's resource array, into which it writes two item counts.
 * getView clamps each row's chosen amount to what the player holds. getAmounts turns row positions
 * into the ids the donate dialog sends.
 */
package jp.talveren.warofnations.dialog.guild.donate;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.models.listener.ResourcesChangeListener;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.GuildDonateViewHolder;

public class GuildDonateAdapter extends BaseAdapter implements ResourcesChangeListener {
    private static final int[] iconIds = new int[]{R.drawable.icon_food, R.drawable.icon_building, R.drawable.icon_soldier, R.drawable.icon_gas, R.drawable.icon_dragon, R.drawable.icon_phoenix, R.drawable.icon_gems, R.drawable.gold_bar};
    /**
     * Maps a row position to both a resource array index and a donation id; e.g. row 0 reads
     * resourceArray[2] and is sent as id 2, and row 6 uses index 7.
     */
    private static final SparseIntArray itemIdMap = new SparseIntArray();
    private static final int[] labelIds = new int[]{R.string.common_food, R.string.common_supply, R.string.common_steel, R.string.common_crude_oil, R.string.common_dragonite, R.string.common_phoenix, 2131362627, 2131362627};
    /**
     * Chosen donation per row, keyed by row position; a missing key reads as 0.
     */
    private final SparseIntArray amounts = new SparseIntArray(7);
    private final Context context;
    private final LayoutInflater inflater;
    private final Resources resources;
    private double[] resourceArray;

    static {
        itemIdMap.append(1, 1);
        itemIdMap.append(0, 2);
        itemIdMap.append(5, 3);
        itemIdMap.append(4, 4);
        itemIdMap.append(2, 5);
        itemIdMap.append(3, 6);
        itemIdMap.append(6, 7);
        itemIdMap.append(7, 8);
    }

    /**
     * Gives code that holds an adapter direct access to the live amounts map, not a copy.
     */
    public static SparseIntArray amountsOf(GuildDonateAdapter adapter) {
        return adapter.amounts;
    }

    public GuildDonateAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resources = this.context.getResources();
    }

    /**
     * Returns only positive amounts, rekeyed through itemIdMap: a row 2 amount of 500 comes back
     * as key 5 with value 500.
     */
    public SparseIntArray getAmounts() {
        SparseIntArray returnArray = new SparseIntArray(6);
        for (int i = 0; i < this.amounts.size(); i++) {
            int key = this.amounts.keyAt(i);
            int value = this.amounts.get(key);
            if (value > 0) {
                returnArray.put(itemIdMap.get(key), value);
            }
        }
        return returnArray;
    }

    public int getCount() {
        // There are no rows until resources arrive. After that there is one fewer row than the
        // array has entries, e.g. 8 rows for a 9-entry array.
        return this.resourceArray == null ? 0 : this.resourceArray.length - 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GuildDonateViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.ui_guild_donate_list_row, parent, false);
            holder = new GuildDonateViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GuildDonateViewHolder) convertView.getTag();
        }
        holder.bind(position);
        // overall is what the player holds for this row, truncated from double to int.
        int overall = (int) this.resourceArray[itemIdMap.get(position)];
        // Clamping keeps the chosen amount within holdings after resources drop; e.g. 700 chosen
        // with 400 held becomes 400. The clamped value is written back to amounts so getAmounts
        // sends it.
        int value = Math.min(overall, this.amounts.get(position));
        GuildDonateViewHolder.getProgressBar(holder).setMax(overall);
        GuildDonateViewHolder.getProgressBar(holder).setProgress(value);
        this.amounts.put(position, value);
        GuildDonateViewHolder.getAmountText(holder).setText(NumberUtil.getLongFormatedText(value));
        GuildDonateViewHolder.getCountText(holder).setText("x" + NumberUtil.getFormatedText(overall));
        GuildDonateViewHolder.getIcon(holder).setImageResource(iconIds[position]);
        GuildDonateViewHolder.getLabel(holder).setText(this.resources.getString(labelIds[position]));
        return convertView;
    }

    public void onResourcesChanged(jp.talveren.warofnations.data.json.Resources resources) {
        // Keeps a reference to the passed Resources' array, so the writes to indices 7 and 8 below
        // land in that same array. The array needs at least 9 entries.
        this.resourceArray = resources.mResourceArray;
        int supreme = HCApplication.gameModel().getItemCount(3301);
        int zoom = HCApplication.gameModel().getItemCount(5013);
        this.resourceArray[7] = (double) supreme;
        this.resourceArray[8] = (double) zoom;
        notifyDataSetChanged();
    }
}
