package jp.talveren.uilib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * A popup holding one image (an arrow or a pointing hand) that plays an animation once shown.
 * Subclasses place it next to an anchor view in showAt.
 */
public abstract class AnimatedImageViewPopup extends PopupWindow {

    public final Context mContext;
    public final ImageView mImageView;
    public final Handler mHandler = new Handler();

    public AnimatedImageViewPopup(final Context context, final int drawableId) {
        super(context);
        mContext = context;
        mImageView = new ImageView(context);
        mImageView.setImageResource(drawableId);
        final RelativeLayout content = new RelativeLayout(context);
        content.addView(mImageView);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup only points; touches go to the screen under it.
        setTouchable(false);
    }

    /**
     * Shows the popup next to the anchor, moved by the offsets.
     */
    public abstract void showAt(View anchor, int xoff, int yoff);

    /**
     * Plays the animation resource on the image after the delay in milliseconds.
     */
    public void startAnimation(final int animationId, final long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    final Animation animation = AnimationUtils.loadAnimation(mContext, animationId);
                    mImageView.startAnimation(animation);
                }
            }
        }, delay);
    }

    /**
     * Plays the animation on the image after the delay in milliseconds.
     */
    public void startAnimation(final Animation animation, final long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    mImageView.startAnimation(animation);
                }
            }
        }, delay);
    }

    /**
     * Also drops a pending placement retry or animation start.
     */
    @Override
    public void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        mImageView.clearAnimation();
        super.dismiss();
    }
}
