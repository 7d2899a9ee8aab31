package jp.talveren.warofnations.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list whose rows stand under headers: each row is a WrapperView holding the adapter's row and,
 * where the header id differs from the row above, the adapter's header view.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final StickyListHeadersAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            // The list observes the wrapped adapter, so its notifyDataSetChanged reaches the list.
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(getContext());
                View item = adapter.getView(position, wrapper.getItem(), wrapper);
                boolean headed = position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
                wrapper.setContents(item, headed ? adapter.getHeaderView(position, wrapper.getHeader(), wrapper) : null, null, 0);
                return wrapper;
            }
        });
    }
}
