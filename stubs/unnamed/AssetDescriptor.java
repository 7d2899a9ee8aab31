package unnamed;

import com.lorsarix.pure2D.atlas.JsonAtlas;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import org.json.JSONException;

/**
 * Part of the Pure2D engine stand-in (see com.lorsarix.pure2D): a JSON atlas read from its text,
 * kept with the texture of its sheet. Nothing is drawn.
 */
public class AssetDescriptor extends JsonAtlas {
    private final Texture texture;

    public AssetDescriptor(String content, float scale, Texture texture) throws JSONException {
        this.texture = texture;
        parse(content, scale);
    }

    public Texture getTexture() {
        return texture;
    }
}
