/*
 * Runs on the UI thread to replace the adapter's messages with a loaded history, then selects the
 * last row so the list shows its end.
 */
package jp.talveren.warofnations.dialog.chat;

import java.util.List;

class ChatTabFragment$2 implements Runnable {

    final ChatTabFragment fragment;
    final List messages;

    ChatTabFragment$2(ChatTabFragment fragment, List messages) {
	this.fragment = fragment;
	this.messages = messages;
    }

    @Override
    public void run() {
	fragment.adapter.setChatHistory(messages);

	fragment.listView.setSelection(messages.size() - 1);
    }
}
