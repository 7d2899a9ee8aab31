package unnamed;

import android.view.View;

import java.util.List;

/**
 * A general a crate can give: name, type, image, the loot's rarity and the info button.
 */
public class ViewBehaviorList extends ViewHolderGroup {

    public ViewBehaviorList(View root) {
        super(root);
    }

    @Override
    public List createChildren(View root) {
        List children = createLightGroup(root);
        children.add(new RarityViewHolder(root));
        children.add(new InfoButtonViewHolder(root));
        return children;
    }
}
