/*
 * Stand-in for the Play Games client entry point. Play Games is not rebuilt here: the player is
 * never signed in, so every client query fails with SignedOutException.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    public static AchievementsClient getAchievementsClient(final Activity activity) {
        return new AchievementsClient();
    }

    public static PlayersClient getPlayersClient(final Activity activity) {
        return new PlayersClient();
    }

    /**
     * Why each Play Games call fails here.
     */
    public static class SignedOutException extends IllegalStateException {
        public SignedOutException() {
            super("Not signed in to Play Games");
        }
    }
}
