package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Stand-in of the Pure2D engine's atlas frame as the game's sprites name it: a named rectangle of
 * an atlas texture, with the offset and pivot of the picture it was cut from.
 */
public class AtlasRegion extends AtlasFrame {
    public PointF origin;
    public PointF offset = new PointF();
    protected PointF mPivot = new PointF();
    protected PointF mOriginalSize;

    public AtlasRegion(Texture texture, int index, String name, RectF rect) {
        super(texture, index, name, rect);
        mOriginalSize = new PointF(rect.width(), rect.height());
    }

    public AtlasRegion(Texture texture, int index, String name) {
        this(texture, index, name, new RectF());
    }

    /** Sets the rectangle (left, top, right, bottom) and the size with it. */
    public void setRect(float left, float top, float right, float bottom) {
        mRect.set(left, top, right, bottom);
        mSize.set(mRect.width(), mRect.height());
        mOriginalSize.set(mRect.width(), mRect.height());
    }

    public PointF getOffset() {
        return offset;
    }

    public PointF getPivot() {
        return mPivot;
    }

    public PointF getOriginalSize() {
        return mOriginalSize;
    }

    public PointF getSourceSize() {
        return mOriginalSize;
    }

    public RectF getBounds() {
        return mRect;
    }

    public RectF getFrame() {
        return mRect;
    }

    /** The texture coordinates (u, v of the four corners) in the texture's size. */
    public float[] getUvs() {
        float w = mTexture != null && mTexture.getSize().x > 0 ? mTexture.getSize().x : 1;
        float h = mTexture != null && mTexture.getSize().y > 0 ? mTexture.getSize().y : 1;
        return new float[] {mRect.left / w, mRect.bottom / h, mRect.right / w, mRect.bottom / h,
                mRect.left / w, mRect.top / h, mRect.right / w, mRect.top / h};
    }

    public float[] getTextureCoordinates() {
        return getUvs();
    }

    public float[] getCoords() {
        return getUvs();
    }
}
