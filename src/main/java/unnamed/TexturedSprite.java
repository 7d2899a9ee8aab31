/*
 * Sprite drawn from an atlas region or a whole texture that keeps its size and origin in step with
 * the frame. setSource copies the region's texture and coordinates, moves the origin by the
 * region's offset while remembering that shift so the next region can undo it, and resizes to the
 * frame; a null region restores default coordinates, removes the shift and uses the full texture
 * size. With autoSize on, setting a texture or its becoming ready resizes the sprite to it.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class TexturedSprite extends UISprite {
    public AtlasRegion source;
    public boolean autoSize = true;
    /**
     * Offset last applied to the origin by setSource; both are 0 when no shift is in effect.
     */
    public float originShiftX = 0.0f;
    public float originShiftY = 0.0f;
    /**
     * When false, setSource keeps the current size instead of taking the frame size.
     */
    public boolean autoSizeOrigin = true;

    @Override
    public void setTexture(Texture texture) {
        super.setTexture(texture);
        // A null texture leaves the size unchanged.
        if (this.autoSize && texture != null) {
            setSize(texture.getSize());
        }
    }

    @Override
    public void onTextureReady(Texture texture) {
        super.onTextureReady(texture);
        if (this.autoSize && texture != null) {
            setSize(texture.getSize());
        }
    }

    public AtlasRegion getSource() {
        return this.source;
    }

    public void setSource(AtlasRegion sprite) {
        if (sprite != null) {
            Texture texture = sprite.getTexture();
            if (texture != null) {
                // A region without a texture keeps the current one.
                this.texture = texture;
            }
            updateCoords(sprite.getTextureCoordinates());
            PointF offset = sprite.offset;
            if (offset != null) {
                PointF point = origin;
                // Undoes the previous shift and applies the new one. With origin.x = 10, a previous
                // shift of 2 and offset.x = 5, x becomes 10 - (5 - 2) = 7.
                setOrigin(point.x - (offset.x - this.originShiftX), point.y - (offset.y - this.originShiftY));
                // Remembered so the next setSource can remove this shift before applying its own.
                this.originShiftX = sprite.offset.x;
                this.originShiftY = sprite.offset.y;
            } else if (this.originShiftX != 0.0f || this.originShiftY != 0.0f) {
                PointF point2 = origin;
                setOrigin(point2.x + this.originShiftX, point2.y + this.originShiftY);
                this.originShiftX = 0.0f;
                this.originShiftY = 0.0f;
            }
            PointF frameSize = sprite.getSize();
            if (this.autoSizeOrigin) {
                // setSize runs only when the frame size differs from size. An equal size needs only
                // the invalidate call.
                if (frameSize.x != size.x || frameSize.y != size.y) {
                    setSize(frameSize.x, frameSize.y);
                } else {
                    invalidate(262144);
                }
            } else {
                invalidate(262144);
            }
        } else {
            // Clearing the source restores default coordinates, removes any shift, then resizes to
            // the full texture if autoSize is on or just invalidates.
            setMeshCoords(TextureCoordBuffer.createDefault());
            if ((this.originShiftX != 0.0f || this.originShiftY != 0.0f)) {
                PointF point2 = origin;
                setOrigin(point2.x + this.originShiftX, point2.y + this.originShiftY);
                this.originShiftX = 0.0f;
                this.originShiftY = 0.0f;
            }
            Texture texture2 = texture;
            if (texture2 != null && this.autoSize) {
                setSize(texture2.getSize());
            } else {
                invalidate(262144);
            }
        }
        // Stored even when null, so getSource reports the cleared state.
        this.source = sprite;
    }

    public void setAutoSize(boolean enable) {
        this.autoSize = enable;
        // Enabling autoSize resizes at once only when a texture is set and its isLoaded() returns true.
        if (enable && texture != null && texture.isLoaded()) {
            setSize(texture.getSize());
        }
    }
}
