package jp.talveren.warofnations.activities.map;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.ChatHistory;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.result.ChatHistoryResult;
import jp.talveren.warofnations.data.json.result.WhisperHistoryResult;

import unnamed.CommandCallback;
import unnamed.WorldStateFragment;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;

/**
 * Holds four newest-first message lists and per-channel listeners. Channel ids are 0 all, 1 world,
 * 2 guild and 3 system.
 */
public class ChatMessageManager implements EventManager.OnEventReceivedListener {
    public static final String TAG = ChatMessageManager.class.getSimpleName();
    /**
     * Sorts newest first by comparing the second timestamp against the first.
     */
    public static final Comparator<ChatMessage> timeOrder = new Comparator<ChatMessage>() {

        @Override
        public int compare(ChatMessage one, ChatMessage two) {
            return two.createdAt.compareTo(one.createdAt);
        }
    };

    public final List allMessages;
    public final FragmentActivity activity;
    public final List worldMessages;
    public final SparseArray channelListeners;
    public final List unreadListeners;
    public final List systemMessages;
    public final List guildMessages = new ArrayList();
    public final CommandCallback chatHistoryHandler = new CommandCallback() {
        @Override
        public void onResponse(Object object) {
            CommandResponse commandResponse = (CommandResponse) object;
            handleResponse(commandResponse);
        }

        public void handleResponse(CommandResponse response) {
            if (activity == null || !ResponseValidator.isValid(response, activity)) {
                return;
            }

            ChatHistoryResult result = new ChatHistoryResult(response.getReturnValue());
            ChatMessageManager.this.handleChatHistory(result.chatHistory);
            // Whisper history is requested only after channel history has arrived, and only when
            // the flag is set.
            if (HCApplication.getDataStore().sharedGameProperty.enableChatWhisperHistory) {
                ServerCommands.getWhispersHistory(whisperHandler);
            }
        }
    };
    public final CommandCallback whisperHandler = new CommandCallback() {

        @Override
        public void onResponse(Object object) {
            CommandResponse commandResponse = (CommandResponse) object;
            handleResponse(commandResponse);
        }

        public void handleResponse(CommandResponse response) {
            if (activity == null || !ResponseValidator.isValid(response, activity)) {
                return;
            }

            WhisperHistoryResult result = new WhisperHistoryResult(response.getReturnValue());
            // Whispers go through mergeMessages, so they land in both the system and the all
            // lists.
            ChatMessageManager.this.mergeMessages(result.chatHistory);
        }
    };

    /**
     * Replaced on every createInstance call; null until the first.
     */
    public static ChatMessageManager instance;

    public ChatMessageManager(FragmentActivity activity) {
        this.allMessages = new ArrayList();
        worldMessages = new ArrayList();

        channelListeners = new SparseArray();
        unreadListeners = new ArrayList();
        systemMessages = new ArrayList();

        this.activity = activity;

        // Listener lists per channel: 0 all, 1 world, 2 guild, 3 system
        channelListeners.append(0, new ArrayList());
        channelListeners.append(1, new ArrayList());
        channelListeners.append(2, new ArrayList());
        channelListeners.append(3, new ArrayList());
    }

    public static void createInstance(FragmentActivity activity) {
        instance = new ChatMessageManager(activity);
    }

    public static ChatMessageManager getInstance() {
        return instance;
    }

    public static boolean isSystemMessage(ChatMessage msg) {
        // Exact, case-sensitive match. A null category is never a system message.
        if (msg.messageType != null && msg.messageType.equals("SYSTEM_ADMIN_MESSAGE")) {
            return true;
        }
        return false;
    }

    public void removeUnreadListener(OnUnreadChatMessageCountListener listener) {
        this.unreadListeners.remove(listener);
    }

    public final void handleChatHistory(ChatHistory history) {

        for (String channel : (Set<String>) history.chatMessagesByKey.keySet()) {

            List messages = (List) history.chatMessagesByKey.get(channel);
            messages = this.filterBlocked(messages);
            // World chat channels go to the world list, all other channels to the guild list.
            if (channel.contains("world_")) {
                this.worldMessages.addAll(messages);
            } else {
                this.guildMessages.addAll(messages);
            }
            this.allMessages.addAll(messages);
        }
        // Only allMessages is resorted; the world and guild lists keep map order. Channel 3
        // listeners are not notified here.
        Collections.sort(allMessages, timeOrder);

        for (ChatMessageListener listener : (List<ChatMessageListener>) channelListeners.get(0)) {
            listener.onMessagesChanged(this.allMessages);
        }
        for (ChatMessageListener listener : (List<ChatMessageListener>) channelListeners.get(1)) {
            listener.onMessagesChanged(this.worldMessages);
        }
        for (ChatMessageListener listener : (List<ChatMessageListener>) channelListeners.get(2)) {
            listener.onMessagesChanged(this.guildMessages);
        }
    }

