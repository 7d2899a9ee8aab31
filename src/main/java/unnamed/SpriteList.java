/*
 * Batches many sprites from one atlas into a single mesh, storing each sprite as a quad at the
 * same index in four parallel arrays: the column starts, the vertex positions, the UVs and the
 * per-vertex colours. Static registries map frame names to the list that owns them and sprite ids
 * to their list and quad index, so callers can add, recolour or remove sprites by name or id.
 * Quads stay sorted by descending y: insertColumn picks the index, every buffer inserts or removes
 * at that same index, and stored indices of the list's other sprites shift to match.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;
import android.util.SparseArray;

import com.lorsarix.pure2D.atlas.JsonAtlas;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.util.HexUtil;

/**
 * Shares a single texture or atlas between multiple sprites
 */
public abstract class SpriteList extends TexturedSprite3 implements HCTextureManager.TextureLoadedCallback {

    /**
     * Frame name to owning list, filled by initBuffers; a name present in several atlases maps to
     * whichever list registered it last.
     */
    public static final Map<String, SpriteList> spriteListsByName = new HashMap<>();
    /**
     * Sprite id to owning list; always updated together with spriteIndexById, so both SparseArrays
     * hold the same ids and line up by position.
     */
    public static final SparseArray<SpriteList> spriteListsById = new SparseArray<>();
    /**
     * Sprite id to quad index within its list, kept in step with insertions and removals so each
     * index still points at that sprite's quad.
     */
    public static final SparseArray<Integer> spriteIndexById = new SparseArray<>();
    public final Map<String, AtlasRegion> spritesByName = new HashMap<>();
    public JsonAtlas atlas;
    /**
     * One y value per quad, in descending order; its length is the quad count and its order is the
     * buffer order of the quads.
     */
    public float[] columnStarts = new float[0];
    public float[] scratchBuffer = null;
    public float[] colorBuffer = null;
    public ShaderProgram shaderProgram;

    public SpriteList(HCTextureManager textureManager, String spriteSheetName, String extension, boolean additive, boolean enablePng) {
        super();
        setTexture(null);

        atlas = new JsonAtlas();
        atlas.pngEnabled = enablePng;
        try {
            // A failed load is only logged, and construction goes on with the atlas as it stands.
            atlas.load(textureManager.getAssets(), spriteSheetName + extension, 1.0f);
        } catch (Exception e) {
            Log.e("HCSpriteListSuper", "Loading Atlas Error!", e);
        }

        initBuffers(textureManager, spriteSheetName, atlas, additive, null);
    }

    public SpriteList(HCTextureManager textureManager, AssetDescriptor sheet, boolean additive) {
        super();
        setTexture(null);

        this.atlas = sheet;
        // The sheet already carries its texture, so it is applied at once instead of being loaded
        // by name.
        initBuffers(textureManager, null, atlas, additive, (AssetTexture) sheet.getTexture());
    }

    public static void addSpriteByName(String spriteName, int id, float x, float y, float scaleX, float scaleY) throws Exception {
        SpriteList spriteList = spriteListsByName.get(spriteName);
        // Throws if no list owns the name or its atlas lacks the region; an id of 0 adds the quad
        // without registering it, so it can't later be recoloured or removed by id.
        if (spriteList == null) throw new Exception("SpriteList not found: " + spriteName);

        AtlasRegion region = spriteList.atlas.getRegion(spriteName);
        if (region == null) throw new Exception("Sprite not found: " + spriteName);

        int index = spriteList.addSpriteInternal(region, x, y, scaleX, scaleY);

        if (id != 0) {
            spriteListsById.put(id, spriteList);
            spriteIndexById.put(id, index);
        }
    }

    public static AtlasRegion getSprite(String name) {
        SpriteList list = spriteListsByName.get(name);
        if (list == null) return null;

        // Returns null when no list owns the name.
        return list.spritesByName.get(name);
    }

