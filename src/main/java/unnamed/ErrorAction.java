package unnamed;

import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

/**
 * The OK action of an error popup, read from the error row's action text: the action, then
 * optionally the store tab and the item to open it on, separated by colons
 * (e.g. "item_store:military:1052"). Parts that are absent are null.
 */
public class ErrorAction {
    public final ErrorPopupDialogFragment popup;
    public final String action;
    public final String startingTab;
    public final String startingItem;

    public ErrorAction(ErrorPopupDialogFragment popup, String actionText) {
        this.popup = popup;
        String[] parts = actionText == null ? new String[0] : actionText.split(":", 3);
        this.action = parts.length > 0 ? parts[0] : null;
        this.startingTab = parts.length > 1 ? parts[1] : null;
        this.startingItem = parts.length > 2 ? parts[2] : null;
    }
}
