package jp.talveren.uilib.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Enables or disables a view and, for a group, every view inside it. A null view is ignored.
     */
    public static void enableView(final View view, final boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableView(group.getChildAt(i), enabled);
            }
        }
    }
}
