package unnamed;

/**
 * The commander-upgrade tutorial's sections, taken in the order of their ids.
 */
public class SoundStore extends TutorialManager2 {

    @Override
    public MapSection nextSection(MapSection section) {
        return MapSectionProvider.getNextSection(section.getSectionId());
    }

    @Override
    public MapSection createSection(int sectionId) {
        return MapSectionProvider.getSection(sectionId);
    }
}
