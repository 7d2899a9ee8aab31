package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Widget that keeps a child list and passes r0 and u0 on to its children.
 */
public abstract class ConstraintContainer extends ConstraintWidget {
    public ArrayList children = new ArrayList();

    public void addChild(ConstraintWidget constraintWidget) {
        // The widget is appended before it is removed from L(). When L() is this container,
        // remove(Object) drops the earlier occurrence, so the widget ends up listed once, at the
        // end.
        this.children.add(constraintWidget);
        if (constraintWidget.L() != null) {
            ((ConstraintContainer) constraintWidget.L()).removeChild(constraintWidget);
        }
        constraintWidget.X0(this);
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public abstract void measureChildren();

    public void removeChild(ConstraintWidget constraintWidget) {
        this.children.remove(constraintWidget);
        constraintWidget.r0();
    }

    public void removeAllChildren() {
        // Only empties the list; unlike removeChild, the children are not passed to r0.
        this.children.clear();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void r0() {
        this.children.clear();
        super.r0();
    }

    @Override // androidx.constraintlayout.core.widgets.ConstraintWidget
    public void u0(androidx.constraintlayout.core.b cache) {
        // The container runs u0 first, then each child in list order.
        super.u0(cache);
        int size = this.children.size();
        for (int i = 0; i < size; i++) {
            ((ConstraintWidget) this.children.get(i)).u0(cache);
        }
    }
}
