/*
 * Lists the player's guild boosts grouped by effect type. getGuildBuffs picks the active buffs
 * whose buffId is above 1000. loadData looks each one up in the database and merges buffs with the
 * same effectTypeName into one BuffData. It then replaces the inherited list with the sorted
 * groups and refreshes.
 */
package jp.talveren.warofnations.dialog.guild;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.dialog.boosts.BoostAdapter;
import jp.talveren.warofnations.models.LocalBuff;

public class GuildBoostAdapter extends BoostAdapter {

    public static List<ActiveBuff> getGuildBuffs() {
        List<ActiveBuff> guildBuffs = new ArrayList<>();
        for (ActiveBuff buff : HCApplication.gameModel().getActiveBuffs()) {
            // The bound is exclusive: buffId 1000 is not counted as a guild buff, while 1001 is.
            if (buff.buffId > 1000) {
                // it is a guild buff
                guildBuffs.add(buff);
            }
        }
        return guildBuffs;
    }

    public GuildBoostAdapter(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        Map<String, BuffData> summary = new HashMap<>();

        for (ActiveBuff entry : getGuildBuffs()) {
            LocalBuff localBuff = HCApplication.database().getBuff(entry.buffId);
            // Active buffs with no database row are skipped.
            if (localBuff != null) {
                String effectType = localBuff.getBuff().effectTypeName;
                BuffData data = summary.get(effectType);
                if (data == null) {
                    data = new BuffData();
                    summary.put(effectType, data);
                }
                // Two active buffs of the same effect type both increment one BuffData, so they
                // show as a single row.
                data.increment(entry, localBuff.getBuff());
            }
        }

        mList.clear();
        mList.addAll(summary.values());

        // HashMap values come in no set order, so sorting by BuffData's own ordering keeps the
        // rows stable.
        Collections.sort(mList);
        notifyDataSetChanged();
    }
}
