/*
 * Null-safe view helpers: each method does nothing when given a null view, or a null filter, so
 * callers can pass views a layout may not contain.
 */
package unnamed;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Null-safe helpers for views.
 */
public abstract class ViewUtils {

    public static void setVisibility(final View view, final int visibility) {
        // The setter is skipped when the visibility already matches, which avoids a redundant
        // call.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A false value maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void setVisible(final View view, final boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(final View view, final boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setText(final TextView textView, final CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setTextResource(final TextView textView, final int stringResId) {
        if (textView != null) {
            textView.setText(stringResId);
        }
    }

    /**
     * Shows an icon at full strength when earned and dimmed when not.
     */
    public static void applyEarnedState(final View view, final boolean earned) {
        if (view != null) {
            // Unearned icons are drawn at 40% opacity.
            view.setAlpha(earned ? 1f : 0.4f);
        }
    }

    /**
     * Adds a filter after those the text view already has.
     */
    public static void addInputFilter(final TextView textView, final InputFilter filter) {
        if (textView == null || filter == null) {
            return;
        }
        final InputFilter[] filters = textView.getFilters();
        // The copy keeps the existing filters in order and adds one empty slot at the end. For
        // example, two filters become a three-slot array, and index 2 takes the new filter.
        final InputFilter[] added = Arrays.copyOf(filters, filters.length + 1);
        added[filters.length] = filter;
        textView.setFilters(added);
    }
}
