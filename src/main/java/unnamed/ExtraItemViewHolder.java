/*
 * View holder group whose children are the group from ViewHolderGroup.createCompactGroup plus one
 * ModelSubtitleHolder, all built on the same item view.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ExtraItemViewHolder extends ViewHolderGroup {
    public ExtraItemViewHolder(View view) {
        super(view);
    }

    @Override // unnamed.ViewHolderGroup
    public List createChildren(View view) {
        List createCompactGroup = ViewHolderGroup.createCompactGroup(view);
        createCompactGroup.add(new ModelSubtitleHolder(view));
        return createCompactGroup;
    }
}
