/*
 * Serializable list of GeneralBoost rows, built either from a player's rank boosts or from the
 * boost weights for a rank id and rank level. Both constructors resolve each entry through the
 * component registry using the given database adapter, adding entries in source order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GeneralBoost;
import jp.talveren.warofnations.data.databaserow.GeneralBoostWeight;
import jp.talveren.warofnations.data.json.PlayerGeneralRankBoosts;

public class GeneralBoostList implements Serializable
{
    private static final long serialVersionUID = -9099769081503257590L;
    public final List boosts;

    public GeneralBoostList(DatabaseAdapter db, PlayerGeneralRankBoosts boosts)
    {
        this.boosts = new ArrayList();
        for (BoostDisplay boostDisplay : boosts.getRankBoosts()) {
            // The display's level field is passed as the boost lookup key. setBoostText then
            // transfers the display's text onto the boost before it is added.
            GeneralBoost boost = HCBaseApplication.currentComponentRegistry().getGeneralBoost(db, boostDisplay.level);
            BoostDisplay.setBoostText(boost, boostDisplay);
            this.boosts.add(boost);
        }
    }

    public GeneralBoostList(DatabaseAdapter db, int rankId, int rankLevel)
    {
        this.boosts = new ArrayList();
        Collection weights = HCBaseApplication.currentComponentRegistry().getGeneralBoostWeights(db, rankId, rankLevel);
        // A null weights collection leaves the list empty.
        if (weights != null) {
            for (GeneralBoostWeight boostWeight : (Collection<GeneralBoostWeight>) weights) {
                this.boosts.add(HCBaseApplication.currentComponentRegistry().getGeneralBoost(db, boostWeight.generalBoostId));
            }
        }
    }

    public List getBoosts()
    {
        // Returns the live list, not a copy, so changes made by callers show up here.
        return this.boosts;
    }
}
