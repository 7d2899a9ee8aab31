/*
 * Groups two child holders for one cell, a tab header and an action button holder, both built on
 * the same root view.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TroopCellHelpers extends ViewHolderGroup {

    public TroopCellHelpers(View view) {
        super(view);
    }

    @Override
    public List createChildren(View root) {
        List children = new ArrayList<>();
        children.add(new TabHeader(root));
        children.add(new ActionButtonHolder(root));
        return children;
    }
}
