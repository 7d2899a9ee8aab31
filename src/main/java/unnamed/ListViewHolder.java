/*
 * A ViewHolderGroup that builds the child holders for a row by calling
 * ViewHolderGroup.createRichGroup on the row's root view.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ListViewHolder extends ViewHolderGroup {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public List createChildren(View rootRow) {
        return ViewHolderGroup.createRichGroup(rootRow);
    }

}
