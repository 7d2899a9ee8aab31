/*
 * A textured sprite that acts as a UI object. It is touchable only when both enabled and visible.
 * Its drawable is a RectMesh kept at the sprite's size, and drawOverlay passes that mesh's
 * vertices to the vertex pointer.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.ui.UIObject;

public class UISprite extends TexturedSprite3 implements UIObject {
    public boolean enabled = false;
    public int selectedIndex = -1;

    public UISprite() {
        super();
        setMeshCoords(TextureCoordBuffer.createDefault());
    }

    @Override
    public boolean isTouchable() {
        // enabled starts as false, so a new sprite ignores touches until it is enabled.
        return enabled && visible;
    }

    @Override
    public void setSize(float w, float h) {
        // The mesh is created on the first setSize and only resized after that. The casts
        // elsewhere assume the drawable is this RectMesh.
        if (drawable == null) {
            drawable = new RectMesh(0, 0, w, h);
        } else {
            ((RectMesh) drawable).setSize(w, h);
        }

        super.setSize(w, h);
    }

    @Override
    public void drawOverlay(GLState glState) {
        if (drawable != null) {
            GraphicsConfig.setVertexPointer(glState, 1, ((RectMesh) drawable).getVertices());
        }
    }
}
