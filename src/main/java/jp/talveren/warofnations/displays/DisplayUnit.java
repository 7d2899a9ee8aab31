/*
 * Draws one unit as two clips cut from a shared units atlas: a fixed shadow frame and an animated
 * body. setResource must run before any instance is made, since the constructor reads the static
 * texture and atlas; clear drops both. Animations are chosen by adding a suffix to the unit's
 * baseCacheKey. onAdded starts the attack-walk animation and then adds the shadow before the body,
 * so the body is the later child.
 */
package jp.talveren.warofnations.displays;

import android.content.res.Resources;

import com.lorsarix.pure2D.atlas.AtlasFrameSet;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.DrawableTexture;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.shapes.Clip;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.displays.texture.HCAtlas;

public class DisplayUnit extends HCDisplayGroup {
    /**
     * Static, so every DisplayUnit shares one atlas and one texture, set by setResource and
     * dropped by clear.
     */
    private static HCAtlas atlas;
    private static Texture sharedTexture;
    private final Unit unit;
    private final Clip bodyClip;
    private final Clip shadowClip;

    public static void clear() {
        sharedTexture = null;
        atlas = null;
    }

    public static void setResource(Resources resources, TextureManager textureManager) {
        sharedTexture = textureManager.createDrawableTexture(R.drawable.units, null);
        atlas = new HCAtlas(resources.getXml(R.xml.units), (DrawableTexture) sharedTexture);
    }

    /**
     * The shadow is one frame named from the unit key plus "_E_Shadow", not an animation.
     */
    private static void applyShadow(Clip shadowClip, Unit unit) {
        shadowClip.setTexture(sharedTexture);
        shadowClip.setAtlasFrame(atlas.getFrame(unit.baseCacheKey + "_E_Shadow"));
        shadowClip.setOriginAtCenter();
        shadowClip.setAutoUpdateBounds(true);
    }

    // no atlas frame here; the frame set is assigned later by "playAnimation".
    private static void initClip(Clip clip, int unitId) {
        clip.setTexture(sharedTexture);
        clip.setOriginAtCenter();
        clip.setAutoUpdateBounds(true);
    }

    public DisplayUnit(Unit unit) {
        this(null, null, unit);
    }

    DisplayUnit(Texture missleTexture, HCAtlas missleAtlas, Unit unit) {
        this.unit = unit;
        this.bodyClip = new Clip();
        initClip(bodyClip, this.unit.id);
        this.shadowClip = new Clip();
        applyShadow(shadowClip, unit);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        setupAttackWalk();
        addChild(shadowClip);
        addChild(bodyClip);
    }

    public void setupAttack() {
        playAnimation("_E_Attack");
    }

    public void setupAttackWalk() {
        playAnimation("_E_AttackWalk");
    }

    public void setupIdle() {
        playAnimation("_E_Idle");
    }

    public void setupWalk() {
        playAnimation("_E_Walk");
    }

    /**
     * The frame set name is baseCacheKey plus the suffix, so "_E_Idle" looks up the key followed
     * by "_E_Idle"; the body then plays it at 10 frames per second.
     */
    private void playAnimation(String animName) {
        AtlasFrameSet sheet = atlas.getSubFrameSet(unit.baseCacheKey + animName);
        bodyClip.setAtlasFrameSet(sheet);
        bodyClip.setFps(10);
    }
}
