/*
 * Builds the child view holders for one root view: the rich group's list, then augment count,
 * quantity and rarity holders, in that order.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class CommanderLootViewHolder extends ViewHolderGroup {

    public CommanderLootViewHolder(View root) {
        super(root);
    }

    @Override
    public List createChildren(View root) {
        List children = createRichGroup(root);
        children.add(new AugmentCountViewHolder(root));
        children.add(new QuantityViewHolder2(root));
        children.add(new RarityViewHolder(root));
        return children;
    }
}
