/*
 * Runs on the UI thread to append one received message to the fragment's adapter, which re-sorts
 * the list and redraws.
 */
package jp.talveren.warofnations.dialog.chat;

import jp.talveren.warofnations.data.json.ChatMessage;

class ChatTabFragment$1 implements Runnable {

    final ChatTabFragment fragment;
    final ChatMessage message;

    ChatTabFragment$1(ChatTabFragment fragment, ChatMessage message) {
	this.fragment = fragment;
	this.message = message;
    }

    @Override
    public void run() {
	fragment.adapter.addMessage(message);
    }
}
