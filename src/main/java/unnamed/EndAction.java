package unnamed;

import jp.talveren.warofnations.models.map.HexCoord;

/**
 * User has performed the required actions, the tutorial can be ended
 */
public class EndAction
 extends MapSection {
    // region Constructor
    public EndAction() {
        super(9999, "end");
    }
    // endregion

    // region Overriden Methods
    @Override
    public void onEvent(Object data) {
        // not implemented
    }

    /**
     * Every hex is selectable, so the map tap this section requires is accepted anywhere.
     */
    @Override
    public boolean isCoordSelectable(HexCoord coord) {
        return true;
    }

    @Override
    public boolean requiresMapTap() {
        return true;
    }
    // endregion
}
