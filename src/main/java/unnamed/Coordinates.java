/*
 * Holds a float x and y, both starting at 0, plus a list of town sections.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.models.town.TownSection;

public class Coordinates {
    public float x = 0;
    public float y = 0;
    public List<TownSection> entries = new ArrayList<>();
}
