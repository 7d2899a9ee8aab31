package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one unit type's cell: its name, picture, type icon and attack/health.
 */
public class UnitCellGroup extends ViewHolderGroup {
    public UnitCellGroup(View view) {
        super(view);
    }

    @Override
    public List createChildren(View view) {
        List children = new ArrayList<>();
        children.add(new TabHeader(view));
        children.add(new ImageAssetViewHolder(view));
        children.add(new UnitTypeViewHolder2(view));
        children.add(new UnitViewHolder(view));
        return children;
    }
}
