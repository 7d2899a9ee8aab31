/*
 * A tabbed dialog that builds its tabs only when its arguments carry a GuildBuilding. In that case
 * onCreateView sets the title and the three tab titles, then calls setupTabs. setupTabs adds a
 * general tab, an event leaderboard tab only when an alliance event exists, and a resource
 * leaderboard tab.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.models.LocalEvent;

public class CommandCenterDialog extends TabFragment
{
	/**
	 * Indexed 0 to 2. These are filled in onCreateView before setupTabs reads them.
	 */
	public final String[] tabTitles=new String[3];
	public final int selectedTab=0;

	public CommandCenterDialog()
	{
		super(LayoutIds.guild_town_command_center_main_dialog);
	}

	private void setupTabs()
	{
		Bundle arguments=this.getArguments();
		// The general tab receives the dialog's own arguments, including the GuildBuilding.
		this.addTabWithClassAndArgs(this.tabTitles[0],GuildGeneralTabFragment.class,arguments);
		LocalEvent event=HCApplication.getDataStore().chatModel.getEvent("alliance_metascore");
		// Without this event only two tabs are added and the second title goes unused. When the
		// event exists, it is passed under LocalEvent's class name, and the fragment class is
		// chosen from the event.
		if(event!=null)
		{
			arguments=new Bundle();
			arguments.putSerializable(LocalEvent.class.getName(),event);
			this.addTabWithClassAndArgs(this.tabTitles[1],LeaderboardFragment.getEventClass(event),arguments);
		}
		this.addTabWithClass(this.tabTitles[2],ResourceLeaderboardFragment.class);
		this.setCurrentTab(0);
		this.setOnTabChangeListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tab)
			{
				// Each tab change plays a click sound and reapplies immersive mode.
				HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
				applyImmersiveMode("TabFragmentChange in MaterialBuildingDialog",false);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		View root=super.onCreateView(inflater,container,savedInstanceState);
		// getArguments must be non-null here. Without a GuildBuilding, the title and tabs are left
		// unset.
		if(((GuildBuilding)this.getArguments().getSerializable(GuildBuilding.class.getSimpleName()))!=null)
		{
			((TextView)root.findViewById(ViewIds2.title)).setText(StringIds.alliance_command);
			this.tabTitles[0]=this.getString(StringIds.general_tab);
			this.tabTitles[1]=this.getString(StringIds.guild_town_commandcenter_alliance_leaderboard_tab);
			this.tabTitles[2]=this.getString(StringIds.guild_town_commandcenter_donation_leaderboard_tab);
			this.setupTabs();
		}
		return root;
	}
}
