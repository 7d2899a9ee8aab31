/*
 * List adapter that shows server entries, each a ServerInfo, as rows with name, address, URL,
 * deploy details, branch and commit. Rows are inflated once and then recycled. A ServerViewHolder
 * kept in each row's tag avoids repeated view lookups.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ServerListAdapter extends BaseAdapter {

    /**
     * Caches the row's text views; one is built for each newly inflated row.
     */
    public class ServerViewHolder {
        public TextView name;
        public TextView lastDeployMessage;
        public TextView lastDeployTime;
        public TextView ip;
        public TextView url;
        public TextView branch;
        public TextView gitHash;

        public ServerViewHolder(View v) {
            this.name = v.findViewById(ServerLayoutIds.server_name);
            this.lastDeployMessage = v.findViewById(ServerLayoutIds.server_last_deploy_message);
            this.lastDeployTime = v.findViewById(ServerLayoutIds.server_last_deploy_time);
            this.ip = v.findViewById(ServerLayoutIds.server_ip);
            this.url = v.findViewById(ServerLayoutIds.server_url);
            this.branch = v.findViewById(ServerLayoutIds.server_branch);
            this.gitHash = v.findViewById(ServerLayoutIds.server_git_hash);
        }
    }

    public final LayoutInflater inflater;
    /**
     * A raw list; getItemId and getView cast each element to ServerInfo, so an element of any
     * other type fails with ClassCastException.
     */
    public final List servers;

    public ServerListAdapter(Context context, List servers) {
        this.servers = servers;
        this.inflater = LayoutInflater.from(context);
    }

    // from Adapter
    @Override
    public int getCount() {
        return servers.size();
    }

    // from Adapter
    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    // from Adapter
    @Override
    public long getItemId(int position) {
        // Rows are identified by server id rather than by position.
        return ((ServerInfo) servers.get(position)).serverId;
    }

    // from Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ServerViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(ServerItemLayouts.server_picker_item, null);
            holder = new ServerViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ServerViewHolder) v.getTag();
        }
        ServerInfo info = (ServerInfo) servers.get(position);
        holder.name.setText(info.name);
        holder.ip.setText(info.ipAddress);
        holder.url.setText(info.url);
        holder.lastDeployTime.setText(info.deployDatetime);
        holder.lastDeployMessage.setText(info.deployMessage);
        // Visibility is set in both branches because a recycled row may still show the state of an
        // earlier server. Only an empty string hides the branch; a null branch leaves it visible
        // but empty.
        if ("".equals(info.gitBranch)) {
            holder.branch.setVisibility(View.GONE);
        } else {
            holder.branch.setVisibility(View.VISIBLE);
            holder.branch.setText(info.gitBranch);
        }
        if ("".equals(info.gitCommit)) {
            holder.gitHash.setVisibility(View.GONE);
        } else {
            holder.gitHash.setVisibility(View.VISIBLE);
            holder.gitHash.setText(info.gitCommit);
        }
        return v;
    }
}
