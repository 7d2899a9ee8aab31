/*
 * Formats a chat message's creation time and the name label shown beside it. Overloads taking a
 * ChatMessage convert mCreatedAt from server to local time through HCApplication.time() and pass
 * the result to the Date overloads, and the plain send-time method uses the short form. Both
 * formatters are shared static objects, so the Date methods that use them are synchronized.
 */
package jp.talveren.warofnations.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ChatMessage;

/**
 * Provides formatting field {@link ChatMessage}
 *
 */
public class ChatMessageUtil {

    /**
     * With Locale.US this gives, for example, "3/7 @ 4:05PM".
     */
    private static final SimpleDateFormat longTimeFormat = new SimpleDateFormat("M/d @ h:mma", Locale.US);
    /**
     * With Locale.US this gives, for example, "4:05 PM".
     */
    private static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("h:mm a", Locale.US);


    public static String getChatMessageSendTime(ChatMessage chatMessage) {
        return getChatMessageSendTime(HCApplication.time().serverTimeToLocalTime(chatMessage.mCreatedAt));
    }

    public static String getChatMessageSendTime(Date d) {
        return getChatMessageSendTimeShort(d);
    }

    public static String getChatMessageSendTimeLong(ChatMessage chatMessage) {
        return getChatMessageSendTimeLong(HCApplication.time().serverTimeToLocalTime(chatMessage.mCreatedAt));
    }

    public static synchronized String getChatMessageSendTimeLong(Date d) {
        return longTimeFormat.format(d);
    }

    public static String getChatMessageSendTimeShort(ChatMessage chatMessage) {
        return getChatMessageSendTimeShort(HCApplication.time().serverTimeToLocalTime(chatMessage.mCreatedAt));
    }

    /**
     * SimpleDateFormat keeps mutable state while formatting, so concurrent calls on the shared
     * instance are serialized here.
     */
    public static synchronized String getChatMessageSendTimeShort(Date d) {
        return shortTimeFormat.format(d);
    }

    public static String getChatName(ChatMessage chatMessage) {
        String name;

        // Channel messages show the bare sender name; a direct message sent by the current player
        // shows "(to receiver)"; any other direct message shows "(from sender)".
        if(chatMessage.mChannel != null)
            name = chatMessage.mSenderName;
        else if(HCApplication.gameModel().player.mId == chatMessage.mSenderId && chatMessage.mReceiverName != null)
            name = String.format(Locale.US, "(to %1$s)", chatMessage.mReceiverName);
        else
            name = String.format(Locale.US, "(from %1$s)", chatMessage.mSenderName);

        return name;
    }

    private ChatMessageUtil() {}
}
