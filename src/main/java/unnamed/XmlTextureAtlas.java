/*
 * Builds a texture atlas from XML that describes sub-textures, taking either a positioned
 * XmlResourceParser or an XML string. Each SubTexture element becomes an AtlasRegion on the shared
 * texture, numbered in document order. Its coordinates are divided by HCBaseApplication.layoutType
 * before the region's rectangle is formed. Errors while setting up or advancing the parser are
 * logged, not thrown, and end parsing early, so frames already added stay.
 */
package unnamed;

import android.content.res.XmlResourceParser;
import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;

import com.lorsarix.pure2D.atlas.Atlas;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.io.IOException;
import java.io.StringReader;

import jp.talveren.warofnations.HCBaseApplication;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlTextureAtlas extends Atlas {
    public static final String TAG = "n11";

    public final Texture texture;

    public XmlTextureAtlas(final XmlResourceParser xrp, final Texture texture) {
        this.texture = texture;
        parseAtlas(xrp);
    }

    public XmlTextureAtlas(final String content, final Texture texture) {
        this.texture = texture;
        parse(content);
    }

    public final void parse(final String content) {
        final XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(content));
            //<TextureAtlas>
            parser.nextTag();
            parseAtlas(parser);
        } catch (final XmlPullParserException | IOException e) {
            Log.e(TAG, "failed to parse xml", e);
        }
    }

    public final void parseAtlas(final XmlPullParser parser) {
        final float layoutType = HCBaseApplication.layoutType;
        // Starting at -1 means the first pass only advances the parser, so the event it sits on at
        // entry is never examined; the string path moves onto the root tag first.
        int eventType = -1;
        int index = 0;
        float height;
        float width;
        float x;
        float y;
        String name;
        String tag;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if (!tag.equals("TextureAtlas")) {
                    if (tag.equals("SubTexture")) {
                        name = parser.getAttributeValue(null, "name");
                        // With layoutType 2, a SubTexture at x=10, y=20, width=100, height=50
                        // becomes RectF(5, 10, 55, 35): right and bottom are the scaled offsets
                        // plus the scaled sizes.
                        height = Float.parseFloat(parser.getAttributeValue(null, "height")) / layoutType;
                        width = Float.parseFloat(parser.getAttributeValue(null, "width")) / layoutType;
                        x = Float.parseFloat(parser.getAttributeValue(null, "x")) / layoutType;
                        y = Float.parseFloat(parser.getAttributeValue(null, "y")) / layoutType;
                        addFrame(new AtlasRegion(this.texture, index, name, new RectF(x, y, width + x, height + y)));
                        // Only SubTexture elements advance index, so frames are numbered 0, 1, 2
                        // and so on in document order.
                        index++;
                    }
                }
            }
            try {
                eventType = parser.next();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                break;
            }
        }
    }
}
