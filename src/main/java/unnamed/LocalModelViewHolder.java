/*
 * Wires an item's info view to a click listener, storing the bound model as the view's tag.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.models.LocalModel;

public class LocalModelViewHolder extends BaseViewHolder {
    public final View infoView;

    public LocalModelViewHolder(final View itemView) {
        super(itemView);

        this.infoView = itemView.findViewById(ViewIds2.item_info);
    }

    @Override
    public void bindTrait(LocalModel merchItem, View.OnClickListener clickListener) {
        if(this.infoView == null) {
            return;
        }

        // The tag is set only along with a listener; passing null replaces the listener but keeps
        // the old tag.
        if(clickListener != null) {
            this.infoView.setTag(merchItem);
        }
        this.infoView.setOnClickListener(clickListener);
    }
}
