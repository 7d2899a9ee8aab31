/*
 * Shows one chat channel as a list, fed by the chat message manager. onCreateView builds the
 * adapter and, when the arguments name a channel, registers this fragment as that channel's
 * listener; onDestroyView unregisters it. Each listener callback posts its adapter change through
 * runOnUiThread rather than touching the list directly. A callback that arrives after the fragment
 * has lost its activity unregisters instead.
 */
package jp.talveren.warofnations.dialog.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.ChatMessageManager$ChatMessageListener;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.ChatMessage;

/**
 * Fragment to display ChatMessages in a ListView.
 */
public class ChatTabFragment extends Fragment implements ChatMessageManager$ChatMessageListener {

    /**
     * Read from the "channel" argument and reused to unregister from the same channel.
     */
    private int             channel;
    ListView                listView;
    ChatTabAdapter adapter;

    public ChatTabFragment() {

    }

    public void addChatMessage(ChatMessage chatMessage) {
        // The adapter exists only after onCreateView, so messages passed in before then are
        // dropped.
        if (adapter != null) {
            adapter.addMessage(chatMessage);
        }
    }

    @Override
    public void onAddMessage(ChatMessage chatMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ChatTabFragment$1(this, chatMessage));
        } else {
            ChatMessageManager.getInstance(getActivity()).removeListener(this, channel);
        }
    }

    @Override
    public void onLoadMessages(List<ChatMessage> messages) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ChatTabFragment$2(this, messages));
        } else {
            ChatMessageManager.getInstance(getActivity()).removeListener(this, channel);
        }
    }


    @Override
    public void onClear() {
        if (getActivity() == null) {
            ChatMessageManager.getInstance(getActivity()).removeListener(this, channel);
        }
    }

    /**
     * Inflates the ListView, sets its adapter and adds this as a listener of ChatMessages
     * for the channel given in the arguments.
     * 
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the ListView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        listView = (ListView) inflater.inflate(R.layout.chat_tabs_fragment, container, false);

        // The cast requires the host to be the map activity. Channel checking is on, so rows show
        // channel-colored sender names with the short send time.
        adapter = new ChatTabAdapter((MapViewActivity)getActivity(), true);
        adapter.notifyDataSetChanged();

        listView.setAdapter(adapter);
        // Normal transcript mode scrolls to newly added rows only when the list is already showing
        // its bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        Bundle bundle = getArguments();
        if (bundle != null) {
            channel = bundle.getInt("channel");
            ChatMessageManager.getInstance(getActivity()).addListener(this, channel);
        }

        return listView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so the manager stops calling into a
        // fragment whose views are gone.
        ChatMessageManager.getInstance(getActivity()).removeListener(this, channel);
        super.onDestroyView();
    }
}
