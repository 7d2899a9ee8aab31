package unnamed;

import android.view.View;

import java.util.List;

/**
 * A commander boost item's cell: its name, description, image and the quantity owned.
 */
public class BoostCellViewHolder extends ViewHolderGroup {
    public BoostCellViewHolder(View view) {
        super(view);
    }

    @Override
    public List createChildren(View view) {
        return createStandardGroup(view);
    }
}
