/*
 * Shows a left-pointing arrow image in a popup just right of an anchor view, centred on the
 * anchor's height. The constructor sizes and pads the image and measures the content view so that
 * showAt can use its measured size before anything is shown. showAt reads the anchor's global
 * visible rectangle, places the popup, and starts the slide animation. While the anchor has no
 * size or is not visible, it tries again every 100 ms.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.R;

/**
 * Shows an animated arrow pointing left.
 */
public class ArrowPopupLeft extends AnimatedImageViewPopup {

    WeakReference<Context> contextRef;

    /**
     * Constructor
     *
     * @param context The current context
     */
    public ArrowPopupLeft(Context context) {
        // The parent class builds the popup around an image view showing this drawable.
        super(context, R.drawable.arrow_grey_l);
        contextRef = new WeakReference<Context>(context);
        // Set the width and height from resource
        int width = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        // Height also comes from dialog_arrow_w, so the image is square.
        int height = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        int left = ( int ) context.getResources().getDimension(R.dimen.button_padding);
        int right = ( int ) context.getResources().getDimension(R.dimen.dialog_horizontal_padding);

        getContentView().setPadding(left, 0, right, 0);

        // Measuring now fills getMeasuredWidth and getMeasuredHeight, which showAt needs for
        // centring before the popup has ever been laid out.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAt(final View anchor, final int xoff, final int yoff) {
        if (contextRef != null) {
            Rect r = new Rect();
            boolean visible = anchor.getGlobalVisibleRect(r);

            // The anchor may not be laid out yet; retry until it has a size and is visible.
            if ((anchor.getWidth() > 0) && (anchor.getHeight() > 0) && visible) {

                // Inset the left and top values
                r.left += anchor.getMeasuredWidth() + xoff;
                // Example: anchor top 200, anchor height 80, content height 40, yoff 0 gives 200 +
                // (80 - 40) / 2 = 220, so the arrow is centred. The left edge already sits at the
                // anchor's right edge.
                r.top += ((anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2) + yoff;
                showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);
                startAnimation(R.anim.arrow_popup_left, 100);

            } else {
                // There is no retry limit. The call keeps rescheduling itself as long as the
                // anchor stays unlaid out or hidden.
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
