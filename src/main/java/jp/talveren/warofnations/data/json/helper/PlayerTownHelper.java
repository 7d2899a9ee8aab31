/*
 * Answers questions about town expansions by combining the player's town count and item holdings
 * from the game model with expansion rows from the database. The next town id is always the
 * current count plus one, and translateTownName maps fixed English town labels to the expansion
 * names stored in the database.
 */
package jp.talveren.warofnations.data.json.helper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.PlayerItem;

public class PlayerTownHelper {

    /**
     * A label's index in this array is the town id passed to getTownExpansion.
     */
    private final static String[] townNames;
    
    static {
    	townNames = new String[] {"","Homebase","Outpost Alpha","Outpost Bravo","Outpost Charlie","Outpost Delta",
    			"Outpost Echo","Outpost Foxtrot","Outpost Romeo","Outpost Tango","Outpost Victor"};
    }
    
    public static boolean canBuildNextTownExpansion() {
        // Example: with 3 towns this looks up expansion 4, and it returns false when no such row
        // exists.
        final int nextTownId = HCApplication.gameModel().getTownCount() + 1;
        return HCApplication.database().getTownExpansion(nextTownId) != null;
    }

    public static TownExpansion getMaxPotentialTownExpansion() {
        // pull towns from the database
        List<TownExpansion> townExpansions = HCApplication.database().getTownExpansions();
        // sort the list
        Collections.sort(townExpansions, new Comparator<TownExpansion>() {
            @Override
            public int compare(TownExpansion town1, TownExpansion town2) {
                return town1.numTowns - town2.numTowns;
            }
        });
        // traverse the sorted list finding the max expansion the player has enough items to purchase
        TownExpansion maxExpansion = null;
        // The list is sorted by numTowns first, so the scan climbs from the smallest expansion
        // upward.
        for (TownExpansion expansion : townExpansions) {
            // Entries with itemId 0 need no item, so they always become the new maximum.
            if (expansion.itemId != 0) {
                PlayerItem item = HCApplication.gameModel().getItem(expansion.itemId);
                if (item != null && item.quantity >= expansion.quantity) {
                    maxExpansion = expansion;
                } else {
                    // The first unaffordable expansion ends the scan, so later entries are never
                    // considered; the result is null if that is the first entry or the list is
                    // empty.
                    break;
                }
            } else {
                maxExpansion = expansion;
            }
        }
        return maxExpansion;
    }

    public static TownExpansion getNextTownExpansion() {
        final int nextTownId = HCApplication.gameModel().getTownCount() + 1;
        return HCApplication.database().getTownExpansion(nextTownId);
    }

    public static boolean hasEnoughItemToBuildOutpost() {
        boolean hasEnoughItems = false;
        TownExpansion nextOutpost = getNextTownExpansion();
        if(nextOutpost != null) {
            int townItemId = nextOutpost.itemId;
            // Returns false when there is no next expansion.
            hasEnoughItems = (HCApplication.gameModel().getItemCount(townItemId) >= nextOutpost.quantity);
        }
        return hasEnoughItems;
    }
    
    public static String translateTownName(String townName) {
    	int townPosition = 0; 
    	// The pre-increment starts the search at index 1, so index 0 is never compared. Example:
    	// "Outpost Alpha" stops the loop at 2.
    	while(++townPosition < townNames.length) {
    		if(townNames[townPosition].equals(townName)) {
    			break;
    		}
    	}    	
    	
    	// unknown names are returned unchanged
    	if (townPosition >= townNames.length) {
    		// Unknown or null names run the loop to townNames.length and are returned as given.
    		return townName;
    	}
    	// Falls back to the input name when the database has no expansion for that position.
    	TownExpansion expansion = HCApplication.database().getTownExpansion(townPosition);
    	return (expansion != null) ? expansion.name : townName;
    }    
}
