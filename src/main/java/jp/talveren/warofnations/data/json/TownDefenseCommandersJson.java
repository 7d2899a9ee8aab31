/*
 * Holds up to twenty defence commander slots as plain int fields, filled by the companion mapper
 * from a JSON object keyed "1" to "20". toSlotMap turns an instance into a slot-number map for
 * callers. It keeps only slots whose id is above 0, so 0 and negative values both count as empty.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonObject
public class TownDefenseCommandersJson implements Serializable {
    private static final long serialVersionUID = 8860155143476913043L;

    /**
     * Slot N is stored in commanderSlotN; a value of 0 or less is left out by toSlotMap.
     */
    public int commanderSlot1;
    public int commanderSlot2;
    public int commanderSlot3;
    public int commanderSlot4;
    public int commanderSlot5;
    public int commanderSlot6;
    public int commanderSlot7;
    public int commanderSlot8;
    public int commanderSlot9;
    public int commanderSlot10;
    public int commanderSlot11;
    public int commanderSlot12;
    public int commanderSlot13;
    public int commanderSlot14;
    public int commanderSlot15;
    public int commanderSlot16;
    public int commanderSlot17;
    public int commanderSlot18;
    public int commanderSlot19;
    public int commanderSlot20;



    /**
     * Returns a new raw HashMap keyed by slot number, 1 to 20, with commander ids as values, both
     * boxed as Integer. A null argument gives an empty map. For example, slot1 = 5, slot2 = 0 and
     * slot3 = -1 give {1=5}.
     */
    public static Map toSlotMap(TownDefenseCommandersJson commanders) {
        Map slotToCommandersMap = new HashMap();
        if (commanders != null) {
            putPositive(slotToCommandersMap, 1, commanders.commanderSlot1);
            putPositive(slotToCommandersMap, 2, commanders.commanderSlot2);
            putPositive(slotToCommandersMap, 3, commanders.commanderSlot3);
            putPositive(slotToCommandersMap, 4, commanders.commanderSlot4);
            putPositive(slotToCommandersMap, 5, commanders.commanderSlot5);
            putPositive(slotToCommandersMap, 6, commanders.commanderSlot6);
            putPositive(slotToCommandersMap, 7, commanders.commanderSlot7);
            putPositive(slotToCommandersMap, 8, commanders.commanderSlot8);
            putPositive(slotToCommandersMap, 9, commanders.commanderSlot9);
            putPositive(slotToCommandersMap, 10, commanders.commanderSlot10);
            putPositive(slotToCommandersMap, 11, commanders.commanderSlot11);
            putPositive(slotToCommandersMap, 12, commanders.commanderSlot12);
            putPositive(slotToCommandersMap, 13, commanders.commanderSlot13);
            putPositive(slotToCommandersMap, 14, commanders.commanderSlot14);
            putPositive(slotToCommandersMap, 15, commanders.commanderSlot15);
            putPositive(slotToCommandersMap, 16, commanders.commanderSlot16);
            putPositive(slotToCommandersMap, 17, commanders.commanderSlot17);
            putPositive(slotToCommandersMap, 18, commanders.commanderSlot18);
            putPositive(slotToCommandersMap, 19, commanders.commanderSlot19);
            putPositive(slotToCommandersMap, 20, commanders.commanderSlot20);
        }
        return slotToCommandersMap;
    }

    /**
     * Public and static, so it works on any raw map. Values of 0 or less leave the map untouched,
     * and no earlier entry for that slot is removed.
     */
    public static void putPositive(Map slotToCommandersMap, int slot, int commanderId) {
        if (commanderId > 0) {
            slotToCommandersMap.put(slot, commanderId);
        }
    }
}
