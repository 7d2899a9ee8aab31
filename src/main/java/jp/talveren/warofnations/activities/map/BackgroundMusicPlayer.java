/*
 * Plays one looping MediaPlayer track that lifecycle callbacks pause and resume; every method does
 * nothing when MediaPlayer.create returned null.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.media.MediaPlayer;

import jp.talveren.warofnations.HCApplication;

public class BackgroundMusicPlayer {
	
	private final MediaPlayer player;
	
	public BackgroundMusicPlayer(Context context) {
		player = MediaPlayer.create(context, 2131099695);
		
		if (player != null) {
			player.setLooping(true);
		}
	}
	
	public void onDestroy() {
		if (player != null)
			player.release();
	}

	public void onPause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public void onResume() {
		// With music disabled, resume pauses instead, so the setting applies on each resume.
		if (HCApplication.preferences().isMusicEnabled()) {
			if (player != null && !player.isPlaying()) {
				player.start();
			}
		} else {
			onPause();
		}
	}
	
}
