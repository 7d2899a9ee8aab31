/*
 * Supplies the group's child view holders: four holders built on the same item view, in the fixed
 * order TabHeader, ImageAssetViewHolder, UnitViewHolder, UnitTypeViewHolder2.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

// unnamed.ViewEffectList: 孩子 ViewHolders 列表类
public class ViewEffectList extends ViewHolderGroup {
    public ViewEffectList(View itemView) {
        super(itemView);
    }

    @Override
    public List createChildren(View view) {
        List children = new ArrayList<>();
        children.add(new TabHeader(view));
        children.add(new ImageAssetViewHolder(view));
        children.add(new UnitViewHolder(view));
        children.add(new UnitTypeViewHolder2(view));
        return children;
    }
}
