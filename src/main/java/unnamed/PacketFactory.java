/*
 * Picks the map section that follows a given one. Section 3050 has a fixed successor, and any
 * other section uses the provider's next section. While the chosen section reports a priority of 0
 * or more, the section with that id replaces it; the first section with a negative priority is
 * returned.
 */
package unnamed;

public class PacketFactory extends TutorialManager {
    public PacketFactory() {
    }

    @Override
    public MapSection nextSection(MapSection sectionData) {
        int section_id = sectionData.sectionId;
        MapSection section;
        // section 3050 leads to section 9999
        if (3050 == section_id) {
            section = MapSectionProvider.getSection(9999);
        } else {
            section = MapSectionProvider.getNextSection(section_id);
        }

        for (int priority = section.getPriority(); priority > -1; priority = section.getPriority()) {
            section = MapSectionProvider.getSection(priority);
        }

        return section;
    }

    @Override
    public MapSection createSection(int sectionId) {
        return MapSectionProvider.getSection(sectionId);
    }
}
