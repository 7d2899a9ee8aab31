/*
 * Draws a string with a bitmap font as one textured quad per visible glyph, optionally cached into
 * an offscreen render target. setText and setFont mark the sprite dirty through invalidate. update
 * resolves the axis system and calls layoutText, which measures line widths and sets the size.
 * draw either calls drawText directly or renders it once into renderTarget and then draws that
 * texture through mesh. drawText rebuilds its vertex and texture-coordinate buffers only while bit
 * 0x100000 is set, and draw clears that bit at the end of each frame.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.lorsarix.pure2D.Cacheable;
import com.lorsarix.pure2D.gl.gl10.GLState;

public class TextSprite extends BoundedDisplayObject implements Cacheable
{
    private static final String TAG = "TextSprite";
    public BitmapFont font;
    public TextStyle fontTexture;
    public TextMeasurer metrics;
    public String text = "";
    /**
     * One width per line, indexed by line number; the initial length of 1 matches the single line
     * of the initial empty text.
     */
    public float[] lineWidths = new float[1];
    /**
     * Bit 0x10 centres each line and bit 0x20 right-aligns it; with neither set, as in the
     * default, lines start at the left edge.
     */
    public int alignment = 8;
    public QuadVertexBuffer vertexBuffer;
    public SpriteVertexBuffer texCoordBuffer;
    public RectF bounds = new RectF();
    /**
     * -1 until update copies the stage's axis system; 0 keeps y as given, and 1 makes drawText
     * flip quads vertically.
     */
    public int axisSystem = -1;

    /**
     * Shared by all instances; drawText stores the current text here and then reads its characters
     * back from it.
     */
    public static String lastText;

    // cache
    public boolean cached = false;
    public FboRenderTarget renderTarget;
    public TexturedDrawable mesh;

    public float transformY(float y, float h)
    {
        // Outside axis system 0, a box is mirrored within the sprite height: with size.y = 100, y
        // = 10 and h = 20, it moves to 70.
        return axisSystem == 0 ? y : size.y - y - h;
    }

    public void setFont(BitmapFont font)
    {
        this.font = font;
        this.fontTexture = font.getConfig();
        this.metrics = this.font.getPadding();
        // 1064960 includes bit 0x100000, the bit that update and drawText test before relaying out
        // and rebuilding quads.
        invalidate(1064960);
    }

    public void setText(String text)
    {
        this.text = text;
        int stringSize = text.length();
        int numLines = 1;
        for (int i = 0; i < stringSize; i++)
        {
            char ch = this.text.charAt(i);
            // A newline adds a line only when text follows it, so "a\nb" has two lines and "a\n"
            // has one. layoutText and drawText count the same way, which keeps lineWidths large
            // enough.
            if (ch == '\n' && (i < stringSize - 1))
            {
                numLines++;
            }
        }
        if (lineWidths == null || (lineWidths.length != numLines))
        {
            lineWidths = new float[numLines];
        }
        invalidate(1048576);
    }

    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
        // 4194304 is 0x400000, the bit draw checks before re-rendering a cached target.
        invalidate(4194304);
    }

    public void layoutText()
    {
        int stringSize = text.length();

        metrics.getMultilineBounds(text, bounds);

        char ch;
        int lineNum = 0;

        float x = 0;
        float prevX = 0;
        float maxX = 0;
        for (int i = 0; i < stringSize; i++)
        {
            ch = text.charAt(i);
            if (ch == ' ')
            {
                x += metrics.spaceWidth + metrics.insetX;
            } else if (ch == '\n')
            {
                if (i < stringSize - 1)
                {
                    // At a non-trailing newline, prevX still holds the width up to the previous
                    // character, and that becomes this line's width.
                    lineWidths[lineNum] = prevX;
                    lineNum++;
                    x = 0;
                }
            } else
            { // measure character
                AtlasRegion glyph = this.font.getGlyph(ch);
                if (glyph != null)
                {
                    PointF dim = glyph.getSize();
                    x += dim.x + metrics.insetX;
                } else
                {
                    Log.w(TAG, "Missing Text Frame: " + ch, new Exception());
                }
            }
            if (x > maxX)
            {
                maxX = x;
            }
            prevX = x;
        }
        // Width example: "ab" with glyphs 10 wide and insetX 2 reaches x = 24, so setSize gets (24
        // + left - 1) - left + 1 = 24.
        lineWidths[lineNum] = prevX;

        // the widest line sets the width
        setSize((bounds.right = maxX + bounds.left - 1) - bounds.left + 1, bounds.bottom - bounds.top + 1);
    }

    /**
     * Returns false without drawing when the font has no loaded texture. Quads are rebuilt from
     * lastText only while the text-changed bit is set; otherwise the existing buffers are drawn
     * again.
     */
    @Override
    public boolean drawText(GLState glState)
    {
        if (font != null && font.getLoadedTexture() != null)
        {
            font.getLoadedTexture().bind();

            // anything changed?
            boolean updateQuads = (flags & 0x100000) > 0;
            if (updateQuads)
            {
                lastText = text;

                final boolean verticalFlip = axisSystem == 1;

                int stringSize = text.length();

                int lineNum = 0;

                float x = 0;
                // Lines start at bounds.bottom, and each newline lowers y by metrics.bottom -
                // metrics.top.
                float y = bounds.bottom;
                int v = 0;
                float lineHeight;
                if ((alignment & 0x10) > 0 && lineWidths != null)
                { // center
                    x = (size.x - lineWidths[lineNum]) * 0.5f;
                } else if ((alignment & 0x20) > 0)
                { // right
                    if (lineWidths != null)
                    {
                        x = size.x - lineWidths[lineNum];
                    }
                } else
                { // left edge
                    x = 0;
                }

                // create/update buffers
                if (vertexBuffer == null)
                {
                    // Sized for one quad per character, the most possible. Spaces, newlines and
                    // missing glyphs produce no quad, so only v quads with six indices each are
                    // drawn.
                    vertexBuffer = new QuadVertexBuffer(stringSize);
                } else
                {
                    vertexBuffer.setQuadCount(stringSize);
                }
                if (texCoordBuffer == null)
                {
                    texCoordBuffer = new SpriteVertexBuffer(stringSize);
                } else
                {
                    texCoordBuffer.setVertexCount(stringSize);
                }

                // fill buffers
                for (int i = 0; i < stringSize; i++)
                {
                    char ch = lastText.charAt(i);
                    if (ch == ' ')
                    {
                        x += metrics.spaceWidth + metrics.insetX;
                    } else if (ch == '\n')
                    {
                        // next line; a trailing break opens none, as in setText and layoutText
                        if (i < stringSize - 1) lineNum++;
                        if ((alignment & 0x10) > 0 && lineWidths != null)
                        { // center
                            x = (size.x - lineWidths[lineNum]) * 0.5f;
                        } else if ((alignment & 0x20) > 0)
                        { // right
                            if (lineWidths != null)
                            {
                                x = size.x - lineWidths[lineNum];
                            } else
                            {
                                x = 0;
                            }
                        } else
                        { // left edge
                            x = 0;
                        }
                        lineHeight = metrics.bottom - metrics.top;
                        y -= lineHeight;
                    } else
                    { // render character
                        AtlasRegion glyph = this.font.getGlyph(ch);
                        if (glyph != null)
                        {
                            // draw glyph
                            PointF dim = glyph.getSize();

                            texCoordBuffer.setVertex(v, glyph.getTextureCoordinates());
                            if (verticalFlip)
                            {
                                vertexBuffer.setRotatedQuad(v++, x, transformY(y - (dim.y - glyph.offset.y), dim.y),
                                        dim.x, dim.y);
                            } else
                            {
                                vertexBuffer.setQuad(v++, x, y - (dim.y - glyph.offset.y), dim.x, dim.y);
                            }
                            // Advances by the same amount as layoutText, so the offsets computed
                            // from lineWidths line up with the drawn glyphs.
                            x += dim.x + metrics.insetX;
                        }
                    }
                }
                // six indices per quad
                vertexBuffer.setIndexCount(v * 6);
            }

            // upload texture coord data
            texCoordBuffer.apply(glState);

            // upload vertex data
            vertexBuffer.flush();
            texCoordBuffer.updateBuffer();

            // render all elements
            vertexBuffer.draw(glState);
            return true;
        }
        return false;
    }

    @Override
    public boolean update(int elapsedTime)
    {
        if (axisSystem < 0)
        { // not yet defined
            axisSystem = stage.getAxisSystem();
        }

        // update text size?
        if ((flags & 0x100000) != 0 || size.x <= 1 || size.y <= 1)
        {
            // Also relays out while either dimension is still 1 or less, which covers a sprite
            // that has never been measured.
            layoutText();
        }

        return super.update(elapsedTime);
    }

    @Override
    public boolean draw(GLState glState)
    {
        // safety check
        if (text == null || text.length() == 0)
        {
            // Null or empty text draws nothing and skips both prepare and finishDraw.
            return false;
        }

        // full prepare
        prepare(glState);

        glState.setColorArrayEnabled(false);

        if (cached)
        {
            // The cache is used only on frames where the text is unchanged and the size is
            // positive; a frame with changed text draws directly instead.
            if ((flags & 0x100000) == 0 && size.x > 0 && size.y > 0)
            {
                // check render target
                if ((flags & 0x400000) != 0 || (renderTarget != null && !renderTarget.usesState(glState)))
                {

                    // safety checks
                    if (renderTarget != null && !renderTarget.usesState(glState))
                    {
                        // swap out
                        glState.getTextureManager().removeTexture(renderTarget.getTexture());
                        // A target made for another GL state has its texture removed from the
                        // texture manager and is rebuilt below.
                        renderTarget = null;
                    }

                    if (renderTarget == null || !renderTarget.matchesSize(size))
                    {
                        if (renderTarget != null)
                        {
                            renderTarget.release();
                            renderTarget.getTexture().unload();
                        }
                        // build the render target with linear filtering
                        renderTarget = new FboRenderTarget(glState, size.x, size.y, true);
                        renderTarget.getTexture().setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);

                        // create render object
                        if (mesh == null)
                        {
                            mesh = new TexturedDrawable();
                            if (axisSystem == 0)
                            {
                                mesh.applyFlags(2);
                            }
                        }
                        mesh.setTexture(renderTarget.getTexture());
                    }

                    renderTarget.beginDraw(axisSystem);
                    renderTarget.clearTarget();

                    // The text is written into the target with replace blending and no tint; the
                    // inherited blend and colour are applied once, when mesh draws the texture.
                    glState.setBlendFunc(BlendModes.BLEND_REPLACE);
                    glState.setColor(null);

                    drawText(glState);

                    // Ends target rendering; validate then clears 0x400000, so later frames just
                    // draw mesh until something invalidates it again.
                    renderTarget.endDraw();

                    // turn off
                    validate(4194304);
                }

                // draw the texture
                glState.setBlendFunc(getInheritedBlendFunc());
                glState.setColor(getInheritedColor());
                mesh.draw(glState);

            } else
            {
                glState.setBlendFunc(getInheritedBlendFunc());
                glState.setColor(getInheritedColor());

                drawText(glState);

                // Drawing directly sets 0x400000 again, so the next cached frame with unchanged
                // text renders the target afresh.
                invalidate(4194304);
            }
        } else
        {
            // make sure it's proper
            glState.setBlendFunc(getInheritedBlendFunc());
            glState.setColor(getInheritedColor());

            // draw it!
            drawText(glState);

            // Sets 0x400000 so that turning caching on later renders the target. The mask
            // ~0x1ffc00 below then clears bits 0x400 through 0x100000, which includes the
            // text-changed bit but not 0x400000.
            invalidate(4194304);
        }

        // full finish
        finishDraw(glState);

        // clear
        flags &= ~0x1ffc00;

        return true;
    }

}
