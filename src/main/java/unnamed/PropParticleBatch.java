/*
 * Keeps the particles of several particle groups in one triangle mesh. Each particle is a quad of
 * six vertices, taking 12 floats in positions and texCoords and 24 in colors. addParticleSystem
 * grows the arrays and appends a group at the end. update runs removeFinished each frame, which
 * advances the groups and cuts out the ranges they report as removed, shifting later indices down.
 * Both methods read the current arrays back from drawable, meshCoords and renderState under the
 * groups lock, edit them, and push them back.
 */
package unnamed;

import android.opengl.GLES20;
import android.util.SparseArray;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl20.DefaultAlias;
import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

import java.util.ArrayList;

import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.props.PropParticleSystemModel;

/**
 * Sprite list that renders prop particle systems.
 *
 * Uses a custom shader that multiplies the texture sample by the vertex color and scales its rgb by the vertex color alpha.
 */
public class PropParticleBatch extends SpriteList {

    public class ParticleShader extends ShaderProgram implements DefaultAlias {

        public ParticleShader() {

            // @formatter:off
            final String vs =
                "uniform mat4 u_Transform;\n"
                // attributes
                    + "attribute vec2 a_Position;\n"
                    + "attribute vec2 a_TexCoords;\n"
                    + "attribute vec4 a_VertexColor;\n"
                    // varying
                    + "varying vec2 v_TexCoords;\n"
                    + "varying vec4 v_VertexColor;\n"

                    + "void main() {\n"
                    + "  v_TexCoords = a_TexCoords;\n"
                    + "  v_VertexColor = a_VertexColor;\n"
                    + "  gl_Position = u_Transform * vec4(a_Position, 0.0, 1.0);\n"
                    + "}";

            final String fs =
                "precision highp float;\n"
                // uniforms
                    + "uniform sampler2D u_Texture;\n"
                    // varying
                    + "varying vec2 v_TexCoords;\n"
                    + "varying vec4 v_VertexColor;\n"

                    + "void main() {\n"
                    + "  vec4 sample = texture2D(u_Texture, v_TexCoords) * v_VertexColor;\n"
                    + "  sample.rgb *= v_VertexColor.a;\n"
                    + "  gl_FragColor = sample;\n"
                    + "}";
            // @formatter:on

            setSource(0, vs, fs);
        }

        @Override
        public int getTextureCount(GLState glState) {
            return 0;
        }
    }

    /**
     * Static, so the id-to-group map is shared by every batch; only groups added with a positive
     * id appear here.
     */
    public static final SparseArray particleSystems = new SparseArray();

    public float[] positions = null;
    public float[] texCoords = null;
    public float[] colors = null;

    public ArrayList groups = new ArrayList();
    /**
     * Static fields set by each constructor, so they hold the blend factors of the most recently
     * built batch.
     */
    public static float blendSrc;
    public static float blendDst;

    public PropParticleBatch(HCTextureManager textureManager, String packKey, String groupKey, int blendFuncSrc, int blendFuncDst, boolean reversed, boolean createDefaultMode) {
        super(textureManager, packKey, groupKey, reversed, createDefaultMode);
        blendSrc = blendFuncSrc;
        blendDst = blendFuncDst;
        this.renderState = new ColorGradient();
        setBlendFunc(new BlendFunc(blendFuncSrc, blendFuncDst));
    }

    @Override
    public void removeFromListInternal(int id) {
        // Unknown ids are ignored. A known group is flagged as stopped and dropped from the three
        // id maps, but it stays in groups, and the mesh is not touched here.
        ParticleGroup group = (ParticleGroup) particleSystems.get(id);
        if (group == null) {
            return;
        }
        group.stopped = true;
        particleSystems.remove(id);
        spriteListsById.remove(id);
        spriteIndexById.remove(id);
    }

    @Override
    public void applyColor(int i, float r, float g, float b, float a) {
        // Six vertices of four floats each give 24 floats per particle; particle 2 starts at float
        // 48, and all six vertices get the same RGBA.
        int j = i * 6 * 4;
        for (int k = 0; k < 6; k++) {
            this.colors[j + k * 4 + 0] = r;
            this.colors[j + k * 4 + 1] = g;
            this.colors[j + k * 4 + 2] = b;
            this.colors[j + k * 4 + 3] = a;
        }
    }

