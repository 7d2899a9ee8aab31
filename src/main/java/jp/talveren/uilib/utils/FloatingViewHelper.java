/*
 * Places a view over a window's content at a chosen point, animates it drifting away and fading
 * out, then removes it. The entry points showAt, showAtView and showInDialog work out a Window and
 * a centre point, then all pass them to showInWindow. showInWindow adds the view hidden to the
 * decor view, measures it and sets margins that centre it on the point. The returned FloatingView
 * does nothing until show() is called: FloatingAnimatedView then runs the animation and removes
 * the view through the shared Handler. A null activity, dialog, window, view or anchor yields
 * NULL_VIEW, whose show() only logs an error.
 */
package jp.talveren.uilib.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public abstract class FloatingViewHelper {
   public static final String TAG;
   /**
    * Created lazily by getOrCreateHandler; the no-argument Handler binds to the Looper of
    * whichever thread first asks for it, so view removals are posted to that thread.
    */
   public static Handler handler;
   public static final FloatingViewHelper.FloatingDirection DEFAULT_DIRECTION;
   /**
    * One shared instance returned for every request that cannot be placed, so callers can always
    * call show() without a null check.
    */
   public static final FloatingViewHelper.FloatingView NULL_VIEW;


   static {
      TAG = "FloatingViewHelper";
      DEFAULT_DIRECTION = FloatingViewHelper.FloatingDirection.UP;
      NULL_VIEW = new FloatingViewHelper.NullFloatingView();
   }

   public static String getTag() {
      return TAG;
   }

   public static FloatingViewHelper.FloatingDirection getDefaultDirection() {
      return DEFAULT_DIRECTION;
   }

   public static Handler getHandler() {
      return getOrCreateHandler();
   }

   /**
    * x and y are used as the view's centre within the activity window's decor view.
    */
   public static FloatingViewHelper.FloatingView showAt(Activity activity, View view, int x, int y) {
      if(activity != null) {
         return showInWindow(activity.getWindow(), view, x, y);
      } else {
         return NULL_VIEW;
      }
   }

   public static FloatingViewHelper.FloatingView showAtView(Activity activity, View view, View anchor) {
      if(activity != null) {
         return showInWindowAtView(activity.getWindow(), view, anchor);
      } else {
         return NULL_VIEW;
      }
   }

   /**
    * The decor view must be a FrameLayout, or the cast throws. INVISIBLE keeps the view hidden
    * from being added until show() makes it visible.
    */
   public static FloatingViewHelper.FloatingView showInWindow(Window window, View view, int x, int y) {
      FloatingViewHelper.FloatingView floatingView;
      if(window != null && view != null) {
         FrameLayout decorView = (FrameLayout)window.getDecorView();
         view.setVisibility(View.INVISIBLE);
         decorView.addView(view);
         // UNSPECIFIED specs let the view report its natural size before any layout pass, which
         // the centring below needs.
         int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
         int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
         view.measure(widthSpec, heightSpec);
         int measuredHeight = view.getMeasuredHeight();
         int measuredWidth = view.getMeasuredWidth();
         FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
         // Example: x = 200 with a measured width of 80 gives a left margin of 160; x = 30 gives
         // -10, which is clamped to 0 so the view starts at the left edge.
         int left = x - measuredWidth / 2;
         if(left > 0) {
            layoutParams.leftMargin = left;
         } else {
            layoutParams.leftMargin = 0;
         }

         // The top margin is not clamped, so a point near the top can put part of the view above
         // the window.
         layoutParams.topMargin = y - measuredHeight / 2;
         view.setLayoutParams(layoutParams);
         floatingView = new FloatingViewHelper.FloatingAnimatedView(decorView, view);
      } else {
         floatingView = NULL_VIEW;
      }

      return floatingView;
   }

   public static FloatingViewHelper.FloatingView showInWindowAtView(Window window, View view, View anchor) {
      FloatingViewHelper.FloatingView floatingView;
      if(anchor != null) {
         int[] location = new int[2];
         // Uses on-screen coordinates; an anchor at (100, 40) sized 60 x 20 gives the centre point
         // (130, 50).
         anchor.getLocationOnScreen(location);
         int centerX = location[0] + anchor.getWidth() / 2;
         int centerY = location[1] + anchor.getHeight() / 2;
         floatingView = showInWindow(window, view, centerX, centerY);
      } else {
         floatingView = NULL_VIEW;
      }

      return floatingView;
   }

   public static FloatingViewHelper.FloatingView showInDialog(DialogFragment fragment, View view, int x, int y) {
      if(fragment != null && fragment.getDialog() != null) {
         return showInWindow(fragment.getDialog().getWindow(), view, x, y);
      } else {
         return NULL_VIEW;
      }
   }

   /**
    * Synchronized so that threads making their first call at the same time still create only one
    * Handler.
    */
   public static synchronized Handler getOrCreateHandler() {
      if(handler == null) {
         handler = new Handler();
      }

      return handler;
   }

   public static enum FloatingDirection {
      DOWN,
      LEFT,
      RIGHT,
      UP;

      /**
       * Builds a new array on each call, in the order DOWN, LEFT, RIGHT, UP.
       */
      public static FloatingViewHelper.FloatingDirection[] getAll() {
         return new FloatingViewHelper.FloatingDirection[]{DOWN, LEFT, RIGHT, UP};
      }
   }

   /**
    * A placed but still idle view; nothing moves until show() is called.
    */
   public interface FloatingView {
      void show();
   }

   public static class FloatingAnimatedView implements FloatingViewHelper.FloatingView {

      public FloatingViewHelper.FloatingDirection direction = FloatingViewHelper.getDefaultDirection();
      /**
       * Travel in pixels along the direction. Like direction and duration, it is read only when
       * show() runs, so it can be changed between creation and show().
       */
      public int distance = 100;
      /**
       * Total movement time in milliseconds. With 3000 the fade runs from 2500 to 3000 ms.
       */
      public int duration = 3000;
      public final FrameLayout parent;
      public final View view;


      public FloatingAnimatedView(FrameLayout parent, View view) {
         this.parent = parent;
         this.view = view;
      }

      @Override
      public void show() {
         // Only one axis moves: LEFT and RIGHT set deltaX, UP and DOWN set deltaY. With the
         // default UP and distance 100, the view rises 100 px.
         int deltaY = 0;
         int deltaX = 0;
         FloatingViewHelper.FloatingDirection currentDirection = this.direction;
         if(currentDirection == FloatingViewHelper.FloatingDirection.LEFT) {
            deltaX = -this.distance;
         } else if(currentDirection == FloatingViewHelper.FloatingDirection.RIGHT) {
            deltaX = this.distance;
         }

         if(currentDirection == FloatingViewHelper.FloatingDirection.UP) {
            deltaY = -this.distance;
         } else if(currentDirection == FloatingViewHelper.FloatingDirection.DOWN) {
            deltaY = this.distance;
         }

         Animation translate = new TranslateAnimation(0.0F, deltaX, 0.0F, deltaY);
         translate.setDuration(this.duration);
         translate.setInterpolator(new AccelerateDecelerateInterpolator());
         // Fades out during the last 500 ms of the movement.
         Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
         fadeOut.setDuration(500L);
         fadeOut.setStartOffset(this.duration - 500);
         // false means the set does not share one interpolator, so each child keeps its own
         // interpolator and timing.
         AnimationSet animationSet = new AnimationSet(false);
         animationSet.addAnimation(translate);
         animationSet.addAnimation(fadeOut);
         animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
               // The removal is posted rather than done inside the callback, so it runs after the
               // current animation and draw pass has finished.
               FloatingViewHelper.getHandler().post(new Runnable() {
                  @Override
                  public void run() {
                     parent.removeView(view);
                  }
               });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
         });
         // Undoes the INVISIBLE set when the view was placed.
         this.view.setVisibility(View.VISIBLE);
         this.view.startAnimation(animationSet);
      }
   }

   public static class NullFloatingView implements FloatingViewHelper.FloatingView {

      @Override
      public void show() {
         // No view was added for this case, so there is nothing to animate or remove.
         Log.e(FloatingViewHelper.getTag(), "Could not create floating text");
      }
   }
}
