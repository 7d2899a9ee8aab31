/*
 * Computes a boost's bonus number in a database task, then writes a formatted bonus label into a
 * TextView. execute looks up the base value for the boost's level and computes the bonus for the
 * general through either the secondary or the primary connection, storing it in bonusValue.
 * onSuccess reads that stored value, so it depends on execute having run first; before that the
 * field is 0.
 */
package unnamed;

import android.text.Html;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class BonusLoader extends DatabaseAgent.VoidTask {
	public       int            bonusValue;
	public final ResearchDialog researchDialog;
	public final BoostDisplay   boost;
	public final PlayerGeneral  general;
	public final boolean        highlighted;
	public final TextView view;

	public BonusLoader(ResearchDialog researchDialog, DatabaseAgent agent, BoostDisplay
			boost, PlayerGeneral general, boolean highlightSource, TextView
			bonusDisplayView) {
		// The task is an inner class of DatabaseAgent, so this qualified super call binds it to
		// the given agent instance.
		agent.super();
		this.researchDialog = researchDialog;
		this.boost = boost;
		this.general = general;
		this.highlighted = highlightSource;
		this.view = bonusDisplayView;
	}

	@Override
	public void execute(DatabaseAdapter databaseAdapter) {
		int baseBonusValue = HCBaseApplication.currentComponentRegistry().getBoostLevel(databaseAdapter,
		        this.boost.level).baseValue;
		// useSecondary picks which connection the bonus is computed against; the general id and
		// base value passed are the same either way.
		if (!HCBaseApplication.currentConnectionManager().useSecondary()) {
			this.bonusValue = HCBaseApplication.currentComponentRegistry().computeBonus(databaseAdapter,
			        HCBaseApplication.currentConnectionManager().getPrimary(), this.general.getGeneralId(),
			        baseBonusValue);
		} else {
			this.bonusValue = HCBaseApplication.currentComponentRegistry().computeBonus(databaseAdapter,
			        HCBaseApplication.currentConnectionManager().getSecondary(), this.general.getGeneralId(),
			        baseBonusValue);
		}
	}

	@Override
	public void onSuccess() {
		StringBuilder bonusString = new StringBuilder();
		// Unhighlighted text is colored through the view itself. Highlighted text instead carries
		// a color for each part in font tags: green for the percentage and light blue for the
		// boost value.
		if (!highlighted) {
			this.view.setTextColor(ResourcesCompat.getColor(researchDialog.getDialogContext(), ColorIds2.light_blue_primary, null));
			bonusString.append("+");
			// amount is a fraction scaled to percent, so 0.25 becomes 25 before decimalFormat
			// renders it, giving text such as +25% followed by the value.
			bonusString.append(ChatTextFormatter.decimalFormat.format(this.boost.amount * 100.00));
			bonusString.append("% ");
			bonusString.append(this.boost.value);
		} else {
			bonusString.append("<font color=");
			// The resolved color int is written straight into the tag as a decimal number.
			bonusString.append(ResourcesCompat.getColor(researchDialog.getDialogContext(), ColorIds2.green_secondary, null));
			bonusString.append(">");
			bonusString.append("+");
			bonusString.append(ChatTextFormatter.decimalFormat.format(this.boost.amount * 100.00));
			bonusString.append("%</font> ");
			bonusString.append("<font color=");
			bonusString.append(ResourcesCompat.getColor(researchDialog.getDialogContext(), ColorIds2.light_blue_primary, null));
			bonusString.append(">");
			bonusString.append(this.boost.value);
			bonusString.append("</font>");
		}
		// The helper appends the computed bonus and returns the builder to use, so the result is
		// reassigned. Both branches go through Html.fromHtml even when no tags are present.
		bonusString = ResearchDialog.appendBonusValue(this.researchDialog, this.bonusValue, bonusString);
		this.view.setText(Html.fromHtml(bonusString.toString(), Html.FROM_HTML_MODE_LEGACY));
		return;
	}
}
