/*
 * Turns a string of characters into a glyph atlas texture. computeGlyphs measures each character
 * with the style's text paint, pads its box and packs it with GlyphPacker, recording where to draw
 * it and its baseline origin. renderBitmap draws the text at those positions into a bitmap of the
 * packed size. createTexture registers a dynamic texture whose reload callback re-renders that
 * bitmap, then builds one AtlasRegion per character keyed by the character. saveCache and
 * loadCache persist the bitmap as PNG and the glyph table as raw floats, so loadFromCache can
 * rebuild a font without rendering.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class BitmapFont {
    public Bitmap bitmap = null;
    /**
     * True when the cache files do not match the current glyphs; createTexture sets it, while
     * saveCache and loadCache clear it.
     */
    public boolean dirty = true;
    public final TextStyle config;
    /**
     * One baseline origin per character, in scaled pixels; glyphOffsets holds the matching x,y
     * draw position pairs for drawPosText, so it is twice as long.
     */
    public PointF[] glyphOrigins;
    public float[] glyphOffsets;
    /**
     * Keyed by character, so a character that appears twice in text keeps only the region of its
     * last occurrence.
     */
    public final HashMap<Character, AtlasRegion> glyphs = new HashMap();
    public final GlyphPacker packer;
    public final TextMeasurer padding;
    public String text;
    public Texture texture;

    public static Bitmap getBitmap(BitmapFont bf) {
        return bf.bitmap;
    }

    public static Bitmap setBitmap(BitmapFont bf, Bitmap b) {
        bf.bitmap = b;
        return b;
    }

    public static Texture getTextureOf(BitmapFont bf) {
        return bf.texture;
    }

    public BitmapFont(String text, TextStyle config) {
        this(text, config, 512);
    }

    /**
     * batchSize caps the atlas size and is clamped to GraphicsConfig.maxTextureSize; a null style
     * is replaced with the default one.
     */
    public BitmapFont(String text, TextStyle config, int batchSize) {
        if (config == null) {
            config = TextStyle.createDefault2();
        }
        this.config = config;
        this.text = text;
        this.padding = new TextMeasurer(config);
        this.packer = new GlyphPacker(Math.min(batchSize, GraphicsConfig.maxTextureSize), config.fontSmoothing);
        this.packer.setSortEnabled(true);
        this.packer.setRotationEnabled(false);
    }

    public static BitmapFont loadFromCache(Context context, TextureManager textureManager, TextStyle config) {
        Bitmap pageBitmap = BitmapCache.decodeFile(context.getExternalFilesDir(null) + "BitmapFontCache.png", config, null);
        BitmapFont font = new BitmapFont("", config);
        // Returns null when the PNG cannot be decoded; the glyph table is read only after
        // uploadBitmap has made the texture, so each region refers to it.
        if (pageBitmap != null) {
            font.uploadBitmap(pageBitmap, textureManager);
        } else {
            font = null;
        }
        if (font != null) {
            font.loadCache(new File(context.getExternalFilesDir(null) + "BitmapFontCache.bin"));
        }
        return font;
    }

    public Bitmap renderBitmap() {
        // Glyph layout is computed lazily, because the bitmap size comes from the packer after all
        // insertions.
        if (this.glyphOrigins == null) {
            computeGlyphs();
        }
        Bitmap bmp = Bitmap.createBitmap(this.packer.getWidth(), this.packer.getHeight(), this.config.inPreferredConfig);
        Canvas canvas = new Canvas(bmp);
        // The canvas scale lets offsets stay in unscaled units while the pixels land in scaled
        // packer coordinates.
        if (!(this.config.scaleX == 1.0f && this.config.scaleY == 1.0f)) {
            canvas.scale(this.config.scaleX, this.config.scaleY);
        }
        if (this.config.bitmap != null) {
            canvas.drawBitmap(this.config.bitmap, 0.0f, 0.0f, this.config.textPaint);
        }
        // The optional second paint is drawn first, so the main text paint ends up on top.
        if (this.config.paint != null) {
            canvas.drawPosText(this.text, this.glyphOffsets, this.config.paint);
        }
        canvas.drawPosText(this.text, this.glyphOffsets, this.config.textPaint);
        return bmp;
    }

    public void computeGlyphs() {
        Rect bounds = new Rect();
        int length = this.text.length();
        this.glyphOffsets = new float[(length * 2)];
        this.glyphOrigins = new PointF[length];
        for (int i = 0; i < length; i++) {
            char ch = this.text.charAt(i);
            this.config.textPaint.getTextBounds(String.valueOf(ch), 0, 1, bounds);
            // A negative inset grows the box by the padding plus 2 pixels on each side; e.g.
            // bounds left 0, right 10 with paddingX 3 become -5 and 15.
            bounds.inset(-Math.round(this.padding.paddingX) - 2, -Math.round(this.padding.paddingY) - 2);
            // The packer works in scaled pixels; the +1 counts both edges, so the box above is 21
            // wide, or 42 with scaleX 2.
            Rect region = this.packer.insert(Math.round(((float) (bounds.right - bounds.left + 1)) * this.config.scaleX), Math.round(((float) (bounds.bottom - bounds.top + 1)) * this.config.scaleY));
            // Converts the packed position back to unscaled canvas units and subtracts the box's
            // left, so the padded box starts at the region: region.left 42, scaleX 2, bounds.left
            // -5 gives x 26, and the box begins at 26 - 5 = 21, which is 42 scaled.
            this.glyphOffsets[i * 2] = (((float) region.left) / this.config.scaleX) - ((float) bounds.left);
            this.glyphOffsets[(i * 2) + 1] = (((float) region.top) / this.config.scaleY) - ((float) bounds.top);
            // Top is negative above the baseline, so negating it gives a positive distance from
            // the box's top down to the baseline.
            this.glyphOrigins[i] = new PointF(((float) bounds.left) * this.config.scaleX, (-((float) bounds.top)) * this.config.scaleY);
        }
    }

    public AtlasRegion getGlyph(char c) {
        return (AtlasRegion) this.glyphs.get(Character.valueOf(c));
    }

    public TextMeasurer getPadding() {
        return this.padding;
    }

    public TextStyle getConfig() {
        return this.config;
    }

    public Texture getLoadedTexture() {
        return this.texture;
    }

    public Texture loadTexture(GLState glState) {
        return createTexture(glState.getTextureManager());
    }

    public Texture createTexture(TextureManager textureManager) {
        // Built only once; later calls return the existing texture. On each reload the callback
        // recycles the previous bitmap and renders a fresh one.
        if (this.texture == null) {
            this.texture = textureManager.createDynamicTexture(new Runnable() {
                public void run() {
                    if (BitmapFont.getBitmap(BitmapFont.this) != null) {
                        BitmapFont.getBitmap(BitmapFont.this).recycle();
                    }
                    BitmapFont.setBitmap(BitmapFont.this, BitmapFont.this.renderBitmap());
                    BitmapFont.getTextureOf(BitmapFont.this).load(BitmapFont.getBitmap(BitmapFont.this), BitmapFont.getBitmap(BitmapFont.this).getWidth(), BitmapFont.getBitmap(BitmapFont.this).getHeight(), 0);
                }
            }, null);
            this.texture.reload();
            this.texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            int length = this.text.length();
            // The loop reads glyphOrigins and the packer's rectangles, which only computeGlyphs
            // fills.
            for (int i = 0; i < length; i++) {
                char ch = this.text.charAt(i);
                AtlasRegion glyph = new AtlasRegion(this.texture, i, String.valueOf(ch), new RectF(this.packer.getRect(i)));
                glyph.offset = this.glyphOrigins[i];
                this.glyphs.put(Character.valueOf(ch), glyph);
            }
            // Marked dirty so the next saveCache writes the newly built atlas.
            this.dirty = true;
        }
        return this.texture;
    }

    public Texture appendText(GLState glState, String toAppend) {
        // Everything is discarded and the whole combined string is packed again, not only the
        // appended characters.
        if (this.texture != null) {
            this.texture.unload();
        }
        this.texture = null;
        this.glyphOrigins = null;
        this.glyphOffsets = null;
        this.packer.reset();
        this.glyphs.clear();
        this.text += toAppend;
        return createTexture(glState.getTextureManager());
    }

    // Each cached glyph is 7 floats: char code, rect left/top/right/bottom, offset x/y.
    public final void loadCache(File file) {
        // Each record is 28 bytes, seven 4-byte floats; the record count is the file size divided
        // by 28. The texture must already exist, as loadFromCache ensures through uploadBitmap,
        // and any error is printed and swallowed.
        try (FileChannel fc = new FileInputStream(file).getChannel()) {
            ByteBuffer buffer = ByteBuffer.allocate(28);
            buffer.clear();
            float[] data = new float[7];
            int length = ((int) fc.size()) / 28;
            this.glyphOffsets = new float[(length * 2)];
            this.glyphOrigins = new PointF[length];
            this.text = "";
            int i = 0;
            while (((long) (i * 28)) < fc.size()) {
                buffer.rewind();
                fc.read(buffer, (long) (i * 28));
                buffer.rewind();
                buffer.asFloatBuffer().get(data);
                // A char code survives the float round trip exactly, because every value up to
                // 65535 fits in a float's 24-bit mantissa.
                char c = (char) ((int) data[0]);
                AtlasRegion atlasRegion = new AtlasRegion(this.texture, i, String.valueOf(c));
                atlasRegion.setRect(data[1], data[2], data[3], data[4]);
                atlasRegion.offset = new PointF(data[5], data[6]);
                this.glyphOrigins[i] = atlasRegion.offset;
                this.glyphs.put(Character.valueOf(c), atlasRegion);
                this.text += c;
                i++;
            }
            fc.close();
            this.dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps an already decoded bitmap; the reload callback loads that same bitmap each time, and
     * no glyph regions are built here.
     */
    public final void uploadBitmap(final Bitmap bitmap, TextureManager textureManager) {
        this.texture = textureManager.createDynamicTexture(new Runnable() {
            public void run() {
                BitmapFont.getTextureOf(BitmapFont.this).load(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0);
            }
        }, null);
        this.texture.reload();
        this.texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
    }

    public void saveCache(Context context) {
        // Does nothing unless dirty. It needs bitmap to have been rendered by the createTexture
        // callback.
        if (this.dirty) {
            File img = new File(context.getExternalFilesDir(null) + "BitmapFontCache.png");
            try (FileOutputStream fOut = new FileOutputStream(img)) {
                img.createNewFile();
                this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the glyph table, and dirty stays true, so a later call
                // tries both files again.
                return;
            }
            File model = new File(context.getExternalFilesDir(null) + "BitmapFontCache.bin");
            try (FileChannel fc = new FileOutputStream(model).getChannel()) {
                model.createNewFile();
                int length = this.text.length();
                // Seven floats per character; e.g. the third character (i = 2) fills floats 14 to
                // 20, bytes 56 to 83.
                ByteBuffer buffer = ByteBuffer.allocate(length * 28);
                buffer.clear();
                for (int i = 0; i < length; i++) {
                    char c = this.text.charAt(i);
                    AtlasRegion atlasRegion = (AtlasRegion) this.glyphs.get(Character.valueOf(c));
                    // Each put writes by absolute index through a new float view, so the byte
                    // buffer's position stays 0 and fc.write sends the whole buffer.
                    buffer.asFloatBuffer().put((i * 7) + 0, (float) c);
                    RectF region = atlasRegion.getRect();
                    buffer.asFloatBuffer().put((i * 7) + 1, region.left);
                    buffer.asFloatBuffer().put((i * 7) + 2, region.top);
                    buffer.asFloatBuffer().put((i * 7) + 3, region.right);
                    buffer.asFloatBuffer().put((i * 7) + 4, region.bottom);
                    buffer.asFloatBuffer().put((i * 7) + 5, atlasRegion.getOffset().x);
                    buffer.asFloatBuffer().put((i * 7) + 6, atlasRegion.getOffset().y);
                }
                fc.write(buffer);
                buffer.rewind();
                float[] data = new float[3];
                buffer.asFloatBuffer().get(data);
                fc.close();
                this.dirty = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
