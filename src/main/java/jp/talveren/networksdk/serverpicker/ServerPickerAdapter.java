/*
 * Feeds a list of ServerData to a list widget, one server_picker_item row per entry showing name,
 * URL, deploy time, branch, commit and message. Positions index the given list directly.
 */
package jp.talveren.networksdk.serverpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.networksdk.R;

import unnamed.ServerViewHolder;

/**
 * The ServerPickerAdapter can be used as an adapter for a spinner or listview. It presents a list of
 * servers.
 */

public class ServerPickerAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ServerData> servers;

	public ServerPickerAdapter(Context context, List<ServerData> servers) {
		this.servers = servers;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int i) {
		return servers.get(i);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ServerViewHolder views;
		
		// Only a new row inflates the layout and builds a ServerViewHolder; a recycled row takes
		// the holder stored in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.server_picker_item, null);
			views = new ServerViewHolder(this, view);
			view.setTag(views);
		} 
		else {
			views = (ServerViewHolder) view.getTag();
		}

		ServerData serverData = servers.get(position);
		
		// Every field is set on each call, so a recycled row never keeps the previous server's
		// text.
		views.nameView.setText(serverData.name);
		views.urlView.setText(serverData.url);
		views.deployTimeView.setText(serverData.deployTime);
		views.gitBranchView.setText(serverData.gitBranch);
		views.gitCommitView.setText(serverData.gitCommit);
		views.messageView.setText(serverData.message);
        
		return view;
	}

	@Override
	public long getItemId(int position) {
		// Servers made with the name-and-URL constructor never set id, so they all report 0.
		return servers.get(position).id;
	}
}