    public void saveLastRead(int worldId, long opponentId, long timestamp) {
        // Stored under both the per-world key and the world-independent key, which getLastRead
        // falls back to.
        HCBaseApplication.getPreferences().edit().putLong(this.lastReadKey(worldId, opponentId), timestamp).apply();
        HCBaseApplication.getPreferences().edit().putLong(this.lastReadUserKey(opponentId), timestamp).apply();
        this.notifyUnreadCount();
    }

    public void saveLastReadForUser(long opponentId, long timestamp) {
        if (HCApplication.getDataStore().worldInfo != null) {
            this.saveLastRead(HCApplication.getDataStore().worldInfo.id, opponentId, timestamp);
        }
    }

    public final void mergeMessages(List messages) {
        WorldStateFragment data = HCApplication.getDataStore();
        for (ChatMessage msg : (List<ChatMessage>) this.allMessages) {
            if (!ChatMessageManager.isSystemMessage(msg)) {
                continue;
            }
            this.systemMessages.add(msg);
        }
        // Messages from ignored senders are dropped. The rest go to both the system and all lists
        // regardless of category.
        for (ChatMessage msg : (List<ChatMessage>) messages) {
            if (data.isChatIgnored(msg.senderId)) {
                continue;
            }
            this.systemMessages.add(msg);
            this.allMessages.add(msg);
        }
        // Both lists were appended to, so both are resorted newest first.
        Collections.sort(this.allMessages, timeOrder);
        Collections.sort(this.systemMessages, timeOrder);

        for (ChatMessageListener listener : (List<ChatMessageListener>) channelListeners.get(0)) {
            listener.onMessagesChanged(this.allMessages);
        }
        for (ChatMessageListener listener : (List<ChatMessageListener>) channelListeners.get(3)) {
            listener.onMessagesChanged(this.systemMessages);
        }
        this.notifyUnreadCount();
    }

    public final void notifyUnreadCount() {
        int count = this.getUnreadCount();
        for (OnUnreadChatMessageCountListener listener : (List<OnUnreadChatMessageCountListener>) this.unreadListeners) {
            listener.onUnreadCountChanged(count);
        }
    }

    public void addUnreadListener(OnUnreadChatMessageCountListener listener) {
        this.unreadListeners.add(listener);
    }

    public boolean addChannelListener(ChatMessageListener listener, int channel) {
        List listenerl = (List) channelListeners.get(channel);
        // Rejects a null listener, a channel id outside 0-3 and a listener already registered.
        if (listener == null || listenerl == null || listenerl.contains(listener)) {
            return false;
        }
        // The new listener receives the current list before it is registered.
        listener.onMessagesChanged(getChannelMessages(channel));

        return listenerl.add(listener);
    }

    public boolean removeChannelListener(ChatMessageListener listener, int channel) {
        List listenerl = (List) channelListeners.get(channel);
        if (listener == null || listenerl == null) {
            return false;
        }

        // False when the listener was not registered.
        return listenerl.remove(listener);
    }

    public void addMessage(ChatMessage msg) {

        if (msg == null) {
            return;
        }

        if (HCApplication.getDataStore().isChatIgnored(msg.senderId)) {
            return;
        }

        // Inserting at index 0 keeps newest-first order without sorting, on the assumption that
        // live messages are newer than any held message.
        this.allMessages.add(0, msg);
        this.notifyMessageAdded(0, msg);

        // check if message is world chat or guild chat message
        if (msg.channel != null && msg.receiverId == 0) {
            if (msg.channel.indexOf("/world_") != 0) {
                this.guildMessages.add(0, msg);
                this.notifyMessageAdded(2, msg);
            } else if (ChatMessageManager.isSystemMessage(msg)) {
                this.systemMessages.add(0, msg);
                this.notifyMessageAdded(3, msg);
            } else {
                this.worldMessages.add(0, msg);
                this.notifyMessageAdded(1, msg);
            }
        } else {
            this.systemMessages.add(0, msg);
            this.notifyMessageAdded(3, msg);
        }
        this.notifyUnreadCount();
    }

    public final void notifyMessageAdded(int channel, ChatMessage message) {
        // Callers pass 0-3; other ids have no listener list.
        for (ChatMessageListener listener : (List<ChatMessageListener>) this.channelListeners.get(channel)) {
            listener.onMessageAdded(message);
        }
    }

    public final void notifyChannelCleared(int channel) {
        for (ChatMessageListener listener : (List<ChatMessageListener>) this.channelListeners.get(channel)) {
            listener.onCleared();
        }
    }

    @Override
    public void onEvent(String name, Bundle args) {
        if (name.equals("onPlayerGuildChanged")) {
            // Guild messages are cleared only when the player has no guild. Switching guilds keeps
            // them.
            if (HCApplication.getDataStore().player.guildId == 0) {
                this.clearGuildMessages();
            }
        }
    }