    public static void removeSpriteById(int spriteId) {
        SpriteList spriteList = spriteListsById.get(spriteId);
        if (spriteList == null) return;

        spriteList.removeFromListInternal(spriteId);
    }

    public static void setColorForSprite(int spriteId, float r, float g, float b, float a) {
        SpriteList spriteList = spriteListsById.get(spriteId);
        if (spriteList == null) return;

        spriteList.setColorForSpriteInternal(spriteId, r, g, b, a);
    }

    @Override
    public void setTexture(Texture tex) {
        super.setTexture(tex);
        // Every texture set on the list gets linear min and mag filtering; the null set in the
        // constructors before loading is skipped.
        if (texture != null) {
            texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        }
    }

    @Override
    public void onDrawContent(GLState glState) {
        glState.c();

        int mvTransformHandle = glState.getUniformLocation("u_MVTransform");
        // A uniform location below 0 means the current shader lacks that uniform, so the upload is
        // skipped.
        if (mvTransformHandle >= 0) {
            GLES20.glUniformMatrix4fv(mvTransformHandle, 1, false, glState.getTransform().matrix, 0);
        }

        int radiusHandle = glState.getUniformLocation("u_Radius");
        if (radiusHandle >= 0) {
            GLES20.glUniform1f(radiusHandle, 0.1f * HexUtil.getRadius());
        }
    }

    public void addSprite(AtlasRegion region, int spriteId, float x, float y, float scaleX, float scaleY) {
        int index = addSpriteInternal(region, x, y, scaleX, scaleY);

        if (spriteId != 0) {
            spriteListsById.put(spriteId, this);
            spriteIndexById.put(spriteId, index);
        }
    }

    /**
     * Sizes and pivot are divided by atlas.sheetScale; a 64-wide region with scaleX 1 and
     * atlas.sheetScale 2 gives a 32-wide quad.
     */
    public synchronized int addSpriteInternal(AtlasRegion region, float x, float y, float scaleX, float scaleY) {
        final RectF bounds = region.getBounds();
        PointF offset = region.getOffset();
        float unscaledWidth = bounds.width();
        float unscaledHeight = bounds.height();
        float spriteWidth = unscaledWidth * scaleX / atlas.sheetScale;
        float spriteHeight = unscaledHeight * scaleY / atlas.sheetScale;

        float centerX = x;
        // Only y takes the region offset, halved: offset.y 10 with scaleY 1 and sheetScale 1 adds
        // 5 to centerY.
        float centerY = y + offset.y * scaleY / 2 / atlas.sheetScale;

        PointF pivot = region.getPivot();
        if (pivot != null) {
            centerX += pivot.x * scaleX / atlas.sheetScale;
            centerY += pivot.y * scaleY / atlas.sheetScale;
        }

        float quadX = centerX - spriteWidth / 2;
        float quadY = centerY - spriteHeight / 2;


        // The column key is the raw y passed in, not the offset or pivot centre, so ordering
        // follows the caller's position.
        int index = insertColumn(y);

        // All three buffer inserts use the column's index, keeping the four arrays parallel; the
        // new quad starts opaque white.
        setQuadUvs(region, index);
        setQuadPosition(index, quadX, quadY, spriteWidth, spriteHeight);
        setQuadColor(index, 1.0f, 1.0f, 1.0f, 1.0f);

        return index;
    }

    public final void initBuffers(HCTextureManager textureManager, String spriteSheetName, JsonAtlas atlas, boolean additiveBlend, AssetTexture sheetTexture) {
        String textureName;

        if (additiveBlend) {
            setBlendFunc(BlendFunc.g());
        } else {
            setBlendFunc(BlendFunc.c());
        }

        // Without a ready texture the image is loaded by sheet name plus the atlas image name, and
        // onTextureLoaded runs when the manager calls back; a given texture is applied right away.
        if (sheetTexture == null) {
            textureName = spriteSheetName + atlas.getImageName();
            textureManager.loadTexture(textureName, null, this);
        } else {
            onTextureLoaded(null, sheetTexture);
        }
        // Buffers start empty and grow one quad at a time through the setQuad methods.
        meshCoords = new TextureCoordBuffer(new float[0]);
        drawable = new ShortIndexMesh(GLES20.GL_TRIANGLES, 0);
        renderState = new ColorGradient();

        RenderContext sprites = atlas.getAllFrames();
        int len = sprites.size();

        // Registers every frame both in the static name map and in this list's own map.
        for (int i = 0; i < len; i++) {
            AtlasRegion region = sprites.get(i);
            spriteListsByName.put(region.getName(), this);
            spritesByName.put(region.getName(), region);
        }
    }

