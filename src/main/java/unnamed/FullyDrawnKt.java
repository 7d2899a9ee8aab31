package unnamed;

import android.view.View;

import androidx.activity.FullyDrawnReporterOwner;

public abstract class FullyDrawnKt {
    // Stores the reporter owner in the view's report_drawn tag.
    public static final void setFullyDrawnOwner(View $this$fullyDrawnOwner, FullyDrawnReporterOwner fullyDrawnReporterOwner) {
        // setTag with a key requires an app resource id. A null owner clears the tag.
        $this$fullyDrawnOwner.setTag(ActivityViewIds.report_drawn, fullyDrawnReporterOwner);
    }
}
