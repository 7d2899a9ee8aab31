package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a helicarrier army to its panel: the name, the lead commander's portrait and the army's
 * stats.
 */
public class UnitPresenter extends ViewHolderGroup {
    public UnitPresenter(View parent) {
        super(parent);
    }

    @Override
    public List createChildren(View parent) {
        List children = new ArrayList<>();
        children.add(new TabHeader(parent));
        children.add(new CommanderViewHolder2(parent));
        children.add(new ArmyStatsUpdater(parent));
        return children;
    }

    /**
     * A missing army leaves the panel as it was.
     */
    public void bind(PlayerArmyModel army, View.OnClickListener listener) {
        if (army != null) {
            bindModel(army, listener);
        }
    }
}
