package unnamed;

import jp.talveren.warofnations.displays.map.MapLayer;

/**
 * The point a particle effect is emitted from; particle attraction pulls towards or around it.
 */
public class ParticleEmitter {
    public float centerX;
    public float centerY;

    public ParticleEmitter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Takes an ended particle of an effect to emit a follow-up effect from it; the effect models
     * hold no follow-up effects, so nothing is emitted.
     */
    public void addChildParticle(QuadParticle particle, MapLayer layer) {
    }
}
