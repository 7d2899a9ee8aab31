package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Widget that keeps a child list and passes reset and resetSolverVariables on to its children.
 */
public abstract class ConstraintContainer extends ConstraintWidget {
    public ArrayList children = new ArrayList();

    public void addChild(ConstraintWidget constraintWidget) {
        // The widget is appended before it is removed from getParent(). When getParent() is this
        // container, remove(Object) drops the earlier occurrence, so the widget ends up listed once,
        // at the end.
        this.children.add(constraintWidget);
        if (constraintWidget.getParent() != null) {
            ((ConstraintContainer) constraintWidget.getParent()).removeChild(constraintWidget);
        }
        constraintWidget.setParent(this);
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public abstract void measureChildren();

    public void removeChild(ConstraintWidget constraintWidget) {
        this.children.remove(constraintWidget);
        constraintWidget.reset();
    }

    public void removeAllChildren() {
        // Only empties the list; unlike removeChild, the children are not passed to reset.
        this.children.clear();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void reset() {
        this.children.clear();
        super.reset();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void resetSolverVariables(androidx.constraintlayout.core.Cache cache) {
        // The container runs u0 first, then each child in list order.
        super.resetSolverVariables(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ((ConstraintWidget) this.children.get(i)).resetSolverVariables(cache);
        }
    }
}