    public int insertColumn(float columnStart) {
        int index;

        int numColumns = columnStarts.length;
        // Finds the first column not above columnStart, keeping the array descending: inserting 15
        // into [30, 20, 10] gives index 2 and [30, 20, 15, 10]; a value equal to an existing one
        // goes before it.
        for (index = 0; index < numColumns; index++) {
            if (columnStart >= columnStarts[index]) {
                break;
            }
        }

        float[] newBuffer = new float[numColumns + 1];
        System.arraycopy(columnStarts, 0, newBuffer, 0, index);
        if (numColumns - index >= 0)
            System.arraycopy(columnStarts, index, newBuffer, index + 1, numColumns - index);

        newBuffer[index] = columnStart;

        columnStarts = newBuffer;

        // Moves this list's registered sprites at or after the insertion point down by one; the
        // new sprite isn't registered yet, so its own index is untouched. Position i means the
        // same id in both SparseArrays because they hold the same keys.
        for (int i = 0; i < spriteIndexById.size(); i++) {
            if (spriteListsById.valueAt(i) == this) {
                if (spriteIndexById.valueAt(i) >= index) {
                    spriteIndexById.setValueAt(i, spriteIndexById.valueAt(i) + 1);
                }
            }
        }

        return index;
    }

    public void setQuadColor(int index, float r, float g, float b, float a) {
        // 24 floats per quad, RGBA for each of its 6 vertices: quad 2 occupies floats 48 to 71,
        // and later quads move 24 places to make room.
        int bufferSize = renderState.buffer.capacity();
        int offset = index * 24;

        float[] newBuffer = new float[bufferSize + 24];

        for (int i = 0; i < offset; i++) {
            newBuffer[i] = renderState.buffer.get(i);
        }

        for (int i = offset; i < bufferSize; i++) {
            newBuffer[i + 24] = renderState.buffer.get(i);
        }

        newBuffer[offset] = r;
        newBuffer[offset + 1] = g;
        newBuffer[offset + 2] = b;
        newBuffer[offset + 3] = a;

        newBuffer[offset + 4] = r;
        newBuffer[offset + 5] = g;
        newBuffer[offset + 6] = b;
        newBuffer[offset + 7] = a;

        newBuffer[offset + 8] = r;
        newBuffer[offset + 9] = g;
        newBuffer[offset + 10] = b;
        newBuffer[offset + 11] = a;

        newBuffer[offset + 12] = r;
        newBuffer[offset + 13] = g;
        newBuffer[offset + 14] = b;
        newBuffer[offset + 15] = a;

        newBuffer[offset + 16] = r;
        newBuffer[offset + 17] = g;
        newBuffer[offset + 18] = b;
        newBuffer[offset + 19] = a;

        newBuffer[offset + 20] = r;
        newBuffer[offset + 21] = g;
        newBuffer[offset + 22] = b;
        newBuffer[offset + 23] = a;

        renderState.setValues(newBuffer);
    }

