package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.R;

/**
 * Shows an animated arrow pointing up.
 */
public class ArrowPopupUp extends AnimatedImageViewPopup {

    /**
     * Constructor
     *
     * @param context The current context
     */
    public ArrowPopupUp(Context context) {
        super(context, R.drawable.arrow_grey_u);

        // Set the width and height from resource
        int width = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        int height = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        // Get padding from resources
        int top = ( int ) context.getResources().getDimension(R.dimen.button_padding);
        // The top padding faces the anchor, so button_padding is the gap between anchor and arrow.
        int bottom = ( int ) context.getResources().getDimension(R.dimen.dialog_padding);

        getContentView().setPadding(0, top, 0, bottom);

        // Measured here so showAt can centre using the content width before the first show.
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
            // The popup's top edge lands on the anchor's bottom edge, so the arrow sits below it.
            r.top += anchor.getMeasuredHeight() + yoff;
            // Example: anchor 200 px wide, content 60 px, xoff 0, so left moved 70 px right to
            // centre the arrow.
            showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);
            startAnimation(R.anim.arrow_popup_up, 100);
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
