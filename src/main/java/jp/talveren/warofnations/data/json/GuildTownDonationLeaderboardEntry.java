/*
 * Holds one player's donations to a guild town, one amount per guild resource id. The id-to-amount
 * map is transient, so writeObject and readObject carry it through Java serialization by hand.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class GuildTownDonationLeaderboardEntry implements Serializable {

    public final long playerId;
    public final String playerName;
    public transient SparseArray donations = new SparseArray();

    public GuildTownDonationLeaderboardEntry(JSONObject jsonObject) {
        playerId = JsonParser.optLong(jsonObject, "player_id");
        playerName = JsonParser.optString(jsonObject, "player_name");
        JSONObject donations = JsonParser.optJSONObject(jsonObject, "donations");
        this.donations.clear();
        // Every id in Resources.guildResourceIds gets an entry, keyed in the JSON by the id
        // written as a decimal string; for id 7 the key is "7". The long amount is stored boxed as
        // a Long.
        for (int i = 0; i < Resources.guildResourceIds.length; i++) {
            long amount = JsonParser.optLong(donations, "" + Resources.guildResourceIds[i]);
            this.donations.put(Resources.guildResourceIds[i], amount);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes the count first so readObject knows how many key and value pairs follow.
        int size = donations.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(donations.keyAt(i));
            out.writeObject(donations.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // defaultReadObject does not restore the transient field, so a new map is created before
        // the pairs are read back in the order they were written.
        donations = new SparseArray();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            donations.put(key, in.readObject());
        }
    }

}
