/*
 * Plays a frame animation for an explosion, configured by an ExplosionConfig that is either passed
 * in or looked up from ExplosionPresets by Type. It starts playing when added to a container and
 * removes itself from its parent whenever onFramesChanged is called.
 */
package jp.talveren.warofnations.displays;

import android.util.Log;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import unnamed.AnimatedSprite2;
import unnamed.RenderContext;
import unnamed.TexturedSprite3;
import unnamed.XmlTextureAtlas;

public class Explosion extends AnimatedSprite2 {
	public ExplosionConfig spec;
	
	public Explosion(Type type, Texture tex, XmlTextureAtlas atlas) {
		super();
		setup(ExplosionPresets.getInstance().getConfig(type), tex, atlas);
	}
	
	public Explosion(ExplosionConfig conf, Texture tex, XmlTextureAtlas atlas) {
		super();
		setup(conf, tex, atlas);
	}

	public final void setup(ExplosionConfig settings, Texture tex, XmlTextureAtlas atlas) {
		spec = settings;

		// Without both texture and atlas the sprite stays unconfigured and only a warning is
		// logged, though spec is still stored.
		if (tex != null && atlas != null) {
			setTexture(tex);
			setFrames(atlas.getFrameSet(spec.animationName));
			setAutoUpdateBounds(true);
			setOriginAtCenter();
			setPlayMode(0);
			setFps(spec.fps);
		} else {
			Log.w(TexturedSprite3.TAG, "Texture/atlas not created!");
		}		
	}
	
	@Override
	public void onAdded(Container container) {
		super.onAdded(container);
		play();
	}
	
	@Override
	public void onFramesChanged(RenderContext renderContent) {
		super.onFramesChanged(renderContent);
		removeFromParent();
	}


	public enum Type {
		AIR, GROUND, MISSILE
    }
}
