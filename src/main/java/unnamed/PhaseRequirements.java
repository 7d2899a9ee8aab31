/*
 * Measures a guild town phase's dependencies against the resource amounts of the player's guild,
 * which is read from storage on every call. getProgress averages per-dependency fractions, while
 * isSatisfied asks whether every dependency is fully met; both give their lowest result when there
 * is no guild.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.ResourcesAmount;

public class PhaseRequirements {
    public GuildTown guildTown;
    public final GuildTownPhase phase;
    public final List dependencies;
    public final List rewards;

    public PhaseRequirements(GuildTownPhase phase, List dependencies, List rewards) {
        this.phase = phase;
        this.dependencies = dependencies;
        this.rewards = rewards;
    }

    /**
     * Null dependencies are skipped and not counted. Needing 100 with 50 held gives 0.5, needing
     * 10 with 20 held gives 1.0, and needing 5 of an unheld resource gives 0, so the result is 1.5
     * / 3 = 0.5.
     */
    public float getProgress() {
        PlayerGuild playerGuild = HCBaseApplication.currentStorage().getGuild();
        float totalProgress = 0.0f; // Accumulator for total progress
        // Without a player guild there is no progress
        if (playerGuild == null) {
            return 0.0f;
        }
        // count stays 0 when the list is empty or holds only nulls, and the final float division
        // 0f / 0f then gives NaN.
        int count = 0; // Counter for number of valid dependencies
        for (Dependencies d : (List<Dependencies>) this.dependencies) {
            if (d != null) {
                count++;

                // Progress for the current dependency; fully satisfied unless overridden
                float currentDependencyProgress = 1.0f;
                // A dependency whose quantity is zero or less counts as fully met without any
                // lookup.
                if (d.quantity > 0) {
                    boolean found = false;
                    // Look for the guild's amount of the required resource
                    for (ResourcesAmount resourcesAmount : (List<ResourcesAmount>) playerGuild.resources.resourcesAmounts) {
                        if (resourcesAmount != null && resourcesAmount.resourceId == d.dependencyId) {
                            // Partial progress when the guild holds less than required
                            if (resourcesAmount.quantity < d.quantity) {
                                currentDependencyProgress = ((float) resourcesAmount.quantity) / d.quantity;
                            }
                            found = true;
                            break;
                        }
                    }
                    // A required resource the guild does not hold adds no progress
                    if (!found) {
                        // Skipping the add still leaves this dependency in count, so it lowers the
                        // average.
                        continue;
                    }
                }
                totalProgress += currentDependencyProgress;
            }
        }
        // Average progress across all valid dependencies
        return totalProgress / (float) count;
    }

    /**
     * Returns true for a guild when there are no non-null dependencies. Unlike getProgress, a
     * dependency with quantity zero still needs a matching resource entry, so a resource the guild
     * has no entry for makes this false.
     */
    public boolean isSatisfied() {
        PlayerGuild playerGuild = HCBaseApplication.currentStorage().getGuild();
        if (playerGuild != null) {
            Iterator it = this.dependencies.iterator();
            while (true) {
                if (it.hasNext()) {
                    Dependencies next = (Dependencies) it.next();
                    if (next != null) {
                        Iterator<ResourcesAmount> it2 = playerGuild.resources.resourcesAmounts.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                ResourcesAmount resourcesAmount = it2.next();
                                // A matching entry with enough quantity ends the scan for this
                                // dependency; reaching the end of the list without one returns
                                // false at once.
                                if (resourcesAmount != null && resourcesAmount.resourceId == next.dependencyId && resourcesAmount.quantity >= next.quantity) {
                                    break;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
