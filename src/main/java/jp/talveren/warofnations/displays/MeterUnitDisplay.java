/*
 * Shows a unit with a meter under it: a base, a bar scaled to value over max, and a digit label.
 * onAdded loads the animation JSON and only then lets loading finish, and layoutSprites places the
 * meter relative to the body sprite. getAnimationName builds each animation from the frame list in
 * that JSON, and every update repositions the body from the current animation offset. All
 * instances share one digit font through a static weak reference.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.lorsarix.pure2D.containers.Container;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.data.databaserow.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimatedSprite2;
import unnamed.AtlasRegion;
import unnamed.BitmapFont;
import unnamed.FontManager;
import unnamed.ImagePaths;
import unnamed.RenderContext;
import unnamed.TextSprite;
import unnamed.TextStyle;

public class MeterUnitDisplay extends DisplayUnitBase {
    public final static String LOG_TAG = "n";
    public AnimatedSprite2 meterBase;
    public AnimatedSprite2 meterBar;
    public TextSprite valueLabel;
    /**
     * Shared by every instance and weakly held, so the digit font is rebuilt only after it has
     * been collected.
     */
    public static WeakReference cachedDigitRenderer;
    public JSONObject animations;
    public int value = 0;
    public float maxValue;
    /**
     * Added to each side of the rectangle by updateBounds.
     */
    public float boundsPadding = 0f;

    public MeterUnitDisplay(Unit pkUnit, boolean friendly, UnitAssetsLoadedCallback callback) {
        super(pkUnit, friendly ? "_NE" : "_SW", friendly, callback);
        setAutoUpdateBounds(true);
    }

    private void updateMeterPosition() {
        if (bodySprite == null) {
            return;
        }

        PointF offset = getCurrentOffset();
        // Only half of the animation's y offset is applied.
        bodySprite.setPosition(offset.x, getBaseY() - offset.y/2);
    }

    /**
     * Builds a font of the ten digits at text size 23 when none is cached; its texture is created
     * only if the display is already in a scene.
     */
    public final BitmapFont getDigitRenderer() {
        BitmapFont renderer = null;
        if (cachedDigitRenderer != null) {
            renderer =  (BitmapFont) cachedDigitRenderer.get();
        }
        if (renderer == null) {
            TextStyle ts = TextStyle.createDefault2();

            ts.textPaint.setTypeface(FontManager.getDinFont());
            ts.textPaint.setTextSize(23);

            renderer = new BitmapFont("0123456789", ts);
            if (getScene() != null) {
                renderer.createTexture(getScene().getTextureManager());
            }
            cachedDigitRenderer = new WeakReference(renderer);
        }

        return renderer;
    }

    public int getValue() {
        return value;
    }

    public void setBoundsPadding(float padding) {
        boundsPadding = padding;
    }

    /**
     * Until layoutSprites creates the label only the numbers are stored; layoutSprites calls this
     * again at its end to apply them.
     */
    public void setValueAndMax(int value, float max) {
        maxValue = max;
        this.value = value;

        if (valueLabel != null) {
            // A negative value hides the label, bar and base. Any other value shows them with the
            // bar's x scale set to value/max, or 0 while max is 0; for example, 30 of 120 gives 0.25.
            if (value < 0) {
                valueLabel.setVisible(false);
                meterBar.setVisible(false);
                meterBase.setVisible(false);
            } else {
                valueLabel.setText("" + this.value);
                valueLabel.setVisible(true);
                meterBar.setVisible(true);
                meterBase.setVisible(true);
                meterBar.setScale(max != 0 ? value / max : 0f, meterBar.getScale().y);
            }
        }
    }

    public void setValue(int value) {
        // Keeps the last max, which starts at 0 and so gives an empty bar until a max is set.
        setValueAndMax(value, maxValue);
    }

    @Override
    public void tryFinishLoading() {
        // Loading waits for the animation JSON; if onAdded could not parse it, animations stays
        // null and this call does nothing.
        if (animations != null) {
            super.tryFinishLoading();
        }
    }

    @Override
    public String getUnitAtlasName() {
        return ImagePaths.getWdUnitAnimationPath(getUnitData().atlasBaseCacheKey, false);
    }

    @Override
    public String getUnitAtlasNameForFile() {
        return ImagePaths.getWdUnitAnimationPath(getUnitData().atlasBaseCacheKey, true);
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);

        try {
            // Load Data
            animations = loadJsonCached(ImagePaths.getUnitAnimationJsonPath("animations")).getJSONObject("animations");

        } catch (JSONException jse) {
            jse.printStackTrace();
        }
        tryFinishLoading();
    }

    @Override
    public boolean hasAttackWalk() {
        return false;
    }

    @Override
    public void layoutSprites() {
        super.layoutSprites();
        meterBase = createSprite("meterbase_wd");
        meterBar = createSprite("meterbar_wd");

        addChild(meterBase);
        addChild(meterBar);

        // The idle animation is set before the placement below, which reads the body sprite's
        // position and size.
        setIdleAnimation();

        // Centres the base under the body, 25 below its bottom edge; for a body at x 0 that is 100
        // wide and a base 60 wide, the base starts at x 20.
        float x = bodySprite.getX() + bodySprite.getWidth()/2 - meterBase.getWidth()/2;
        float y = bodySprite.getY() + bodySprite.getHeight() + 25;

        meterBase.setPosition(x, y);

        // Centres the bar inside the base on both axes.
        x = meterBase.getX() + meterBase.getWidth()/2 - meterBar.getWidth()/2;
        y = meterBase.getY() + meterBase.getHeight()/2 - meterBar.getHeight()/2;

        meterBar.setPosition(x, y);


        valueLabel = new TextSprite();
        valueLabel.setAlignment(16);
        valueLabel.setFont(getDigitRenderer());
        valueLabel.setAutoUpdateBounds(true);
        valueLabel.setOriginAtCenter();

        // The label's centre origin keeps it centred on the base whatever the number of digits.
        x = meterBase.getX() + meterBase.getWidth()/2;
        y = meterBase.getY() + meterBase.getHeight()/2;
        valueLabel.setPosition(x, y);
        addChild(valueLabel);
        setValueAndMax(value, maxValue);
        updateBounds();

        invalidate(10485887);
    }

    @Override
    public boolean update(int deltaTime) {
        updateMeterPosition();
        return super.update(deltaTime);
    }

    @Override
    public RectF updateBounds() {
        RectF rf = super.updateBounds();
        // With padding 5, a rectangle from 0 to 100 becomes -5 to 105 on each axis.
        rf.left -= boundsPadding;
        rf.right += boundsPadding;
        rf.top -= boundsPadding;
        rf.bottom += boundsPadding;
        return rf;
    }

    public final void onActionChanged(String animationName) {
        // Do nothing
    }

    @Override
    public String getAnimationName(String actionName) {
        String animationName = buildAnimationName(actionName);
        if (animations != null && shadowAtlas != null && bodySprite != null) {
            RenderContext animation = null;

            try {
                // A missing entry or an empty frame list throws JSONException, which falls back to
                // the atlas frame set under the built name.
                JSONObject jsonAnimation = animations.getJSONObject(animationName);
                JSONArray jsonFrames = jsonAnimation.getJSONArray("frames");
                int frameCount = jsonFrames.length();
                // The animation takes the name of its first frame without the frame suffix
                animationName = jsonFrames.getString(0).replace("_0000", "");
                // Strips either suffix, so when the JSON is used the returned name is the
                // frame-based one, not the built one.
                animationName = animationName.replace("_0040", "");

                animation = new RenderContext(animationName);

                for (int i = 0; i < frameCount; i++) {
                    String frame = jsonFrames.getString(i);
                    AtlasRegion tr = shadowAtlas.getRegion(frame);
                    if (tr != null) {
                        animation.addFrame(tr);
                    } else {
                        Log.e("Asset Load Fail","wd anim asset not available:"+frame);
                    }
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Could not setup unit action", e);
                animation = shadowAtlas.getFrameSet(animationName);
            }

            // If neither source yields frames the body keeps its current frames, but fps, offset
            // and the action hook still run.
            if (animation != null) {
                bodySprite.setFrames(animation);
            }
            bodySprite.setFps(10);
            loadInitialOffset(animationName);
            onActionChanged(animationName);
        }
        return animationName;
    }
}
