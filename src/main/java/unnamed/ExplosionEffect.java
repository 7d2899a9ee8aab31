/*
 * Shows an explosion frame animation inside a parent view group. The constructor adds an ImageView
 * whose background is the explosion animation, placeAt or placeOver positions and scales it, and
 * play restarts the frames, plays a random explosion sound and posts a hide runnable after the
 * summed frame durations. When that runnable fires, it stops the animation, hides the view and
 * runs the optional end callback. clear cancels any pending hide and removes the view, and a later
 * placeAt adds a fresh one. The no-argument Handler binds to the constructing thread's looper, so
 * the effect must be built on a looper thread.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.talveren.warofnations.HCApplication;

public class ExplosionEffect {
	public AnimationDrawable animation;
	public final Handler handler;
	public ImageView imageView;
	public final ViewGroup parent;
	public Runnable onEndCallback;
	public final Runnable hideRunnable;

	public ExplosionEffect(ViewGroup parent) {
		this.parent = parent;
		this.handler = new Handler();
		this.hideRunnable = new Runnable() {
			@Override
			public void run() {
				// Once clear has nulled the view, a hide that still fires does nothing.
				if (getImageView(ExplosionEffect.this) != null) {
					getAnimation(ExplosionEffect.this).stop();
					getImageView(ExplosionEffect.this).setVisibility(View.INVISIBLE);
					if (getOnEndCallback(ExplosionEffect.this) != null) {
						getOnEndCallback(ExplosionEffect.this).run();
					}
				}
			}
		};
		addExplosionView();
	}

	public static ImageView getImageView(ExplosionEffect effect) {
		return effect.imageView;
	}

	public static AnimationDrawable getAnimation(ExplosionEffect effect) {
		return effect.animation;
	}

	public static Runnable getOnEndCallback(ExplosionEffect effect) {
		return effect.onEndCallback;
	}

	public void scheduleHide(AnimationDrawable animation) {
		long delay = 0;
		// Sums every frame's duration: for example, 8 frames of 50 ms give a 400 ms delay, so the
		// hide lands as the last frame ends.
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			delay += (long) animation.getDuration(i);
		}
		this.handler.postDelayed(this.hideRunnable, delay);
	}

	public final void addExplosionView() {
		this.imageView = new ImageView(this.parent.getContext());
		this.parent.addView(this.imageView);
		this.imageView.setBackgroundResource(DrawableResources.explosion);
		// The cast needs the explosion resource to be a frame animation. The drawable is read back
		// from the view so that stop and start act on the instance actually shown.
		this.animation = (AnimationDrawable) this.imageView.getBackground();
	}

	public void clear() {
		// Cancelling first keeps a pending hide from running against a view that is about to be
		// removed.
		this.handler.removeCallbacks(this.hideRunnable);
		if (this.imageView != null) {
			if (this.animation != null) {
				this.animation.stop();
				this.animation = null;
			}
			this.imageView.setImageDrawable(null);
			this.parent.removeView(this.imageView);
			this.imageView = null;
		}
	}

	public void setOnEndCallback(Runnable onEndCallback) {
		this.onEndCallback = onEndCallback;
	}

	public void placeAt(float x, float y, int size, float scale) {
		RelativeLayout.LayoutParams layoutParams;
		// Re-adds the view after clear has removed it, so the same effect can be reused.
		if (this.imageView == null) {
			addExplosionView();
		}
		layoutParams = new RelativeLayout.LayoutParams(size, size);
		this.imageView.setLayoutParams(layoutParams);
		this.imageView.setScaleX(scale);
		this.imageView.setScaleY(scale);
		// Centres the square view on (x, y): with size 100 at x 300, the left edge is set to 250.
		// size / 2 is integer division, so an odd size is off by half a pixel.
		this.imageView.setX(x - ((float) (size / 2)));
		this.imageView.setY(y - ((float) (size / 2)));
	}

	public void placeOver(View target) {
		float x = target.getX();
		float scaledWidth = target.getScaleX() * ((float) target.getMeasuredWidth());
		float factor = ((float) 2);
		// Centres the explosion on the target's scaled centre, sizes it to the target's scaled
		// height and draws it at double scale. Example: a target at (100, 200) measuring 40x60 at
		// scale 1 gives centre (120, 230) and size 60. Measured sizes are zero before layout,
		// which yields a zero-size view.
		placeAt(x + (scaledWidth / factor), target.getY() + ((target.getScaleY() * ((float) target.getMeasuredHeight())) / factor), (int) (((float) target.getMeasuredHeight()) * target.getScaleY()), factor);
	}

	public void play() {
		// Removing the pending hide first means a replay during a running animation restarts the
		// timer instead of hiding early.
		this.handler.removeCallbacks(this.hideRunnable);
		if (this.imageView != null) {
			// Stopping before starting makes the animation run again from its first frame.
			this.animation.stop();
			GameSound randomExplosionSound = GameSound.randomExplosionSound();
			HCApplication.currentContextManager().playSound(randomExplosionSound);
			// Raises the view above siblings added after it, so the explosion draws on top.
			this.imageView.bringToFront();
			this.imageView.setVisibility(View.VISIBLE);
			this.animation.start();
			scheduleHide(this.animation);
		}
	}
}
