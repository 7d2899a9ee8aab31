/*
 * Runs a tutorial step, created with id 3051 and key "start_commander_upgrade_tutorial", across
 * the commander upgrade screens. When the upgrades tab fragment arrives as an event, its list is
 * locked and a mascot bubble is shown. As rows of a CommanderUpgradesAdapter are bound, each is
 * disabled and the first two are recorded. When an upgrade dialog event arrives later, the first
 * recorded row is replayed through onItemBound, so that row alone is re-enabled and highlighted.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.warofnations.dialog.commander.upgrades.CommanderUpgradesAdapter;
import jp.talveren.warofnations.dialog.commander.upgrades.CommanderUpgradesTabFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class CommanderUpgradeTutorial2 extends MapSection
{
	public Activity activity;
	public ArrayList anchorViews;
	public ArrayList anchorAdapters;
	
	public CommanderUpgradeTutorial2() {
		super(3051, "start_commander_upgrade_tutorial");
		this.anchorViews = new ArrayList();
		this.anchorAdapters = new ArrayList();
	}
	
	@Override
	public void onEvent(final Object event) {
		if (event instanceof CommanderUpgradesTabFragment) {
			final CommanderUpgradesTabFragment upgradesFragment;
			(upgradesFragment = (CommanderUpgradesTabFragment)event).getListView().setScrollEnabled(false);
			this.activity = upgradesFragment.getActivity();
			this.showBubble(new MascotBubblePopup(this.activity, 4, upgradesFragment.getView(), "commander_upgrade_tutorial"), this.activity.getString(2131823390));
			ViewUtils.setEnabled(upgradesFragment.getListView(), false);
			super.onEvent(event);
		}
		else if (event instanceof CommanderUpgradeDialog) {
			final CommanderUpgradeDialog commanderUpgradeDialog;
			this.activity = (commanderUpgradeDialog = (CommanderUpgradeDialog)event).getActivity();
			this.showBubble(new MascotBubblePopup(this.activity, 4, commanderUpgradeDialog.getView(), "commander_upgrade_tutorial"), this.activity.getString(2131823391));
			// This needs a row recorded by an earlier bind; with none, get(0) throws
			// IndexOutOfBoundsException.
			this.onItemBound(this.anchorAdapters.get(0), -1, (View)this.anchorViews.get(0));
			super.onEvent(event);
		}
	}
	
	@Override
	public void onItemBound(final Object adapter, final int position, final View view) {
		if (adapter instanceof CommanderUpgradesAdapter && view != null) {
			if (this.anchorViews.size() < 2) {
				this.anchorAdapters.add(adapter);
				this.anchorViews.add(view);
			}
			ViewUtils.setEnabled(view, false);
			// The -1 passed by the dialog branch lands here and turns the view that was just
			// disabled back on before it is highlighted.
			if (position == -1) {
				ViewUtils.setEnabled(view, true);
				this.highlightView(view, 0);
			}
		}
	}
}
