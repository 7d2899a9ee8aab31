/*
 * Lets the player choose defense leaders from the current guild's members and sends the changes to
 * the server. onCreateView reads the player's guild from the game model, sets the leader cap,
 * shows either a locked or an unlocked header, and fills the adapter. onClick diffs the adapter's
 * checked set against its original set, shows a wait dialog and sends one command. The callbacks
 * close the wait dialog, store returned guild details on success, and close this dialog either
 * way.
 */
package jp.talveren.warofnations.dialog.guild.defenseLeader;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.result.PlayerGuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class GuildAssignDefenseLeaderDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private GuildAssignDefenseLeaderAdapter adapter;
    /**
     * Cap read from the guild summary in onCreateView; it is 0 when there is no guild.
     */
    private int maxDefenseLeaders;

    @Override
    public void onClick(View v) {
        // Added ids are checked minus original: e.g. original {1,2} and checked {2,3} give added
        // [3].
        List<Long> addedList = new ArrayList();
        List<Long> removedList = new ArrayList();
        addedList.addAll(this.adapter.mCheckedSet);
        addedList.removeAll(this.adapter.mOriginalCheckSet);
        // Removed ids (original minus checked, [1] in that example) are filled only when the
        // checked count has reached maxDefenseLeaders; otherwise an empty array is sent.
        if (this.adapter.mCheckedSet.size() >= this.maxDefenseLeaders) {
            removedList.addAll(this.adapter.mOriginalCheckSet);
            removedList.removeAll(this.adapter.mCheckedSet);
        }
        Long[] AddedArray = (Long[]) addedList.toArray(new Long[addedList.size()]);
        Long[] RemovedArray = (Long[]) removedList.toArray(new Long[removedList.size()]);
        // The wait dialog shown here is dismissed in both onCommandComplete and onCommandError.
        WaitDialog.show(getActivity());
        CommandUtil.sendGuildAssignDefenseLeadersCommand(AddedArray, RemovedArray, this);
    }

    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        FragmentActivity activity = getActivity();
        // The stored guild is replaced only when the fragment is still attached and the response
        // passes checkCommandResponse. The dialog closes in every case.
        if (!(activity == null || !CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager()))) {
            PlayerGuildResult result = new PlayerGuildResult(response.returnValue);
            HCApplication.gameModel().playerGuild = result.mGuildDetails;
        }
        dismiss();
    }

    public void onCommandError(CommandResponse response, boolean retry, String errorTitle) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), retry, errorTitle);
        dismiss();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_guild_assign_defense_leader_dialog, container, false);
        TextView lockedText = (TextView) view.findViewById(R.id.rank_locked_text);
        TextView unlockedText = (TextView) view.findViewById(R.id.header_text);
        TextView tipText = (TextView) view.findViewById(R.id.tip_text);
        ListView memberList = (ListView) view.findViewById(R.id.member_list);
        // Clicks on this view go through FilteredOnClickListener into onClick, which sends the
        // command.
        view.findViewById(2131296358).setOnClickListener(new FilteredOnClickListener(this));
        GuildDetails guild = HCApplication.gameModel().playerGuild;
        if (guild != null) {
            this.maxDefenseLeaders = guild.mSummary.wdMaxDefenseLeaders;
        } else {
            this.maxDefenseLeaders = 0;
        }
        this.adapter = new GuildAssignDefenseLeaderAdapter(getActivity());
        // The locked header shows when there is no guild or the guild has fewer members than the
        // cap: with a cap of 3, a two-member guild sees the locked text.
        if (guild == null || guild.mMembers.size() < this.maxDefenseLeaders) {
            unlockedText.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            lockedText.setVisibility(View.VISIBLE);
        } else {
            lockedText.setVisibility(View.GONE);
            unlockedText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
        }
        // Without a guild the list gets no adapter and stays empty, and the cap stays 0.
        if (guild != null) {
            this.adapter.setList(guild.mMembers);
            memberList.setAdapter(this.adapter);
        }
        return view;
    }
}
