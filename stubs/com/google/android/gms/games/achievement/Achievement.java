/*
 * Stand-in for a Play Games achievement.
 */
package com.google.android.gms.games.achievement;

public interface Achievement {
    String getAchievementId();

    String getName();

    int getType();
}
