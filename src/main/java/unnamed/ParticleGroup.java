package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.models.props.PropParticleSystemModel;

/**
 * One particle effect in a batch: count quads in the batch's slots from startIndex on, emitted
 * from the placed point plus the model's offset. Particles start inactive until reset; the group
 * is done once it was stopped or none of its particles is active any more.
 */
public class ParticleGroup {
    public final PropParticleSystemModel model;
    public final AtlasRegion region;
    public final ParticleEmitter emitter;
    /** The emitter ended particles are handed to; none for these models. */
    public ParticleEmitter parent;
    public final List particles = new ArrayList();
    public int startIndex;
    public int vertexOffset;
    public int removedCount;
    public boolean stopped;

    public ParticleGroup(PropParticleSystemModel model, float x, float y, AtlasRegion region, int startIndex, int count) {
        this.model = model;
        this.region = region;
        this.emitter = new ParticleEmitter(x + model.offsetX, y + model.offsetY);
        this.startIndex = startIndex;
        this.vertexOffset = startIndex;
        for (int i = 0; i < count; i++) {
            particles.add(new QuadParticle(startIndex + i));
        }
    }

    /**
     * Moves the particles on by deltaTimeMillis and writes their quads, texture coordinates and
     * colours. Returns true when the group is done; removedCount then holds its slot count.
     */
    public boolean updateParticles(int deltaTimeMillis, int groupIndex, PropParticleBatch batch, float[] positions, float[] texCoords, float[] colors) {
        boolean active = false;
        for (Object o : particles) {
            QuadParticle particle = (QuadParticle) o;
            if (region != null) {
                batch.setTexCoords(region, particle.vertexIndex);
            }
            particle.update(deltaTimeMillis / 1000f, emitter, batch, positions, texCoords, colors);
            active |= particle.state > 0;
        }
        if (stopped || !active) {
            removedCount = particles.size();
            return true;
        }
        return false;
    }
}
