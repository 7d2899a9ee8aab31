/*
 * Data holder for a town section: a name plus lists of its plots and map objects.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TownSection {
    
    public String name;
    
    public List<TownPlot> plots;
    
    public List<MapObject> mapObjects;
}
