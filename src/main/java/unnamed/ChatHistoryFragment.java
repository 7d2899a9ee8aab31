/*
 * Shows the chat messages of one channel in a transcript-style list backed by ChatMessageAdapter.
 * The channel comes from the "channel" argument: onCreateView registers with ChatMessageManager
 * for that channel, and onDestroyView removes the registration. The manager's callbacks add one
 * message, clear the list, or replace all messages with the non-system ones, each applied through
 * UiThreadHelper. When a callback finds no activity attached, it unregisters instead of touching
 * the views.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatMessage;

public class ChatHistoryFragment extends Fragment implements ChatMessageManager.ChatMessageListener {

    public ListView chatListView;
    public ChatMessageAdapter chatAdapter;
    /**
     * Stays 0 when no arguments were given; in that case no listener is added, though
     * onDestroyView still removes one for this id.
     */
    public int channelId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.chat_history_listview, container, false);
        chatListView = (ListView) view;
        // The cast requires the hosting activity to be a MapViewActivity.
        chatAdapter = new ChatMessageAdapter((MapViewActivity) getActivity(), true);
        chatListView.setDivider(null);
        chatListView.setDividerHeight(0);
        chatListView.setAdapter(chatAdapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to new items only when the list is already showing its
        // last rows.
        chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        chatAdapter.notifyDataSetChanged();

        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getInt("channel");
            ChatMessageManager.getInstance().addChannelListener(this, channelId);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        ChatMessageManager.getInstance().removeChannelListener(this, channelId);
        super.onDestroyView();
    }

    @Override
    public void onMessageAdded(final ChatMessage message) {
        if (getActivity() != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    chatAdapter.addMessage(message);
                }
            });
        } else {
            ChatMessageManager.getInstance().removeChannelListener(this, channelId);
        }
    }

    @Override
    public void onCleared() {
        if (getActivity() != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    chatAdapter.clear();
                }
            });
        } else {
            ChatMessageManager.getInstance().removeChannelListener(this, channelId);
        }
    }

    @Override
    public void onMessagesChanged(List messages) {
        final FragmentActivity activity = getActivity();
        // System messages are filtered out on the calling thread before the UI update, so the
        // runnable only receives the finished list.
        final List<ChatMessage> filtered = new ArrayList<ChatMessage>();
        for (ChatMessage message : (List<ChatMessage>) messages) {
            if (!ChatMessageManager.isSystemMessage(message)) {
                filtered.add(message);
            }
        }
        if (activity != null) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    chatAdapter.setMessages(filtered);
                    // Jumps to the newest message, which is the last one in the filtered list.
                    chatListView.setSelection(filtered.size() - 1);
                }
            });
        } else {
            ChatMessageManager.getInstance().removeChannelListener(this, channelId);
        }

    }

}