    public void setQuadUvs(AtlasRegion region, int index) {
        // 12 floats per quad, a u, v pair for each of 6 vertices, with the region's four corner
        // pairs used in order 0, 1, 2, 2, 1, 3 to match the two triangles set in setQuadPosition.
        float[] uvBuffer = meshCoords.getValues();
        int bufferSize = uvBuffer.length;
        int offset = index * 12;
        float[] newBuffer = new float[bufferSize + 12];

        if (offset >= 0) System.arraycopy(uvBuffer, 0, newBuffer, 0, offset);
        if (bufferSize - offset >= 0)
            System.arraycopy(uvBuffer, offset, newBuffer, offset + 12, bufferSize - offset);

        float[] uvs = region.getUvs();

        newBuffer[offset] = uvs[0];
        newBuffer[offset + 1] = uvs[1];

        newBuffer[offset + 2] = uvs[2];
        newBuffer[offset + 3] = uvs[3];

        newBuffer[offset + 4] = uvs[4];
        newBuffer[offset + 5] = uvs[5];

        newBuffer[offset + 6] = uvs[4];
        newBuffer[offset + 7] = uvs[5];

        newBuffer[offset + 8] = uvs[2];
        newBuffer[offset + 9] = uvs[3];

        newBuffer[offset + 10] = uvs[6];
        newBuffer[offset + 11] = uvs[7];

        meshCoords.setValues(newBuffer);
    }

    public void setQuadPosition(int index, float quadX, float quadY, float width, float height) {
        // Writes two triangles per quad, (x, y+h), (x, y), (x+w, y+h) and (x+w, y+h), (x, y),
        // (x+w, y), sharing the diagonal, then rebuilds the mesh with 6 more vertices.
        FloatBuffer vertexBuffer = drawable.vertexBuffer;
        int bufferSize = vertexBuffer.capacity();
        int offset = index * 12;
        float[] newBuffer = new float[bufferSize + 12];

        for (int i = 0; i < offset; i++) {
            newBuffer[i] = vertexBuffer.get(i);
        }

        for (int i = offset; i < bufferSize; i++) {
            newBuffer[i + 12] = vertexBuffer.get(i);
        }

        newBuffer[offset] = quadX;
        newBuffer[offset + 1] = quadY + height;

        newBuffer[offset + 2] = quadX;
        newBuffer[offset + 3] = quadY;

        newBuffer[offset + 4] = quadX + width;
        newBuffer[offset + 5] = quadY + height;

        newBuffer[offset + 6] = quadX + width;
        newBuffer[offset + 7] = quadY + height;

        newBuffer[offset + 8] = quadX;
        newBuffer[offset + 9] = quadY;

        newBuffer[offset + 10] = quadX + width;
        newBuffer[offset + 11] = quadY;

        drawable.init(GLES20.GL_TRIANGLES, drawable.getCount() + 6, newBuffer);
    }

