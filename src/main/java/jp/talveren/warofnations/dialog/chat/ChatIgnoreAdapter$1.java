/*
 * Handles a tap on one ignore row's remove button. It plays a sound, shows the wait dialog, and
 * asks the server to drop the captured ignore entry.
 */
package jp.talveren.warofnations.dialog.chat;

import android.view.View;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;

public class ChatIgnoreAdapter$1 implements View.OnClickListener {
    
    ChatIgnoreAdapter$1(ChatIgnoreAdapter adapter, ChatIgnore chatignore) {
        super();
        this.adapter = adapter;
        ignore = chatignore;
    }
    
    public void onClick(View v) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        WaitDialog.show(adapter.context);
        // The adapter is the completion listener, so its onCommandComplete or onCommandError
        // dismisses the wait dialog shown above.
        CommandUtil.sendRemoveIgnoreCommand(ignore.ignoredPlayerId, adapter);
    }
    
    final ChatIgnoreAdapter adapter;
    final ChatIgnore ignore;
}
