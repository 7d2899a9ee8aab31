package jp.talveren.warofnations.dialog.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.util.ChatMessageUtil;
import jp.talveren.warofnations.util.TextLinkHandler;
import jp.talveren.warofnations.util.TextUtil;

import unnamed.ChatMessageRowHolder;

/**
 * Class to display ChatMessages in a ListView.
 */
public class ChatTabAdapter extends BaseAdapter {

    /**
     * Orders messages by mCreatedAt ascending, oldest first.
     */
    private static final Comparator<ChatMessage> messageOrder = new ChatTabAdapter$1();
    
    private final List<ChatMessage>		messages	= new ArrayList<ChatMessage>();
    private final LayoutInflater			inflater;
    final MapViewActivity				activity;
    private final boolean					checkChannel;
    private final int						worldChannelColor;
    private final int						defaultChannelColor;
    private final int						otherChannelColor;
    private final TextLinkHandler			linkHandler;
    /**
     * Filled once at construction and never updated, so later changes to chatInfo.mBlockedPlayers
     * do not reach this adapter.
     */
    private final Set<Long>					blockedPlayerIds;

    public ChatTabAdapter(MapViewActivity activity, boolean checkChannel) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

        linkHandler = new TextLinkHandler(this.activity);
        this.checkChannel = checkChannel;

        Resources resources = activity.getResources();
        worldChannelColor = resources.getColor(R.color.chat_world_channel);
        defaultChannelColor = resources.getColor(R.color.chat_default_channel);
        otherChannelColor = resources.getColor(R.color.chat_other_channel);

        blockedPlayerIds = new HashSet<Long>();
        // When chatInfo is null the set stays empty and no message is hidden.
        if (HCApplication.gameModel().chatInfo != null) {
            blockedPlayerIds.addAll(HCApplication.gameModel().chatInfo.mBlockedPlayers);
        }
    }

    /**
     * Add a ChatMessage to the list. Messages are sorted by creation time.
     * @param chatMessage the message to add
     */
    public void addMessage(ChatMessage chatMessage) {
        // The whole list is re-sorted on each add, so a message that arrives out of time order
        // still lands in place. Collections.sort is stable, so equal timestamps keep their arrival
        // order.
        messages.add(chatMessage);
        Collections.sort(messages, messageOrder);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the number of messages.
     * 
     * @return messages.size()
     */
    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Get a ChatMessage item at index position
     * 
     * @param position
     * @return a ChatMessage
     */
    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * returns position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Return a view to display a ChatMessage in a ListView. Uses the view parameter when available.
     * Messages from blocked players are hidden.
     * 
     * @param position
     *            to select a ChatMessage from messages
     * @param vi
     *            if not null will be used, otherwise a new view will be inflated.
     * @return vi
     */
    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        ChatMessageRowHolder holder;

        if (vi == null) {
            holder = new ChatMessageRowHolder(this,null);
            vi = inflater.inflate(R.layout.chat_row, parent, false);
            holder.rowView = vi;
            holder.senderText = (TextView) vi.findViewById(R.id.chatMessageSender);
            holder.bodyText = (TextView) vi.findViewById(R.id.chatMessageBody);
            holder.dateText = (TextView) vi.findViewById(R.id.chatDate);
            vi.setTag(holder);
        } else {
            holder = (ChatMessageRowHolder) vi.getTag();
        }

        ChatMessage message = messages.get(position);
        // Blocked senders' rows still count in getCount but are set GONE. Rows are recycled, so
        // VISIBLE must be restored for every other message.
        if (blockedPlayerIds.contains(message.mSenderId)) {
            vi.setVisibility(View.GONE);
        } else {
        vi.setVisibility(View.VISIBLE);

        // With checkChannel, the row shows the derived chat name, a channel colour and the short
        // send time. Without it, the row shows the raw sender name and the long send time.
        if (checkChannel) {

            holder.senderText.setText(ChatMessageUtil.getChatName(message));

            // A null channel gets the default colour, a channel containing "world_" gets the world
            // colour, and any other channel gets the other colour.
            if (message.mChannel == null) {
                holder.senderText.setTextColor(defaultChannelColor);
            } else {
                int channelColor = message.mChannel.contains("world_") ? worldChannelColor : otherChannelColor;
                holder.senderText.setTextColor(channelColor);
            }

            holder.dateText.setText(ChatMessageUtil.getChatMessageSendTime(message));

        } else {
        	holder.senderText.setText(message.mSenderName);
        	
        	holder.dateText.setText(ChatMessageUtil.getChatMessageSendTimeLong(message));
        }

        
        TextUtil.setClickableChatMessage(holder.bodyText,message.mBody, linkHandler);
        // The listener is replaced on every bind because recycled rows move between messages.
        holder.rowView.setOnClickListener(new ChatTabAdapter$2(this, message));
        }
        return vi;
    }

    /**
     * Add a list of ChatMessages to be displayed in the ListView.
     * 
     * @param messages
     */
    public void setChatHistory(List<ChatMessage> messages) {
        // Clearing first makes this a replace, not an append; a null list just empties the view.
        this.messages.clear();
        if (messages != null) {
            // Copied into this adapter's own list, so sorting never reorders the caller's list.
            this.messages.addAll(messages);
            Collections.sort(this.messages, messageOrder);
        }
        
        notifyDataSetChanged();
    }

}
