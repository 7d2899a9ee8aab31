package unnamed;

import android.util.SparseArray;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * A map layer: display items keyed by an int (a packed hex coordinate), drawn with one texture
 * and a shader whose uniforms a subclass sets in applyUniforms.
 */
public abstract class BaseLayer extends DisplayGroup {
    public final SparseArray items = new SparseArray();
    public Texture texture;

    public void initTexture(Texture texture) {
        this.texture = texture;
    }

    public Object getItem(int key) {
        return items.get(key);
    }

    public void addItem(DisplayObject item, int key) {
        items.put(key, item);
        addChild(item);
    }

    public void removeItem(DisplayObject item) {
        int index = items.indexOfValue(item);
        if (index >= 0) {
            items.removeAt(index);
        }
        removeChild(item);
    }

    @Override
    public void removeAllChildren() {
        items.clear();
        super.removeAllChildren();
    }

    public void applyUniforms(GLState state) {
    }
}
