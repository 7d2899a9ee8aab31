/*
 * Pairs each attribute array with index constants of the same prefix. Code that reads styled
 * attributes with one of these arrays uses the matching indices to pick each value. An index is
 * meaningful only with its own array.
 */
package unnamed;

/**
 * Attribute index constants and attribute arrays for the styleables the helpers read. Each
 * index is the position of its attribute in the array, framework attributes first.
 */
public abstract class StyleableResources {
    public static final int AppCompatSeekBar_android_thumb = 0;
    public static final int AppCompatSeekBar_tickMark = 1;
    public static final int AppCompatSeekBar_tickMarkTint = 2;
    public static final int AppCompatSeekBar_tickMarkTintMode = 3;
    /**
     * Position 0 holds the framework thumb attribute and positions 1 to 3 hold tickMark,
     * tickMarkTint and tickMarkTintMode, matching the constants above. Reordering the array
     * without the indices would read the wrong attribute.
     */
    public static final int[] AppCompatSeekBar = {android.R.attr.thumb, 2130969942, 2130969943, 2130969944};

    public static final int AppCompatTextView_emojiCompatEnabled = 0;
    /**
     * This is a one-element array, so 0 is its only valid index.
     */
    public static final int[] AppCompatTextView = {2130969069};

    public static final int AppCompatTheme_windowActionBar = 0;
    public static final int[] AppCompatTheme = {2130970073};

    public static final int CheckedTextView_android_checkMark = 0;
    public static final int CheckedTextView_checkMarkCompat = 1;
    public static final int CheckedTextView_checkMarkTint = 2;
    public static final int CheckedTextView_checkMarkTintMode = 3;
    public static final int[] CheckedTextView = {android.R.attr.checkMark, 2130968776, 2130968777, 2130968778};

    public static final int CompoundButton_android_button = 0;
    public static final int CompoundButton_buttonCompat = 1;
    public static final int CompoundButton_buttonTint = 2;
    public static final int CompoundButton_buttonTintMode = 3;
    /**
     * This array follows the same layout as CheckedTextView: the framework button attribute first,
     * then the three app attributes at 1 to 3.
     */
    public static final int[] CompoundButton = {android.R.attr.button, 2130968736, 2130968737, 2130968738};
}
