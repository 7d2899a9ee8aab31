/*
 * Builds resource bar cells for the player's and the alliance's resources, looking each type id up
 * in the database. The base constructor assigns resourceTypes before calling createCells, so that
 * field is already set here. The base then rebuilds the cells when a listed event arrives.
 */
package jp.talveren.warofnations.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerGuild;

import unnamed.LayoutIds;
import unnamed.ResourceCell;

/**
 * A self maintaining data set for player resources
 */
public class PlayerResourcesBar extends ResourcesBar {

    public PlayerResourcesBar(RecyclerView recyclerView, int[] resourceTypes, int spanCount) {
        super(recyclerView, resourceTypes, LayoutIds.resource_cell_small, spanCount);
    }

    @Override
    public List<String> getEventNames() {
        // The base constructor reads this list once, and registerEvents subscribes to each name in
        // it.
        List<String> events = new ArrayList<String>();
        events.add("onPlayerChanged");
        return events;
    }

    @Override
    public List<ResourceCell> createCells() {
        List<ResourceCell> cells = new ArrayList<ResourceCell>();
        for (int i = 0; i < resourceTypes.length; i++) {
            // An id with no database row is skipped, so the bar can hold fewer cells than
            // resourceTypes has entries.
            ResourceType resource = HCBaseApplication.getDatabase().getResourceType(resourceTypes[i]);
            // TODO: Can rows from the resource table be null? 
            if (resource != null) {
            	// The scope picks the source. Player amounts use getAmountOrZero, and alliance
            	// amounts use getAmount. Any other scope, or a missing player, guild or resources
            	// object, adds no cell for that id.
            	switch (resource.scope) {
            	case "player":
            		if(!(HCApplication.getGameState().player == null) && !(HCApplication.getGameState().player.resources == null)) {
        				Player player = HCApplication.getGameState().player;
        				ResourceCell cell = new ResourceCell((long) player.resources.getAmountOrZero(resource.id), resource, false);
            			cells.add(cell);
            		}
            		break;
            	case "alliance":
            		if(!(HCApplication.getGameState().getGuild() == null) && !(HCApplication.getGameState().getGuild().resources == null)) {
            			PlayerGuild guild = HCApplication.getGameState().getGuild();
            			ResourceCell cell = new ResourceCell(guild.resources.getAmount(resource.id), resource, true);
            			cells.add(cell);
            		}
            	}
            }
        }
        return cells;
    }
}