    public void addParticleSystem(PropParticleSystemModel psModel, int ssId, float x, float y, String uid) {
        synchronized (this.groups) {
            // The live mesh data is read back, and an array is reallocated only when the vertex
            // count has changed.
            this.texCoords = this.meshCoords.getValues();
            if (this.positions == null || this.positions.length != this.drawable.getCount() * 2) {
                this.positions = new float[this.drawable.getCount() * 2];
            }
            this.drawable.vertexBuffer.get(this.positions);
            if (this.colors == null || this.colors.length != this.drawable.getCount() * 4) {
                this.colors = new float[this.drawable.getCount() * 4];
            }
            this.renderState.buffer.get(this.colors);
            // positions.length / 12 is the number of particles already in the mesh, and so the new
            // group's first particle index: 240 floats give 20.
            ParticleGroup newPS = new ParticleGroup(psModel, x, y, this.atlas.getRegion(uid), this.positions.length / 12, (int) psModel.particleCount);
            int particleCount = newPS.particles.size();
            // Each new particle adds 12 position, 12 texCoord and 24 color floats; the new slots
            // start at zero.
            float[] newPositions = new float[this.positions.length + (particleCount * 6 * 2)];
            float[] newCoords = new float[this.texCoords.length + (particleCount * 6 * 2)];
            float[] newColors = new float[this.colors.length + (particleCount * 6 * 4)];
            System.arraycopy(this.positions, 0, newPositions, 0, this.positions.length);
            System.arraycopy(this.texCoords, 0, newCoords, 0, this.texCoords.length);
            System.arraycopy(this.colors, 0, newColors, 0, this.colors.length);
            this.positions = newPositions;
            this.texCoords = newCoords;
            this.colors = newColors;
            // The grown arrays are pushed back, with a vertex count of positions.length / 2, since
            // each vertex has two coordinates.
            this.renderState.setValues(this.colors);
            this.meshCoords.setValues(this.texCoords);
            this.drawable.init(GLES20.GL_TRIANGLES, this.positions.length / 2, this.positions);
            this.groups.add(newPS);
            // Only positive ids are registered; groups added with 0 or less can't be stopped
            // through removeFromListInternal, and the sprite index is always 0.
            if (ssId > 0) {
                particleSystems.put(ssId, newPS);
                spriteListsById.put(ssId, this);
                spriteIndexById.put(ssId, 0);
            }
        }
    }

    @Override
    public boolean update(int deltaTimeMillis) {
        // Mesh changes are made before the base update runs for this frame.
        removeFinished(deltaTimeMillis);
        return super.update(deltaTimeMillis);
    }

    @Override
    public boolean draw2(GLState glState) {
        // The particle shader is created on first draw and reused afterwards.
        if (this.shaderProgram == null) {
            this.shaderProgram = new ParticleShader();
        }
        return super.draw2(glState);
    }

