/*
 * Wraps the Play Games achievements and players clients, each obtained for the activity given at
 * construction, alongside GameHelper's sign-in state. Most calls hand the client's Task straight
 * back for the caller to observe. loadAchievements instead copies the loaded achievement buffer
 * into plain AchievementInfo objects and reports them, or a failure, through an optional
 * OnAchievementsLoadListener.
 */
package jp.talveren.gpgs;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class GPGSGameHelper extends GameHelper {

	/**
	 * Activity that each Play Games client in this class is obtained from.
	 */
	public final Activity activity;

	public GPGSGameHelper( Activity act, int clientsToUse ) {
		super( act );
		this.activity = act;
	}

	/**
	 * The Task completes with the Intent for the achievements screen; the caller must start it,
	 * because nothing here launches it.
	 */
	public Task fetchAchievementsIntent() {
		return PlayGames.getAchievementsClient( this.activity ).getAchievementsIntent();
	}

	public Task fetchPlayerId() {
		return PlayGames.getPlayersClient( this.activity ).getCurrentPlayerId();
	}

	public boolean checkSignedIn() {
		return this.isSignedIn();
	}

	/**
	 * Only ConnectionResult.SUCCESS counts, so any other status, such as missing or outdated Play
	 * Services, yields false.
	 */
	public boolean isPlayServicesAvailable( Context context ) {
		return GoogleApiAvailability
			.getInstance()
			.isGooglePlayServicesAvailable( context ) == ConnectionResult.SUCCESS;
	}

	public void loadAchievements( final OnAchievementsLoadListener loadListener, boolean forceReload ) {

		// load(true) asks the client to bypass cached data; a non-null listener gets one callback,
		// either success or failure.
		PlayGames
			.getAchievementsClient( this.activity )
			.load( true )
			.addOnSuccessListener( new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
				public void handleAnnotatedData( AnnotatedData<AchievementBuffer> annotatedData ) {

					// Each Achievement is copied into an AchievementInfo before the buffer is
					// closed, because buffer entries are unusable after close; an empty buffer
					// yields an empty list.
					final AchievementBuffer achievementBuffer = annotatedData.get();
					List<AchievementInfo> achievementInfoList = new ArrayList<>();
					for ( int i = 0; i < achievementBuffer.getCount(); ++i ) {
						Achievement achievement = achievementBuffer.get( i );
						achievementInfoList.add( new AchievementInfo( achievement ) );
					}

					achievementBuffer.close();
					if ( loadListener != null ) {
						loadListener.onAchievementsLoaded( achievementInfoList );
					}
				}

				public void onSuccess( AnnotatedData<AchievementBuffer> annotatedData ) {
					this.handleAnnotatedData( annotatedData );
				}
			} )
			.addOnFailureListener( new OnFailureListener() {
				// The exception is dropped, so listeners only learn that loading failed.
				public void onFailure( Exception e ) {
					if ( loadListener != null ) {
						loadListener.onAchievementsLoadFailed();
					}
				}
			} );
	}

	/**
	 * Fire-and-forget: neither this nor unlockAchievement observes a result, so failures are not
	 * reported to the caller.
	 */
	public void setAchievementSteps( String achievementId, int steps ) {
		PlayGames.getAchievementsClient( this.activity ).setSteps( achievementId, steps );
	}

	public void unlockAchievement( String achievementId ) {
		PlayGames.getAchievementsClient( this.activity ).unlock( achievementId );
	}

	public interface OnAchievementsLoadListener {

		void onAchievementsLoaded( List<AchievementInfo> achievementsList );

		void onAchievementsLoadFailed();
	}

	/**
	 * Immutable snapshot of one achievement's id, name and type, still usable after the source
	 * buffer is closed.
	 */
	public static class AchievementInfo {

		public final String id;
		public final String name;
		public final int type;

		public AchievementInfo( Achievement achievement ) {
			this.id = achievement.getAchievementId();
			this.name = achievement.getName();
			this.type = achievement.getType();
		}
	}
}
