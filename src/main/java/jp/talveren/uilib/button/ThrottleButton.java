package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import unnamed.DebouncedClickListener2;
import unnamed.ViewAttributeIds;

/**
 * <p>
 * Extension of {@link android.widget.Button} that provides:
 * <p><ul>
 * <li>
 * A button that can only be clicked so often.
 * </li>
 * <li>
 * A button implementation that lets the developer set it's tap throttle via a
 * XML property or method call.
 * </li>
 * </p></ul>
 */
public class ThrottleButton extends Button {

    /**
     * Duration the button is frozen after a click is registered
     */
    public int freezeDuration;


    /**
     * New instance, created with a particular style. The style of this
     * button will override these constructor parameters.
     *
     * @param context The context for this View.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ThrottleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * New instance, created with a particular style. The style of this
     * button will override these constructor parameters.
     *
     * @param context  The context for this View.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme). This may either be an
     *                 attribute resource, whose value will be retrieved from the current theme, or
     *                 an explicit style resource.
     */
    public ThrottleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Reads the XML style attributes and populates the instance variables with the values described
     *
     * @param context The context for this View.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public final void applyAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, ViewAttributeIds.ThrottleButton);
        // When the XML does not set the duration, it defaults to 1000 milliseconds.
        setFreezeDuration(attributes.getInt(ViewAttributeIds.ThrottleButton_duration, 1000));
        attributes.recycle();
    }

    /**
     * Gets the currently set freezing duration that locks the button
     * in milliseconds
     *
     * @return The time in milliseconds to lock the button after it is clicked
     */
    public int getFreezeDuration() {
        return freezeDuration;
    }

    /**
     * Sets the time in milliseconds to lock the button after it is clicked
     *
     * @param freezeDuration Time in milliseconds to lock the button
     */
    public void setFreezeDuration(final int freezeDuration) {
        // This does not affect a listener that is already wrapped, so call it before
        // setOnClickListener.
        this.freezeDuration = freezeDuration;
    }

    /**
     * Wraps the given listener in one that is throttled by the current freezeDuration
     *
     * @param l The OnClickListener to notify with
     */
    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // The duration is captured when the listener is wrapped. Each call replaces any previous
        // wrapper with a new one using the current freezeDuration.
        super.setOnClickListener(new DebouncedClickListener2(getFreezeDuration(), l));
    }
}
