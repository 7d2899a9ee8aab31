package unnamed;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.data.json.QueuedTech;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

/**
 * Uses held speed-up items on the guild's research in progress (ResearchSpeedUpDialog): each use
 * sends speedup_guild_research for the queued tech, and the returned building result is applied.
 */
public class ResearchSpeedUpInfo extends UseOrOpenCommandWrapper {
    public final QueuedItemInfo building;
    public final int speedUpId;

    public ResearchSpeedUpInfo(FragmentActivity activity, QueuedItemInfo building, int speedUpId, int itemId) {
        super(activity, itemId, new BuildingUseCommandWrapper.BuildingResponseHandler(activity));
        this.building = building;
        this.speedUpId = speedUpId;
    }

    @Override
    public void execute(int useCount) {
        QueuedTech queuedTech = building.getQueuedTech();
        if (queuedTech != null) {
            ServerCommands.speedupGuildResearch(building.getId(), queuedTech.techId, speedUpId, useCount, handler);
        }
    }
}
