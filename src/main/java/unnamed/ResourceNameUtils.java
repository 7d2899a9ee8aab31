package unnamed;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.nio.CharBuffer;

/**
 * Static methods for getting human readable names for android resources given their id.
 */
public abstract class ResourceNameUtils {

    /**
     * Get the human readable location and method name of the caller of this method.
     *
     * @return .(file-name.java:line) method-name()
     */
    public static String getCallerMethodLocation() {
        // stack[0] is this method and stack[1] is its caller.
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        return ".(" + stack[1].getFileName() + ":" + stack[1].getLineNumber() + ") " + stack[1].getMethodName() + "()";
    }

    /**
     * Get the human readable location of the caller of this method.
     *
     * @return .(file-name.java:line)
     */
    public static String getCallerLocation() {
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        return ".(" + stack[1].getFileName() + ":" + stack[1].getLineNumber() + ")";
    }

    /**
     * Get the human readable identity/handle of the given resource id.
     *
     * @param context resource context
     * @param resId   id of the resource to fetch
     * @return resource name
     */
    public static String getResourceName(final Context context, final int resId) {
        // -1 means no id and gives "UNKNOWN". A failed lookup gives "?" followed by the id.
        if (resId != -1) {
            try {
                return context.getResources().getResourceEntryName(resId);
            } catch (Exception e) {
                return "?" + resId;
            }
        }
        return "UNKNOWN";
    }

    /**
     * Get the human readable identity/handle of the given resource id.
     *
     * @param view to get name of
     * @return resource name
     */
    public static String getViewResourceName(final View view) {
        // Any failure, including a view with no id, gives "UNKNOWN".
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    /**
     * Get the human readable identity/handle of the given resource id.
     *
     * @param layoutId id of resource mapping to constraintSets
     * @return resource name
     */
    public static String getLayoutResourceName(final MotionLayout layout, final int layoutId) {
        return getAbbreviatedResourceName(layout, layoutId, -1);
    }

    /**
     * Get the human readable identity/handle of the given resource id.
     *
     * @param layoutId id of resource mapping to constraintSets
     * @return resource name
     */
    public static String getAbbreviatedResourceName(final MotionLayout layout, final int layoutId, final int maxLength) {
        // Only UNSET is handled; a failed lookup below is not caught.
        if (layoutId == ConstraintSet.UNSET) {
            return "UNDEFINED";
        }
        String abbreviatedName = layout.getContext().getResources().getResourceEntryName(layoutId);

        // UNSET means no limit. The result can still exceed maxLength after both steps.
        if (maxLength != ConstraintSet.UNSET) {
            // try to truncate by removing vowels
            if (abbreviatedName.length() > maxLength) {
                // Removes vowel runs that follow a non-underscore character, e.g. "button_open"
                // becomes "bttn_opn".
                abbreviatedName = abbreviatedName.replaceAll("([^_])[aeiou]+", "$1");
            }
            if (abbreviatedName.length() > maxLength) {
                // shorten the words in front of each underscore
                final String filler;
                final int underscores = abbreviatedName.replaceAll("[^_]", "").length();
                if (underscores > 0) {
                    // truncate words equally
                    final int ellipsesPerWord = (abbreviatedName.length() - maxLength) / underscores;
                    final CharBuffer ellipses = CharBuffer.allocate(ellipsesPerWord);
                    // As a regex, each '.' matches any character, so the N characters before each
                    // underscore are removed. The part after the last underscore is kept, and N =
                    // 0 changes nothing.
                    filler = ellipses.toString().replace('\0', '.') + "_";
                    abbreviatedName = abbreviatedName.replaceAll(filler,"_");
                }
            }
        }
        return abbreviatedName;
    }
}