    public synchronized void removeFromListInternal(int spriteId) {

        // An id that isn't registered is logged and ignored; otherwise the quad is cut out of the
        // column, vertex, UV and colour arrays at the same index.
        Integer rawSpriteIndex = spriteIndexById.get(spriteId);

        if (rawSpriteIndex == null) {
            Log.e("HCSpriteListSuper", "removeFromList_internal could not find " + spriteId);
            return;
        }

        int spriteIndex = rawSpriteIndex;

        /* Remove the column stop. */

        float[] columnBuffer = columnStarts;
        int numColumns = columnStarts.length;
        // Removing quad 1 from [30, 20, 10] leaves [30, 10].
        float[] newColumnBuffer = new float[numColumns - 1];

        if (spriteIndex >= 0)
            System.arraycopy(columnBuffer, 0, newColumnBuffer, 0, spriteIndex);
        if (numColumns - (spriteIndex + 1) >= 0)
            System.arraycopy(columnBuffer, spriteIndex + 1, newColumnBuffer, spriteIndex, numColumns - (spriteIndex + 1));

        columnStarts = newColumnBuffer;

        /* Remove the vertex data for the sprite. */

        FloatBuffer vertexBuffer = drawable.vertexBuffer;
        int bufferSize = vertexBuffer.capacity();
        int offset = spriteIndex * 12;
        float[] newBuffer = new float[bufferSize - 12];

        for (int i = 0; i < offset; i++) {
            newBuffer[i] = vertexBuffer.get(i);
        }

        for (int i = offset + 12; i < bufferSize; i++) {
            newBuffer[i - 12] = vertexBuffer.get(i);
        }

        // The mesh is rebuilt with 6 fewer vertices, the 12 removed floats being one quad's
        // positions.
        drawable.init(GLES20.GL_TRIANGLES, drawable.getCount() - 6, newBuffer);

        /* Remove the uv data for the sprite. */

        float[] uvBuffer = meshCoords.getValues();
        bufferSize = uvBuffer.length;
        offset = spriteIndex * 12;
        float[] newUvBuffer = new float[bufferSize - 12];

        if (offset >= 0) System.arraycopy(uvBuffer, 0, newUvBuffer, 0, offset);
        if (bufferSize - (offset + 12) >= 0)
            System.arraycopy(uvBuffer, offset + 12, newUvBuffer, offset, bufferSize - (offset + 12));

        meshCoords.setValues(newUvBuffer);

        /* Remove the color gradient data for the sprite. */

        bufferSize = renderState.buffer.capacity();
        offset = spriteIndex * 24;
        float[] newColorGradients = new float[bufferSize - 24];

        for (int i = 0; i < offset; i++) {
            newColorGradients[i] = renderState.buffer.get(i);
        }

        for (int i = offset + 24; i < bufferSize; i++) {
            newColorGradients[i - 24] = renderState.buffer.get(i);
        }

        renderState.setValues(newColorGradients);


        /* Update sprite index map. */

        SpriteList spliceList = spriteListsById.get(spriteId);
        spriteListsById.remove(spriteId);
        spriteIndexById.remove(spriteId);

        // spliceList was read before the id's removal; every other sprite of that list with a
        // higher index moves down one, so removing index 1 turns indices 2 and 3 into 1 and 2.
        for (int i = 0; i < spriteIndexById.size(); i++) {
            if (spliceList == spriteListsById.valueAt(i)) {
                Integer index = spriteIndexById.valueAt(i);
                if (index != null && spriteIndex < index) {
                    spriteIndexById.put(spriteIndexById.keyAt(i), index - 1);
                }
            }
        }
    }

    public void setColorForSpriteInternal(int spriteId, float r, float g, float b, float a) {
        Integer rawSpriteIndex = spriteIndexById.get(spriteId);

        if (rawSpriteIndex == null) {
            Log.e("HCSpriteListSuper", "setColorForSprite_internal could not find " + spriteId);
            return;
        }

        int index = rawSpriteIndex;

        applyColor(index, r, g, b, a);
    }

    public void applyColor(int index, float r, float g, float b, float a) {
        int bufferSize = renderState.buffer.capacity();

        // colorBuffer is reused across calls and reallocated only when the colour data changes
        // size.
        if (colorBuffer == null || colorBuffer.length != bufferSize) {
            colorBuffer = new float[bufferSize];
        }

        renderState.buffer.get(colorBuffer);

        int offset = index * 24;

        // An index beyond the last quad leaves colours unchanged: with 2 quads (48 floats), index
        // 2 gives offset 48 and returns.
        if (offset + 23 >= bufferSize) {
            return;
        }

        // Unlike setQuadColor, this overwrites the quad's block in place without growing the
        // buffer.
        for (int i = 0; i < 6; i++) {
            colorBuffer[offset + i * 4] = r;
            colorBuffer[offset + i * 4 + 1] = g;
            colorBuffer[offset + i * 4 + 2] = b;
            colorBuffer[offset + i * 4 + 3] = a;
        }

        renderState.setValues(colorBuffer);
    }

    @Override
    public void onTextureLoaded(String textureName, AssetTexture assetTexture) {
        // Runs either from the texture manager's callback or directly from initBuffers when a
        // texture is provided, so each new texture also resets the scale.
        setTexture(assetTexture);
        // An atlas.sheetScale of 2 gives a scale of 0.25.
        setScale(0.5f / atlas.sheetScale);
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    @Override
    public boolean draw2(GLState glState) {
        return super.draw2(glState);
    }
}
