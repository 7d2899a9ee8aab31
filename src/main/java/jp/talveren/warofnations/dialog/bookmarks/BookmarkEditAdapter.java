/*
 * List adapter that shows the player's towns first and their bookmarks after them in one list,
 * with each row filled by a BookmarkRowHolder. Towns arrive only through the town-update callback,
 * so the list stays empty until the first update even if bookmarks exist. Bookmarks start from the
 * game model. They are replaced when a command reported to this adapter succeeds, and that also
 * writes the new list back to the game model. The context must be a MapViewActivity because the
 * constructor casts it.
 */
package jp.talveren.warofnations.dialog.bookmarks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.result.BookmarkResult;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.BookmarkRowHolder;

public class BookmarkEditAdapter extends BaseAdapter implements FullCommandCompleteListener<CommandResponse>, PlayerTownUpdateListener {

    private final MapViewActivity activity;
    private List<PlayerTown> towns;
    private List<PlayerBookmark> bookmarks;
    private final LayoutInflater inflater;

    // Lets the row holder reach the hosting activity.
    public static MapViewActivity getActivity(BookmarkEditAdapter adapter) {
        return adapter.activity;
    }

    public BookmarkEditAdapter(Context context) {
        // Any other context type throws ClassCastException here.
        activity = (MapViewActivity) context;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bookmarks = HCApplication.gameModel().bookmarks;
    }

    @Override
    public int getCount() {
        // Count is towns plus bookmarks, e.g. 3 towns and 2 bookmarks give 5; it is 0 until the
        // first town update.
        return (towns != null ? towns.size() + bookmarks.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Positions below the town count map to towns and the rest map to bookmarks offset by that
        // count; with 3 towns, position 4 is bookmark 1.
        return (towns == null ? null : (position < towns.size() ? towns.get(position)
                : bookmarks.get(position - towns.size())));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookmarkRowHolder holder;
        // Recycled rows get their holder back from the view tag, so the tag must be set whenever a
        // row is first inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.map_edit_bookmark_row, parent, false);
            holder = new BookmarkRowHolder(this, convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (BookmarkRowHolder) convertView.getTag();
        }
        // Binding is skipped while towns is null, but getCount is 0 then, so no rows are
        // requested.
        if (towns != null) {
            if (position < towns.size()) {
                BookmarkRowHolder.bind(holder, towns.get(position));
            } else {
                BookmarkRowHolder.bind(holder, bookmarks.get(position - towns.size()));
            }
        }
        return convertView;
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        // A successful response updates both the shared game model list and this adapter's
        // reference before the list redraws.
        if (CommandUtil.checkCommandResponse(commandResponse, activity.getSupportFragmentManager())) {
            BookmarkResult result = new BookmarkResult(commandResponse.returnValue);
            HCApplication.gameModel().bookmarks = result.mPlayerBookmarks;
            bookmarks = result.mPlayerBookmarks;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean recoverable, String planeText) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(activity, recoverable, planeText);
    }

    @Override
    public void onPlayerTownAbandoned(PlayerTown playerTown) {
        // do nothing
    }

    @Override
    public void onPlayerTownsUpdate(List<PlayerTown> playerTowns) {
        // Replaces the town list as a whole, then redraws every row.
        this.towns = (playerTowns);
        notifyDataSetChanged();
    }
}
