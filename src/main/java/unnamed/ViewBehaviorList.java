package unnamed;

import android.view.View;

import java.util.List;

/**
 * Behavior list that adds two more behaviors to those of its base list.
 */
public class ViewBehaviorList extends BaseViewBehaviorList {
    /**
     * @param view view for which this list is applicable
     */
    public ViewBehaviorList(View view) {
        super(view);
    }

    @Override
    public List createBehaviors(View view) {
        // Base behaviors come first, followed by the two added here in order. The base list must
        // be mutable.
        List viewBehaviors = super.createBehaviors(view);
        viewBehaviors.add(new ResearchDialog(view));
        viewBehaviors.add(new QuantityViewHolder2(view));
        return viewBehaviors;
    }
}
