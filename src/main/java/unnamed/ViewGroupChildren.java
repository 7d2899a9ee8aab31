/*
 * Builds a view holder group for a view: the compact group's child holders, with a quantity holder
 * appended last.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ViewGroupChildren extends ViewHolderGroup {
    public ViewGroupChildren(View view) {
        super(view);
    }

    @Override // unnamed.ViewHolderGroup
    public List createChildren(View view) {
        List children = ViewHolderGroup.createCompactGroup(view);
        children.add(new QuantityViewHolder2(view));
        return children;
    }
}
