package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

public class TutorialHandPopup extends TooltipPopup2 {
    public TutorialHandPopup(Context context) {
        super(context, DrawableResources.tutorial_hand_left);
        // Anchor is a 64dp square. The content gets 40dp of top padding and 5dp of bottom padding.
        int anchorWidth = (int) context.getResources().getDimension(DimenIds.pixel_64dp);
        int anchorHeight = (int) context.getResources().getDimension(DimenIds.pixel_64dp);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(anchorWidth, anchorHeight);
        this.anchorView.setLayoutParams(layoutParams);
        int topPad = (int) context.getResources().getDimension(DimenIds.pixel_40dp);
        int bottomPad = (int) context.getResources().getDimension(DimenIds.pixel_5dp);
        this.getContentView().setPadding(0, topPad, 0, bottomPad);
        // Unspecified measure specs give the natural size, which showAt uses to centre the hand
        // and lift it above the anchor.
        this.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void showAt(View anchor, int xOffset, int yOffset) {
        Rect rect = new Rect();
        boolean isVisible = anchor.getGlobalVisibleRect(rect);
        // Retries every 100 ms, with no limit, while the anchor has no size or is not visible. The
        // retry waits on the anchor (a detached anchor holds it until attached again) and ends at
        // dismiss.
        if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0 || !isVisible) {
            // The anchor is not laid out yet; try again shortly.
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TutorialHandPopup.this.dismissed) {
                        TutorialHandPopup.this.showAt(anchor, xOffset, yOffset);
                    }
                }
            }, 100L);
            return;
        }
        // Example: anchor 200 wide, content 64 wide, xOffset 0 gives left += 68. The top moves up
        // by the content height.
        rect.left += xOffset + ((anchor.getMeasuredWidth() - this.getContentView().getMeasuredWidth()) / 2);
        rect.top += yOffset - this.getContentView().getMeasuredHeight();
        showAtLocation(anchor, 0, rect.left, rect.top);
        playAnimationById(AnimRes.tutorial_hand_up_down, 100);
    }
}
