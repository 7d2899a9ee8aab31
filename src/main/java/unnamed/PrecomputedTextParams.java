package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

/**
 * Static shortcut that starts a PrecomputedText.Params builder from a given TextPaint.
 */
public abstract class PrecomputedTextParams
{
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint)
    {
        return new PrecomputedText.Params.Builder(paint);
    }
}
