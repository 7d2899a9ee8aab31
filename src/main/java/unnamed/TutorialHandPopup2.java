/*
 * Tooltip popup that shows a tutorial hand image below an anchor view. The constructor sizes the
 * hand at 64dp square, pads the content and measures it, so showAt can center the popup on the
 * anchor using the measured width. If the anchor is not laid out or not visible, showAt retries
 * every 100 ms until it succeeds or the popup is dismissed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class TutorialHandPopup2 extends TooltipPopup2 {
    public TutorialHandPopup2(final Context context) {
        super(context, DrawableResources.tutorial_hand_left);

        Resources r = context.getResources();
        int dimen = (int) r.getDimension(DimenIds.pixel_64dp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dimen,
                (int) context.getResources().getDimension(DimenIds.pixel_64dp));

        this.anchorView.setLayoutParams(params);

        int topPad = (int) context.getResources().getDimension(DimenIds.pixel_5dp);
        int bottomPad = (int) context.getResources().getDimension(DimenIds.pixel_40dp);
        this.getContentView().setPadding(0, topPad, 0, bottomPad);
        // Measured here because showAt needs the content width before the popup has ever been laid
        // out.
        this.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAt(final View anchor, final int xPadding, final int yPadding) {
        Rect r = new Rect();
        boolean isVisible = anchor.getGlobalVisibleRect(r);
        if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0 || !isVisible) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        showAt(anchor, xPadding, yPadding);
                    }
                }
            }, 100);
            return;
        }

        // Centers the popup on the anchor: with a 200 px anchor and 64 px content, 68 px plus
        // xPadding is added to the left edge. The top is placed just below the anchor.
        r.left += xPadding + ((anchor.getMeasuredWidth() - this.getContentView().getMeasuredWidth()) / 2);
        r.top += yPadding + anchor.getMeasuredHeight();
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);
        playAnimationById(AnimIds.tutorial_hand_down_up, 100);
    }
}
