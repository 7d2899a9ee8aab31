/*
 * Builds the child view holders for one view: the group from createRichGroup, followed by the town
 * base, defense commander and energy holders, in that order.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ViewBehaviorsFactory extends ViewHolderGroup {

    public ViewBehaviorsFactory(View view) {
        super(view);
    }

    @Override
    public List createChildren(View view) {
        final List children = ViewHolderGroup.createRichGroup(view);
        children.add(new TownBaseViewHolder(view));
        children.add(new DefenseCommanderViewHolder(view));
        children.add(new EnergyViewHolder(view));
        return children;
    }
}
