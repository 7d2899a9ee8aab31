/*
 * Stand-in for the Play Games achievements client: signed out, each query fails.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forException(new PlayGames.SignedOutException());
    }

    public Task<AnnotatedData<AchievementBuffer>> load(final boolean forceReload) {
        return Tasks.forException(new PlayGames.SignedOutException());
    }

    /**
     * Progress of a signed-out player is kept nowhere.
     */
    public void setSteps(final String achievementId, final int steps) {
    }

    public void unlock(final String achievementId) {
    }
}
