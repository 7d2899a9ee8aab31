/*
 * Handles a tap on a chat row. When the shared game properties exist and enable chat info, it
 * requests the sender's player info and lets the nested reply handler open the info dialog;
 * otherwise the tap does nothing.
 */
package jp.talveren.warofnations.dialog.chat;

import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.network.CommandUtil;

class ChatTabAdapter$2 implements View.OnClickListener {
    
    ChatTabAdapter$2(ChatTabAdapter adapter, ChatMessage message) {
        super();
        this.adapter = adapter;
        this.message = message;
    }
    
    public void onClick(View v) {
        if (HCApplication.gameModel().sharedGameProperties != null && 
            HCApplication.gameModel().sharedGameProperties.mEnableChatInfo) {
            CommandUtil.sendGetPlayerInfoCommand(message.mSenderId, new ChatTabAdapter$2$1(this));
        }
    }
    
    final ChatTabAdapter adapter;
    final ChatMessage message;
}
