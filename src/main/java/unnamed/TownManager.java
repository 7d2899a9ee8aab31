package unnamed;

import android.util.SparseArray;

import java.util.List;

import jp.talveren.warofnations.data.json.PlayerTown;

/**
 * The other players' towns the server sent with the login and later map updates, keyed by town id.
 */
public class TownManager {
    private final SparseArray<PlayerTown> towns = new SparseArray<>();

    public synchronized void setTownSummaries(List townSummaries) {
        towns.clear();
        if (townSummaries != null) {
            for (PlayerTown town : (List<PlayerTown>) townSummaries) {
                towns.put(town.townId, town);
            }
        }
    }

    public synchronized void updateTown(PlayerTown town) {
        towns.put(town.townId, town);
    }
}
