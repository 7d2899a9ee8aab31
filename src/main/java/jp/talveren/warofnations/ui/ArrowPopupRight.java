package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.R;

/**
 * Shows an animated arrow pointing right.
 */
public class ArrowPopupRight extends AnimatedImageViewPopup {

    /**
     * Constructor
     *
     * @param context The current context
     */
    public ArrowPopupRight(Context context) {
        super(context, R.drawable.arrow_grey_r);

        // Set the width and height from resource
        int width = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        int height = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        // The right padding faces the anchor, so button_padding is the gap between arrow and
        // anchor.
        int left = ( int ) context.getResources().getDimension(R.dimen.dialog_horizontal_padding);
        int right = ( int ) context.getResources().getDimension(R.dimen.button_padding);

        getContentView().setPadding(left, 0, right, 0);

        // Measured here so showAt can subtract the content width before the first show.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAt(final View anchor, final int xoff, final int yoff) {
        // A null anchor does nothing, and no retry is scheduled.
        if (anchor != null) {
            Rect r = new Rect();
            boolean visible = anchor.getGlobalVisibleRect(r);

            // The anchor may not be laid out yet; retry until it has a size and is visible.
            if ((anchor.getWidth() > 0) && (anchor.getHeight() > 0) && visible) {

                // Inset the left and top values
                r.left += xoff - getContentView().getMeasuredWidth();
                // The popup's right edge lands on the anchor's left edge. Vertical example: anchor
                // 100 px, content 40 px, yoff 0, so top moves down 30 px.
                r.top += ((anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2) + yoff;
                showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);
                startAnimation(R.anim.arrow_popup_right, 100);
            } else {
                // Retries every 100 ms with no limit until the anchor has a size and is on screen.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAt(anchor, xoff, yoff);
                    }
                }, 100);
            }
        }
    }

}
