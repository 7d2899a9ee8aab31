/*
 * Draws a target marker made of a still center clip and a reticle clip, both cut from the same
 * texture and atlas. The reticle pulses through a scale animator that runs in a loop. The clips
 * and the animator are attached in onAdded and detached again in onRemoved, so the marker can be
 * added, removed and added again without stacking duplicate children.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.animators.ScaleAnimator;
import com.lorsarix.pure2D.animators.TweenAnimator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import unnamed.XmlTextureAtlas;

/**
 * The Class DisplayTarget.
 */
public class DisplayTarget extends HCDisplayGroup {

    /** The reticle clip. */
    private final Clip reticleClip;
    
    /** The center clip. */
    private final Clip centerClip;
    
    /** The scale animator. */
    private final ScaleAnimator scaleAnimator;

    /**
     * Instantiates a new display target.
     * 
     * @param texture
     *            the texture
     * @param atlas
     *            the atlas
     */
    public DisplayTarget(Texture texture, XmlTextureAtlas atlas) {
        centerClip = new Clip();
        centerClip.setTexture(texture);
        centerClip.setAtlasFrame(atlas.getFrame("target_center"));
        centerClip.setOriginAtCenter();
        centerClip.setAutoUpdateBounds(true);

        reticleClip = new Clip();
        reticleClip.setTexture(texture);
        reticleClip.setAtlasFrame(atlas.getFrame("target_reticle"));
        reticleClip.setOriginAtCenter();
        reticleClip.setAutoUpdateBounds(true);

        // The animator is made without a target. It gets one when it is added as a manipulator on
        // the reticle in onAdded.
        scaleAnimator = new ScaleAnimator(null);
        scaleAnimator.setDuration(1000);
        // LOOP_REVERSE plays the 1000 ms tween forward and then backward, so the reticle grows and
        // shrinks over and over.
        scaleAnimator.setLoop(TweenAnimator.LOOP_REVERSE);

    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);

        addChild(centerClip);
        addChild(reticleClip);
        reticleClip.addManipulator(scaleAnimator);

        // This scales the reticle from 0.75 to full size on both axes.
        scaleAnimator.start(0.75f, 0.75f, 1f, 1f);
    }

    @Override
    public void onRemoved() {
        scaleAnimator.stop();
        reticleClip.removeManipulator(scaleAnimator);
        // Clearing the children here lets the next onAdded add both clips again without
        // duplicates.
        removeAllChildren();

        super.onRemoved();
    }

}
