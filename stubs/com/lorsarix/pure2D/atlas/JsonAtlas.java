package com.lorsarix.pure2D.atlas;

import android.content.res.AssetManager;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import unnamed.AtlasRegion;
import unnamed.RenderContext;

/**
 * Stand-in of the Pure2D engine's JSON atlas: the frames of a sprite sheet read
 * from a JSON file in the assets, in the common "frames"/"meta" layout of sprite packers (a frame
 * has "frame" {x, y, w, h}, optionally "spriteSourceSize" {x, y} and "sourceSize" {w, h}; "meta"
 * has "image" and "scale"). pngEnabled is kept as set. Nothing is drawn.
 */
public class JsonAtlas extends Atlas {
    /** The sheet's scale. */
    public float sheetScale = 1;
    public boolean pngEnabled;
    protected String mImage = "";
    protected final RenderContext mAllFrames = new RenderContext("");

    /** Reads the atlas file at path from the assets; scale multiplies the sheet's own scale. */
    public void load(AssetManager assets, String path, float scale) throws IOException, JSONException {
        InputStream in = assets.open(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        parse(out.toString("UTF-8"), scale);
    }

    /** Reads the atlas from its JSON text; scale multiplies the sheet's own scale. */
    public void parse(String content, float scale) throws JSONException {
        JSONObject json = new JSONObject(content);
        JSONObject meta = json.optJSONObject("meta");
        if (meta != null) {
            mImage = meta.optString("image", mImage);
            sheetScale = (float) meta.optDouble("scale", 1) * scale;
        } else {
            sheetScale = scale;
        }
        Object frames = json.opt("frames");
        if (frames instanceof JSONArray) {
            JSONArray array = (JSONArray) frames;
            for (int k = 0; k < array.length(); k++) {
                JSONObject frame = array.getJSONObject(k);
                addRegion(frame.getString("filename"), frame);
            }
        } else if (frames instanceof JSONObject) {
            JSONObject byName = (JSONObject) frames;
            for (Iterator<String> names = byName.keys(); names.hasNext(); ) {
                String name = names.next();
                addRegion(name, byName.getJSONObject(name));
            }
        }
    }

    protected void addRegion(String name, JSONObject frame) throws JSONException {
        JSONObject rect = frame.getJSONObject("frame");
        float x = (float) rect.getDouble("x");
        float y = (float) rect.getDouble("y");
        AtlasRegion region = new AtlasRegion(null, mFrames.size(), name,
                new RectF(x, y, x + (float) rect.getDouble("w"), y + (float) rect.getDouble("h")));
        JSONObject source = frame.optJSONObject("spriteSourceSize");
        if (source != null) {
            region.offset.set((float) source.optDouble("x"), (float) source.optDouble("y"));
        }
        JSONObject sourceSize = frame.optJSONObject("sourceSize");
        if (sourceSize != null) {
            region.getOriginalSize().set((float) sourceSize.optDouble("w"), (float) sourceSize.optDouble("h"));
        }
        addFrame(region);
        mAllFrames.addFrame(region);
    }

    /** The name of the sheet's image. */
    public String getImageName() {
        return mImage;
    }

    /** All frames, in the file's order. */
    public RenderContext getAllFrames() {
        return mAllFrames;
    }
}
