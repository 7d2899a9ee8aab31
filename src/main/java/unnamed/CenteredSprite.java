package unnamed;

/**
 * Centers the origin of the display object.
 */
public class CenteredSprite extends AnimatedSprite {
    /**
     * Every instance starts with automatic bounds and its origin at the center.
     */
    public CenteredSprite() {
        super();
        setAutoUpdateBounds(true);
        setOriginAtCenter();
    }
}
