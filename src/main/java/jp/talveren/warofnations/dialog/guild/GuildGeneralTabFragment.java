/*
 * Shows the player's guild summary, bank totals and active guild boosts in a tab, and lets the
 * player leave the guild or open the store, donate and boosts dialogs. onCreateView inflates the
 * layout once and reuses it, binds the views and click listeners, then calls refresh, which reads
 * HCApplication.gameModel().playerGuild and fills the texts, with updateGuildBank writing the
 * resource counts. Leaving sends a command with this fragment as its listener. A checked success
 * clears playerGuild, closes the topmost dialog and opens the guild intro dialog. The leavingGuild
 * flag links a completion callback to that leave request so that chat history is reloaded for it.
 */
package jp.talveren.warofnations.dialog.guild;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.GuildResources.ResourcesAmount;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.boosts.BoostsTemporaryInfoDialogFragment;
import jp.talveren.warofnations.dialog.guild.donate.GuildDonateDialogFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildIntroDialogFragment;
import jp.talveren.warofnations.dialog.guild.store.GuildStoreDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.UiUtil;
import jp.talveren.warofnations.util.NumberUtil;

/**
 * This class controls the guild general tab.
 *
 */
public class GuildGeneralTabFragment extends Fragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private View contentView;

    private TextView guildNameText;
    private TextView ownerNameText;
    private TextView memberCountText;
    private TextView strengthText;
    private View leaveGuildButton;

    private GuildBoostAdapter boostAdapter;
    private TextView boostEmptyText;
    private View boostsButton;
    private String bankFormat;
    private TextView resource1Text;
    private TextView resource2Text;
    private TextView resource3Text;
    private TextView resource4Text;
    private TextView resource5Text;
    private TextView resource6Text;
    private TextView otherResourcesText;
    private View storeButton;
    private View donateButton;

    /**
     * Set when the leave command is sent and cleared on its completion or when the view is
     * rebuilt, so onCommandComplete reloads chat history once for that request.
     */
    private boolean leavingGuild;


    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view) {
        // Clicks are matched by view identity against the fields bound in onCreateView, and every
        // branch plays the same sound before acting.
        if (view == this.leaveGuildButton) {
            this.leavingGuild = true;
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The result arrives in onCommandComplete or onCommandError, and both dismiss the wait
            // dialog shown on the next line.
            CommandUtil.sendLeaveGuildCommand(this);
            WaitDialog.show(this.getActivity());
        } else if (view == this.storeButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            HCDialogFragment.showDialog(this.getFragmentManager(), new GuildStoreDialogFragment());
        } else if (view == this.donateButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            HCDialogFragment.showDialog(this.getFragmentManager(), new GuildDonateDialogFragment());
        } else if (view == this.boostsButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            BoostsTemporaryInfoDialogFragment dialog = new BoostsTemporaryInfoDialogFragment();
            // The guild-only filter is set before the dialog is shown, so it is in place when the
            // dialog builds its view.
            dialog.setFilterGuildOnly(true);
            HCDialogFragment.showDialog(this.getFragmentManager(), dialog);
        }
    }

    /* (non-Javadoc)
     * @see jp.talveren.warofnations.network.core.model.FullCommandCompleteListener#onCommandComplete(jp.talveren.warofnations.data.json.CommandResponse)
     */
    public void onCommandComplete(CommandResponse response) {
        // The flag is cleared before the response is checked, so the history reload happens once
        // even if the command failed.
        if (this.leavingGuild) {
            this.leavingGuild = false;
            ChatMessageManager.getInstance(this.getActivity()).loadHistory();
        }
        WaitDialog.dismiss();
        // On a response that fails the check, playerGuild and the open dialogs stay unchanged.
        if (CommandUtil.checkCommandResponse(response, this.getFragmentManager())) {
            HCApplication.gameModel().playerGuild = null;
            // The activity is read before dismissTopMostDialog so the intro dialog can still be
            // shown if that dismissal detaches this tab. The null check covers a tab that was
            // already detached.
            FragmentActivity activity = this.getActivity();
            HCDialogFragment.dismissTopMostDialog();
            if (activity != null) {
                HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new GuildIntroDialogFragment());
            }
        }
    }

    /* (non-Javadoc)
     * @see jp.talveren.warofnations.network.core.model.FullCommandCompleteListener#onCommandError(jp.talveren.warofnations.data.json.CommandResponse, boolean, java.lang.String)
     */
    public void onCommandError(CommandResponse response, boolean isCommunicationError, String reason) {
        WaitDialog.dismiss();
        // Unlike completion, an error leaves playerGuild and the open dialogs as they are.
        CommandUtil.onCommandError(this.getActivity(), isCommunicationError, reason);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. A reused view is first removed from
        // its old parent, because a view can have only one parent and adding it again throws
        // IllegalStateException.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.tab_guild_general, container, false);
        } else if (this.contentView.getParent() != null) {
            ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
        }
        // Resets the flag for a rebuilt view, so a pending leave from an earlier view does not
        // trigger a history reload.
        this.leavingGuild = false;

        this.guildNameText = (TextView) this.contentView.findViewById(R.id.nameText);
        this.ownerNameText = (TextView) this.contentView.findViewById(R.id.ownerName_text);
        this.memberCountText = (TextView) this.contentView.findViewById(R.id.memberCount_text);
        this.strengthText = (TextView) this.contentView.findViewById(R.id.strength_text);
        this.leaveGuildButton = this.contentView.findViewById(R.id.leaveGuild_button);
        this.leaveGuildButton.setOnClickListener(this);
        // The leave button is shown only while the leaderboard event manager allows leaving the
        // guild.
        if (LeaderboardEventManager.getInstance().canLeaveGuild()) {
            this.leaveGuildButton.setVisibility(View.VISIBLE);
        } else {
            this.leaveGuildButton.setVisibility(View.GONE);
        }
        this.resource2Text = (TextView) this.contentView.findViewById(R.id.resource2_text);
        this.resource5Text = (TextView) this.contentView.findViewById(R.id.resource5_text);
        this.resource4Text = (TextView) this.contentView.findViewById(R.id.resource4_text);
        this.resource1Text = (TextView) this.contentView.findViewById(R.id.resource1_text);
        this.resource6Text = (TextView) this.contentView.findViewById(R.id.resource6_text);
        this.resource3Text = (TextView) this.contentView.findViewById(R.id.resource3_text);
        this.otherResourcesText = (TextView) this.contentView.findViewById(R.id.otherResources_text);
        this.donateButton = this.contentView.findViewById(R.id.donate_button);
        this.donateButton.setOnClickListener(this);

        Item item = HCApplication.database().getItem(3301);
        // Builds the format for the non-resource line from the item's display name. For example, a
        // display name "Token" and quantity text "1,200" give "Token x1,200".
        this.bankFormat = item != null ? item.displayName + " x%s" : "";

        TextView boostsText = (TextView) this.contentView.findViewById(R.id.boosts_text);
        this.boostEmptyText = (TextView) this.contentView.findViewById(R.id.boostsEmpty_text);
        GridView boostsGrid = (GridView) this.contentView.findViewById(R.id.boosts_content);
        boostsGrid = (GridView) this.contentView.findViewById(R.id.boosts_content);
        this.storeButton = this.contentView.findViewById(R.id.store_button);
        this.storeButton.setOnClickListener(this);

        this.boostsButton = this.contentView.findViewById(R.id.boostsButton);
        // Widens the boosts button's touch area by the touch_size_max_w dimension so the small
        // button is easier to hit.
        UiUtil.increaseViewHitBox(this.boostsButton, this.getResources().getDimension(R.dimen.touch_size_max_w));
        this.boostsButton.setOnClickListener(this);

        Resources resources = this.getResources();
        boostsText.setText(resources.getString(R.string.boostLanding_activeTitle));
        this.boostEmptyText.setText(resources.getString(R.string.common_activeEmpty));

        this.boostAdapter = new GuildBoostAdapter(this.getActivity());
        boostsGrid.setAdapter(this.boostAdapter);

        // GuildDialogFragment.mPermissions is a static collection shared with the parent guild
        // dialog; the store button is shown only when it holds "buy_buff".
        if (GuildDialogFragment.mPermissions.contains("buy_buff")) {
            this.storeButton.setVisibility(View.VISIBLE);
        } else {
            this.storeButton.setVisibility(View.GONE);
        }

        // refresh also runs in onResume, so the data is redrawn both when the view is built and
        // each time the tab resumes.
        this.refresh();
        return this.contentView;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        this.refresh();
    }

    /**
     * Updates the guild bank values
     * @param guildResources The resources to read the data from
     */
    public void updateGuildBank(GuildResources guildResources) {
        // Every field is reset to "0" first because the loop writes only the entries present.
        // Without the reset, a resource missing from the list would keep an older value.
        this.resource2Text.setText("0");
        this.resource5Text.setText("0");
        this.resource4Text.setText("0");
        this.resource1Text.setText("0");
        this.resource6Text.setText("0");
        this.resource3Text.setText("0");
        this.otherResourcesText.setText(String.format(Locale.US, this.bankFormat, "0"));

        // guildResources and its resourcesAmounts list must be non-null, otherwise this loop
        // throws NullPointerException.
        for (ResourcesAmount rsAmount : guildResources.resourcesAmounts) {
            // Entries of type "resource" fill slots by id 1 to 6, and other ids are ignored. Every
            // other type overwrites the single other-resources line, so with two such entries of 5
            // and 8 the last one shows, as x8.
            if ("resource".equals(rsAmount.mResourceType)) {
                switch (rsAmount.mResourceId) {
                    case 1:
                        this.resource1Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    case 2:
                        this.resource2Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    case 3:
                        this.resource3Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    case 4:
                        this.resource4Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    case 5:
                        this.resource5Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    case 6:
                        this.resource6Text.setText(NumberUtil.getLongFormatedText(rsAmount.mQuantity));
                        break;
                    default:
                        break;
                }
            } else {
                this.otherResourcesText.setText(String.format(Locale.US, this.bankFormat, NumberUtil.getLongFormatedText(rsAmount.mQuantity)));
            }
        }
    }

    /**
     * Refreshes the data on this dialog to the most recent version
     */
    private void refresh() {
        // With no guild in the model, the name, owner, count, strength and bank texts keep
        // whatever they showed before.
        GuildDetails guild = HCApplication.gameModel().playerGuild;

        if (guild != null) {
            Guild summary = guild.mSummary;

            if (summary != null) {
                this.guildNameText.setText(summary.name);

                // The owner's name comes from the member whose playerId equals the summary's
                // ownerId. If none matches, the owner text keeps its previous value.
                for (GuildMember member : guild.mMembers) {
                    // Looking for a guildMember that matches the summary's ownerID
                    if (member.playerId == summary.ownerId) {
                        this.ownerNameText.setText(member.playerName);
                        break;
                    }
                }

                this.memberCountText.setText(String.valueOf(summary.memberCount));
                this.strengthText.setText(NumberUtil.getLongFormatedText(summary.strength));
            }

            // The bank is updated even when the summary is null, as long as the guild exists.
            this.updateGuildBank(guild.mGuildResources);
        }

        // The boost list comes from GuildBoostAdapter's static getGuildBuffs. The adapter is
        // reloaded only when that list is non-empty; otherwise only the empty-state text is shown.
        if (GuildBoostAdapter.getGuildBuffs().isEmpty()) {
            this.boostEmptyText.setVisibility(View.VISIBLE);
        } else {
            this.boostEmptyText.setVisibility(View.GONE);
            this.boostAdapter.loadData();
        }
    }
}
