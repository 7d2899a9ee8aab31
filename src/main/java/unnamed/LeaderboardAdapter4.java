/*
 * Android list adapter base for leaderboard rows, with an optional show-more row after the
 * entries. Entries arrive through addEntries or replaceEntries. Whenever a GetMoreEntries loader
 * is set, getCount, getItemViewType and getView treat the final position as the show-more cell and
 * hand every other position to the subclass's getEntryView. Tapping that cell plays a sound and
 * calls the loader's loadMore. The hasShowMore flag tells addEntries and getEntryCount that the
 * list's last element is a placeholder, which they drop or leave uncounted.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.dialog.leaderboard.GetMoreEntries;

public abstract class LeaderboardAdapter4 extends BaseAdapter {
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Raw list of rows, cast to LeaderboardEntry in getItem; it is also the lock that addEntries
     * and replaceEntries hold.
     */
    public final List entries = new ArrayList<>();
    public final List extraEntries = new ArrayList<>();
    public GetMoreEntries moreEntriesLoader;
    public boolean hasShowMore = false;

    public final boolean loadMoreEnabled;

    public LeaderboardAdapter4(Context context, boolean loadMoreEnabled) {
        this(context, null, loadMoreEnabled);
    }

    public LeaderboardAdapter4(Context context, GetMoreEntries getMoreEntries, boolean loadMoreEly) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moreEntriesLoader = getMoreEntries;
        loadMoreEnabled = loadMoreEly;
    }

    /**
     * Null input is ignored. When hasShowMore is set, the current last element is removed before
     * appending, so a trailing placeholder is replaced by the new page rather than left in the
     * middle.
     */
    public void addEntries(List data) {
        if (data == null) {
            return;
        }

        synchronized (entries) {
            if (!entries.isEmpty() && hasShowMore) {
                entries.remove(entries.size() - 1);
            }
            entries.addAll(data);
        }
    }

    public void replaceEntries(List data) {
        synchronized (entries) {
            // Resets hasShowMore so getEntryCount counts every new element; the nested lock taken
            // in addEntries is reentrant on the same monitor.
            entries.clear();
            hasShowMore = false;
            addEntries(data);
        }
    }

    /**
     * @return The number of entry views in the Adapter.
     */
    public int getEntryCount() {
        // Example: 11 elements with hasShowMore set give 10 entry views; an empty list stays 0
        // instead of becoming -1.
        int ret = entries.size();
        if (ret > 0 && hasShowMore) {
            ret -= 1;
        }
        return ret;
    }

    public abstract View getEntryView(int position, View convertView, ViewGroup parent);

    @Override
    public LeaderboardEntry getItem(int position) {
        // Positions at or past the list size, such as the show-more row, return null.
        if (entries != null && position < entries.size()) {
            return (LeaderboardEntry) entries.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        int ret = 0;

        // The loader adds one trailing row: 10 entries with a loader give a count of 11, and
        // without one a count of 10.
        if (moreEntriesLoader != null) {
            ret += 1;
        }

        if (entries == null) {
            return ret;
        } else {
            return ret += entries.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getCount();
        // With a count of 11, only position 10 is type 1, the show-more cell; without a loader
        // every position is type 0.
        return moreEntriesLoader != null && count != 0 && position == count - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == 1 ? this.getShowMoreView(convertView, parent) : this.getEntryView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the types getItemViewType can return, so the list keeps separate recycle pools
        // for entry views and show-more views.
        return moreEntriesLoader != null ? 2 : 1;
    }

    public int getShowMoreButtonId() {
        return ViewIds2.show_more_button;
    }

    public int getShowMoreLayoutId() {
        return LayoutIds.leaderboard_show_more_cell;
    }

    public final View getShowMoreView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; recycled cells come from the type 1
            // pool, so they already hold the show-more layout.
            convertView = inflater.inflate(getShowMoreLayoutId(), parent, false);
        }
        View showMoreButton = convertView.findViewById(getShowMoreButtonId());
        // A fresh debounced listener is set on every bind, replacing the one a recycled view
        // carried.
        showMoreButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                moreEntriesLoader.loadMore();
            }
        }));
        return convertView;
    }

    public void setMoreEntries(GetMoreEntries getMoreEntries) {
        moreEntriesLoader = getMoreEntries;
        // Refreshes the list because getCount and getViewTypeCount both depend on whether a loader
        // is set.
        this.notifyDataSetChanged();
    }

    public void setHasShowMore(boolean has) {
        hasShowMore = has;
    }
}
