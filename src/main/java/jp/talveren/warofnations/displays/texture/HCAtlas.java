package jp.talveren.warofnations.displays.texture;

import android.content.res.XmlResourceParser;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import unnamed.XmlTextureAtlas;

/**
 * The atlas of a texture read from its xml resource; the displays look its frames up by name.
 */
public class HCAtlas extends XmlTextureAtlas {
    public HCAtlas(XmlResourceParser parser, Texture texture) {
        super(parser, texture);
    }
}
