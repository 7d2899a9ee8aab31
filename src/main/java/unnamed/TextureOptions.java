/*
 * Reads texture sampling settings from JSON into a GL minification filter and a mipmap level
 * count.
 */
package unnamed;

import android.opengl.GLES20;

import org.json.JSONObject;

public class TextureOptions {

    public int minFilter;
    public int mipmapLevels;

    public TextureOptions(JSONObject json) {
        String filter = json.optString("filter");
        if ("nearest".equals(filter)) {
            minFilter = GLES20.GL_NEAREST;
        } else if ("linear".equals(filter)) {
            minFilter = GLES20.GL_LINEAR;
        } else {
            // A missing or unrecognised filter yields 0, and a missing mipmaps entry also defaults
            // to 0.
            minFilter = 0;
        }
        mipmapLevels = json.optInt("mipmaps", 0);
    }
}
