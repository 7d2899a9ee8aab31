/*
 * Adds frame-by-frame animation to a sprite list. Each AnimatedSprite drives one sprite slot. On
 * every update the list copies the mesh's texture coordinates, vertex positions and colors into
 * float arrays. Each playing animation rewrites its own slot when its frame changes, and the
 * arrays are then written back before the base update runs. Animations refer to sprites by slot
 * index, so insertColumn and removeFromListInternal shift those indices to stay aligned with the
 * base list.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.SparseArray;

import java.util.ArrayList;

import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class AnimatedSpriteList
        extends SpriteList {
    /**
     * Static, so it is shared by every instance. It maps a sprite id to that sprite's position in
     * its own list's animations, which is the value returned by addAnimation.
     */
    public static final SparseArray spriteIndexMap = new SparseArray();

    /**
     * Holds AnimatedSprite entries in insertion order; addAnimation returns each entry's position
     * here.
     */
    public ArrayList animations = new ArrayList();

    /**
     * Refilled from the drawable on each update, at two floats per vertex. Each sprite slot owns
     * 12 floats, the six vertices of two triangles.
     */
    public float[] vertexBuffer = null;

    /**
     * A fresh copy of the mesh's texture coordinates, taken on each update. It uses the same
     * 12-floats-per-slot layout as vertexBuffer.
     */
    public float[] texCoordBuffer = null;

    /**
     * Holds four floats per vertex, read from the render state. This class writes it back
     * unchanged.
     */
    public float[] colorBuffer2 = null;

    public AnimatedSpriteList(HCTextureManager textureManager, String name, String path, boolean additive, boolean enablePng) {
        super(textureManager, name, path, additive, enablePng);
    }

    public AnimatedSpriteList(HCTextureManager textureManager, AssetDescriptor descriptor, boolean additive) {
        super(textureManager, descriptor, additive);
    }

    /**
     * Looks up the list by name in the shared registry and throws if it is absent or cannot
     * animate. The same name is then used as the atlas region name for the first frame.
     */
    public static void animate(String name, int spriteId, int frameCount, float fps, float x, float y, float width, float height)
            throws Exception {
        SpriteList spriteList = (SpriteList) SpriteList.spriteListsByName.get(name);
        if (spriteList == null) {
            throw new Exception("SpriteList not found: " + name);
        }
        if (!(spriteList instanceof AnimatedSpriteList)) {
            throw new Exception("SpriteList cant animate: " + name);
        }
        ((AnimatedSpriteList) spriteList).loadAnimation(name, spriteId, frameCount, fps, x, y, width, height);
    }

    @Override
    public int insertColumn(float value) {
        int i = super.insertColumn(value);
        // Every animation at or after the slot returned by the base insert moves up by one, so
        // each still points at its own sprite.
        shiftAnimationsFrom(i);
        return i;
    }

    @Override
    public synchronized void removeFromListInternal(int spriteId) {
        // The slot is read before delegating, so the loop below uses the position the sprite held
        // before removal.
        Integer spriteIndex = (Integer) SpriteList.spriteIndexById.get(spriteId);
        super.removeFromListInternal(spriteId);
        if (spriteIndex == null) {
            return;
        }
        int index = spriteIndex;
        int size = this.animations.size();
        int removeAt = -1;
        // The animation on the removed slot is marked for removal, and those after it move down by
        // one. Example: removing slot 3 with animations on slots 2, 3 and 5 leaves 2 and 4. If
        // several share the slot, only the last match is removed.
        for (int j = 0; j < size; j++) {
            AnimatedSprite animation = (AnimatedSprite) this.animations.get(j);
            int n = animation.spriteIndex;
            if (n == index) {
                removeAt = j;
            }
            if (n > index) {
                animation.spriteIndex = (n - 1);
                this.animations.set(j, animation);
            }
        }
        if (removeAt >= 0) {
            this.animations.remove(removeAt);
        }
        // The id's entry is dropped even if no animation matched.
        spriteIndexMap.remove(spriteId);
    }

    /**
     * Returns the new animation's position, which is the list size minus one after the add.
     */
    public synchronized int addAnimation(String name, int frameCount, float fps, float x, float y, float width, float height, int spriteIndex) {
        AnimatedSprite animation = new AnimatedSprite(name, frameCount, fps, x, y, width, height, spriteIndex);
        this.animations.add(animation);
        return this.animations.size() - 1;
    }

    public void loadAnimation(String name, int spriteId, int frameCount, float fps, float x, float y, float width, float height)
            throws Exception {
        // The first frame's region is looked up by the full name; a missing region throws before
        // anything is added.
        AtlasRegion region = this.atlas.findRegion(name);
        if (region == null) {
            throw new Exception("Sprite not found: " + name);
        }
        // The slot index returned here is the one the new animation writes into.
        int i = addSpriteInternal(region, x, y, width, height);
        int j = addAnimation(name, frameCount, fps, x, y, width, height, i);

        // A spriteId of 0 skips registration. The sprite still animates but cannot be found or
        // removed by id.
        if (spriteId != 0) {
            spriteListsById.put(spriteId, this);
            spriteIndexById.put(spriteId, Integer.valueOf(i));
            spriteIndexMap.put(spriteId, Integer.valueOf(j));
        }
    }

    /**
     * Example: inserting at slot 2 while animations sit on slots 1, 2 and 4 leaves them on 1, 3
     * and 5.
     */
    public void shiftAnimationsFrom(int spriteIndex) {
        for (int i = 0; i < this.animations.size(); i++) {
            AnimatedSprite animation = (AnimatedSprite) this.animations.get(i);
            int j = animation.spriteIndex;
            if (j >= spriteIndex) {
                animation.spriteIndex = (j + 1);
            }
        }
    }

    /**
     * Each animation is passed this list so it can write into the shared buffers. These are only
     * filled during update, which calls this method.
     */
    public void updateAnimations(int deltaTime) {
        for (int i = 0; i < this.animations.size(); i++) {
            ((AnimatedSprite) this.animations.get(i)).update(deltaTime, this);
        }
    }

    /**
     * Expands the region's eight UV floats (four corners, c0 to c3) into two triangles, c0 c1 c2
     * and c2 c1 c3. Example: slot 2 starts at offset 24.
     */
    public void writeTexCoords(AtlasRegion region, int index) {
        float[] buffer = this.texCoordBuffer;
        index *= 6 * 2;
        float[] coords = region.getUvs();
        buffer[index] = coords[0];
        buffer[(index + 1)] = coords[1];
        buffer[(index + 2)] = coords[2];
        buffer[(index + 3)] = coords[3];
        buffer[(index + 4)] = coords[4];
        buffer[(index + 5)] = coords[5];
        buffer[(index + 6)] = coords[4];
        buffer[(index + 7)] = coords[5];
        buffer[(index + 8)] = coords[2];
        buffer[(index + 9)] = coords[3];
        buffer[(index + 10)] = coords[6];
        buffer[(index + 11)] = coords[7];
    }

    /**
     * Writes the same corner order as writeTexCoords, so each position vertex pairs with its UV
     * corner. The triangles are (x, y+h), (x, y), (x+w, y+h) and (x+w, y+h), (x, y), (x+w, y).
     */
    public void writePositions(int index, float x, float y, float width, float height) {
        float[] buffer = this.vertexBuffer;
        index *= 6 * 2;
        buffer[index] = x;
        buffer[(index + 1)] = (y + height);
        buffer[(index + 2)] = x;
        buffer[(index + 3)] = y;
        buffer[(index + 4)] = (x + width);
        buffer[(index + 5)] = (y + height);
        buffer[(index + 6)] = (x + width);
        buffer[(index + 7)] = (y + height);
        buffer[(index + 8)] = x;
        buffer[(index + 9)] = y;
        buffer[(index + 10)] = (x + width);
        buffer[(index + 11)] = y;
    }

    @Override
    public synchronized boolean update(int deltaTime) {
        // Cloned so animation writes do not touch the mesh's own array until setValues below.
        this.texCoordBuffer = this.meshCoords.getValues().clone();
        // Reallocated only when the drawable's count changes; otherwise the array is reused.
        if ((this.vertexBuffer == null) || (this.vertexBuffer.length != this.drawable.getCount() * 2)) {
            this.vertexBuffer = new float[this.drawable.getCount() * 2];
        }
        this.drawable.vertexBuffer.get(this.vertexBuffer);
        if ((this.colorBuffer2 == null) || (this.colorBuffer2.length != this.drawable.getCount() * 4)) {
            this.colorBuffer2 = new float[this.drawable.getCount() * 4];
        }
        this.renderState.buffer.get(this.colorBuffer2);
        // Must run after all three arrays are filled and before they are written back, or frame
        // changes would be lost or overwritten.
        updateAnimations(deltaTime);
        this.renderState.setValues(this.colorBuffer2);
        this.meshCoords.setValues(this.texCoordBuffer);
        // The drawable is reinitialised with a vertex count of half the array length.
        this.drawable.init(GLES20.GL_TRIANGLES, this.vertexBuffer.length / 2, this.vertexBuffer);
        return super.update(deltaTime);
    }

    /**
     * Tracks one animation's playback state, along with the slot and centre position it renders
     * to.
     */
    public class AnimatedSprite {
        public String framePrefix;

        public float elapsedTime;

        public int currentFrame;

        public int frameCount;

        public float framesPerSecond;

        public int lastFrame;

        public int spriteIndex;

        public float x;

        public float y;

        public float scaleX;

        public float scaleY;

        public boolean playing;

        public AnimatedSprite(String name, int frameCount, float framesPerSecond, float x, float y, float scaleX, float scaleY, int index) {
            this.spriteIndex = index;
            // Drops a two-character frame suffix, so "fire_00" gives "fire_". A name shorter than
            // two characters throws.
            this.framePrefix = name.substring(0, name.length() - 2);
            this.currentFrame = 0;
            this.frameCount = frameCount;
            this.framesPerSecond = framesPerSecond;
            this.elapsedTime = 0.0F;
            // Starting at -1 makes the first update always write frame 0.
            this.lastFrame = -1;
            this.x = x;
            this.y = y;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.playing = true;
        }

        public void update(int deltaTime, AnimatedSpriteList list) {
            if (!this.playing) {
                return;
            }
            // elapsedTime is kept in seconds.
            this.elapsedTime += deltaTime / 1000.0F;
            // The frame index reuses deltaTime. Dividing by framesPerSecond makes that field act
            // as seconds per frame. Example: 0.1 with 0.35 s elapsed and 8 frames gives frame 3. A
            // frameCount of 0 throws ArithmeticException.
            deltaTime = ((int) (this.elapsedTime / this.framesPerSecond)) % this.frameCount;
            if (this.lastFrame != deltaTime) {
                this.lastFrame = deltaTime;

                String name = this.framePrefix;
                // Frames below 10 are zero-padded to two digits, so frame 3 becomes prefix plus
                // "03".
                if (deltaTime < 10) {
                    name = name + "0";
                }
                name = name + deltaTime;
                AtlasRegion region = list.atlas.findRegion(name);
                // If no region is found, lastFrame is still updated, so the lookup is not retried
                // until the frame changes.
                if (region != null) {
                    RectF bounds = region.getBounds();
                    // Sizes are scaled by the sprite's scale and divided by the atlas sheetScale.
                    float width = this.scaleX * bounds.width() / list.atlas.sheetScale;
                    float height = this.scaleY * bounds.height() / list.atlas.sheetScale;
                    float x = this.x;
                    float y = this.y + this.scaleY * region.getSize().y / 2.0F / list.atlas.sheetScale;
                    PointF p = region.getOffset();
                    if (p != null) {
                        x += this.scaleX * p.x / list.atlas.sheetScale;
                        y += this.scaleY * p.y / list.atlas.sheetScale;
                    }
                    // Turns the centre into the quad's lower-left corner. Example: x=100, width 40
                    // and no offset give x=80.
                    x -= width / 2.0F;
                    y -= height / 2.0F;
                    list.writeTexCoords(region, this.spriteIndex);
                    list.writePositions(this.spriteIndex, x, y, width, height);
                }
            }
        }
    }
}
