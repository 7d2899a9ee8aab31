package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.chat.ChatIgnoreAdapter;

/**
 * Views of one row in ChatIgnoreAdapter's list, kept in the row's tag.
 */
public final class ChatIgnoreRowHolder {
    public View removeButton;
    public TextView nameText;

    public ChatIgnoreRowHolder(ChatIgnoreAdapter adapter, Object unused) {
    }
}
