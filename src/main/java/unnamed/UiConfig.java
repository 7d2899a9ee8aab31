/*
 * Parses a UI configuration JSON object into a texture description, a list of fonts and an
 * optional list of animators, then indexes the animators by name. The texture_manager object and
 * the fonts array are required, and the constructor throws JSONException if either is missing. A
 * missing animators array leaves both animators and animatorsByName null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiConfig {

    public ArrayList animators;
    public HashMap animatorsByName;
    public ArrayList fonts;
    public TextureInfo textureManager;
    /**
     * Set to 1.0 in the constructor, and nothing shown here changes it.
     */
    public float scale;

    public UiConfig(JSONObject jsonObject) throws JSONException {
        scale = 1.0F;

        textureManager = new TextureInfo(jsonObject.getJSONObject("texture_manager"));
        fonts = parseFonts(jsonObject.getJSONArray("fonts"));

        animators = parseAnimators(jsonObject.optJSONArray("animators"));

        if (animators != null) {
            animatorsByName = new HashMap();

            Iterator it = animators.iterator();
            while (it.hasNext()) {
                JsonModelBase animator = (JsonModelBase) it.next();
                // Null animators are skipped, and when a name repeats, the last animator with it
                // is kept.
                if (animator != null) {
                    animatorsByName.put(animator.name, animator);
                }
            }
        }
    }

    public static ArrayList parseAnimators(JSONArray jsonArray) throws JSONException {
        // A null array gives null rather than an empty list, so callers can tell an absent array
        // from an empty one.
        if (jsonArray != null) {

            ArrayList animators = new ArrayList();

            int jsonCount = jsonArray.length();
            for (int i = 0; i < jsonCount; i++) {
                animators.add(JsonModelBase.fromJson(jsonArray.getJSONObject(i)));
            }
            return animators;
        }

        return null;
    }

    public static ArrayList parseFonts(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {

            ArrayList fonts = new ArrayList();

            int jsonCount = jsonArray.length();
            for (int i = 0; i < jsonCount; i++) {
                fonts.add(new FontInfo(jsonArray.getJSONObject(i)));
            }

            return fonts;
        }

        return null;
    }
}
