/*
 * Lists active buffs that have a nonzero duration, each with icon, name, effect and percentage,
 * plus a progress bar and countdown while the buff is still running. loadData checks the game
 * model's active buffs against their database rows, optionally keeping only guild-targeted ones.
 * It stores the Buff rows for display and each ActiveBuff by buff id for timing, then shows or
 * hides the empty view. getView reads that map to work out end times. Each created holder is kept
 * in mHolders so clear can stop the running timers when the view is torn down.
 */
package jp.talveren.warofnations.dialog.boosts;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.models.LocalBuff;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.AssetUtils;

import unnamed.BoostTemporaryViewHolder;

public class BoostsTemporaryInfoAdapter extends BaseAdapter
{
    private final Context context;
    private final LayoutInflater mInflater;
    private final View mEmptyView;
    private List<Buff> mBuffs;
    protected SparseArray<ActiveBuff> mActiveBuffMap;
    /**
     * Every holder created by getView, guarded by its own lock so clear can stop each timer. Rows
     * reuse holders, so the list grows only when new row views are inflated.
     */
    private final List<BoostTemporaryViewHolder> mHolders = new ArrayList<BoostTemporaryViewHolder>();

    public BoostsTemporaryInfoAdapter(Context context, View emptyView)
    {
        this.context = context;
        this.mEmptyView = emptyView;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear()
    {

        // Stops each countdown before dropping the holders so no timer keeps running after the
        // list is gone.
        synchronized (mHolders) {
            for (BoostTemporaryViewHolder holder : mHolders) {
                if (holder.timerText != null) {
                    holder.timerText.stopTimer();
                }
            }
            mHolders.clear();
        }
    }

    @Override
    public int getCount() {
        return mBuffs != null ? mBuffs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBuffs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the buff's database id as the row id.
        return mBuffs.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoostTemporaryViewHolder holder;
        if (convertView == null) {
            holder = new BoostTemporaryViewHolder(this, null);
            synchronized (mHolders) {
                mHolders.add(holder);
            }

            convertView = mInflater.inflate(R.layout.boost_temporary_list_item, parent, false);
            holder.image = (HCAsyncImageView) convertView.findViewById(R.id.iconImage);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.effectTypeText = (TextView) convertView.findViewById(R.id.boost_attribute_name);
            holder.percentText = (TextView) convertView.findViewById(R.id.boost_attribute_temp_percent_increase);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.timerText = (HCTimerTextView) convertView.findViewById(R.id.boost_temporary_timer);
            holder.timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());

            convertView.setTag(holder);
        } else {
            holder = (BoostTemporaryViewHolder) convertView.getTag();
        }

        Buff currentBuff = mBuffs.get(position);
        holder.image.loadImage(AssetUtils.getItemImagePath(currentBuff.baseCacheKey));
        holder.nameText.setText(currentBuff.displayName.toUpperCase(Locale.getDefault()));
        holder.effectTypeText.setText(currentBuff.effectTypeName);
        // Here the sign comes from valueType and the number stays positive: a value of 0.25 shows
        // "+25%" with PercentIncrease and "-25%" otherwise. The int cast truncates any fraction of
        // a percent.
        String value = ("PercentIncrease".equals(currentBuff.valueType) ? "+%d%%" : "-%d%%");
        int temp = (int) (currentBuff.value * 100);
        holder.percentText.setText(String.format(Locale.US, value, temp));
        ActiveBuff activeBuff = null;
        if (mActiveBuffMap != null)
            activeBuff = mActiveBuffMap.get(currentBuff.id);
        if (activeBuff != null) {
            // The end time is the start time plus the duration in milliseconds, e.g. a 2-hour buff
            // started at T ends at T + 7,200,000 ms.
            long endTime = activeBuff.startTime.getTime()
                    + (long) (activeBuff.durationHours * DateUtils.HOUR_IN_MILLIS);
            if (HCApplication.time().getCurrentTimeInMillis() < endTime) {
                // The bar counts in seconds: max is the whole duration and progress is the seconds
                // already passed, so a 2-hour buff 30 minutes in shows 1800 of 7200.
                holder.progressBar.setMax((int) ((activeBuff.durationHours * DateUtils.HOUR_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS));
                holder.progressBar.setProgress((int) ((HCApplication.time().getCurrentTimeInMillis() - activeBuff.startTime.getTime()) / DateUtils.SECOND_IN_MILLIS));
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.timerText.setEndTime(endTime);
                holder.timerText.setVisibility(View.VISIBLE);
                holder.timerText.startTimer(1000);
            } else {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.timerText.stopTimer();
                holder.timerText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a matching active buff, the effect and percentage text are cleared.
            holder.effectTypeText.setText(null);
            holder.percentText.setText(null);
        }

        return convertView;
    }

    public void loadData(boolean filterGuild) {
        List<Buff> list = new ArrayList<Buff>();
        // The map is emptied on each load so getView sees only this load's buffs.
        if (mActiveBuffMap != null)
            mActiveBuffMap.clear();
        else
            mActiveBuffMap = new SparseArray<ActiveBuff>();
        for (ActiveBuff buff : HCApplication.gameModel().getActiveBuffs()) {
            LocalBuff realgoodbuff = HCApplication.database().getBuff(buff.buffId);
            if (realgoodbuff != null) {
                Buff data = realgoodbuff.getBuff();
                // Skip buffs with a duration of 0
                if (data.durationHours != 0
                        && (!filterGuild || (filterGuild && data.targetType.equals("guild")))) {
                    // The list and the map are filled together, keyed by buffId, which getView
                    // reads back through the Buff's id.
                    list.add(data);
                    mActiveBuffMap.append(buff.buffId, buff);
                }
            }
        }
        // The list is replaced as a whole, and the empty view is shown only when no buff passed
        // the filter.
        mBuffs = list;
        notifyDataSetChanged();
        if (mBuffs.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
