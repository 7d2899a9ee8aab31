/*
 * A dialog listing the player's resources for donation to the guild. The button sends one server
 * command per positive resource or item amount, all sharing one response handler. pendingCount
 * counts commands awaiting a reply, and each response or error decrements it. At zero the dialog
 * dismisses. The adapter listens for resource changes from view creation until view destruction.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.data.json.result.GuildResourcesResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class DonateDialog extends HCDialogFragment implements View.OnClickListener 
{
	public GuildDonateAdapter donateAdapter;
	/**
	 * Never reset. It is incremented per command sent and decremented per reply or error.
	 */
	public int pendingCount; 
	
	@Override
	public void onClick(View v) 
	{
		HCApplication.currentContextManager().playSound(GameSound.buyItem);
		SparseArray<Long> resourceCopy=donateAdapter.copyResourceDonations();
		LoadingIndicator.show(getActivity());
		
		DonateResponseHandler donateResponseHandler=new DonateResponseHandler();
		for (int i=0; i<resourceCopy.size(); i++)
		{
			int key=resourceCopy.keyAt(i);
			long quantity=resourceCopy.get(key);
			// Zero and negative amounts send nothing.
			if (quantity>0)
			{
				ServerCommands.donateToGuild("resource", key, quantity, donateResponseHandler);
				pendingCount++;
			}
		}
		SparseArray<Long> buildingCopy=donateAdapter.copyItemDonations();
		for (int i=0; i<buildingCopy.size(); i++)
		{
			int key=buildingCopy.keyAt(i);
			long quantity=buildingCopy.get(key);
			if (quantity>0)
			{
				ServerCommands.donateToGuild("item", key, quantity, donateResponseHandler);
				pendingCount++;
			}
		}
		// If nothing was sent, the indicator is hidden at once and the dialog stays open.
		if (pendingCount<=0)
		{
			LoadingIndicator.hide();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View root=inflater.inflate(LayoutIds.guild_donate_dialog, container,false);
		
		root.findViewById(ViewIds2.donate_button).setOnClickListener(this);
		ListView listview=root.findViewById(ViewIds2.donate_listview);
		donateAdapter=new GuildDonateAdapter(getActivity(), getFragmentManager());
		listview.setAdapter(donateAdapter);	
		Resources resources=HCApplication.getDataStore().player.resources;
		donateAdapter.loadResources(resources);
		
		// Paired with removeListener in onDestroyView, so the adapter stops receiving events once
		// the view is gone.
		EventManager.getInstance().addListener(donateAdapter, "onResourcesChanged");
		
		return root;
	}
	
	@Override
	public void onDestroyView() 
	{
		EventManager.getInstance().removeListener(donateAdapter, "onResourcesChanged");
		super.onDestroyView();
	}
	
	public class DonateResponseHandler extends CommandCallback
	{
		@Override
		public void onResponse(Object data)
		{
			handleDonateResponse((CommandResponse)data);
		}
		
		@Override
		public void onError(boolean status, String message)
		{
			// Decremented before the base error handling. The last outstanding reply dismisses the
			// dialog.
			pendingCount--;
			super.onError(status, message); 
			if (pendingCount<=0)
			{
				dismiss();
			}
		}
		
		public void handleDonateResponse(CommandResponse response)
		{
			pendingCount--;
			if (pendingCount<=0)
			{
				LoadingIndicator.hide();
			}
			// Guild resources update only on a successful response, and before any dismiss.
			if (ServerCommands.hasSuccess(response))
			{
				GuildResourcesResult result=new GuildResourcesResult(response.getReturnValue());
				HCApplication.getDataStore().updateGuildResources(result.resources);
			}
			if (pendingCount<=0)
			{
				dismiss();
			}
		}
	}
}
