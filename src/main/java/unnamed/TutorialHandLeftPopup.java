package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * The tutorial hand pointing left. showAnchored places it beside a view and slides it over the
 * given distance, as a swipe hint (e.g. along the army slider).
 */
public class TutorialHandLeftPopup extends TooltipPopup2 {
    public TutorialHandLeftPopup(Context context) {
        super(context, DrawableResources.tutorial_hand_left);
        int size = (int) context.getResources().getDimension(DimenIds.pixel_64dp);
        anchorView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Shows the hand at the anchor's visible top-left plus the offsets, sliding slideDistance
     * pixels to the right and back; retries every 100 ms until the anchor is laid out. The retry
     * waits on the anchor (a detached anchor holds it until attached again) and ends at dismiss.
     */
    public void showAnchored(final View anchor, final int xOffset, final int yOffset, final int slideDistance) {
        Rect rect = new Rect();
        boolean visible = anchor.getGlobalVisibleRect(rect);
        if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0 || !visible) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        showAnchored(anchor, xOffset, yOffset, slideDistance);
                    }
                }
            }, 100L);
            return;
        }
        showAt(anchor, xOffset, yOffset);
        TranslateAnimation slide = new TranslateAnimation(0f, slideDistance, 0f, 0f);
        slide.setDuration(1000);
        slide.setRepeatCount(Animation.INFINITE);
        startAnimationDelayed(slide, 100);
    }
}
