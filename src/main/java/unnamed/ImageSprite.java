package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniContainer;

public abstract class ImageSprite extends DisplayItem {

    public AtlasRegion source;
    public boolean autoSize = true;
    public boolean useSourceSize = true;

    // offset of the current source that has been applied to the origin
    public float offsetX = 0;
    public float offsetY = 0;

    public AtlasRegion getSource() {
        return source;
    }


    @Override
    public void onAdded(UniContainer parent) {
        super.onAdded(parent);
        // setAutoSize only reads the size while a container is set, so it is applied again once
        // added.
        if (autoSize) {
            setAutoSize(autoSize);
        }
    }

    public void setSource(AtlasRegion image) {
        if (image != null) {
            setTexture(image.getTexture());

            // we need to adjust the position, according to the offset
            if (image.origin != null) {
                // Replaces the previously applied offset with the new one. Example: origin 7 with
                // offset 3 and a new source origin of 5 gives 7 - (5 - 3) = 5.
                setOrigin(this.origin.x - (image.origin.x - offsetX), this.origin.y - (image.origin.y - offsetY));
                offsetX = image.origin.x;
                offsetY = image.origin.y;
            } else if (offsetX != 0 || offsetY != 0) {
                // Without a source origin the old offset is undone, restoring the unshifted
                // origin.
                setOrigin(this.origin.x + offsetX, this.origin.y + offsetY);
                offsetX = offsetY = 0;
            }
            // change size
            PointF texSize = image.getSize();
            // The size is taken from the texture only when useSourceSize is set and it differs;
            // every other case just invalidates.
            if (!useSourceSize) {
                this.invalidate(262144);
            } else if (texSize.x != this.size.x || texSize.y != this.size.y){
                setSize(texSize.x, texSize.y);
            } else {
                this.invalidate(262144);
            }
        } else {
            textureCoords = TextureCoordBuffer.createDefault();

            // we need to adjust the position, according to the offset
            if (offsetX != 0 || offsetY != 0) {
                setOrigin(this.origin.x + offsetX, this.origin.y + offsetY);
                offsetX = offsetY = 0;
            }
            this.invalidate(262144);
        }

        source = image;
    }

    /**
     * @param autoSize the autoSize to set
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;

        // set the size from texture
        if (autoSize && container != null) {
            final Texture texture = container.getTexture();
            if (texture != null && texture.isLoaded()) {
                setSize(texture.getSize());
            }
        }
    }


}
