package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.R;

/**
 * Shows an animated arrow pointing down.
 */
public class ArrowPopupDown extends AnimatedImageViewPopup {

    /**
     * Constructor
     *
     * @param context The current Context
     */
    public ArrowPopupDown(Context context) {
        // The arrow image is square: both width and height read dialog_arrow_w.
        super(context, R.drawable.arrow_grey);

        // Set the width and height from resource
        int width = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        int height = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        // Get padding from resources
        int top = ( int ) context.getResources().getDimension(R.dimen.dialog_padding);
        int bottom = ( int ) context.getResources().getDimension(R.dimen.button_padding);

        getContentView().setPadding(0, top, 0, bottom);

        // Measured once here with no size limit, so showAt can read the content's measured size
        // before the popup has ever been shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAt(final View anchor, final int xoff, final int yoff) {
        Rect r = new Rect();
        boolean visible = anchor.getGlobalVisibleRect(r);

        // The anchor may not be laid out yet; retry until it has a size and is visible.
        if ((anchor.getWidth() > 0) && (anchor.getHeight() > 0) && visible) {

            // Inset the left and top values
            r.left += ((anchor.getMeasuredWidth() - getContentView().getMeasuredWidth()) / 2) + xoff;
            // The popup's bottom edge lands on the anchor's top edge, so the arrow sits above it
            // and the bottom padding (button_padding) is the gap.
            r.top += yoff - getContentView().getMeasuredHeight();

            // Example: anchor 200 px wide, content 60 px, xoff 0, so left moves 70 px right and
            // the arrow is centred over the anchor.
            showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);
            startAnimation(R.anim.arrow_popup_down, 100);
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
