/*
 * Dialog for choosing a guild's defense leaders from its member list. onCreateView reads the guild
 * from the data store, sets the required leader count, fills a DefenseLeaderAdapter and shows
 * either a hint or a warning. Tapping okay compares the adapter's selected ids with its default
 * ids, shows a loading indicator and sends the additions and removals to the server.
 * LeaderAssignCallback then hides the indicator, stores the returned guild on success and closes
 * the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.result.PlayerGuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GuildDefenseLeaderDialog extends HCDialogFragment implements View.OnClickListener {
    public int requiredLeaders;
    public DefenseLeaderAdapter adapter;

    @Override
    public void onClick(View v) {
        // Only changes are sent. With default ids {1, 2} and selected ids {2, 3}, add becomes [3]
        // and remove becomes [1]; an id in both sets appears in neither array.
        Set<Long> selectedIds = adapter.getSelectedIds();
        Set<Long> previousIds = adapter.getDefaultIds();

        List<Long> add = new ArrayList<>();
        add.addAll(selectedIds);
        add.removeAll(previousIds);

        List<Long> remove = new ArrayList<>();
        remove.addAll(previousIds);
        remove.removeAll(selectedIds);

        Long[] addArray = add.toArray(new Long[add.size()]);
        Long[] removeArray = remove.toArray(new Long[remove.size()]);

        // Hidden again in LeaderAssignCallback.handleResponse.
        LoadingIndicator.show(getActivity());

        ServerCommands.assignDefenseLeaders(addArray, removeArray, new LeaderAssignCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds2.guild_assign_defense_leader_dialog, container, false);

        TextView hintText = v.findViewById(ViewIds2.hint_textview);
        TextView warningText = v.findViewById(ViewIds2.warning_textview);
        TextView warningHintText = v.findViewById(ViewIds2.warning_hint_textview);
        ListView playerList = v.findViewById(ViewIds2.player_listview);
        v.findViewById(ViewIds2.okay_button).setOnClickListener(new DebouncedClickListener(this));

        PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();

        if (playerGuild != null) {
            requiredLeaders = playerGuild.guild.wdMaxDefenseLeaders;
        } else {
            // Without a guild no leaders are required, and below the list gets no adapter.
            requiredLeaders = 0;
        }

        adapter = new DefenseLeaderAdapter(getActivity(), requiredLeaders);

        // The warning shows when the guild has at least as many members as required leaders.
        // Otherwise, including when there is no guild, the hint with the required count shows.
        if (playerGuild != null && playerGuild.members.size() >= requiredLeaders) {
            hintText.setVisibility(View.GONE);

            warningText.setVisibility(View.VISIBLE);
            warningText.setText(getString(StringIds2.string_868, requiredLeaders));
            warningHintText.setVisibility(View.VISIBLE);
        } else {
            warningText.setVisibility(View.GONE);
            warningHintText.setVisibility(View.GONE);

            hintText.setVisibility(View.VISIBLE);
            hintText.setText(getString(StringIds2.string_870, requiredLeaders));
        }

        if (playerGuild != null) {
            adapter.setMembers(playerGuild.members);
            playerList.setAdapter(adapter);
        }

        return v;
    }

    public class LeaderAssignCallback extends CommandCallback {
        @Override
        public void onResponse(Object commandResponse) {
            handleResponse((CommandResponse) commandResponse);
        }

        public void handleResponse(CommandResponse response) {
            // Runs whatever the outcome, so the indicator is removed after every response.
            LoadingIndicator.hide();

            FragmentActivity activity = GuildDefenseLeaderDialog.this.getActivity();
            // The stored guild is replaced only when the dialog is still attached to an activity
            // and the response validates as a success; the dialog is dismissed in every case.
            if (activity != null && ResponseValidator.isSuccess(response, activity)) {
                PlayerGuildResult result = new PlayerGuildResult(response.getReturnValue());
                HCApplication.getDataStore().setGuild(result.playerGuild);
            }
            GuildDefenseLeaderDialog.this.dismiss();
        }
    }
}
