/*
 * Shows the guilds the player can join and lets them search by name or send join requests to every
 * listed guild. The first onCreateView builds the list, attaches a GuildIntroJoinAdapter and
 * immediately requests the full guild list; later calls reuse that layout. Loads and searches
 * share this fragment as listener, so onCommandComplete and onCommandError both replace the
 * displayed list. The same list, held in guilds, is what requestJoinAll sends requests to. Each
 * request covers the list with an embedded wait indicator, which the callbacks remove.
 */
package jp.talveren.warofnations.dialog.guild.intro;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.result.GuildLookupResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.dialog.settings.ChangeNameDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper.FloatingViewConfig;

/**
 * Displays the Alliances (a.k.a guilds) joinable by the player.
 */
public class GuildIntroJoinTabFragment extends Fragment implements FullCommandCompleteListener<CommandResponse> {
    private GuildIntroJoinAdapter adapter;
    /**
     * The last list received from the server, or null after a failure. It is shared by the adapter
     * display and requestJoinAll.
     */
    private List<Guild> guilds;
    /**
     * The tab's root layout, kept across view recreations and also used as the container for the
     * embedded wait indicator.
     */
    RelativeLayout listLayout;

    public GuildIntroJoinTabFragment() {
    }

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismissEmbedded(this.listLayout);

        // A failed response clears the list instead of keeping earlier results, so the adapter
        // shows zero rows.
        if (CommandUtil.checkCommandResponse(commandResponse, this.getFragmentManager())) {
            GuildLookupResult result = new GuildLookupResult(commandResponse.returnValue);
            this.guilds = result.mLookupResult;
        } else {
            this.guilds = null;
        }

        this.adapter.setList(this.guilds);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean displayToUser, String message) {
        WaitDialog.dismissEmbedded(this.listLayout);
        CommandUtil.onCommandError(this.getActivity(), displayToUser, message);
        // Errors also empty the stored list, so a later join-all receives null rather than earlier
        // results.
        this.guilds = null;
        this.adapter.setList(null);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is built only once. On recreation the cached layout is detached from its old
        // parent, since a view can have only one parent, and no reload is sent.
        if (this.listLayout == null) {
            RelativeLayout joinTabView = (RelativeLayout) inflater.inflate(R.layout.guild_intro_tab_join_list, container, false);

            ListView listView = (ListView) joinTabView.findViewById(R.id.join_alliance_list);
            this.adapter = new GuildIntroJoinAdapter(this.getActivity());
            listView.setAdapter(this.adapter);

            // The wait indicator is shown before the load command, so it covers the list until a
            // callback dismisses it.
            WaitDialog.showEmbedded(this.getActivity(), joinTabView);
            CommandUtil.sendLoadGuildListCommand(this);

            View joinAllWrapper = joinTabView.findViewById(R.id.join_alliance_all_button_wrapper);

            // The join-all button appears only when the shared game property exists and enables
            // it. Otherwise the button is GONE and takes no space.
            if (HCApplication.gameModel().sharedGameProperty != null
                    && HCApplication.gameModel().sharedGameProperty.enableRequestJoinAllGuilds) {
                joinAllWrapper.setVisibility(View.VISIBLE);
                joinAllWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
                        GuildIntroJoinTabFragment.this.requestJoinAll();
                    }
                });
            } else {
                joinAllWrapper.setVisibility(View.GONE);
            }

            this.listLayout = joinTabView;
        } else if (this.listLayout.getParent() != null) {
            ((ViewGroup) this.listLayout.getParent()).removeView(this.listLayout);
        }

        return this.listLayout;
    }

    /**
     * Opens the search dialog. The name the player submits goes to loadGuildsByName, and the
     * result comes back through this fragment's callbacks.
     */
    public void searchForGuilds() {
        GuildIntroSearchDialogFragment dialog = new GuildIntroSearchDialogFragment();
        dialog.setOnSearchForAlliancesListener(new GuildIntroSearchDialogFragment.OnSearchForAlliancesListener() {
            @Override
            public void onSearchForAlliances(String guildName) {
                GuildIntroJoinTabFragment.this.loadGuildsByName(guildName);
            }
        });
        HCDialogFragment.showDialog(this.getFragmentManager(), dialog);
    }

    /**
     * Expects a non-null name. An empty name reloads the full guild list instead of searching, and
     * any other name runs a name search. Either way, the result replaces the displayed list.
     */
    final void loadGuildsByName(String name) {
        WaitDialog.showEmbedded(this.getActivity(), this.listLayout);
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);

        if (name.length() == 0) {
            CommandUtil.sendLoadGuildListCommand(this);
        } else {
            CommandUtil.sendFindGuildByGuildNameCommand(name, this);
        }
    }

    final void requestJoinAll() {
        // A player who still needs to change their name is sent to the rename dialog, and no
        // requests are sent.
        if (ChatDialogFragment.needChangeName()) {
            HCDialogFragment.showDialog(this.getFragmentManager(), new ChangeNameDialogFragment());
        } else {
            WaitDialog.showEmbedded(this.getActivity(), this.listLayout);
            // This listener only shows a confirmation; it leaves the displayed list unchanged.
            CommandCompleteListener<CommandResponse> listener = new CommandCompleteListener<CommandResponse>() {
                public void onCommandComplete(CommandResponse response) {
                    handleJoinResult(response);
                }

                public void handleJoinResult(CommandResponse response) {
                    WaitDialog.dismissEmbedded(GuildIntroJoinTabFragment.this.listLayout);
                    Activity activity = GuildIntroJoinTabFragment.this.getActivity();
                    // Stops after a failed response, or when the fragment has lost its activity,
                    // because the message text is read through the activity.
                    if (!CommandUtil.checkCommandResponse(response, GuildIntroJoinTabFragment.this.getFragmentManager()) || activity == null) {
                        return;
                    }
                    String value = activity.getString(R.string.floating_text_guild_request_sent_for_all_guilds);
                    FloatingViewConfig floatingViewInfo = new FloatingViewConfig(1, value);
                    // The amount is hidden, so only the message text appears on the top-most
                    // dialog.
                    floatingViewInfo.setHideAmount(true);
                    HCFloatingViewHelper.showFloatingRessource(HCDialogFragment.getTopMostDialog(), floatingViewInfo);
                }
            };
            // Requests go to the guilds from the latest load or search, which may be null after a
            // failure.
            CommandUtil.sendJoinRequestsCommand(this.guilds, listener);
        }
    }
}
