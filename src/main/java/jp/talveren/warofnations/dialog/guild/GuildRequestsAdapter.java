/*
 * Binds guild join requests to list rows showing the player's name, town count and strength, with
 * accept and reject buttons. Each button passes the request's player id to the RequestHandler
 * given at construction, and setRequests replaces the list and notifies the view.
 */
package jp.talveren.warofnations.dialog.guild;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GuildJoinRequest;

import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * A simple adapter for displaying guild requests in a list view
 */
public class GuildRequestsAdapter extends BaseAdapter {

    public final LayoutInflater   inflater;
    /**
     * Receives the accept and reject taps from every row.
     */
    public final RequestHandler handler;

    /**
     * May be null; getCount, getItem and getItemId treat null as an empty list.
     */
    public List         requests;

    /**
     * An object used for accepting or rejecting requests
     */
    public interface RequestHandler {
        public void rejectRequest(long id);

        public void acceptRequest(long id);
    }

    /**
     * Caches views for list items
     */
    public class ViewHolder {
        public View     acceptButton;
        public View     rejectButton;
        public TextView nameView;
        public TextView basesView;
        public TextView attackPointsView;
    }

    // ===========================================================
    // Constructors
    // ===========================================================
    /**
     * Constructs a new GuildRequestsAdapter
     * 
     * @param activity
     *            A reference to the list view's container
     * @param calledFrom
     *            An object used for accepting or rejecting requests
     */
    public GuildRequestsAdapter(Activity activity, RequestHandler calledFrom) {
        super();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = calledFrom;
    }

    public void setRequests(List requests) {
        this.requests = requests;
        // Unlike GuildMessagesAdapter.setMessages, this method redraws the list itself.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.requests != null ? this.requests.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list instead of throwing.
        return (this.requests != null && this.requests.size() > position) ? this.requests.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the requesting player's id, or 0 for an out-of-range position.
        return (this.requests != null && this.requests.size() > position) ? ((GuildJoinRequest) this.requests.get(position)).playerId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        ViewHolder holder;

        // Get the sub views from the layout only once then stash them in the view object
        if (cellView == null) {
            // Subviews are found once per inflated cell and kept in its tag for reuse.
            holder = new ViewHolder();
            cellView = this.inflater.inflate(LayoutIds.guild_requests_cell, parent, false);
            holder.acceptButton = cellView.findViewById(ViewIds2.accept_button);
            holder.rejectButton = cellView.findViewById(ViewIds2.reject_button);
            holder.nameView = cellView.findViewById(ViewIds2.name_textview);
            holder.basesView = cellView.findViewById(ViewIds2.bases_textview);
            holder.attackPointsView = cellView.findViewById(ViewIds2.attack_points_textview);
            cellView.setTag(holder);
        } else {
            holder = (ViewHolder) cellView.getTag();
        }

        final GuildJoinRequest request = (GuildJoinRequest) getItem(position);
        if (request != null) {
            // String.valueOf shows a null name as "null" instead of throwing.
            holder.nameView.setText(String.valueOf(request.playerName));
            holder.basesView.setText(String.valueOf(request.numberOfTowns));
            holder.attackPointsView.setText(String.valueOf(request.strength));
            // Listeners are replaced on each bind so a recycled row acts on its current request;
            // both buttons pass playerId, the same value that getItemId returns.
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    HCApplication.currentContextManager().play(GameSound.pickUpItem);
                    handler.acceptRequest(request.playerId);
                }
            });
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    HCApplication.currentContextManager().play(GameSound.pickUpItem);
                    handler.rejectRequest(request.playerId);
                }
            });
        }
        return cellView;
    }
}
