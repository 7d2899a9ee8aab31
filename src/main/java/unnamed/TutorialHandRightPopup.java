/*
 * Tutorial popup with a right-pointing hand placed to the left of an anchor view and centred on it
 * vertically. The constructor sizes anchorView square to the pixel_64dp dimension, pads the
 * content and measures it once, so its measured size is ready when showAt positions it. showAt
 * then offsets from the anchor's on-screen rectangle and starts the hand animation, or reposts
 * itself until the anchor is laid out and visible.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

public class TutorialHandRightPopup extends TooltipPopup2 {
    public TutorialHandRightPopup(Context context) {
        super(context, DrawableResources.tutorial_hand_right);
        anchorView.setLayoutParams(new RelativeLayout.LayoutParams((int) context.getResources().getDimension(DimenIds.pixel_64dp), (int) context.getResources().getDimension(DimenIds.pixel_64dp)));
        int xOffset = (int) context.getResources().getDimension(DimenIds.pixel_30dp);
        int yOffset = (int) context.getResources().getDimension(DimenIds.pixel_5dp);
        // Both values pad horizontally, pixel_30dp on the left and pixel_5dp on the right.
        getContentView().setPadding(xOffset, 0, yOffset, 0);
        // UNSPECIFIED lets the content take its natural size, which showAt reads from the measured
        // width and height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override // unnamed.TooltipPopup2
    public void showAt(final View anchor, final int xAdjustment, final int yAdjustment) {
        Rect anchorLocation = new Rect();
        boolean visible = anchor.getGlobalVisibleRect(anchorLocation);
        if (anchor.getWidth() > 0 && anchor.getHeight() > 0 && visible) {
            // Shifts left by the popup's own width so its right edge sits at the anchor's left
            // plus xAdjustment; e.g. anchor left 500, popup width 120 and adjustment 10 give x
            // 390.
            anchorLocation.left += xAdjustment - getContentView().getMeasuredWidth();
            // Centres vertically on the anchor; e.g. anchor top 200 and height 100, popup height
            // 60 and adjustment 0 give y 220.
            anchorLocation.top += ((anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2) + yAdjustment;
            showAtLocation(anchor, 0, anchorLocation.left, anchorLocation.top);
            playAnimationById(AnimRes.tutorial_hand_right_left, 100);
            return;
        }
        // The anchor is not laid out or not visible yet, so retry every 100 ms with no limit. The
        // retry waits on the anchor (a detached anchor holds it until attached again) and ends at
        // dismiss.
        anchor.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (!TutorialHandRightPopup.this.dismissed) {
                    TutorialHandRightPopup.this.showAt(anchor, xAdjustment, yAdjustment);
                }
            }
        }, 100L);
    }
}
