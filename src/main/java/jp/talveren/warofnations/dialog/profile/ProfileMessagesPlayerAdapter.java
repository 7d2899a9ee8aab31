package jp.talveren.warofnations.dialog.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.data.json.ChatMessage;

import unnamed.ColorIds2;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.LocaleManager;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * One row per conversation partner, rebuilt from a map of message lists in setConversations.
 */
public class ProfileMessagesPlayerAdapter extends BaseAdapter {
    public final SelectPlayerListener listener;
    public long selectedUserId = 0;

    public final long currentUserId;
    public final LayoutInflater inflater;
    public final List conversations = new ArrayList();
    public DateFormat dateFormat;

    public final int yellowColor;
    public final int lightBlueColor;
    public final int waterBlueColor;
    public final int whiteColor;
    public final int darkBlueColor;
    public final int orangeColor;

    /**
     * -1 means no pending selection. A position set by setSelectedPosition is consumed once in
     * getView.
     */
    public int selectedPosition = -1;

    public final String relativeTimeFormat;
    public final String unreadCountFormat;
    public final String oneUnreadText;

    public interface SelectPlayerListener {
        void onPlayerSelected(long playerId);
    }

    public ProfileMessagesPlayerAdapter(Context context, SelectPlayerListener listener) {
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        yellowColor = res.getColor(ColorIds2.yellow_primary);
        lightBlueColor = res.getColor(ColorIds2.light_blue_primary);
        waterBlueColor = res.getColor(ColorIds2.water_blue);
        whiteColor = res.getColor(ColorIds2.white_primary);
        darkBlueColor = res.getColor(ColorIds2.dark_blue);
        orangeColor = res.getColor(ColorIds2.orange);
        relativeTimeFormat = res.getString(StringIds.string_346);
        unreadCountFormat = res.getString(StringIds.string_16);
        oneUnreadText = res.getString(StringIds.string_68);
        currentUserId = HCApplication.getDataStore().player.playerId;
    }

    @Override
    public ConversationSummary getItem(int position) {
        return (ConversationSummary) conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not survive the re-sorting in setConversations.
        return position;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ConversationSummary conversation;
        final View rootView;
        final ConversationViewHolder holder;
        if (convertView == null) {
            rootView = inflater.inflate(LayoutIds.profile_messages_player_cell, parent, false);
            holder = new ConversationViewHolder();
            holder.rootView = rootView;
            holder.nameView = rootView.findViewById(ViewIds2.name_textview);
            holder.lastMessageView = rootView.findViewById(ViewIds2.last_message_textview);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ConversationViewHolder) rootView.getTag();
        }

        conversation = getItem(position);
        String lastMessageText;

        holder.nameView.setText(conversation.playerName);
        // With no unread messages the row shows the last message time. Exactly one unread uses
        // dedicated text. More uses the count, e.g. 4 is formatted into unreadCountFormat.
        if (conversation.unreadCount <= 0) {
            lastMessageText = String.format(Locale.US, relativeTimeFormat, formatDate(rootView.getContext(), conversation));
        } else if (conversation.unreadCount == 1) {
            lastMessageText = oneUnreadText;
        } else {
            lastMessageText = String.format(unreadCountFormat, conversation.unreadCount);
        }
        holder.lastMessageView.setText(lastMessageText);

        // The selected row's colours override both the admin styling and the unread styling.
        if (conversation.playerId == selectedUserId) {
            holder.nameView.setTextColor(waterBlueColor);
            holder.lastMessageView.setTextColor(darkBlueColor);
            holder.rootView.setBackgroundResource(DrawableResources.panel_message_active);
        } else {
            if (conversation.messageType != null && conversation.messageType.equals("SYSTEM_ADMIN_MESSAGE")) {
                holder.nameView.setTextColor(orangeColor);
                holder.rootView.setBackgroundResource(DrawableResources.panel_systemmessage_inactive);
            } else {
                holder.nameView.setTextColor(yellowColor);
                holder.rootView.setBackgroundResource(DrawableResources.panel_message_inactive);
            }
            if (conversation.unreadCount == 0) {
                holder.lastMessageView.setTextColor(lightBlueColor);
            } else {
                holder.lastMessageView.setTextColor(whiteColor);
            }
        }

