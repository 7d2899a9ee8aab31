/*
 * Stand-in for the Play Games players client: signed out, so there is no current player.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    public Task<String> getCurrentPlayerId() {
        return Tasks.forException(new PlayGames.SignedOutException());
    }
}
