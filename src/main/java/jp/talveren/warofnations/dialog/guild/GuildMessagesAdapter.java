/*
 * Binds guild wall messages to list rows showing the poster, elapsed time and text, with a delete
 * button when deletion is allowed. canDelete starts from the "update_wall" permission, is
 * recomputed in setMessages, and is read by getView on each bind. A delete tap opens a
 * confirmation dialog, and only a confirmed dismissal passes the message's id to the
 * DeletePostListener.
 */
package jp.talveren.warofnations.dialog.guild;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GuildWall;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ColorIds2;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

/**
 * A simple adapter for displaying guild messages in a list view
 */
public class GuildMessagesAdapter extends BaseAdapter {

    /**
     * An object that handles actions that modify messages
     */
    public interface DeletePostListener {
        /**
         * Deletes the message with the specified id
         * 
         * @param id
         *            The id of the message
         */
        public void deletePost(long id);
    }

    /**
     * Taken from the activity's layout inflater service in the constructor.
     */
    public final LayoutInflater   inflater;
    public final DeletePostListener deleteListener;

    /**
     * May be null; getCount, getItem and getItemId all treat null as an empty list.
     */
    public List      messages;

    /**
     * Caches views for list items
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView messageView;
        public View     deleteButton;
    }
    /**
     * Decides whether rows show a delete button; read on every getView call.
     */
    public boolean canDelete;

    // ===========================================================
    // Constructors
    // ===========================================================
    /**
     * Constructs a new GuildMessagesAdapter
     * 
     * @param activity
     *            A reference to the list view's container
     * @param listener
     *            An event listener for deleting messages
     */
    public GuildMessagesAdapter(Activity activity, DeletePostListener listener) {
        super();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.deleteListener = listener;
        this.canDelete = PlayerGuildHelper.getPermissions().contains("update_wall");
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    /**
     * Sets the messages to be displayed in the list view
     * 
     * @param messages
     *            The messages being displayed
     */
    public void setMessages(List messages) {
        // setMessages does not notify the list view itself.
        this.messages = messages;

        // A null list leaves canDelete as it was.
        if (messages != null) {
            // When the first message's isSystemMessage is 3, deleting is turned off for the whole
            // list and the permission is not checked.
            if (messages.size() > 0 && ((GuildWall) this.messages.get(0)).isSystemMessage == 3) {
                this.canDelete = false;
                return;
            }
            this.canDelete = PlayerGuildHelper.getPermissions().contains("update_wall");
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Creates a dialog for confirming that the user wants to delete a message
     * 
     * @param view
     *            The target of the clicked message
     * @return A confirmation dialog
     */
    public final ConfirmDialogFragment createDeleteDialog(View view) {
        // The view's context is cast to FragmentActivity to reach its support fragment manager.
        FragmentActivity activity = (FragmentActivity)view.getContext();
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // The dialog is returned even when it was not shown, so the caller always gets an object
        // to attach a dismiss listener to.
        if (activity != null) {
            Bundle args = new Bundle();
            // The title and button texts are passed as string ids, and the message as resolved
            // text.
            args.putInt("dialogTitle", StringIds.string_503);
            args.putString("dialogMessage", activity.getString(StringIds.string_111));
            args.putInt("confirmButtonText", StringIds.string_231);
            args.putInt("cancelButtonText", StringIds.string_165);
            args.putInt("message_color", ColorIds2.yellow_primary);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), dialog, args);
        }
        return dialog;
    }

    @Override
    public int getCount() {
        return this.messages != null ? this.messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (this.messages != null && this.messages.size() > position) ? this.messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the poster's id, so rows from the same poster share an id; deletion uses
        // the message's own id instead.
        return (this.messages != null && this.messages.size() > position) ? ((GuildWall) this.messages.get(position)).posterId : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        ViewHolder holder;

        // Get the sub views from the layout only once then stash them in the view object
        if (cellView == null) {
            holder = new ViewHolder();
            cellView = this.inflater.inflate(LayoutIds.guild_messages_cell, parent, false);
            holder.nameView = cellView.findViewById(ViewIds2.name_textview);
            holder.timeView = cellView.findViewById(ViewIds2.time_ago_textview);
            holder.messageView = cellView.findViewById(ViewIds2.message_textview);
            holder.deleteButton = cellView.findViewById(ViewIds2.delete_button);
            cellView.setTag(holder);

            // A new cell starts with its delete button hidden
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder = (ViewHolder) cellView.getTag();
        }

        final GuildWall item = (GuildWall) getItem(position);
        if (item != null) {
            holder.nameView.setText(item.posterUsername);
            // Elapsed time is the resource manager's now() minus the creation Date's getTime(),
            // formatted with units from days down to seconds.
            long timeLapsed = HCBaseApplication.currentResourceManager().now() - item.timeCreated.getTime();
            holder.timeView.setText(HCBaseApplication.currentResourceManager().formatUnitRange(timeLapsed, TimeUnit.DAYS, TimeUnit.SECONDS));
            holder.messageView.setText(item.message);

            if (this.canDelete) {
                // A recycled cell still carries an earlier row's listener, so it is replaced on
                // every bind; item is captured as final so the tap deletes this row's message.
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        HCApplication.currentContextManager().play(GameSound.buttonClick4);
                        final ConfirmDialogFragment dialog = createDeleteDialog(v);
                        // The decision is read when the dialog is dismissed, and deletePost runs
                        // only if the dialog was confirmed.
                        dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                            @Override
                            public void onDismissed(HCDialogFragment view) {
                                if (dialog.isConfirmed()) {
                                    deleteListener.deletePost(item.id);
                                }
                            }
                        });
                    }
                });
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // Hides the button on recycled cells that showed it for an earlier item or
                // permission state.
                holder.deleteButton.setVisibility(View.GONE);
            }
        }
        return cellView;
    }
}
