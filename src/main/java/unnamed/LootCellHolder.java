package unnamed;

import android.view.View;

import java.util.List;

/**
 * One commander a crate can give: the commander's details and the rarity of its loot.
 */
public class LootCellHolder extends ViewHolderGroup {

    public LootCellHolder(View root) {
        super(root);
    }

    @Override
    public List createChildren(View root) {
        List children = createRichGroup(root);
        children.add(new RarityViewHolder(root));
        return children;
    }
}
