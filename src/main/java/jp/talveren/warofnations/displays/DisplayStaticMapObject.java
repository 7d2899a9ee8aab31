package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.uni.UniClip;
import com.lorsarix.pure2D.utils.Reusable;

/**
 * The Class DisplayStaticMapObject.
 */
public class DisplayStaticMapObject extends UniClip implements Reusable {

	/**
	 * Instantiates a new display static map object.
	 */
	public DisplayStaticMapObject() {
		// The centre origin is the default. applyOrigin may override it for big rock tops.
		setAutoUpdateBounds(true);
		setOriginAtCenter();
	}

	/* (non-Javadoc)
	 * @see com.lorsarix.pure2D.utils.Reusable#reset(java.lang.Object[])
	 */
	@Override
	public void reset(Object... params) {
		// Called when the pool releases this object. It restores the centre origin that a big rock
		// tile may have changed.
		removeFromParent();
		setOriginAtCenter();
	}

}
