/*
 * createChildren builds three children from the same root view, in a fixed order: a TabHeader, a
 * CommanderViewHolder2, then an ArmyStatsUpdater.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GeneralPagerAdapter extends ViewHolderGroup {
	public GeneralPagerAdapter (View root) {
		super(root);
	}




	@Override
	public List createChildren(View root) {
		List existingChildren = new ArrayList<>();

		existingChildren.add(new TabHeader(root));
		existingChildren.add(new CommanderViewHolder2(root));

		existingChildren.add(new ArmyStatsUpdater(root));

		return existingChildren;
	}
}
