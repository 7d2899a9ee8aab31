/*
 * Uppercases displayed text with the locale taken at construction, for use as a view's
 * TransformationMethod. Focus changes have no effect.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformation implements TransformationMethod {

    public Locale mLocale;

    public AllCapsTransformation(final Context context) {
        final Configuration config = context.getResources().getConfiguration();

        // The locale is read once here. The transformation keeps using it until mLocale is
        // reassigned.
        mLocale = config.locale;
    }

    @Override
    public CharSequence getTransformation(final CharSequence source, final View view) {
    	CharSequence transformed;

        if (source != null) {
            // Going through toString() drops any spans in the source. Locale-aware upper-casing
            // can also change the length, e.g. German "ß" becomes "SS".
            transformed = source.toString().toUpperCase(mLocale);
        }
        else {
            transformed = null;
        }

        return transformed;

    }

    @Override
    public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused, final int direction, final Rect previouslyFocusedRect) {

    	//intentionally blank
    }
}
