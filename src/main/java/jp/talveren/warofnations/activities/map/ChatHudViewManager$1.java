/*
 * Runnable that redraws the chat HUD's two message rows from the manager's shared arrays, run
 * through runOnUiThread after each chat event.
 */
package jp.talveren.warofnations.activities.map;

import unnamed.ChatHudMessageHolder;

public class ChatHudViewManager$1 implements Runnable {
    final ChatHudViewManager manager;

    ChatHudViewManager$1(ChatHudViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ChatHudMessageHolder.showMessage(manager.messageViews[0], manager.messages[0]);
        ChatHudMessageHolder.showMessage(manager.messageViews[1], manager.messages[1]);
    }
}
