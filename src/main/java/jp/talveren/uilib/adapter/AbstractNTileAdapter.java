package jp.talveren.uilib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.IndexChangeListener;
import jp.talveren.uilib.common.SpeedListener;

import unnamed.ItemTracker;
import unnamed.GeneralLayoutIds;

/**
 * Responsible for constructing views for the ListView when each item can have
 * 'n' subviews defined from a single layout.
 */
public abstract class AbstractNTileAdapter<T> extends BaseAdapter implements SpeedListener, IndexChangeListener {
    /**
     * The context
     */
    public Context context;

    /**
     * The data set payload.
     */
    public List items;

    /**
     * The layout inflater
     */
    public final LayoutInflater inflater;

    /**
     * The resId for the layout that should fill the 'children'
     */
    public final int itemLayoutRes;

    /**
     * Layout rules for placing the children within the container view.
     */
    public final Orientation orientation;

    /**
     * The number of columns that should be placed in a row
     */
    public final int columns;

    /**
     * True if it has been indicated that the user is scrolling fast.
     */
    public volatile boolean speeding = false;

    /**
     * New instance
     *
     * @param c                  The context
     * @param itemLayout         The layout to inflate for each cell
     * @param numberOfChildren   The number of children for each row.
     * @param childrenOrientation The orientation rules for each child.
     */
    public AbstractNTileAdapter(Context c, final int itemLayout,
                                int numberOfChildren,
                                Orientation childrenOrientation) {
        itemLayoutRes = itemLayout;
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        orientation = childrenOrientation;
        columns = numberOfChildren;
    }

    /**
     * @return The context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return The total number of ListView items that will need to be provided.
     * This is equal to the total number of cells divided by the number of columns, rounded up.
     */
    @Override
    public int getCount() {
        // getCount rounds the cell count up to whole rows. With 7 items and 3 columns, 7 / 3 = 2
        // with remainder 1, so 3 rows. A columns value of 0 throws ArithmeticException here.
        final List source = getData();
        if (source != null) {
            final int size = items.size();
            if (size % columns == 0) {
                return size / columns;
            } else {
                return (size / columns) + 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Return the data item at the specified position in the data set
     *
     * @param position The position of the item to fetch.
     * @return The data item at the position.
     */
    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    /**
     * No-op
     *
     * @param id Id for the data
     * @return Always 0
     */
    @Override
    public long getItemId(final int id) {
        return 0;
    }

    /**
     * The list will call this method to populate or refresh an item view.
     * Each item view is a container with 'n' sub-views, one per column; sub-views
     * without a matching data item are made invisible.
     *
     * @param position    The index of the super element that is being presented
     * @param convertView The recycled view that was previously passed into
     *                    this method.
     * @param parent      The listview
     * @return The super element that is a ViewGroup containing 'n' sub-views
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewGroup superView;

        // New containers are built only when nothing is recycled. A recycled view is assumed to be
        // one of these containers, already holding exactly columns children.
        if (convertView == null) {
            // inflate the item view container
            superView = (LinearLayout) inflater.inflate(GeneralLayoutIds.listview_item_container, parent, false);

            // dynamically fill the container with n-subviews specified by columns
            if (orientation == Orientation.VERTICAL) {
                ((LinearLayout) superView).setOrientation(LinearLayout.VERTICAL);
            }

            // Children are added once per container. Later calls only rebind them, so the child
            // count must stay equal to columns.
            for (int i = 0; i < columns; i++) {
                superView.addView(inflater.inflate(itemLayoutRes, superView, false));
            }
        } else {
            superView = (LinearLayout) convertView;
        }

        final int dataLength = items.size();
        // getPageItems fills this list in the same order and with the same dataLength bound. Its
        // i-th entry therefore matches index whenever index < dataLength.
        final List<Object> pageItems = getPageItems(position);

        for (int i = 0; i < columns; i++) {
            // the index within the item data set
            final int index = (columns * position) + i;
            final View subview = superView.getChildAt(i);
            if (index < dataLength) {
                subview.setVisibility(View.VISIBLE);
                // The speeding flag is read at bind time, so each cell sees the state current when
                // the row is built.
                bindItem(index, speeding, subview, pageItems.get(i));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space. The tiles of a short
                // last row then line up with those of full rows.
                subview.setVisibility(View.INVISIBLE);
            }
        }

        return superView;
    }

    /**
     * Use this to tell a specific item view to bind to the data set
     *
     * @param index   The index within the data source
     * @param speedUp True if the user has been marked as scrolling fast
     * @param subView The subview within the container.
     * @param data    The data item for the specified index
     */
    public void bindItem(int index, boolean speedUp, View subView, Object data) {
        bindViewData(index, speedUp, subView, (T) data);
    }

    /**
     * The typed form of bindItem that adapters naming their item type override.
     */
    protected void bindViewData(int index, boolean speedUp, View subView, T data) {
    }

    /**
     * Orders a new data set before it is shown; the given order stays unless a subclass sorts.
     */
    protected void sort(List<T> items) {
    }

    /**
     * @return The associated data source that backs this adapter
     */
    public List getData() {
        return items;
    }

    /**
     * @return The number of columns that should be displayed for the containers
     */
    public int getColumns() {
        return columns;
    }

    /**
     * A convenience method that only iterates through the subset of items that
     * are contained in the ListView item at the specified index.
     *
     * @param listViewPosition The list item index in the ListView
     * @return The items that are mapped to this index within the adapter's data source.
     */
    @SuppressWarnings("unchecked")
    public final List getPageItems(final int listViewPosition) {
        // The capacity is columns, but the last row may hold fewer items.
        List pageItems = new ArrayList(columns);
        final int dataLength = items.size();

        for (int i = 0; i < columns; i++) {
            // the index within the item data set
            int index = (columns * listViewPosition) + i;
            // Indexes past the end of the data are skipped, so the returned list is never longer
            // than the remaining items.
            if (index < dataLength) {
                pageItems.add(items.get(index));
            }
        }
        return pageItems;
    }

    /**
     * Sets the source data.
     *
     * @param items The dataset payload
     */
    public void setData(List items) {
        if (items != null) {
            sort(items);
        }
        this.items = items;
    }

    /**
     * IndexChangeListener callback method.
     * Reports the data set indexes of every cell in the given ListView row
     * while the user is scrolling fast.
     *
     * @param modelIndex The adapter ListView index
     */
    @Override
    public void onIndexChanged(final int modelIndex) {
        String indexes = "";
        String itemIndexes = "";
        for (int i = 0; i < columns; i++) {
            // With 4 columns, ListView row 2 maps to data indexes 8 to 11.
            int itemIndex = (columns * modelIndex) + i;
            // Negative indexes are never tracked, and tracking happens only while speeding is set.
            if (itemIndex >= 0 && speeding) {
                ItemTracker.track(itemIndex);
                itemIndexes += "," + itemIndex;
            }
            indexes += "," + itemIndex;
        }

        TextUtils.isEmpty(itemIndexes);
    }

    /**
     * SpeedListener callback method.
     */
    @Override
    public void onSpeedingEnd() {
        speeding = false;
    }

    /**
     * SpeedListener callback method.
     */
    @Override
    public void onSpeedingStart() {
        speeding = true;
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