    public void removeFinished(int deltaTimeMillis) {
        int size = this.groups.size();
        int i = 0;
        // This pass runs outside the lock, over the group count taken before it. Particles with
        // state -1 are reset to 0 and, when the group has a parent, handed to it with this batch's
        // map layer.
        while (i < size) {
            ParticleGroup group = (ParticleGroup) this.groups.get(i);
            if (group != null) {
                int j = 0;
                while (j < group.particles.size()) {
                    QuadParticle particle = (QuadParticle) group.particles.get(j);
                    if (particle != null && particle.state == -1) {
                        particle.state = 0;
                        if (group.parent != null) {
                            group.parent.addChildParticle(particle, (MapLayer) getParent());
                        }
                    }
                    j++;
                }
            }
            i++;
        }
        synchronized (this.groups) {
            // The arrays are refreshed from the mesh again, because other code may have changed
            // the buffers since the last call.
            this.texCoords = this.meshCoords.getValues();
            if (this.positions == null || this.positions.length != this.drawable.getCount() * 2) {
                this.positions = new float[this.drawable.getCount() * 2];
            }
            this.drawable.vertexBuffer.get(this.positions);
            if (this.colors == null || this.colors.length != this.drawable.getCount() * 4) {
                this.colors = new float[this.drawable.getCount() * 4];
            }
            this.renderState.buffer.get(this.colors);
            int l = 0;
            while (l < this.groups.size()) {
                ParticleGroup group2 = (ParticleGroup) this.groups.get(l);
                // updateParticles gets the group's index and the shared arrays; true means
                // removedCount particles from startIndex must be cut out. For example, startIndex
                // 3 and removedCount 2 in a 10-particle mesh keep particles 0–2 and 5–9, leaving
                // 96 position floats.
                if (group2.updateParticles(deltaTimeMillis, l, this, this.positions, this.texCoords, this.colors)) {
                    float[] lpositions = new float[(this.positions.length - (group2.removedCount * 12))];
                    float[] lcoords = new float[(this.texCoords.length - (group2.removedCount * 12))];
                    float[] lcolors = new float[(this.colors.length - (group2.removedCount * 24))];
                    for (int p = 0; p < group2.startIndex * 12; p++) {
                        lpositions[p] = this.positions[p];
                        lcoords[p] = this.texCoords[p];
                        // Colors hold twice as many floats per particle as positions, so position
                        // index p copies the color floats at 2p and 2p+1.
                        lcolors[p * 2] = this.colors[p * 2];
                        lcolors[(p * 2) + 1] = this.colors[(p * 2) + 1];
                    }
                    int k = group2.startIndex * 12;
                    for (int n = (group2.startIndex + group2.removedCount) * 12; n < this.positions.length; n++) {
                        lpositions[k] = this.positions[n];
                        lcoords[k] = this.texCoords[n];
                        lcolors[k * 2] = this.colors[n * 2];
                        lcolors[(k * 2) + 1] = this.colors[(n * 2) + 1];
                        k++;
                    }
                    this.positions = lpositions;
                    this.texCoords = lcoords;
                    this.colors = lcolors;
                    // Start indices, vertex offsets and particle vertex indices past the removed
                    // range shift down by removedCount, so they still address their own slots.
                    for (int groupIndex = 0; groupIndex < this.groups.size(); groupIndex++) {
                        ParticleGroup pt = (ParticleGroup) this.groups.get(groupIndex);
                        if (pt != null) {
                            if (pt.startIndex > group2.startIndex) {
                                pt.startIndex -= group2.removedCount;
                            }
                            if (pt.vertexOffset > group2.startIndex) {
                                pt.vertexOffset -= group2.removedCount;
                            }
                            for (int particleIndex = 0; particleIndex < pt.particles.size(); particleIndex++) {
                                QuadParticle particle2 = (QuadParticle) pt.particles.get(particleIndex);
                                if (particle2 != null && particle2.vertexIndex > group2.startIndex) {
                                    particle2.vertexIndex -= group2.removedCount;
                                }
                            }
                        }
                    }
                    // The group leaves the list and l is not advanced, because the next group now
                    // sits at l.
                    this.groups.remove(l);
                    continue;
                }
                l++;
            }
            // The trimmed arrays go back to the mesh once, after all groups are processed.
            this.renderState.setValues(this.colors);
            this.meshCoords.setValues(this.texCoords);
            this.drawable.init(GLES20.GL_TRIANGLES, this.positions.length / 2, this.positions);
        }
    }

    public void setTexCoords(AtlasRegion r, int i) {
        float[] coords = r.getCoords();
        // The region's four corners, as coordinate pairs c0..c3, are written as triangles c0,c1,c2
        // and c2,c1,c3, matching the vertex order in setQuad.
        int index = i * 6 * 2;
        this.texCoords[index] = coords[0];
        this.texCoords[index + 1] = coords[1];
        this.texCoords[index + 2] = coords[2];
        this.texCoords[index + 3] = coords[3];
        this.texCoords[index + 4] = coords[4];
        this.texCoords[index + 5] = coords[5];
        this.texCoords[index + 6] = coords[4];
        this.texCoords[index + 7] = coords[5];
        this.texCoords[index + 8] = coords[2];
        this.texCoords[index + 9] = coords[3];
        this.texCoords[index + 10] = coords[6];
        this.texCoords[index + 11] = coords[7];
    }

    public void setQuad(int i, float x, float y, float width, float height) {
        // The six vertices form triangles (x,y+h),(x,y),(x+w,y+h) and (x+w,y+h),(x,y),(x+w,y), 12
        // floats from index i*12.
        int index = i * 6 * 2;
        this.positions[index] = x;
        this.positions[index + 1] = y + height;
        this.positions[index + 2] = x;
        this.positions[index + 3] = y;
        this.positions[index + 4] = x + width;
        this.positions[index + 5] = y + height;
        this.positions[index + 6] = x + width;
        this.positions[index + 7] = y + height;
        this.positions[index + 8] = x;
        this.positions[index + 9] = y;
        this.positions[index + 10] = x + width;
        this.positions[index + 11] = y;
    }
}
