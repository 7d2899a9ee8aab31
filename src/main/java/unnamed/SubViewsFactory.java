/*
 * Gives ViewHolderGroup its child holders, each built on the same parent view, in a fixed order:
 * TabHeader, CommanderViewHolder2, then PvpArmyViewHolder.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SubViewsFactory extends ViewHolderGroup {
    public SubViewsFactory(View parent) {
        super(parent);
    }

    @Override
    public List createChildren(View parent) {
        List children = new ArrayList<>();
        children.add(new TabHeader(parent));
        children.add(new CommanderViewHolder2(parent));
        children.add(new PvpArmyViewHolder(parent));
        return children;
    }
}