    public void clearAll() {
        this.worldMessages.clear();
        this.guildMessages.clear();
        this.systemMessages.clear();
        this.allMessages.clear();
        this.notifyChannelCleared(0);
        this.notifyChannelCleared(1);
        this.notifyChannelCleared(2);
        this.notifyChannelCleared(3);
        this.notifyUnreadCount();
    }

    public final void clearGuildMessages() {
        this.guildMessages.clear();
        this.notifyChannelCleared(2);
    }

    public final List filterBlocked(List messages) {
        final WorldStateFragment state = HCApplication.getDataStore();
        // Guava's filter returns a live view. Copying it fixes the result against later
        // ignore-list changes.
        Collection filteredCollection = Collections2.filter(messages, new Predicate<ChatMessage>() {

            @Override
            public boolean apply(ChatMessage message) {
                return !state.isChatIgnored(message.senderId);
            }
        });
        return new ArrayList(filteredCollection);
    }

    public ChatMessage getMessage(int channel, int index) {
        // A negative index, an out-of-range index or an unknown channel gives null rather than an
        // exception.
        if (index < 0) {
            return null;
        }

        List list = null;
        switch (channel) {
            case 0:
                list = allMessages;
                break;
            case 1:
                list = worldMessages;
                break;
            case 2:
                list = guildMessages;
                break;
            case 3:
                list = systemMessages;
                break;
        }

        return list != null && index < list.size() ? (ChatMessage) list.get(index) : null;
    }

    public int getMessageCount(int channel) {

        switch (channel) {
            case 0:
                return allMessages.size();
            case 1:
                return worldMessages.size();
            case 2:
                return guildMessages.size();
            case 3:
                return systemMessages.size();
            default:
                return 0;
        }
    }

    public final List getChannelMessages(int channel) {
        switch (channel) {
            case 0:
                return allMessages;
            case 1:
                return worldMessages;
            case 2:
                return guildMessages;
            case 3:
                return systemMessages;
            default:
                return null;
        }
    }

    // Falls back to the world-independent key when no per-world timestamp is stored
    public long getLastRead(int worldId, long opponentId) {
        // 0 means never read, so a stored 0 also triggers the fallback.
        long timestamp = HCBaseApplication.getPreferences().getLong(this.lastReadKey(worldId, opponentId), 0);
        if (timestamp != 0) {
            return timestamp;
        }
        return HCBaseApplication.getPreferences().getLong(this.lastReadUserKey(opponentId), 0);
    }

    public long getLastReadForUser(long opponentId) {
        if (HCApplication.getDataStore().worldInfo != null) {
            return this.getLastRead(HCApplication.getDataStore().worldInfo.id, opponentId);
        }
        return 0;
    }

    public final String lastReadKey(int worldId, long opponentId) {
        // Example: opponent 42 in world 7 gives "last_read_msg_timestamp_for_user_42_in_world_7".
        return String.format("last_read_msg_timestamp_for_user_%1$s_in_world_%2$s", opponentId, worldId);
    }

    public final String lastReadUserKey(long opponentId) {
        return String.format("last_read_msg_timestamp_for_user_%s", opponentId);
    }

    public int getUnreadCount() {
        if (HCApplication.getDataStore().worldInfo != null) {
            return this.countUnread(HCApplication.getDataStore().worldInfo.id);
        }
        return 0;
    }

    /*
     * Counts the system-channel messages not sent by the current player that
     * are newer than the last-read timestamp stored for their sender.
     */
    public int countUnread(int worldId) {

        LongSparseArray senders = new LongSparseArray(); // sender id -> last-read timestamp
        long myId = HCApplication.getDataStore().player.playerId;
        // Counts over a snapshot, so changes to systemMessages during the loop do not affect it.
        List cloneList = new ArrayList(this.systemMessages);
        int count = 0;
        for (Iterator it = cloneList.iterator(); it.hasNext();) {
            ChatMessage msg = (ChatMessage) it.next();
            if (msg.senderId == myId) {
                continue;
            }
            if (senders.get(msg.senderId) == null) {
                senders.put(msg.senderId, this.getLastRead(worldId, msg.senderId));
            }
            // Only strictly newer messages count. With last-read at 1000 ms, a message at 1000 is
            // read and one at 1001 is unread.
            if ((Long) senders.get(msg.senderId) < msg.createdAt.getTime()) {
                ++count;
            }
        }
        return count;
    }

    public void reload() {
        // Listeners see the cleared lists at once. If history is disabled, the lists stay empty
        // until live messages arrive.
        this.clearAll();
        SharedGameProperty sharedProperty = HCApplication.getDataStore().sharedGameProperty;
        if (sharedProperty != null && sharedProperty.enableChatHistory) {
            ServerCommands.getChannelsHistory(this.chatHistoryHandler, 50);
        }
    }

    public static interface ChatMessageListener {
        public void onMessagesChanged(List messages);

        public void onMessageAdded(ChatMessage message);

        public void onCleared();
    }

    public static interface OnUnreadChatMessageCountListener {
        public void onUnreadCountChanged(int count);
    }
}
