/*
 * Shows a unit with a count label, a base sprite under it and a row of fading icons, and mirrors
 * the whole display when the unit does not face right. layoutSprites builds the base and label
 * after the parent's sprites exist, and setCount keeps the label text in step with count. Each
 * update repositions the body from the current animation offset. A single call to flip turns the
 * body and shadow around and switches to the walk animation, and from then on every update moves
 * the display sideways.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.List;

import jp.talveren.warofnations.data.databaserow.Unit;

import unnamed.AlphaTweenAnimator;
import unnamed.AnimatedSprite2;
import unnamed.BitmapFontLabel;
import unnamed.RenderContext;
import unnamed.TextSprite;
import unnamed.TexturedSprite;

public class CountedUnitDisplay extends DisplayUnitBase {
    private int BASE_SPACE = 50;
    private int STATUS_OFFSET = -155;
    private int COUNT_OFFSET = -50;
    public TextSprite countLabel;
    public int count;
    public final boolean facingRight;
    public final float fitScale;
    public int flipDirection = 0;
    public float unitWidth;

    public CountedUnitDisplay(Unit unit, boolean friendly, boolean isRight, float size, UnitAssetsLoadedCallback callback) {
        super(unit, "_E", friendly, callback);
        facingRight = isRight;
        // Caps the scale at 2.0: size 0.9 gives 1.0, while size 0.3 would give 3.0 and is capped
        // to 2.0.
        fitScale = Math.min(0.9f/size, 2.0f);
        count = 999;
        unitWidth = 0;
        if (!isRight) {
            // Mirrors the whole display horizontally for units that do not face right; the count
            // label undoes this for itself in layoutSprites.
            setScale(-1, 1);
        }
    }

    public int getCount() {
        return count;
    }

    public final AnimatedSprite2 createAnimBase(boolean friendly, float size) {
        AnimatedSprite2 base = createSprite(friendly ? "battleAnimUnitBaseYou" : "battleAnimUnitBaseEnemy");
        // The base is 70 percent of the given size and is mirrored for enemy units; it sits at x
        // -150 relative to this display.
        float scale =  size *0.7f;
        if (friendly) {
            base.setScale(scale, scale);
        } else {
            base.setScale(-scale, scale);
        }
        base.setOriginAtCenter();
        base.setX(-150.0f);
        base.updateBounds();
        return base;
    }

    @Override
    public boolean hasAttackWalk() {
        return true;
    }

    public boolean isFlipped() {
        return flipDirection != 0;
    }

    public void flip(boolean left) {
        // Takes effect only once, and only after the body sprite exists; later calls are ignored
        // because flipDirection is then nonzero.
        if (flipDirection == 0 &&
                bodySprite != null) {
            // The body width recorded here is added to the body and shadow x positions from now
            // on, shifting both by one body width.
            unitWidth = bodySprite.getWidth();
            removeAllManipulators();
            setWalkAnimation();
            flipDirection = left ? -1 : 1;
            PointF s = bodySprite.getScale();
            bodySprite.setScale(-s.x, s.y);
            PointF cs = shadowSprite.getScale();
            shadowSprite.setScale(-cs.x, cs.y);
            updatePosition();
        }
    }

    public void setCount(int c) {
        count = c;
        // Before layoutSprites creates the label only the stored count changes; layoutSprites
        // later writes it into the new label.
        if (countLabel != null) {
            countLabel.setText(String.valueOf(c));
        }
    }

    public final void updateLabelPosition() {
        // Moves the shadow sprite, not the count label, to one body width past COUNT_OFFSET in x
        // and minus half the body height in y.
        shadowSprite.setPosition(COUNT_OFFSET + unitWidth, -bodySprite.getHeight()/2);
    }

    @Override
    public void layoutSprites() {
        super.layoutSprites();

        AnimatedSprite2 animBase = createAnimBase(isFriendlyUnit(), fitScale);
        addChild(animBase);
        animBase.setY(getBaseY());
        updateLabelPosition();

        countLabel = new BitmapFontLabel("");
        countLabel.setOriginAtCenter();
        countLabel.setAutoUpdateBounds(true);
        countLabel.setAlignment(16);
        countLabel.setText(String.valueOf(count));
        countLabel.setX(STATUS_OFFSET);
        float scale = fitScale * 0.75f;
        // Negating x for units that do not face right cancels the mirroring the constructor puts
        // on the whole display, so the digits are not drawn backwards.
        countLabel.setScale(scale * (facingRight ? 1 : -1), scale);
        addChild(countLabel);
        countLabel.setY(getBaseY() + 2.0f);

        setIdleAnimation();
        invalidate(10485887);
    }

    public void addTextures(List<Texture> textures) {
        if (isExploding() || bodySprite == null) {
            return;
        }

        // Centres the row on the body's midpoint: three textures make a row 150 wide, so it starts
        // 75 left of the midpoint, and each later icon sits 50 further right.
        float x = bodySprite.getX() + bodySprite.getWidth()/2 - (textures.size() * BASE_SPACE)/2;
        for (Texture t : textures) {
            TexturedSprite s = new TexturedSprite();
            s.setAutoUpdateBounds(true);
            s.setTexture(t);
            // Each icon sits at the body's bottom edge in y and is shifted by COUNT_OFFSET like
            // the body.
            s.setPosition(COUNT_OFFSET + x, bodySprite.getY() + bodySprite.getHeight());
            x += BASE_SPACE;
            addChild(s);
            // Each icon fades in from fully transparent to 0.8 alpha over a duration of 400.
            AlphaTweenAnimator animation = new AlphaTweenAnimator(null);
            animation.setDuration(400);
            s.addManipulator(animation);
            animation.setAlphaRange(0.0f, 0.8f);
        }
    }

    public final void updatePosition() {
        if (bodySprite == null) {
            return;
        }

        PointF offset = getCurrentOffset();
        // Only half of the animation's y offset is applied, and the body is centred vertically on
        // the base line by subtracting half its height.
        bodySprite.setPosition(offset.x + COUNT_OFFSET + unitWidth, getBaseY() - offset.y/2 -
                bodySprite.getHeight()/2);
        updateLabelPosition();
    }

    @Override
    public String getAnimationName(String actionName) {
        String animationName = buildAnimationName(actionName);
        if (shadowAtlas != null && bodySprite != null) {
            // Frames come from the shadow atlas under the built name and play at 10 fps; the
            // initial offset is loaded even when no frames could be set.
            RenderContext renderContext = shadowAtlas.getFrameSet(animationName);
            bodySprite.setFrames(renderContext);

            bodySprite.setFps(10);
        }
        loadInitialOffset(animationName);
        return animationName;
    }

    @Override
    public boolean update(int deltaTime) {
        if (flipDirection != 0) {
            float x = getX();
            // A flipped unit slides each update by deltaTime times moveSpeed times 4 in its flip
            // direction; deltaTime 16 and moveSpeed 0.5 move a left flip by 32.
            setX(x + (flipDirection * (deltaTime * getUnitData().moveSpeed)*4));
        }
        updatePosition();
        return super.update(deltaTime);
    }
}
