/*
 * A constraint widget acting as a Helper that keeps a growable array of referenced widgets, with
 * widgetCount marking how many slots are in use. add appends and doubles the array when it is
 * full; removeAllIds empties it. copy rebuilds the list by mapping each source widget through the
 * copy map. analyze and getFirstValidAnchor read only the first widgetCount entries: analyze feeds
 * them into a dependency group, and getFirstValidAnchor returns the first assigned horizontal or
 * vertical group.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HelperGroup extends ConstraintWidget implements Helper {
    /**
     * Starts with four slots; only indexes below widgetCount hold meaningful entries.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];

    public int widgetCount = 0;

    @Override // androidx.constraintlayout.core.widgets.Helper
    public void add(ConstraintWidget widget) {
        // Null and self are ignored, so copy drops any widget that has no entry in its map.
        if (widget == this || widget == null) {
            return;
        }
        int i = widgetCount + 1;
        ConstraintWidget[] constraintWidgetArr = this.widgets;
        // Example: with 4 widgets stored, adding a fifth gives i = 5 > 4, so the array grows to 8
        // before index 4 is written.
        if (i > constraintWidgetArr.length) {
            this.widgets = Arrays.copyOf(constraintWidgetArr, constraintWidgetArr.length * 2);
        }
        ConstraintWidget[] constraintWidgetArr2 = this.widgets;
        int i2 = this.widgetCount;
        constraintWidgetArr2[i2] = widget;
        this.widgetCount = i2 + 1;
    }

    @Override // androidx.constraintlayout.core.widgets.Helper
    public void removeAllIds() {
        this.widgetCount = 0;
        // Entries are also nulled so that removed widgets are no longer referenced.
        Arrays.fill(this.widgets, null);
    }

    @Override // androidx.constraintlayout.core.widgets.Helper
    public void updateConstraints(ConstraintWidgetContainer constraintWidgetContainer) {
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void copy(ConstraintWidget widget, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(widget, map);
        HelperGroup helperGroup = (HelperGroup) widget;
        // The count is reset but the current array capacity is kept. The stored entries are the
        // mapped copies, not the source's widgets.
        this.widgetCount = 0;
        int i = helperGroup.widgetCount;
        for (int i2 = 0; i2 < i; i2++) {
            add(map.get(helperGroup.widgets[i2]));
        }
    }

    /**
     * All members are added to the group first; then the dependents of each member are walked with
     * the given orientation.
     */
    public void analyze(ArrayList list, int i, DependencyGroup dependencyGraphNode) {
        for (int i2 = 0; i2 < this.widgetCount; i2++) {
            dependencyGraphNode.add(this.widgets[i2]);
        }
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            androidx.constraintlayout.core.widgets.analyzer.Grouping.findDependents(this.widgets[i3], i, list, dependencyGraphNode);
        }
    }

    /**
     * 0 selects horizontal and 1 selects vertical; any other value matches nothing. The result is
     * -1 when no member has a group yet.
     */
    public int getFirstValidAnchor(int i) {
        int i2;
        for (int i3 = 0; i3 < this.widgetCount; i3++) {
            ConstraintWidget widget = this.widgets[i3];
            if (i == 0 && (i2 = widget.horizontalGroup) != -1) {
                return i2;
            }
            if (i == 1 && (i2 = widget.verticalGroup) != -1) {
                return i2;
            }
        }
        return -1;
    }
}
