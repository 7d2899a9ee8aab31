/*
 * Keeps its own copy of the bookmark list and builds each row from it, with three click targets
 * per row. Delete and move send a server command with a new BookmarksHandler. On a valid answer
 * that handler writes the returned list to the data store and back into this adapter through
 * setBookmarks, so after a delete or move the rows show the server's answer, not a local edit. The
 * naming target only opens BookmarkCreateDialog with the bookmark's stored column and row.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.result.BookmarkResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * The bookmark editor's rows (BookmarkEditDialogFragment), one a bookmark with its label and
 * coordinates. A row opens the bookmark's naming dialog, which renames it; its delete button
 * removes it (delete_bookmark); its arrow moves it one place up, and the server keeps the new
 * order (set_bookmarks_index). Each answer replaces the stored bookmarks and the rows.
 */
public class BookmarkListAdapter extends BaseAdapter {
    public final FragmentActivity activity;
    public final LayoutInflater inflater;
    /**
     * A private list: setBookmarks clears it and copies the given elements in, so later changes to
     * the caller's list do not reach the rows.
     */
    public final List<PlayerBookmark> bookmarks = new ArrayList<>();

    public BookmarkListAdapter(FragmentActivity activity, List<PlayerBookmark> bookmarks) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        setBookmarks(bookmarks);
    }

    /**
     * A null list leaves the rows empty. notifyDataSetChanged makes the list view redraw with the
     * new count.
     */
    public void setBookmarks(List<PlayerBookmark> list) {
        bookmarks.clear();
        if (list != null) {
            bookmarks.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows by passing null.
     */
    public void release() {
        setBookmarks(null);
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public PlayerBookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The bookmark's own id serves as the row id.
        return getItem(position).bookmarkId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every text and listener below is set again, so
        // nothing from the row's former bookmark stays.
        View row = convertView != null ? convertView : inflater.inflate(LayoutIds.map_bookmark_cell, parent, false);
        final PlayerBookmark bookmark = getItem(position);
        // The label shows the location as converted by HexUtil, while the naming dialog below gets
        // the stored, unconverted column and row.
        HexCoord coord = HexUtil.friendlyHexFromHex(bookmark.location);
        ((TextView) row.findViewById(ViewIds2.bookmark_title)).setText(bookmark.label);
        ((TextView) row.findViewById(ViewIds2.bookmark_coord)).setText(String.format(Locale.US, row.getContext().getString(StringIds.coord_format), coord.column, coord.row));
        row.findViewById(ViewIds2.bookmark_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle args = new Bundle();
                args.putInt("hexX", bookmark.location.column);
                args.putInt("hexY", bookmark.location.row);
                HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new BookmarkCreateDialog(), args);
            }
        });
        row.findViewById(ViewIds2.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // The indicator stays up until BookmarksHandler hides it when the answer comes.
                LoadingIndicator.show(activity);
                ServerCommands.deleteBookmark(bookmark.location, new BookmarksHandler());
            }
        });
        row.findViewById(ViewIds2.arrow_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row has no place above it, so its arrow does nothing.
                if (position > 0) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    // The reorder works on a copy, so the shown rows stay as they are until the
                    // server's answer replaces them. For example, with rows A, B, C, the arrow of
                    // C (position 2) removes C and inserts it at 1, which sends A, C, B.
                    List<PlayerBookmark> order = new ArrayList<>(bookmarks);
                    order.add(position - 1, order.remove(position));
                    LoadingIndicator.show(activity);
                    ServerCommands.setBookmarksIndex(order, new BookmarksHandler());
                }
            }
        });
        return row;
    }

    public class BookmarksHandler extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            // The indicator is hidden before validation, so it is cleared after an invalid answer
            // too.
            LoadingIndicator.hide();
            if (ResponseValidator.isValid((CommandResponse) response, activity)) {
                // The returned list replaces both the data store's bookmarks and this adapter's
                // rows. An invalid answer changes neither.
                List list = new BookmarkResult(((CommandResponse) response).getReturnValue()).playerBookmarks;
                HCApplication.getDataStore().setBookmarks(list);
                setBookmarks(list);
            }
        }
    }
}
