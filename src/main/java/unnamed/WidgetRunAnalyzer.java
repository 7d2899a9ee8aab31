/*
 * Dimension dependency bound to a given widget run; all behavior comes from the ConstraintLayout
 * superclass.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class WidgetRunAnalyzer extends androidx.constraintlayout.core.widgets.analyzer.DimensionDependency {

    public WidgetRunAnalyzer(WidgetRun widgetRun) {
        super(widgetRun);
    }

}
