/*
 * Builds the two texts of a chat row. The sender line names the receiver through a string resource
 * when the message is a whisper. Both timestamp methods pass the message to format, differing only
 * in the DateUtils flags they give it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.ChatMessage;

/**
 * The sender line and the time of a chat row.
 */
public class ChatTextFormatter2 {

    /**
     * A whisper (no channel) names its receiver too.
     */
    public String formatSenderName(Resources resources, ChatMessage message) {
        // A message counts as a whisper only when it has no channel and a known receiver. A
        // whisper whose receiverName is null falls back to the bare sender name.
        if (message.channel == null && message.receiverName != null) {
            return resources.getString(R.string.chat_whisper_to, message.senderName, message.receiverName);
        }
        return message.senderName;
    }

    public String formatTimestamp(Context context, ChatMessage message) {
        return format(context, message, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    public String formatShortTimestamp(Context context, ChatMessage message) {
        return format(context, message, DateUtils.FORMAT_SHOW_TIME);
    }

    public final String format(Context context, ChatMessage message, int flags) {
        // A message with no createdAt yields an empty string instead of calling getTime on null.
        return message.createdAt == null ? "" : DateUtils.formatDateTime(context, message.createdAt.getTime(), flags);
    }
}
