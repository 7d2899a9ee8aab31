package unnamed;

import android.view.View;

import java.util.List;

/**
 * The holders of an augment row: header, description, image and owned quantity, then the
 * augment count. fuseMode tells whether the row was built for the fuse selection.
 */
public class AugmentViewHolder extends ViewHolderGroup {
    public final boolean fuseMode;

    public AugmentViewHolder(View view, boolean fuseMode) {
        super(view);
        this.fuseMode = fuseMode;
    }

    @Override
    public List createChildren(View view) {
        List children = createStandardGroup(view);
        children.add(new AugmentCountViewHolder(view));
        return children;
    }
}
