package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;

/** Stand-in of the Pure2D engine's vertex mesh: its draw mode kept; a renderer is not rebuilt. */
public class MeshDrawable {
    protected int mMode = 5;

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void draw(GLState glState) {
    }

    public void dispose() {
    }
}
