/*
 * Compares chat messages by the natural order of mCreatedAt; the chat tab adapter uses it to sort
 * its list after each change.
 */
package jp.talveren.warofnations.dialog.chat;

import java.util.Comparator;

import jp.talveren.warofnations.data.json.ChatMessage;

public final class ChatTabAdapter$1 implements Comparator<ChatMessage> {

	ChatTabAdapter$1() {}

	@Override
	public int compare(ChatMessage message1, ChatMessage message2) {
		return compareMessages(message1, message2);
	}

	public int compareMessages(ChatMessage message1, ChatMessage message2) {
		return message1.mCreatedAt.compareTo(message2.mCreatedAt);
	}
}
