/*
 * Lists the player's guild members with a name search. onCreateView inflates the layout, wires the
 * search button and the adapter, takes the member list from the game model's player guild, and
 * calls applyFilter once to fill the list. A tap on the search button plays a sound, stores the
 * trimmed input as filterText and calls applyFilter again. applyFilter hands the adapter either
 * the full member list or a new list holding only the matching names.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.media.Sound;

public class GuildMembersTagFragment extends Fragment implements View.OnClickListener {

    private EditText filterInput;
    private GuildMembersAdapter membersAdapter;
    private List<GuildMember> members;
    private String filterText;
    private View searchButton;

    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            filterText = filterInput.getText().toString().trim();
            applyFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guild_new_members, container, false);
        // The root also uses this listener, but onClick acts only on searchButton, so taps
        // elsewhere on the root do nothing.
        rootView.setOnClickListener(this);
        searchButton = rootView.findViewById(R.id.guild_search_action);
        searchButton.setOnClickListener(this);
        filterInput = (EditText) rootView.findViewById(R.id.members_search_name);
        ListView membersLayout = (ListView) rootView.findViewById(R.id.members_list_view);
        membersAdapter = new GuildMembersAdapter(getActivity());
        membersLayout.setAdapter(membersAdapter);
        GuildDetails guildDetails = HCApplication.gameModel().playerGuild;
        // members stays null when the player has no guild, and applyFilter then passes null to the
        // adapter.
        members = guildDetails == null ? null : guildDetails.mMembers;
        applyFilter();
        return rootView;
    }

    private void applyFilter() {
        List<GuildMember> list;
        // With no filter text, or no members, the shared member list itself is shown, not a copy.
        if (filterText == null || members == null || filterText.length() == 0) {
            list = members;
        } else {
            list = new ArrayList<GuildMember>();
            for (GuildMember mem : members) {
                // The match is a case-sensitive substring test: a filter of "ar" keeps "Karl" but
                // not "ARNE".
                if (mem.mPlayerName.contains(this.filterText)) {
                    list.add(mem);
                }
            }
        }
        // The adapter needs notifyDataSetChanged after setList before the ListView redraws its
        // rows.
        membersAdapter.setList(list);
        membersAdapter.notifyDataSetChanged();
    }

}
