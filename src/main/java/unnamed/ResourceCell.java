package unnamed;

import jp.talveren.warofnations.data.databaserow.ResourceType;

/**
 * One cell of a ResourcesBar: a resource type and the amount held, by the player or, for an
 * alliance resource, by the guild.
 */
public class ResourceCell {
    public final long amount;
    public final ResourceType resourceType;
    public final boolean isAlliance;

    public ResourceCell(long amount, ResourceType resourceType, boolean isAlliance) {
        this.amount = amount;
        this.resourceType = resourceType;
        this.isAlliance = isAlliance;
    }
}
