/*
 * Shows a guild town donation leaderboard one resource at a time. onCreateView wires the recycler
 * view and the next and previous buttons, onStart requests the entries from the server, and the
 * callback parses them into the leaderboard and refreshes. resourceIndex selects the current entry
 * of Resources.guildResourceIds; the buttons move it, the adapter re-sorts by it, and the header
 * shows that resource's name and icon.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildTownDonationLeaderboard;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class ResourceLeaderboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Fixed when the class loads; it bounds resourceIndex to 0 .. RESOURCE_COUNT - 1.
     */
    public static final int RESOURCE_COUNT = Resources.guildResourceIds.length;

    public final GuildTownDonationLeaderboard leaderboard;

    public RelativeLayout rootLayout;

    public GuildTownLeaderboardAdapter adapter;

    public int resourceIndex;
    public HCAsyncImageView resourceIconView;
    public View nextButton;
    public View previousButton;
    public TextView resourceNameView;

    public ResourceLeaderboardFragment() {
        leaderboard = new GuildTownDonationLeaderboard();
        resourceIndex = 0;
    }

    /**
     * Updates the resource name, icon and navigation buttons for the current resource.
     */
    private void updateResourceView() {
        // Update the view
        ResourceType type = HCBaseApplication.currentComponentRegistry()
                .getResourceType(Resources.guildResourceIds[resourceIndex]);
        // A resource id with no registered type leaves the previous name and icon in place.
        if (type != null) {
            resourceNameView.setText(type.displayName);
            resourceIconView.loadImage(ImagePaths.getItemImagePath(type.baseCacheKey));
        }

        // With three ids, index 0 hides previous, index 2 hides next, and index 1 shows both.
        setViewVisible(previousButton, resourceIndex > 0);
        setViewVisible(nextButton, resourceIndex < RESOURCE_COUNT - 1);
    }

    /**
     * Requests the leaderboard from the server and shows a loading indicator while in progress.
     */
    public final void loadLeaderboard() {
        LoadingIndicator.show(getActivity());
        CommandCallback callback = new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                onCommandResponse((CommandResponse) response);
            }

            public void onCommandResponse(CommandResponse response) {
                // Hidden before validation, so an invalid response still clears the indicator.
                LoadingIndicator.hide();
                // Response is valid.
                if (ResponseValidator.isValid(response, getActivity())) {
                    leaderboard.parseEntries(response.getReturnValue());
                    refresh();
                }
            }
        };

        // The request uses the player's current guild id from the data store.
        Guild guild = HCApplication.getDataStore().getGuild().guild;
        GuildTownCommands.getGuildTownResourceLeaderboard(guild.guildId, callback);
    }

    public void nextResource() {
        // Clamped, so a click at the last resource keeps the index and only re-sorts and redraws.
        resourceIndex = Math.min(resourceIndex + 1, RESOURCE_COUNT - 1);
        adapter.sortByResource(resourceIndex);
        adapter.notifyDataSetChanged();
        updateResourceView();
    }

    public void previousResource() {
        resourceIndex = Math.max(resourceIndex - 1, 0);
        // sortByResource runs before notifyDataSetChanged so the list redraws in the new order.
        adapter.sortByResource(resourceIndex);
        adapter.notifyDataSetChanged();
        updateResourceView();
    }

    public final void setViewVisible(View view, boolean visible) {
        // INVISIBLE keeps the button's space in the layout, so the header does not shift when an
        // end is reached.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void refresh() {
        if (adapter != null) {
            // New entries replace the adapter items; the header is updated even when no adapter
            // exists yet.
            adapter.setItems(leaderboard.getEntries());
            adapter.notifyDataSetChanged();
        }
        updateResourceView();
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click routed here, before the id check.
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        if (v.getId() == ViewIds2.next_button) {
            nextResource();
        }
        else if (v.getId() == ViewIds2.previous_button) {
            previousResource();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(LayoutIds.guild_town_resource_leaderboard_tab,
                container, false);
        RecyclerView recyclerView = rootLayout.findViewById(ViewIds2.guildtown_resource_lb_recyclerview);
        this.adapter = new GuildTownLeaderboardAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // A fixed size tells RecyclerView that item changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        nextButton = rootLayout.findViewById(ViewIds2.next_button);
        nextButton.setOnClickListener(this);
        previousButton = rootLayout.findViewById(ViewIds2.previous_button);
        previousButton.setOnClickListener(this);

        resourceNameView = rootLayout.findViewById(ViewIds2.tv_resource_type);
        resourceIconView = rootLayout.findViewById(ViewIds2.iv_resource_type);
        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so coming back to the fragment reloads the leaderboard.
        loadLeaderboard();
    }
}
