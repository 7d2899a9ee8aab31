/*
 * Keeps a two-line chat preview on the map screen and opens the chat dialog. The constructor finds
 * the panel views, builds two ChatLabel rows, resolves three name colors and registers with
 * ChatMessageManager for channel 0. The manager's callbacks (onCleared, onMessageAdded,
 * onMessagesChanged) rewrite the shared recentMessages array and then post refreshTask to the UI
 * thread, which copies both slots into the labels. A tap on the panel leads to openChat, which
 * goes through openChatTab to openChatDialog, while openWorldChat and openGuildChat open the
 * dialog on tabs 1 and 2 with a prefilled message.
 */
package jp.talveren.warofnations.activities.map;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;

import unnamed.ChatMessageAdapter;
import unnamed.ChatTextFormatter;
import unnamed.ChatTextFormatter2;
import unnamed.ColorIds2;
import unnamed.DebouncedClickListener;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class ChatPanelController implements View.OnClickListener, ChatMessageManager.ChatMessageListener {
    public final View panelFrame;
    public final View panelLayout;
    public final ChatLabel[] labels;
    public final MapViewActivity activity;
    public final int yellowColor;
    public final int greenColor;
    public final int whisperColor;
    /**
     * Slot 0 feeds the top label and holds the older message, slot 1 feeds the bottom label and
     * holds the newer one; the callbacks write it and refreshTask reads it on the UI thread.
     */
    public final ChatMessage[] recentMessages = new ChatMessage[2];
    // Shows the two most recent messages in the panel labels.
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A null slot blanks its label, because setMessage clears both text views on null.
            labels[0].setMessage(recentMessages[0]);
            labels[1].setMessage(recentMessages[1]);
        }
    };

    /**
     * Registration with the chat manager comes last, so any callback delivered after it finds the
     * labels and colors already set.
     */
    public ChatPanelController(MapViewActivity activity) {
        this.activity = activity;
        this.panelFrame = this.activity.findViewById(ViewIds2.chat_panel_framelayout);
        this.panelLayout = this.panelFrame.findViewById(ViewIds2.chat_panel_linearlayout);
        this.panelLayout.setOnClickListener(new DebouncedClickListener(this));
        this.labels = new ChatLabel[2];
        this.labels[0] = new ChatLabel(panelLayout.findViewById(ViewIds2.top_label));
        this.labels[1] = new ChatLabel(panelLayout.findViewById(ViewIds2.bottom_label));
        final Resources resources = this.activity.getResources();
        this.yellowColor = resources.getColor(ColorIds2.yellow_primary);
        this.whisperColor = resources.getColor(ColorIds2.whisper);
        this.greenColor = resources.getColor(ColorIds2.green_secondary);
        ChatMessageManager.getInstance().addChannelListener(this, 0);
    }

    /**
     * Only the inner layout is hidden here; the surrounding frame is controlled separately through
     * setFrameVisibility.
     */
    public void setPanelVisible(boolean visible) {
        if (visible) {
            this.panelLayout.setVisibility(View.VISIBLE);
        } else {
            // The panel keeps its layout space, unlike GONE.
            this.panelLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setFrameVisibility(int visibility) {
        this.panelFrame.setVisibility(visibility);
    }

    /**
     * Opens on tab 0 with postRightAway false.
     */
    public void openChat(String message) {
        this.openChatTab(message, 0, false);
    }

    /**
     * A fresh bundle is always passed, so openChatDialog's null check never drops the arguments on
     * this path.
     */
    public void openChatTab(String message, int startingTab, boolean postRightAway) {
        Bundle bundle = new Bundle();
        this.openChatDialog(message, startingTab, postRightAway, bundle);
    }

    /**
     * The starting tab is always stored in a non-null bundle, but message and postRightAway only
     * when the message is non-empty; openChat(null) or openChat("") stores just the tab, and a
     * null bundle shows the dialog with no arguments at all.
     */
    public void openChatDialog(String message, int startingTab, boolean postRightAway, Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("jp.talveren.warofnations.extras.startingTab", startingTab);
            if (message != null && message.length() > 0) {
                bundle.putString("message", message);
                bundle.putBoolean("postRightAway", postRightAway);
            }
        }
        ChatDialogFragment chatDialogFragment = new ChatDialogFragment();
        HCDialogFragment.showDialogWithArgs(this.activity.getSupportFragmentManager(), chatDialogFragment, bundle);
    }

    /**
     * Unlike openChatDialog, the message is stored even when null or empty, and postRightAway is
     * never set.
     */
    public void openWorldChat(String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("jp.talveren.warofnations.extras.startingTab", 1);
        bundle.putString("message", message);
        ChatDialogFragment chatDialogFragment = new ChatDialogFragment();
        HCDialogFragment.showDialogWithArgs(this.activity.getSupportFragmentManager(), chatDialogFragment, bundle);
    }

    /**
     * Same as openWorldChat but starting on tab 2.
     */
    public void openGuildChat(String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("jp.talveren.warofnations.extras.startingTab", 2);
        bundle.putString("message", message);
        ChatDialogFragment chatDialogFragment = new ChatDialogFragment();
        HCDialogFragment.showDialogWithArgs(this.activity.getSupportFragmentManager(), chatDialogFragment, bundle);
    }

    @Override
    public void onClick(View view) {
        // The dialog opens only when the data store holds chat info and no fragment is registered
        // under the tag equal to ChatDialogFragment's simple class name.
        if (view == this.panelLayout && HCApplication.getDataStore().chatInfo != null
                && this.activity.getSupportFragmentManager().findFragmentByTag(ChatDialogFragment.class.getSimpleName()) == null) {
            this.openChat(null);
        }
    }

    @Override
    public void onCleared() {
        // Views are changed only inside refreshTask, which is posted to the UI thread rather than
        // run inline here.
        this.recentMessages[0] = null;
        this.recentMessages[1] = null;
        UiThreadHelper.runOnUiThread(this.activity, this.refreshTask);
    }

    @Override
    public void onMessageAdded(ChatMessage chatMessage) {
        // System messages are dropped with no repaint. Slots fill top first; when both are full
        // the newer one moves up, so holding [A, B] and receiving C gives [B, C].
        if (!ChatMessageManager.isSystemMessage(chatMessage)) {
            if (this.recentMessages[0] == null) {
                this.recentMessages[0] = chatMessage;
            } else if (this.recentMessages[1] == null) {
                this.recentMessages[1] = chatMessage;
            } else {
                this.recentMessages[0] = this.recentMessages[1];
                this.recentMessages[1] = chatMessage;
            }
            UiThreadHelper.runOnUiThread(this.activity, this.refreshTask);
        }
    }

    @Override
    public void onMessagesChanged(List list) {
        // With two or more entries only the first two are used, index 1 on top and index 0 at the
        // bottom; a non-system list [X, Y, Z] shows Y above X and ignores Z.
        if (list == null || list.isEmpty()) {
            this.recentMessages[0] = null;
            this.recentMessages[1] = null;
        } else if (list.size() == 1) {
            if (!ChatMessageManager.isSystemMessage((ChatMessage) list.get(0))) {
                this.recentMessages[0] = (ChatMessage) list.get(0);
            } else {
                this.recentMessages[0] = null;
            }
            this.recentMessages[1] = null;
        } else {
            if (!ChatMessageManager.isSystemMessage((ChatMessage) list.get(1))) {
                this.recentMessages[0] = (ChatMessage) list.get(1);
            }
            if (!ChatMessageManager.isSystemMessage((ChatMessage) list.get(0))) {
                this.recentMessages[1] = (ChatMessage) list.get(0);
            }
        }
        UiThreadHelper.runOnUiThread(this.activity, this.refreshTask);
    }

    /**
     * One preview row, pairing the sender-name view and the message view found by id inside the
     * row's view.
     */
    public class ChatLabel {
        public final TextView nameView;
        public final TextView messageView;
        public final ChatTextFormatter2 chatFormatter = new ChatTextFormatter2();

        /**
         * The name color follows the channel: whisper color for a null channel, yellow when it
         * contains "world_", green otherwise. The message text is chosen by messageType: speedup
         * types go through ChatMessageAdapter, battle_report is built from a string resource plus
         * unit counts, GUILD_GOAL_COMPLETE shows the raw body, and all other types render the body
         * as HTML.
         */
        public final void setMessage(ChatMessage chatMessage) {
            if (chatMessage == null) {
                this.nameView.setText((CharSequence) null);
                this.messageView.setText((CharSequence) null);
                return;
            }
            if (ChatPanelController.this.activity != null) {
                // The name is shown as the formatted sender followed by a colon; with no activity
                // the previous name text stays.
                this.nameView.setText((CharSequence) String.format("%1$s:", this.chatFormatter.formatSenderName(ChatPanelController.this.activity.getResources(), chatMessage)));
            }
            if (chatMessage.channel == null) {
                this.nameView.setTextColor(ChatPanelController.this.whisperColor);
            } else if (chatMessage.channel.contains("world_")) {
                this.nameView.setTextColor(ChatPanelController.this.yellowColor);
            } else {
                this.nameView.setTextColor(ChatPanelController.this.greenColor);
            }
            String messageType = chatMessage.messageType;
            if ("SPEEDUP_REQUEST".equals(messageType) || "SPEEDUP_FILLED".equals(messageType)) {
                String speedupText = ChatMessageAdapter.formatMessageText(chatMessage, ChatPanelController.this.activity);
                // A null speedup text blanks only the message view and leaves the name in place.
                if (speedupText == null) {
                    this.messageView.setText((CharSequence) null);
                    return;
                }
                this.messageView.setText(Html.fromHtml(ChatTextFormatter.formatChatMessage(speedupText), Html.FROM_HTML_MODE_LEGACY));
                return;
            }
            if ("battle_report".equals(messageType)) {
                // The string resource is filled with six values in order: player name, location x,
                // location y, morale, commander name and commander id.
                String reportText = ChatPanelController.this.activity.getString(StringIds.scout_report_chat_message, new Object[]{chatMessage.playerName, chatMessage.locationX, chatMessage.locationY, chatMessage.morale, chatMessage.commanderName, chatMessage.commanderId});
                StringBuilder stringBuilder = new StringBuilder(reportText);
                try {
                    // Each unit key is parsed as an integer id and looked up; a found unit appends
                    // ", <count> <plural>", so key "5" with count "3" adds ", 3 " plus that unit's
                    // plural name. Unknown ids are skipped, and a non-numeric key ends the loop
                    // through the catch, keeping the units already appended, after which the
                    // period is still added.
                    for (String unitId : (Set<String>) chatMessage.units.keySet()) {
                        Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(Integer.parseInt(unitId));
                        if (unit != null) {
                            stringBuilder.append(", " + (String) chatMessage.units.get(unitId) + " " + unit.plural);
                        }
                    }
                } catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
                stringBuilder.append(".");
                this.messageView.setText(Html.fromHtml(ChatTextFormatter.formatChatMessage(stringBuilder.toString()), Html.FROM_HTML_MODE_LEGACY));
                return;
            }
            if ("GUILD_GOAL_COMPLETE".equals(messageType)) {
                // The body is set as plain text, with no HTML parsing or chat formatting.
                this.messageView.setText((CharSequence) chatMessage.body);
                return;
            }
            // The SPANNABLE buffer type keeps the spans produced by the HTML parse editable on the
            // view.
            this.messageView.setText((CharSequence) Html.fromHtml((String) ChatTextFormatter.formatChatMessage(chatMessage.body), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        }

        public ChatLabel(View view) {
            this.nameView = view.findViewById(ViewIds2.name_textview);
            this.messageView = view.findViewById(ViewIds2.message_textview);
        }
    }
}
