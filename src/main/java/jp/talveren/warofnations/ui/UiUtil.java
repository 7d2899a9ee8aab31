package jp.talveren.warofnations.ui;

import android.view.View;

public class UiUtil {

	/**
	 * The float is truncated, not rounded, so 2.9 grows the box by 2.
	 */
	public static void increaseViewHitBox(final View view, float dp) {
		increaseViewHitBox(view, (int) dp);
	}

	/**
	 * Increases an {@code View}'s hit box by setting a touch delegate on its parent.
	 * @param view      target View to increase hit area for
	 * @param dp        pixels to grow each side of the hit area by
	 */
	public static void increaseViewHitBox(final View view, int dp) {

		if (view == null || !(view.getParent() instanceof View)) return;

		// Posted rather than run now, so the hit rect is read later from the view's message queue.
		view.post(new UiUtil$1(view, dp));
	}

	private UiUtil() {}
}
