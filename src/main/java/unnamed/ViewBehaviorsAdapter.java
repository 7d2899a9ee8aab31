/*
 * A view holder group whose children are the extended group's holders for the view, followed by an
 * open-button holder and then a secondary holder.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ViewBehaviorsAdapter extends ViewHolderGroup {

    public ViewBehaviorsAdapter(View view) {
        super(view);
    }

    @Override
    public List createChildren(View view) {
        List list = createExtendedGroup(view);
        list.add(new OpenButtonViewHolder(view));
        list.add(new SecondaryViewHolder(view));
        return list;
    }
}
