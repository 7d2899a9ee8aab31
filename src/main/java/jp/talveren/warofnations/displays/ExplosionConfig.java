/*
 * Holds the animation, sound, placement and timing settings for one explosion type, with defaults
 * set in the constructor. Every setter returns the same object, so presets can be built in one
 * chained expression. The sound object is created only on first request.
 */
package jp.talveren.warofnations.displays;

import unnamed.GameSound;

public class ExplosionConfig {
    public int category;
    public String animationName;
    public int frameOffset;
    public int fps;
    public Explosion.Type explosionType;
    public int animationOffset;
    public int offsetX;
    public int offsetY;
    public float scaleX;
    public float scaleY;
    public int lifetime;
    public int animationId;
    public GameSound animation;
    public int threshold;
    public int limit;
    public int timeout;

    public ExplosionConfig(int category, Explosion.Type type) {
        this.fps = 8;
        this.offsetX = 0;
        this.offsetY = 0;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.lifetime = 0;
        this.threshold = 30;
        this.limit = 600;
        this.timeout = 3600;
        this.frameOffset = 0;
        this.animationOffset = 0;
        this.category = category;
        this.explosionType = type;
    }

    /**
     * Creates the sound from animationId on the first call and reuses it afterwards, so changing
     * animationId after that call does not change what is returned.
     */
    public GameSound getAnimation() {
        if (animation == null) {
            animation = new GameSound(animationId);
        }
        return animation;
    }

    public ExplosionConfig setAnimationName(String name) {
        // Also resets animationOffset to 0.
        return setAnimationNameAndOffset(name, 0);
    }

    /**
     * Sets the name and the animation offset together; the missile preset uses this with an offset
     * of 2700.
     */
    public ExplosionConfig setAnimationNameAndOffset(String name, int offset) {
        animationName = name;
        animationOffset = offset;

        return this;
    }

    public ExplosionConfig setFps(int fps) {
        this.fps = fps;

        return this;
    }

    public ExplosionConfig setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;

        return this;
    }

    public ExplosionConfig setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;

        return this;
    }

    public ExplosionConfig setLifetime(int lifetime) {
        this.lifetime = lifetime;

        return this;
    }

    public ExplosionConfig setAnimationId(int resId) {
        // Also resets frameOffset to 0.
        return setAnimationIdAndFrame(resId, 0);
    }

    public ExplosionConfig setAnimationIdAndFrame(int animationId, int frameOffset) {
        this.animationId = animationId;
        this.frameOffset = frameOffset;
        return this;
    }
}
