/*
 * Builds a sprite that plays a named frame sequence from a texture atlas. Playback starts when the
 * sprite is added to a container, and the sprite detaches itself from its parent whenever its
 * frames are reported changed.
 */
package unnamed;

import android.util.Log;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class AnimatedTextureSprite extends AnimatedSprite2 {

	public AnimatedTextureSprite(Texture texture, XmlTextureAtlas atlas, String name, int fps) {
		super();

		// If either the texture or the atlas is null, only a warning is logged, and the sprite
		// keeps no texture, frames or fps.
		if(texture == null || atlas == null) {
			Log.w(TexturedSprite3.TAG, "Texture/atlas not created!");
			return;
		}

		setTexture(texture);

		setFrames(atlas.getFrames(name));

		setAutoUpdateBounds(true);
		setOriginAtCenter();

		setPlayMode(0);

		setFps(fps);

	}

	@Override
	public void onFramesChanged(RenderContext renderContext) {
		super.onFramesChanged(renderContext);
		removeFromParent();
	}

	@Override
	public void onAdded(Container parent) {
		super.onAdded(parent);
		play();
	}

}
