/*
 * Loads a general's bonus percent for one boost from the database, then renders it into two text
 * views. execute resolves the boost type's bonus id and the percent and stores the percent in
 * bonusPercent; onSuccess reads that field, so it must run after execute. The percent view shows
 * the boost amount as a percentage, plus an optional coloured difference from 100.
 */
package unnamed;

import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Task to fill the bonus text fields with formatted bonus text
 */
public class BonusTextTask extends DatabaseAgent.VoidTask {
    public final ExtraGeneralsListAdapter adapter;

    public final BoostDisplay boost;

    public final PlayerGeneral player;

    public final TextView valueView;

    public final TextView percentView;

    /**
     * Filled by execute and read by onSuccess; a value of 0 adds no coloured suffix.
     */
    public int bonusPercent;


    public BonusTextTask(ExtraGeneralsListAdapter extraGeneralsListAdapter, DatabaseAgent anAgent, BoostDisplay boost,
            PlayerGeneral general, TextView importantTv, TextView normalTv) {
        anAgent.super();
        this.adapter = extraGeneralsListAdapter;
        this.boost = boost;
        this.player = general;
        this.valueView = importantTv;
        this.percentView = normalTv;
    }


    @Override
    public void execute(DatabaseAdapter anAdapter) {
        // Look up the bonus type id of the boost
        int bonusId = HCBaseApplication.currentComponentRegistry()
                .getBoostType(anAdapter, boost.level).bonusId;
        // Get the bonus percent for the boost
        if (!HCBaseApplication.currentConnectionManager().usesAlternateId()) {
            // The first id passed to getBonusPercent is either the connection manager's default id
            // or its alternate id, chosen by usesAlternateId.
            bonusPercent = HCBaseApplication.currentComponentRegistry()
                    .getBonusPercent(anAdapter, HCBaseApplication.currentConnectionManager().getDefaultId(),
                            this.player.getId(), bonusId);
        }
        else {
            bonusPercent = HCBaseApplication.currentComponentRegistry()
                    .getBonusPercent(anAdapter, HCBaseApplication.currentConnectionManager().getAlternateId(),
                            this.player.getId(), bonusId);
        }
    }

    @Override
    public void onSuccess() {
        valueView.setText(boost.value);
        // Now we have the string and bonus percent, we need to apply them using the
        // percentViews.
        StringBuilder builder = new StringBuilder();
        if (bonusPercent != 0) {
            // Positive or negative?
            builder.append("<font color=");
            // 100 is the neutral point: 120 gives a green "(+20 % )", 100 a green "(+0 % )", and
            // 80 a red "(-20 % )".
            if (bonusPercent >= 100) {
                builder.append(ResourcesCompat.getColor(adapter.context.getResources(), ColorIds.green_secondary, null));
                builder.append("> (");
                builder.append("+" + (bonusPercent - 100));
                builder.append(" % )</font>");
            }
            else {
                builder.append(ResourcesCompat.getColor(adapter.context.getResources(), ColorIds.red_secondary, null));
                builder.append("> (");
                builder.append("-" + (100 - bonusPercent));
                builder.append(" % )</font>");
            }
        }

        // The boost amount is scaled to a percentage before formatting, so 0.25 becomes 25, and
        // HtmlCompat parses the suffix's font tag.
        percentView.setText(HtmlCompat.fromHtml(
                ChatTextFormatter.decimalFormat
                        .format(boost.amount * 100.0) + " % "
                        + builder, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
