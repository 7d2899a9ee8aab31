/*
 * Shows buffs for every game world. The player's own world appears in a fixed cell, and each other
 * world that has buffs appears as a cell in a horizontal list, each cell holding a vertical list
 * of its buffs. On the first view creation it covers the layout with a loading overlay and
 * requests all world buffs from the server. The callback shows them and keeps them in cachedBuffs,
 * so later view creations of the same fragment instance reuse them with no request. The player's
 * world is identified by currentWorldId, taken from game state at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldBuffs;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.result.AllWorldBuffsResult;

public class WorldBuffsFragment extends Fragment
{

    /**
     * Inner spacing goes on each cell's vertical buff list and outer spacing on the horizontal
     * list of worlds. Both use the pixel_5dp dimension, placed in different constructor slots.
     */
    public SpaceItemDecoration innerSpacing;
    public SpaceItemDecoration outerSpacing;
    /**
     * Final, so it keeps the world id from construction time; it is 0 when there was no world info
     * then.
     */
    public final int currentWorldId;
    /**
     * Lives on the fragment instance, not the view, so it outlasts view recreation. It stays null
     * until a valid server response arrives.
     */
    public List cachedBuffs;
    public WorldBuffsAdapter outerAdapter;

    /**
     * Kept as a field so showBuffs can bind the player's world into it outside the adapter.
     */
    public View playerBuffsCell;

    public WorldBuffsFragment()
    {
        WorldInfo worldInfo = HCApplication.getGameState().worldInfo;
        currentWorldId = worldInfo != null ? worldInfo.id : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = inflater.getContext();
        int spacing = (int)context.getResources().getDimension(DimenIds.pixel_5dp);
        outerSpacing = new SpaceItemDecoration(spacing, spacing, 0, 0);
        innerSpacing = new SpaceItemDecoration(0, 0, spacing, spacing);

        RelativeLayout buffsView = (RelativeLayout)inflater.inflate(LayoutIds.wbs_world_buffs_tab, container, false);
        TextView worldBuffDescText = buffsView.findViewById(ViewIds2.world_buff_description_textview);
        worldBuffDescText.setText(Html.fromHtml(context.getString(StringIds.world_buffs_description), Html.FROM_HTML_MODE_LEGACY));

        playerBuffsCell = buffsView.findViewById(ViewIds2.player_buffs_cell);
        // Hidden with INVISIBLE rather than GONE, so it keeps its place in the layout until data
        // arrives.
        playerBuffsCell.setVisibility(View.INVISIBLE);
        RecyclerView buffsListView = buffsView.findViewById(ViewIds2.world_buffs_list);
        buffsListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        buffsListView.setLayoutManager(layoutManager);
        buffsListView.addItemDecoration(outerSpacing);
        outerAdapter = new WorldBuffsAdapter(inflater, innerSpacing);
        buffsListView.setAdapter(outerAdapter);

        // With cached data the list is filled at once, and no request or overlay is made.
        if(cachedBuffs != null)
        {
            showBuffs(cachedBuffs, inflater);
        }
        else
        {
            // The callback removes the overlay after the response, whether or not the response was
            // valid.
            LoadingIndicator.showOverlay(context, buffsView);
            ServerCommands.getAllWorldBuffs(new WorldBuffsCallback(inflater, buffsView));
        }
        return buffsView;
    }
    /**
     * Splits the list: the entry whose world id equals currentWorldId goes to the fixed cell, and
     * the last one wins if several match. Other worlds are kept only if they have at least one
     * buff. For worlds A (current, 2 buffs), B (0 buffs) and C (3 buffs), the cell shows A and the
     * list holds only C. If no entry matches, the cell is bound with null and shows the empty
     * state.
     */
    public final void showBuffs(List buffs, LayoutInflater inflater)
    {
        List otherWorldsBuffs = new ArrayList();
        WorldBuffs playerWorldBuffs = null;
        for (Object o : buffs)
        {
            WorldBuffs worldBuffs = (WorldBuffs)o;
            if(worldBuffs.world.id == currentWorldId)
            {
                playerWorldBuffs = worldBuffs;
            }
            else if (worldBuffs.worldBuffs.size() > 0)
            {
                otherWorldsBuffs.add(worldBuffs);
            }
        }

        // A fresh view holder wraps the same cell on each call, so that cell's inner list and
        // adapter are set up again before binding.
        WorldBuffsViewHolder playerBuffsViewHolder = new WorldBuffsViewHolder(playerBuffsCell, inflater, innerSpacing);
        playerBuffsViewHolder.bindWorldBuffs(playerWorldBuffs);
        playerBuffsCell.setVisibility(View.VISIBLE);

        outerAdapter.setItems(otherWorldsBuffs);
    }

    public class WorldBuffsCallback extends CommandCallback
    {
        public final LayoutInflater inflater;
        public final RelativeLayout layout;

        public WorldBuffsCallback(LayoutInflater inflater, RelativeLayout layout)
        {
            this.inflater = inflater;
            this.layout = layout;
        }

        @Override
        public void onResult(Object response)
       {
            handleResponse((CommandResponse)response);
        }

        public void handleResponse(CommandResponse response)
        {
            // A null activity means the fragment is no longer attached; then nothing is shown or
            // cached.
            FragmentActivity activity = getActivity();
            if(activity != null && ResponseValidator.validate(response, activity))
            {
                AllWorldBuffsResult buffResponse = new AllWorldBuffsResult(response.getReturnValue());
                // Caching happens only after a valid response, so a failed request leaves
                // cachedBuffs null and the next view creation asks again.
                showBuffs(buffResponse.worldBuffs, inflater);
                cachedBuffs = buffResponse.worldBuffs;
            }
            LoadingIndicator.hide(layout);
        }
    }

    /**
     * Creates one world cell per item, each given the inner spacing for its own buff list.
     */
    public class WorldBuffsAdapter extends ObjectListAdapter
    {
        public final LayoutInflater inflater;
        public final SpaceItemDecoration spacing;

        public WorldBuffsAdapter(LayoutInflater inflater, SpaceItemDecoration spacing)
        {
            this.inflater = inflater;
            this.spacing = spacing;
        }

        @Override
        public WorldBuffsViewHolder onCreateViewHolder(ViewGroup parent, int type)
        {
            View v = inflater.inflate(LayoutIds.wbs_world_buffs_cell, parent, false);
            return new WorldBuffsViewHolder(v, inflater, spacing);
        }
    }

    public class WorldBuffsViewHolder extends ObjectListAdapter.BaseViewHolder
    {
        public final TextView titleView;
        public final RecyclerView buffsList;
        public final View emptyView;
        public final BuffListAdapter buffsAdapter;

        public WorldBuffsViewHolder(View itemView, LayoutInflater inflater, SpaceItemDecoration spacing)
        {
            super(itemView);

            titleView = itemView.findViewById(ViewIds2.title_textview);
            buffsList = itemView.findViewById(ViewIds2.buffs_list);
            emptyView = itemView.findViewById(ViewIds2.buffs_list_empty);
            buffsList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            buffsList.setLayoutManager(layoutManager);
            buffsList.addItemDecoration(spacing);
            buffsAdapter = new BuffListAdapter(inflater);
            buffsList.setAdapter(buffsAdapter);
        }

        @Override
        public void bind(Object listItem)
        {
            bindWorldBuffs((WorldBuffs)listItem);
        }

        /**
         * The player's world gets the your_world title with the player header and yellow frame;
         * other worlds show their name with the event header and blue frame. A world with no buffs
         * shows the empty view instead of the list.
         */
        public void bindWorldBuffs(WorldBuffs worldBuffs)
        {
            if(worldBuffs != null)
            {
                if(worldBuffs.world.id == currentWorldId)
                {
                    titleView.setText(StringIds.your_world);
                    titleView.setBackgroundResource(DrawableResources.bg_player_world_header);
                    itemView.setBackgroundResource(DrawableResources.frame_yellow);
                }
                else
                {
                    titleView.setText(worldBuffs.world.name);
                    titleView.setBackgroundResource(DrawableResources.bg_event_world_header);
                    itemView.setBackgroundResource(DrawableResources.frame_blue);
                }
                if(worldBuffs.worldBuffs.size() > 0)
                {
                    buffsList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    buffsAdapter.setItems(worldBuffs.worldBuffs);
                    buffsAdapter.notifyDataSetChanged();
                }
                else
                {
                    buffsList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // With no data for the player's world, the title still reads your_world and the
                // empty view shows. The item background and buff adapter keep whatever they had
                // before.
                titleView.setText(StringIds.your_world);
                titleView.setBackgroundResource(DrawableResources.bg_player_world_header);
                buffsList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }
}
