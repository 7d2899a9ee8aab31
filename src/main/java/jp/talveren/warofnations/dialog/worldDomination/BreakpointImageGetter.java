/*
 * Supplies the image for img tags in the breakpoint message: every tag, whatever its source, gets
 * the same drawable resource.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.graphics.drawable.Drawable;
import android.text.Html;

class BreakpointImageGetter
        implements Html.ImageGetter {
    final WorldDominationWarResultDialogFragment fragment;

    BreakpointImageGetter(WorldDominationWarResultDialogFragment fragment) {
        this.fragment = fragment;
    }

    public Drawable getDrawable(String source) {
        Drawable drawable = this.fragment.getResources().getDrawable(2130837698);
        // Bounds at intrinsic size make the image render at its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
