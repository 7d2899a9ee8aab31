/*
 * Shows one guild's name, leader, members, score, power and metascore, plus the player's alliance
 * pass count, and lets the player ask to join. onCreateView fills the widgets from one of three
 * argument forms: a serialized Guild, a leaderboard entry, or only a guild id. With only an id,
 * the guild is loaded from the server and bound when the reply arrives, and all three routes end
 * in bindGuildInfo. onClick sends a join request while passes remain and otherwise opens a pass
 * dialog; JoinCallback refreshes the guild rank and closes the dialog on success.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.result.GuildResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;

public class GuildDetailsDialogFragment extends HCDialogFragment implements View.OnClickListener {

    public View joinButton;
    public TextView nameView;
    public TextView leaderView;
    public TextView membersView;
    public TextView attackPointsView;
    public TextView powerView;
    public TextView metascoreView;
    public TextView attackPointsLabel;
    public TextView leaderLabel;
    public TextView metascoreLabel;
    public TextView passCountView;
    public TextView passInfoLabel;
    /**
     * Taken from the player's alliance pass count in onCreateView; onClick sends a join request
     * only while it is above 0.
     */
    public int maxPasses;
    /**
     * The shared initial alliance pass count, shown after maxPasses in the pass text.
     */
    public int passLimit;

    /**
     * Set in every argument branch and used by the join request and the pass dialog; it stays 0
     * when there are no arguments.
     */
    public long guildId;

    /**
     * Static entry the loading callback uses to bind a guild on this instance.
     */
    public static void showGuild(GuildDetailsDialogFragment instance, Guild guild, long warPoints, long metascore) {
        instance.bindGuild(guild, warPoints, metascore);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final Long metascore;

        long warPoints;
        boolean isYourGuild = false;
        View view = inflater.inflate(LayoutIds.guild_intro_join_details_dialog, container, false);
        // The root also gets this listener, but its clicks match neither branch in onClick and do
        // nothing.
        view.setOnClickListener(this);
        joinButton = view.findViewById(ViewIds2.join_guild_button);

        // Any guild held in the data store, whichever guild is shown here, hides the join button
        // below.
        if (HCApplication.getDataStore().getGuild() != null) {
            isYourGuild = true;
        }

        nameView = view.findViewById(ViewIds2.name_textview);
        leaderView = view.findViewById(ViewIds2.leader_textview);
        membersView = view.findViewById(ViewIds2.members_textview);
        attackPointsView = view.findViewById(ViewIds2.attack_points_textview);
        powerView = view.findViewById(ViewIds2.power_textview);
        metascoreView = view.findViewById(ViewIds2.metascore_textview);
        attackPointsLabel = view.findViewById(ViewIds2.attack_points_label);
        leaderLabel = view.findViewById(ViewIds2.leader_label);
        metascoreLabel = view.findViewById(ViewIds2.metascore_label);
        passCountView = view.findViewById(ViewIds2.alliance_pass_count);
        passInfoLabel = view.findViewById(ViewIds2.alliance_pass_info);

        Bundle arguments = getArguments();
        if (arguments != null) {
            warPoints = arguments.getLong("warPoints");
            // Missing keys give warPoints 0 and metascore -1. With these, bindGuildInfo shows the
            // strength instead of war points and hides the metascore.
            metascore = arguments.getLong("metascore", -1);

            if (arguments.containsKey(Guild.class.getName())) {
                Guild guild = (Guild) arguments.getSerializable(Guild.class.getName());

                guildId = guild.guildId;
                bindGuild(guild, warPoints, metascore);
            } else if (arguments.containsKey(GuildLeaderboardEntry.class.getName())) {
                GuildLeaderboardEntry entry = (GuildLeaderboardEntry) arguments.getSerializable(GuildLeaderboardEntry.class.getName());

                guildId = entry.guildId;
                // A leaderboard entry has no leader name, so its world id goes in the leader id
                // slot and bindGuildInfo shows it under a different leader label.
                bindLeaderboardEntry(entry.guildName, "", entry.worldId, entry.memberCount, entry.score, warPoints, entry.gloryPoints, metascore);
                // Entries from another world also change the title and hide the join button.
                isYourGuild |= entry.worldId != HCApplication.getDataStore().worldInfo.id;
            } else {
                guildId = arguments.getLong("guildId");

                // The loading indicator is placed in the name view's parent, which must be a
                // RelativeLayout for this cast.
                final RelativeLayout loadingContainer = (RelativeLayout) nameView.getParent();
                final CommandCallback callback = new CommandCallback() {
                    @Override
                    public void onResult(Object target) {
                        handleResponse(
                                (CommandResponse) target
                        );
                    }

                    @Override
                    public void onError(boolean isError, String message) {
                        LoadingIndicator.hideIn(loadingContainer);
                        super.onError(isError, message);
                    }

                    public void handleResponse(CommandResponse response) {
                        LoadingIndicator.hideIn(loadingContainer);

                        FragmentActivity activity = GuildDetailsDialogFragment.this.getActivity();
                        // The indicator is hidden first in every case. The reply is then dropped
                        // if the fragment has lost its activity or the response fails validation,
                        // and a null guild leaves the widgets empty.
                        if (activity != null && ResponseValidator.isValidResponse(response, activity)) {
                            Guild guild = new GuildResult(response.getReturnValue()).guild;

                            if (guild != null) {
                                GuildDetailsDialogFragment.showGuild(GuildDetailsDialogFragment.this, guild, warPoints, metascore);
                            }
                        }
                    }
                };


                // The request is sent before the indicator is shown; the callback hides it on both
                // success and error.
                ServerCommands.loadGuildById(guildId, callback);
                LoadingIndicator.showIn(getActivity(), loadingContainer);
            }
        }

        passLimit = HCApplication.getDataStore().sharedGameProperty.initialAlliancePassCount;
        maxPasses = HCApplication.getDataStore().player.alliancePassCount;
        // With 2 passes and a limit of 3, the format receives (2, 3).
        passCountView.setText(getString(StringIds.alliance_pass_display, maxPasses, passLimit));

        if (isYourGuild) {
            TextView textView = view.findViewById(ViewIds2.title_textview);
            textView.setText(getString(StringIds.string_89));

            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setOnClickListener(this);
        }

        passInfoLabel.setOnClickListener(this);

        return view;
    }

    public final void bindLeaderboardEntry(String guildName, String leaderName, long leaderId, int members, double score,
                                           long warPoints, long power, long metascore) {
        // The double score is truncated to int before widening, so 1234.9 is passed on as 1234.
        this.bindGuildInfo(guildName, leaderName, leaderId, members, (int) score, warPoints, power, metascore);
    }

    /**
     * Display the guild data in the widgets on screen.
     *
     * @param strength    The score the guild received.
     * @param warPoints   Shown instead of the strength while domination is active.
     * @param metasscore  The metascore
     */
    public final void bindGuildInfo(String guildName, String guildOwnerName, long guildOwnerId, int memberCount, long strength,
                                    long warPoints, long power, long metasscore) {
        nameView.setText(guildName);
        membersView.setText(String.valueOf(memberCount));

        // An empty leader name switches the label and shows the owner id modulo 100000. World id
        // 1234567 from a leaderboard entry shows as 34567, and bindGuild's fixed 0 shows as 0.
        if (guildOwnerName.length() > 0) {
            leaderView.setText(guildOwnerName);
        } else {
            leaderLabel.setText(getString(StringIds.string_867));
            leaderView.setText(String.valueOf(guildOwnerId % 100000));
        }

        // War points replace the strength only when both conditions hold; with warPoints 0, the
        // strength is shown under the layout's own label.
        if (WorldDominationBattleTimer.isPlayerBattleEnabled() && warPoints > 0) {
            attackPointsLabel.setText(getString(StringIds.string_866));
            attackPointsView.setText(NumberUtils.formatGroupedLong(warPoints));
        } else {
            attackPointsView.setText(NumberUtils.formatGroupedLong(strength));
        }
        powerView.setText(NumberUtils.formatGroupedLong(power));

        // A metascore of 0 or below, including the -1 default, hides both the value and its label.
        if (HCApplication.getDataStore().sharedGameProperty.enableGuildTown && metasscore > 0) {
            metascoreView.setText(NumberUtils.formatGroupedLong(metasscore));
            metascoreView.setVisibility(View.VISIBLE);
            metascoreLabel.setVisibility(View.VISIBLE);
        } else {

            metascoreLabel.setVisibility(View.GONE);
            metascoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Display an {@code Guild} object on screen.
     */
    public final void bindGuild(Guild guild, long warPoints, long metascore) {
        // Passes 0 as the owner id and the guild's glory points as power.
        bindGuildInfo(guild.name, guild.ownerName, 0, guild.memberCount, guild.strength, warPoints, guild.gloryPoints, metascore);
    }

    @Override
    public void onClick(View view) {
        if (view == joinButton) {
            // A required name change comes before any join attempt or pass dialog.
            if (ChatDialogFragment.needChangeName()) {
                HCDialogFragment.showDialog(getFragmentManager(), new ChangeNameDialog().setShowNameRequiredMessage(true));
            } else {
                if (maxPasses > 0) {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    ServerCommands.sendJoinRequest(guildId, new JoinCallback());
                    LoadingIndicator.show(getActivity());
                } else {
                    HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                    Bundle bundle = new Bundle();
                    bundle.putLong("guildId", guildId);
                    // With no passes left, the pass dialog receives the guild id and no join
                    // request is sent.
                    HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), new GuildPassDialog(), bundle);
                }
            }
        } else if (view == passInfoLabel) {
            TooltipPopup popup = new TooltipPopup(getContext());
            popup.showHtmlTooltip(view, getResources().getString(StringIds.alliance_pass_info));
        }
    }

    public class JoinCallback extends CommandCallback {
        public JoinCallback() {
        }

        @Override
        public void onResult(Object response) {
            handleJoinResponse((CommandResponse) response);
        }

        public void handleJoinResponse(CommandResponse commandResponse) {
            // The indicator shown by onClick is dismissed whatever the response.
            LoadingIndicator.dismiss();

            // On an invalid response the dialog stays open.
            if (ResponseValidator.isValidResponse(commandResponse, GuildDetailsDialogFragment.this.getActivity())) {
                HCApplication.getDataStore().guildModel.refreshRank(GuildDetailsDialogFragment.this.getActivity(), false, false);
                GuildDetailsDialogFragment.this.dismiss();
            }
        }
    }
}
