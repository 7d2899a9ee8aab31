/*
 * Receives the reply to the player-info request sent when a chat row is tapped, and opens the chat
 * info dialog for that row's message. On success it copies each positive or non-empty stat into
 * the dialog arguments as a display string. Zero or empty values are left out, so the dialog shows
 * "-" for them. Message fields come from the enclosing click listener. On error the dialog still
 * opens, but with only the sender name.
 */
package jp.talveren.warofnations.dialog.chat;

import android.os.Bundle;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GetPlayerInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.NumberUtil;

class ChatTabAdapter$2$1 implements FullCommandCompleteListener<CommandResponse> {
    
    ChatTabAdapter$2$1(ChatTabAdapter$2 clickListener) {
        super();
        this.clickListener = clickListener;
    }


    public void onCommandComplete(CommandResponse responseObject) {
        this.handleResponse(responseObject);
    }

    public void onCommandError(CommandResponse responseObject, boolean
                               displayToUser, String errorMessage) {
        this.handleError(responseObject, displayToUser, errorMessage);
    }

    public void handleResponse(CommandResponse responseObject) {
        Bundle options = new Bundle();

        // A failed response skips the stats but still opens the dialog with the message details
        // below.
        if (CommandUtil.isCommandSuccess(responseObject)) {
            GetPlayerInfoResult result = new GetPlayerInfoResult(responseObject.returnValue);

            if (result.mLevel > 0) {
                options.putString("playerLevel", String.valueOf(result.mLevel));
            }

            if (result.mStatsTotalUnitValueKilled > 0L) {
                // Attack points come from the total unit value killed, formatted by NumberUtil
                // rather than shown raw.
                options.putString("attackPoints", NumberUtil.getLongFormatedText(result.mStatsTotalUnitValueKilled));
            }

            if (result.mGuildName != null && result.mGuildName.length() > 0) {
                options.putString("guildName", result.mGuildName);
            }

            if (result.mStatsNumberOfTowns > 0) {
                options.putString("bases", String.valueOf(result.mStatsNumberOfTowns));
            }
        }

        options.putLong("playerId", clickListener.message.mSenderId);
        options.putString("playerName", clickListener.message.mSenderName);
        options.putString("body", clickListener.message.mBody);
        options.putString("channel", clickListener.message.mChannel);
        // The time is passed in mCreatedAt's toString form, which the info dialog hands unchanged
        // to the bad user report.
        options.putString("messageTime", clickListener.message.mCreatedAt.toString());
        options.putString("messageId", clickListener.message.mId);
        HCDialogFragment.showDialogWithArgs(clickListener.adapter.activity.getSupportFragmentManager(), new ChatInfoDialogFragment(), options);
    }

    public void handleError(CommandResponse responseObject, boolean displayToUser, String
                            errorMessage) {
        // With no playerId argument the dialog reads the id as 0 and hides all three action
        // buttons.
        Bundle args = new Bundle();

        args.putString("playerName", clickListener.message.mSenderName);
        HCDialogFragment.showDialogWithArgs(clickListener.adapter.activity.getSupportFragmentManager(), new ChatInfoDialogFragment(), args);
    }

    final ChatTabAdapter$2 clickListener;
}
