/*
 * A command response handler that also keeps the id of the item being opened; subclasses still
 * supply onCommandSucceeded.
 */
package jp.talveren.warofnations.dialog.inventory.open;

import androidx.fragment.app.FragmentActivity;

public abstract class ItemOpenRequest extends UseOrOpenCommandWrapper.CommandResponseHandler {
    public final int itemId;

    public ItemOpenRequest(FragmentActivity fragmentActivity, int itemId) {
        super(fragmentActivity);
        this.itemId = itemId;
    }
}
