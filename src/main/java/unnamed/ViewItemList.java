/*
 * View holder group whose children are the full standard group followed by an equip button holder.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ViewItemList extends ViewHolderGroup {
    public ViewItemList(View view) {
        super(view);
    }

    @Override
    public List createChildren(View view) {
        List createFullGroup = ViewHolderGroup.createFullGroup(view);
        createFullGroup.add(new EquipButtonHolder(view));
        return createFullGroup;
    }
}
