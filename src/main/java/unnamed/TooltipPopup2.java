/*
 * Shows a non-touchable, unclipped popup that holds either a given view or an image built from a
 * drawable id, and can animate that view after a delay. Both constructor paths wrap the content in
 * a RelativeLayout, either a new one or the given parent, measure it and configure the popup.
 * showAt places the popup relative to the parent's visible rectangle on screen. Animations are
 * posted on a Handler. dismiss sets dismissed and removes every pending callback, so a delayed
 * animation does not start after dismissal. The context is held weakly, and loading an animation
 * is skipped once it is gone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class TooltipPopup2 extends PopupWindow {
    public final View anchorView;
    public final Handler handler;
    public final WeakReference contextRef;
    /**
     * Set by dismiss; a tutorial hand's retry, posted on its anchor, stops once it is set.
     */
    public boolean dismissed;

    public TooltipPopup2(View anchorView, RelativeLayout parentLayout) {
        super(anchorView.getContext());
        this.contextRef = new WeakReference<>(anchorView.getContext());
        // The no-argument Handler binds to the constructing thread's Looper, so construction needs
        // a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.anchorView = anchorView;
        RelativeLayout layout = wrapInLayout(anchorView, parentLayout);
        setupPopup(layout);
    }

    public TooltipPopup2(Context context, int tooltipImageResId) {
        this(context, tooltipImageResId, null);
    }

    public TooltipPopup2(Context context, int tooltipImageResId, RelativeLayout parentLayout) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        this.handler = new Handler();
        // The created image view becomes anchorView, so later animations run on the image.
        this.anchorView = createImageView(context, tooltipImageResId);
        RelativeLayout layout = wrapInLayout(anchorView, parentLayout);
        setupPopup(layout);
    }

    public static RelativeLayout wrapInLayout(View view, RelativeLayout parentLayout) {
        // A given parent is used as is; padding and layout params are applied only to a newly
        // created layout.
        RelativeLayout layout = parentLayout;
        if (layout == null) {
            layout = new RelativeLayout(view.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 10 raw pixels on each side, not density-scaled.
            layout.setPadding(10, 10, 10, 10);
        }
        // Clipping is turned off so children drawn outside the layout bounds, for example while
        // animating, are not cut off.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        // The view must not already have a parent; addView throws IllegalStateException otherwise.
        layout.addView(view);
        // Measured unconstrained so the content has its natural size before the popup shows it at
        // wrap_content.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return layout;
    }

    public final ImageView createImageView(Context context, int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return imageView;
    }

    public final void setupPopup(RelativeLayout layout) {
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the popup extend past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(null);
        // Not touchable, so touches pass through to the views underneath.
        setTouchable(false);
        setAnimationStyle(-1);
    }

    /**
     * The offsets are added to the parent's global top-left corner. For example, a rect at left 40
     * and top 200 with offsets 5 and -30 shows the popup at 45, 170.
     */
    public void showAt(View parent, int xPixelsFromAnchor, int yPixelsFromAnchor) {
        Rect parentRect = new Rect();
        parent.getGlobalVisibleRect(parentRect);
        showAtLocation(parent, Gravity.NO_GRAVITY,
                parentRect.left + xPixelsFromAnchor,
                parentRect.top + yPixelsFromAnchor);
    }

    @Override
    public void dismiss() {
        dismissed = true;
        // A null token removes every pending callback and message on this handler, including
        // queued animation runnables.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    public void playAnimationById(int animationId, int delayMillis) {
        Context context = (Context) contextRef.get();
        // Once the context has been collected, no animation is loaded or scheduled.
        if (context != null) {
            Animation animation = AnimationUtils.loadAnimation(context, animationId);
            startAnimationDelayed(animation, delayMillis);
        }
    }

    public void startAnimationDelayed(final Animation animation, int delayMillis) {
        // Runs after delayMillis milliseconds on the handler's thread; dismiss cancels it if it is
        // still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anchorView.startAnimation(animation);
            }
        }, delayMillis);
    }
}
