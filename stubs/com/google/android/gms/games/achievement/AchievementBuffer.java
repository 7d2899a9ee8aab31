/*
 * Stand-in for Play Games' list of loaded achievements.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {
    /**
     * Holds only the entries added to this list; nothing loads them from Play Games.
     */
    public final List<Achievement> achievements = new ArrayList<Achievement>();

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(final int position) {
        return achievements.get(position);
    }

    public void close() {
        achievements.clear();
    }
}
