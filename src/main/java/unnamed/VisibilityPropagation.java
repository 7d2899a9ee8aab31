/*
 * Transition propagation base that records each view's visibility and on-screen center and reads
 * them back for subclasses. captureValues must have run on a TransitionValues before the getters
 * return captured data. Missing values read as GONE for visibility and -1 for each coordinate.
 */
package unnamed;

import android.view.View;

public abstract class VisibilityPropagation extends TransitionPropagation {
    public static final String[] TRANSITION_PROPERTIES = {"android:visibilityPropagation:visibility", "android:visibilityPropagation:center"};
    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";

    @Override
    public String[] getPropagationProperties() {
        return TRANSITION_PROPERTIES;
    }

    public int getViewVisibility(TransitionValues transitionValues) {
        if (transitionValues == null) {
            // 8 is View.GONE, returned when nothing was captured.
            return 8;
        }
        Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        return visibility == null ? 8 : visibility.intValue();
    }

    public int getViewX(TransitionValues transitionValues) {
        return getViewCoordinate(transitionValues, 0);
    }

    public int getViewY(TransitionValues transitionValues) {
        return getViewCoordinate(transitionValues, 1);
    }

    public static int getViewCoordinate(TransitionValues values, int index) {
        int[] center;
        // Index 0 is x and 1 is y, as getViewX and getViewY pass.
        if (values == null || (center = (int[]) values.values.get(PROPNAME_VIEW_CENTER)) == null) {
            return -1;
        }
        return center[index];
    }

    @Override
    public void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A visibility already captured by a Visibility transition is preferred over the view's
        // current one.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = Integer.valueOf(view.getVisibility());
        }
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        // Center of the view on screen, including its translation
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Example: screen x 100, translationX 10.4 and width 50 give 100 + 10 + 25 = 135.
        int left = loc[0] + Math.round(view.getTranslationX());
        int left2 = left + (view.getWidth() / 2);
        loc[0] = left2;
        int top = loc[1] + Math.round(view.getTranslationY());
        int top2 = top + (view.getHeight() / 2);
        loc[1] = top2;
        transitionValues.values.put(PROPNAME_VIEW_CENTER, loc);
    }
}
