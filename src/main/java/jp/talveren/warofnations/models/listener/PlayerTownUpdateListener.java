/*
 * Callback for player town changes. It receives either one abandoned town or the whole updated
 * town list.
 */
package jp.talveren.warofnations.models.listener;

import java.util.List;

import jp.talveren.warofnations.data.json.PlayerTown;

public interface PlayerTownUpdateListener {

    public void onPlayerTownAbandoned(PlayerTown playerTown);

    public void onPlayerTownsUpdate(List<PlayerTown> playerTowns);
}
