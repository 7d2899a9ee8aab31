/*
 * Shows a tutorial hand image in a popup to the right of an anchor, centred on the anchor's
 * height. tryShowAt does the placement and reports whether the anchor was ready. The two showAt
 * overloads differ only in the animation they start afterwards: a resource animation, or an
 * endless horizontal TranslateAnimation of toXDelta pixels. Each overload retries every 100 ms,
 * with the same arguments, until tryShowAt succeeds.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.R;

public class TutorialHandLeft extends AnimatedImageViewPopup {
    private final Context context;

    /**
     * Constructor
     *
     * @param context
     *            The current context
     */
    public TutorialHandLeft(Context context) {
        super(context, R.drawable.tutorial_hand);
        this.context = context;

        // Set the width and height from resource
        int width = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        // Height also comes from dialog_arrow_w, so the image is square.
        int height = ( int ) context.getResources().getDimension(R.dimen.dialog_arrow_w);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        mImageView.setLayoutParams(params);

        int left = ( int ) context.getResources().getDimension(R.dimen.button_padding);
        int right = ( int ) context.getResources().getDimension(R.dimen.dialog_horizontal_padding);

        getContentView().setPadding(left, 0, right, 0);

        // Measuring now gives tryShowAt a content size before the first layout.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAt(final View anchor, final int xoff, final int yoff) {
        if (context != null) {
            boolean success = tryShowAt(anchor, xoff, yoff);
            if (success) {
                startAnimation(R.anim.tutorial_hand_left, 100);
            } else {
                // Retry
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAt(anchor, xoff, yoff);
                    }
                }, 100);
            }
        }
    }

    public void showAt(final View anchor, final int xoff, final int yoff, final int toXDelta) {
        if (context != null) {
            boolean success = tryShowAt(anchor, xoff, yoff);
            if (success) {
                View contentView = getContentView();
                // The right padding grows by toXDelta, while the left padding is kept and the top
                // and bottom padding are set to zero. Every successful call adds toXDelta again.
                getContentView().setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight() + toXDelta, 0);

                // The animation moves from 0 to toXDelta on x only. With a duration of 1000 and
                // RESTART mode, a toXDelta of 30 slides 30 px right in each cycle and then jumps
                // back to the start.
                TranslateAnimation anim = new TranslateAnimation(0f, toXDelta, 0f, 0f);
                anim.setDuration(1000);
                anim.setRepeatCount(TranslateAnimation.INFINITE);
                anim.setRepeatMode(TranslateAnimation.RESTART);
                startAnimation(anim, 100);

            } else {
                // Retry
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry keeps toXDelta, so the delayed call starts the same animation.
                        showAt(anchor, xoff, yoff, toXDelta);
                    }
                }, 100);
            }
        }
    }

    /**
     * Returns true only after showAtLocation has run. Callers start an animation only in that
     * case.
     */
    private boolean tryShowAt(final View anchor, final int xOff, final int yOff) {
        Rect r = new Rect();
        boolean visible = anchor.getGlobalVisibleRect(r);

        // The anchor may not be laid out yet; only show once it has a size and is visible.
        if ((anchor.getWidth() > 0) && (anchor.getHeight() > 0) && visible) {
            // Inset the left and top values
            r.left += anchor.getMeasuredWidth() + xOff;
            // Example: anchor top 100, anchor height 60, content height 20, yOff 5 gives 100 + (60
            // - 20) / 2 + 5 = 125.
            r.top += ((anchor.getMeasuredHeight() - getContentView().getMeasuredHeight()) / 2) + yOff;
            showAtLocation(anchor, Gravity.NO_GRAVITY, r.left, r.top);

            return true;
        }
        return false;
    }
}
