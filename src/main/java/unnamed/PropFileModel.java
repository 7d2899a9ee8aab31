/*
 * Loads the prop sprite layers from a JSON map that LoganSquare parses, keyed by layer name. Each
 * layer is kept in two places: a list in load order and a map keyed by the layer's prefix.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bluelinelabs.logansquare.LoganSquare;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.models.props.PropSpriteLayerModel;

public class PropFileModel {
    public List<PropSpriteLayerModel> propSpriteLayers;
    public Map<String, PropSpriteLayerModel> propSpriteLayersByName;

    public static InputStream openAsset(String filename, AssetManager assets) throws IOException {
        // With no AssetManager, the name is treated as a file-system path.
        if (assets == null)
            return new FileInputStream(new File(filename));
        return assets.open(filename);
    }

    public PropFileModel() {
        propSpriteLayers = new ArrayList();
        propSpriteLayersByName = new HashMap<>();
    }

    public void loadProps(TextureManager textureManager, String filePathAndName) {
        try {
            Map map =  LoganSquare.parseMap(openAsset(filePathAndName, textureManager.getAssets()), PropSpriteLayerModel.class);

            if (map != null){
                // Each call adds to the layers already loaded and does not clear them.
                for (String layerName : (Set<String>) map.keySet()) {
                    PropSpriteLayerModel layer = (PropSpriteLayerModel) map.get(layerName);

                    if (layer == null){
                        continue;
                    }

                    // Must run before the map insert, because it sets the prefix used as the key.
                    layer.splitNameAndSuffix(layerName);

                    // add spritelayer to list, and map.
                    propSpriteLayers.add(layer);
                    // A later layer with the same prefix replaces the earlier one in the map, but
                    // the list keeps both.
                    propSpriteLayersByName.put(layer.prefix, layer);
                }
            }

        } catch (IOException e) {
            // A read or parse error is logged, and whatever was loaded before it stays in place.
            Log.e("PropFileModel", "Loading " + filePathAndName + " Error!", e);
        }
    }
}
