/*
 * Runnable that applies a queued visibility answer to the building's visibility target, doing
 * nothing when the building has no target.
 */
package unnamed;

public class VisibilityUpdater implements Runnable {

    public final VisibilityQueryAgent agent;
    /**
     * Boxed result of the database query, passed to setVisible unchanged.
     */
    public final Boolean visible;

    public VisibilityUpdater(VisibilityQueryAgent visibilityQueryAgent, Boolean bool) {
        this.agent = visibilityQueryAgent;
        this.visible = bool;
    }

    @Override
    public void run() {
        if (BuildingDisplayBase.getVisibilityTarget(agent.building) != null) {
            BuildingDisplayBase.getVisibilityTarget(agent.building).setVisible(this.visible);
        }
    }
}
