/*
 * A sprite showing the "Light" atlas texture that swings its rotation between +spread and -spread.
 * startEmitter builds a looping SwingAnimator with a random duration and delay. updateEmitter
 * restarts it once it stops, and startAnimation and stopAnimation act on it only after
 * startEmitter has created it.
 */
package jp.talveren.warofnations.displays;

import android.util.Log;

import java.util.Random;

import unnamed.DisplayContainer;
import unnamed.RenderContext;
import unnamed.SpriteAtlas;
import unnamed.SpriteLayer;
import unnamed.SwingAnimator;

public class TOSTowerLightAnim extends SpriteLayer {
	public static enum Type {
		AIR, GROUND
	};

	private Random random;
	private int spread = 25;

	private SwingAnimator emitter;

	public TOSTowerLightAnim(DisplayContainer container, SpriteAtlas atlas) {
		super();
		random = new Random();

		// use the light texture from the atlas
		if (container != null && atlas != null) {
			this.setTexture(atlas.getTexture("Light"));
		} else {
			Log.w(TAG, "Texture/atlas not created!");
		}
		// emitter is still null here, so this call does nothing.
		startAnimation();
	}

	public void jitter() {
		// Gives a value from -24 to 24, since nextInt(spread) is at most spread minus one.
		int rand = random.nextInt(spread);
		rand *= random.nextBoolean() ? 1 : -1;
		setRotation((float) rand);
	}

	public void startEmitter() {
		this.emitter = new SwingAnimator(null);
		// Duration falls in 2500 to 2999 and delay in 0 to 499.
		emitter.setDuration(random.nextInt(500) + 2500);
		emitter.setDelay(random.nextInt(500));
		emitter.setLoopMode(2);
		addAnimator(emitter);
		setOrigin(getSize().x / 2, 0);
		setFlags(8);
		setMode(1);
		emitter.startBetween(spread, -spread);
	}

	public void updateEmitter() {
		// Requires startEmitter to have run first, as emitter starts null.
		if (!emitter.isRunning()) {
			emitter.restartBetween(spread, -spread);
		}
	}

	@Override
	public void startAnimation() {
		if (this.emitter != null) {
			this.emitter.start();
		}
	}

	@Override
	public void stopAnimation() {
		if (this.emitter != null) {
			this.emitter.stop();
		}
	}

	@Override
	public void draw(RenderContext canvas) {
		super.draw(canvas);
		invalidate();
	}

}
