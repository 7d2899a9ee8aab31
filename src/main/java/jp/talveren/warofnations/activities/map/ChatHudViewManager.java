/*
 * Shows the two latest chat messages in a two-row HUD and opens the chat dialog when the HUD's
 * chat button is tapped. Chat events from ChatMessageManager rewrite the shared messages array,
 * then hand refreshTask to the UI thread, which draws each slot into its matching
 * ChatHudMessageHolder; both arrays are package-visible for that task. The start methods put any
 * text and starting tab in a Bundle for the activity's startFragment.
 */
package jp.talveren.warofnations.activities.map;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;

import unnamed.ChatHudMessageHolder;

public class ChatHudViewManager implements ChatMessageManager$ChatMessageListener, View.OnClickListener {
    
    private final View rootView;
    private final View chatButton;
    private final MapViewActivity activity;
    private final ChatMessageManager chatMessageManager;
    final ChatHudMessageHolder[] messageViews;
    /**
     * Slot 0 holds the older message and slot 1 the newer; null marks an empty row.
     */
    final ChatMessage[] messages = {null, null};
    private final int defaultTextColor;
    private final int highlightColor;
    private final int dimColor;
    
    private final Runnable refreshTask = new ChatHudViewManager$1(this);
    
    public static int getHighlightColor(ChatHudViewManager manager) {
        return manager.highlightColor;
    }
    
    public static int getDefaultTextColor(ChatHudViewManager manager) {
        return manager.defaultTextColor;
    }
    
    public static int getDimColor(ChatHudViewManager manager) {
        return manager.dimColor;
    }
    
    public ChatHudViewManager(View root, MapViewActivity activity) {
        this.activity = activity;
        this.rootView = root;
        this.chatButton = rootView.findViewById(2131296402);
        this.chatButton.setOnClickListener(new FilteredOnClickListener(this));
        messageViews = new ChatHudMessageHolder[2];
        messageViews[0] = new ChatHudMessageHolder(this, chatButton.findViewById(2131296403), null);
        messageViews[1] = new ChatHudMessageHolder(this, chatButton.findViewById(2131296404), null);
        final Resources resources = activity.getResources();
        this.defaultTextColor = resources.getColor(2131165216);
        this.highlightColor = resources.getColor(2131165249);
        this.dimColor = resources.getColor(2131165223);
        this.chatMessageManager = ChatMessageManager.getInstance(activity);
        chatMessageManager.addListener(this, 0);
    }
    
    /*
     * Chat message listener
     */
    @Override
    public void onAddMessage(ChatMessage message) {
        // Empty slots fill in order; when both are full the older message is dropped, so with A
        // and B shown, adding C leaves B then C.
        if (messages[0] == null) {
            messages[0] = message;
        } else if (messages[1] == null) {
            messages[1] = message;
        } else {
            messages[0] = messages[1];
            messages[1] = message;
        }
        // runOnUiThread runs the redraw at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(refreshTask);
        
    }
    
    @Override
    public void onClear() {
        messages[0] = null;
        messages[1] = null;
        activity.runOnUiThread(refreshTask);
        
    }
    
    @Override
    public void onLoadMessages(List<ChatMessage> newMessages) {
        // Null and empty lists both clear the HUD.
        if (newMessages == null || newMessages.isEmpty()) {
            messages[0] = null;
            messages[1] = null;
        } else {
            if (newMessages.size() == 1) {
                messages[0] = newMessages.get(0);
                messages[1] = null;
            } else {
                // Index 0 is taken as the newest, so for a list [C, B, A] slot 0 gets B and slot 1
                // gets C; later entries are ignored.
                messages[0] = newMessages.get(1);
                messages[1] = newMessages.get(0);
            }
        }
        activity.runOnUiThread(refreshTask);
    }
    
    @Override
    public void onClick(View v) {
        // Taps do nothing until the game model has chat info, and no second dialog opens while a
        // fragment with that tag is present.
        if (v == chatButton && HCApplication.gameModel().chatInfo != null) {
            final FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.findFragmentByTag(ChatDialogFragment.class.getSimpleName()) == null) {
                this.startChatDialog(null);

            }
        }
    }
    
    /*
     * Public
     */
    public void startChatDialog(String message) {
        // A null message opens the dialog with no arguments; otherwise the text goes under the
        // "message" key.
        if (message != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("message", message);
            activity.startFragment(ChatDialogFragment.class, 2131296405, bundle);
        } else {
            activity.startFragment(ChatDialogFragment.class, 2131296405);
        }
    }
    
    public void startGuildChatDialog(String msg) {
        Bundle bundle = new Bundle();
        // Tab 1 opens guild chat here and tab 2 private chat below; the message is stored even
        // when null.
        bundle.putInt("jp.talveren.warofnations.extras.startingTab", 1);
        bundle.putString("message", msg);
        activity.startFragment(ChatDialogFragment.class, 2131296405, bundle);
    }
    
    public void startPrivateChatDialog(String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("jp.talveren.warofnations.extras.startingTab", 2);
        bundle.putString("message", msg);
        activity.startFragment(ChatDialogFragment.class, 2131296405, bundle);
    }
    
    /**
     * GONE rather than INVISIBLE, so the hidden HUD takes no layout space.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
