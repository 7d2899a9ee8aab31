/*
 * Animates a TextView counting up to a target by chaining short timer animations. Each countUp
 * call shows the current value and starts a 10 ms animation. The animation's end callback calls
 * countUp again with a larger value, and the listener is told once when the target is reached.
 */
package jp.talveren.uilib.text;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import java.util.Random;

public class TextAnimationHelper {
    private final TextAnimationHelperListener listener;
    /**
     * Only calls super, so it changes nothing on screen and acts as a timer; this one instance is
     * reused, and its listener is replaced on every step.
     */
    private final Animation animation = new Animation() {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
        }
    };
    private final int divisor = 20;
    final Random random = new Random();

    public TextAnimationHelper(TextAnimationHelperListener l) {

        this.listener = l;
    }

    public void countUp(TextView tv, int at, int to) {
        tv.setText(String.valueOf(at));

        if (at >= to) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }

        animation.setDuration(10);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Step at least 1 so small targets still count up
                int range = Math.max(1, (to / divisor) / 2);

                // 減算処理を入れるとデクリメントになる.
                int next = at + range;
                // For target 100, range is 100/20/2 = 2, so each step adds 2 or 3; for any target
                // below 80 range is 1 and nextInt(1) adds 0.
                next += random.nextInt(range);

                if (next > to) {
                    next = to;
                }
                countUp(tv, next, to);
            }
        });

        tv.startAnimation(animation);
    }
}
