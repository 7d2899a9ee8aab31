package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.ChatPanelController;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * The chat on the map: the message store and the panel are made on create, the history is loaded
 * once the game is up, and the activity opens the chat through it.
 */
public class RequestSender extends LifecycleComponent {
    public final MapViewActivity activity;
    public ChatPanelController chatPanel;

    public RequestSender(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        ChatMessageManager.createInstance(this.activity);
        this.chatPanel = new ChatPanelController(this.activity);
    }

    @Override
    public void onCustomEvent(String action) {
        if ("ChatLifecycleComponent.loadChatHistory".equals(action)) {
            ChatMessageManager.getInstance().reload();
        }
    }

    /**
     * The chat messages not read yet, which the HUD badge counts.
     */
    public int countPending(long playerId) {
        return ChatMessageManager.getInstance() == null ? 0 : ChatMessageManager.getInstance().getUnreadCount();
    }

    public void setVisible(boolean visible) {
        this.chatPanel.setPanelVisible(visible);
    }

    public void show() {
        this.chatPanel.setFrameVisibility(android.view.View.VISIBLE);
    }

    public void hide() {
        this.chatPanel.setFrameVisibility(android.view.View.GONE);
    }

    public void openChannel(String message) {
        this.chatPanel.openChat(message);
    }

    public void openChannelWithArgs(String message, int startingTab, boolean postRightAway, Bundle args) {
        this.chatPanel.openChatDialog(message, startingTab, postRightAway, args);
    }

    public void openWorldChat(String message) {
        this.chatPanel.openWorldChat(message);
    }

    public void openGuildChat(String message) {
        this.chatPanel.openGuildChat(message);
    }
}
