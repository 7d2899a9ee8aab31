/*
 * Builds a list of boost totals with one row per effect type, drawn from the player's active
 * buffs. loadData looks up each active buff's database row, groups the buffs by effect type name
 * into BoostAdapter$BuffData aggregates, sorts these by name into mList and notifies the list.
 * getView then formats each row's permanent and temporary percentages. mList starts empty, so no
 * rows appear until loadData runs.
 */
package jp.talveren.warofnations.dialog.boosts;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.models.LocalBuff;

import unnamed.BoostViewHolder;

public class BoostAdapter extends BaseAdapter {

    private final Context             mContext;
    private final LayoutInflater      mInflater;
    /**
     * Sorted aggregates shown as rows; loadData clears and refills this same list object.
     */
    protected List<BoostAdapter$BuffData> mList;
    protected SparseArray<Buff>       mBuffMap;

    public BoostAdapter(Context context) {
        mContext = context;
        mInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = new ArrayList<BoostAdapter$BuffData>();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoostViewHolder holder;
        if (convertView == null) {
            holder = new BoostViewHolder(this, null);
            convertView = mInflater.inflate(R.layout.boost_list_item, parent, false);
            holder.nameText = convertView.findViewById(R.id.boost_attribute_name);
            holder.percentText =
                    (TextView) convertView.findViewById(R.id.boost_attribute_percent_increase);
            holder.tempPercentText =
                    (TextView) convertView
                            .findViewById(R.id.boost_attribute_temp_percent_increase);
            convertView.setTag(holder);
        } else {
            holder = (BoostViewHolder) convertView.getTag();
        }
        BoostAdapter$BuffData data = mList.get(position);

        holder.nameText.setText(data.mEffectTypeName + ": ");

        // The plus sign is added only for positive totals, because negative numbers already print
        // their minus: 15 shows "+15%" and -10 shows "-10%". A zero total sets no text.
        String percentIntro = "+%d%%";
        if (data.mPercent <= 0)
            percentIntro = "%d%%";
        String tempPercentIntro = "+%d%%";
        if (data.mTempPercent <= 0)
            tempPercentIntro = "%d%%";

        holder.percentText
                .setText(data.mPercent != 0 ? (String.format(Locale.US, percentIntro,
                        data.mPercent)) : null);
        holder.tempPercentText
                .setText(data.mTempPercent != 0 ? (String.format(Locale.US, tempPercentIntro,
                        data.mTempPercent)) : null);
        return convertView;
    }

    public void loadData() {
        Map<String, BoostAdapter$BuffData> map = new HashMap<String, BoostAdapter$BuffData>();
        // Group buffs by effect type
        for (ActiveBuff buff : HCApplication.gameModel().getActiveBuffs()) {
            // Active buffs with no database row are skipped.
            LocalBuff realgoodbuff = HCApplication.database().getBuff(buff.buffId);
            if (realgoodbuff != null) {
                String category = realgoodbuff.getBuff().effectTypeName;
                BoostAdapter$BuffData data = map.get(category);
                if (data == null) {
                    data = new BoostAdapter$BuffData(this);
                    map.put(category, data);
                }
                data.increment(buff, realgoodbuff.getBuff());
            }
        }
        // The HashMap has no useful order, so the list is sorted to give a fixed alphabetical
        // order.
        mList.clear();
        mList.addAll(map.values());
        Collections.sort(mList);
        this.notifyDataSetChanged();
    }
}
