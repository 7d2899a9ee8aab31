package jp.talveren.warofnations.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A self maintaining data set for guild resources: refreshes when the guild changes as well.
 */
public class GuildResourcesBar extends PlayerResourcesBar {

    public GuildResourcesBar(RecyclerView recyclerView, int[] resourceTypes) {
        super(recyclerView, resourceTypes, 3);
    }

    @Override
    public List<String> getEventNames() {
        List<String> events = super.getEventNames();
        events.add("onPlayerGuildChanged");
        return events;
    }
}