        // A pending selection clears the selected user to -1, tells the listener, and marks the
        // conversation read up to its latest message.
        if (selectedPosition == position) {
            setSelectedUserId(-1L);
            listener.onPlayerSelected(-1L);

            if (conversation.unreadCount > 0) {
                ChatMessageManager.getInstance().saveLastReadForUser(conversation.playerId, conversation.lastMessageTime.getTime());
                conversation.unreadCount = 0;
            }

            // Reset before notifying, so the rebind triggered here does not run this block again.
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long playerId = conversation.playerId;
                ProfileMessagesPlayerAdapter.this.setSelectedUserId(playerId);

                listener.onPlayerSelected(playerId);
                // Saving the last-read time keeps setConversations from counting these messages as
                // unread again.
                if (conversation.unreadCount > 0) {
                    ChatMessageManager.getInstance().saveLastReadForUser(conversation.playerId, conversation.lastMessageTime.getTime());
                    conversation.unreadCount = 0;
                    notifyDataSetChanged();
                }
            }
        });

        return rootView;
    }

    /**
     * The format is created lazily from the context once and then reused. Access is synchronized.
     */
    public final synchronized String formatDate(Context context, ConversationSummary conversation) {
        if (dateFormat == null) {
            dateFormat = LocaleManager.getDateFormat(context);
        }
        return dateFormat.format(conversation.lastMessageTime);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setSelectedUserId(long playerId) {
        selectedUserId = playerId;
        notifyDataSetChanged();
    }

    /**
     * Each map value must be a non-empty message list, because its first message is read. The
     * partner is the receiver when the current user sent that message, otherwise the sender.
     */
    public void setConversations(LongSparseArray playerConversationsMap) {

        conversations.clear();
        ChatMessageManager cm = ChatMessageManager.getInstance();

        final int playerCount = playerConversationsMap.size();
        for (int i = 0; i < playerCount; i++) {
            final long playerId = playerConversationsMap.keyAt(i);
            final List<ChatMessage> messages = (List<ChatMessage>) playerConversationsMap.get(playerId);
            final ConversationSummary summary = new ConversationSummary();
            conversations.add(summary);

            final ChatMessage firstMessage = messages.get(0);
            // The whole conversation takes its message type from the first message.
            summary.messageType = firstMessage.messageType;
            if (firstMessage.senderId == currentUserId) {
                summary.playerId = firstMessage.receiverId;
                summary.playerName = firstMessage.receiverName;
            } else {
                summary.playerId = firstMessage.senderId;
                summary.playerName = firstMessage.senderName;
            }

            long messageLastReadTime = cm.getLastReadForUser(summary.playerId);
            for (ChatMessage message : messages) {
                // A message counts as unread when it is newer than the saved last-read time and
                // not sent by the current user, e.g. last read 1000 and a partner's message at
                // 1500 counts.
                if (message.createdAt.getTime() > messageLastReadTime
                        && message.senderId != currentUserId) {
                    summary.unreadCount++;
                }
                // Keep the latest message time
                if (summary.lastMessageTime == null || summary.lastMessageTime.before(message.createdAt)) {
                    summary.lastMessageTime = message.createdAt;
                }
            }

            // The currently selected conversation is marked read at once, so it never shows an
            // unread count.
            if (summary.unreadCount > 0 &&
                    summary.playerId == selectedUserId) {
                // Mark the selected convo as read
                cm.saveLastReadForUser(selectedUserId, summary.lastMessageTime.getTime());
                summary.unreadCount = 0;
            }
        }

        // sort system admin messages first, then convos in order of latest to oldest
        Collections.sort(conversations, new Comparator<ConversationSummary>() {
            private int compareSummaries(ConversationSummary o1, ConversationSummary o2) {
                if (o1.messageType != null && o1.messageType.equals("SYSTEM_ADMIN_MESSAGE")) {
                    return -1;
                }
                if (o2.messageType != null && o2.messageType.equals("SYSTEM_ADMIN_MESSAGE")) {
                    return 1;
                }

                // Newest conversation first.
                return o2.lastMessageTime.compareTo(o1.lastMessageTime);
            }

            @Override
            public int compare(ConversationSummary o1, ConversationSummary o2) {
                return compareSummaries(o1, o2);
            }
        });

        notifyDataSetChanged();
    }

    public static class ConversationSummary {
        public long playerId;
        public String playerName;
        public Date lastMessageTime;
        public int unreadCount = 0;
        public String messageType;
    }

    public class ConversationViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView lastMessageView;
    }
}
