package jp.talveren.warofnations.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * <p>
 * A list adapter that also supplies a header view and a header id for each item.
 * </p>
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * <p>
     * Returns a view to be used as the header for the item at the given position. This view can
     * be recycled using the <b>convertView</b> when available.
     * </p>
     * 
     * @param position
     *            The position of the item within the adapter's data set of the item whose header
     *            view we want.
     * @param convertView
     *            The old view to reuse, if possible. Note: You should check that this view is
     *            non-null and of an appropriate type before using. If it is not possible to
     *            convert this view to display the correct data, this method can create a new
     *            view.
     * @param parent
     *            The parent that this view will eventually be attached to
     * @return The header view for the specified position
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * <p>
     * Returns the header ID for the item at the given position. Note that items in the same
     * header should have the same id and items not in the same header should have different
     * ids.
     * </p>
     * 
     * @param position
     *            The position of the item within the adapter's data set whose header id we want.
     * @return the header id of the item at <b>position</b>
     */
    long getHeaderId(int position);
}
