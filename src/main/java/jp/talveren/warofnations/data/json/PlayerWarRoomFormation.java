/*
 * Holds a war room formation whose slots map to generals, filled from the slot_general_map object
 * of a JSON payload and sent back by toJson in that same slot-keyed shape. Android's SparseArray
 * is not Serializable, so the map is transient, and custom writeObject and readObject store it as
 * a count followed by key/value pairs. equals compares id, the active flag and every slot entry.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerWarRoomFormation implements CommandData, Serializable {
    private static final long serialVersionUID = 8597320852560378228L;

    public final int id;
    public final int isActive;
    /**
     * Keys are slot numbers and values are boxed Integer general ids, both taken as ints from the
     * JSON.
     */
    public transient SparseArray slotGeneralMap;

    public PlayerWarRoomFormation( JSONObject source ) {
        id = JsonParser.optInt( source, "id" );
        isActive = JsonParser.optInt( source, "is_active" );
        slotGeneralMap = new SparseArray<Integer>();

        JSONObject jSlotGeneralMap = JsonParser.optJSONObject( source, "slot_general_map" );

        if (jSlotGeneralMap != null ) {
            parseSlotGeneralMap( jSlotGeneralMap );
        }
    }

    @Override
    public JSONObject toJson() {
        final JSONObject ret = new JSONObject();
        int keyAt;
        try {
            for ( int i = 0; i < slotGeneralMap.size(); ++i) {
                keyAt = slotGeneralMap.keyAt(i);
                ret.put(String.valueOf(keyAt), slotGeneralMap.get(keyAt));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes the count first and then each key followed by its value in ascending key order;
     * readObject must read them back in exactly this sequence.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        int size = slotGeneralMap.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(slotGeneralMap.keyAt(i));
            out.writeObject(slotGeneralMap.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // After defaultReadObject the transient field is null, so a new SparseArray has to be
        // created before the pairs are put back.
        slotGeneralMap = new SparseArray<Integer>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            slotGeneralMap.put(key, in.readObject());
        }
    }

    /**
     * Adds to the existing map without clearing it, so a later key replaces the value for the same
     * slot; a key that is not an integer string throws NumberFormatException.
     */
    public final void parseSlotGeneralMap( JSONObject source ) {
        String slot;
        int id;
        Iterator<String> it = source.keys();
        if ( it != null ) {
            while (it.hasNext()) {
                slot = it.next();
                id = Integer.parseInt(slot);
                slotGeneralMap.put(id, JsonParser.optInt(source, slot));
            }

        }

    }

    public boolean equals( Object o ) {
        boolean ret = false;
        if ( o instanceof PlayerWarRoomFormation) {
            PlayerWarRoomFormation formation = (PlayerWarRoomFormation) o;
            if ( id == formation.id && isActive == formation.isActive && slotGeneralMap.size() == formation.slotGeneralMap.size() ) {
                // SparseArray keeps its keys in ascending order, so slot numbers and values are
                // compared pair by pair in that order.
                for (int i = 0; i < slotGeneralMap.size(); ++i) {
                    if ( slotGeneralMap.keyAt(i) != formation.slotGeneralMap.keyAt(i) ) {
                        return false;
                    }
                    Object general = slotGeneralMap.get(slotGeneralMap.keyAt(i));
                    Object otherGeneral = formation.slotGeneralMap.get(formation.slotGeneralMap.keyAt(i));
                    if ( general == null ? otherGeneral != null : !general.equals(otherGeneral) ) {
                        return false;
                    }
                }
                return true;
            }
        }
        return ret;
    }
}
