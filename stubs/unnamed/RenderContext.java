package unnamed;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.atlas.AtlasFrameSet;

/** Stand-in of the Pure2D engine's frame set as the game's animations name it: a run of atlas frames. */
public class RenderContext extends AtlasFrameSet {
    public RenderContext(String name) {
        super(name);
    }

    @Override
    public AtlasRegion getFrame(int index) {
        AtlasFrame frame = super.getFrame(index);
        return frame instanceof AtlasRegion ? (AtlasRegion) frame : null;
    }

    public AtlasRegion get(int index) {
        return getFrame(index);
    }

    public int size() {
        return getFrameCount();
    }
}
