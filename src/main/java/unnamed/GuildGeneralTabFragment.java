/*
 * Shows the player's alliance summary tab: name, leader, member count, strength, glory points, a
 * metascore, optional achievement points, the alliance bank amounts and the alliance-base boost
 * list. onCreateView inflates the layout and hands three sub-panels to init methods, which store
 * view references in public fields; updateGuildInfo fills those views from the world state on
 * every resume and whenever the event manager reports a guild resource or guild town change,
 * listening only between onStart and onStop. One onClick routes every button by comparing the
 * clicked view with the stored fields. Leaving goes through a confirm dialog, a server command and
 * LeaveGuildCallback, which reads the shared actionPending flag to decide whether to reload chat
 * messages.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.Serializable;
import java.util.List;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONArray;
import org.json.JSONException;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

public class GuildGeneralTabFragment extends Fragment implements View.OnClickListener, EventManager.OnEventReceivedListener {

    public TextView nameTextView;
    public TextView leaderTextView;
    public TextView membersTextView;
    public TextView attackPointsTextView;
    public TextView powerTextView;
    public TextView metascoreTextView;
    public TextView achievementsPointsTextView;
    public TextView achievementsPointsLabel;
    public TextView metascoreLabel;
    public ImageView metascoreIcon;

    public View enterGuildButton, donateButton, leaveGuildButton, guildBasePanel, upgradeButton, visitButton;
    public TextView editAllianceNameButton;
    /**
     * Set to true by the leave and enter clicks, cleared in onCreateView and by
     * LeaveGuildCallback, where it gates a single chat reload.
     */
    public boolean actionPending;
    /**
     * Final and read once when the fragment is constructed, so it keeps the guild object the world
     * state held at that moment; it can be null, and updateGuildInfo and the visit branch of
     * onClick check for that.
     */
    public final PlayerGuild playerGuild = HCApplication.getWorldState().getGuild();
    public GuildBankAdapter bankAdapter;

    public AllianceBaseBoostAdapter boostAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(LayoutIds.guild_general_tab, container, false);
        actionPending = false;
        initInfoPanel(v.findViewById(ViewIds2.info_panel));
        initBankPanel(v.findViewById(ViewIds2.bank_panel));
        initBoostPanel(v.findViewById(ViewIds2.guild_base_panel));

        AllianceBoostFragment.attach(getChildFragmentManager(), ViewIds2.boost_fragment);
        // The base panel and the boost fragment container are hidden together when the classic
        // disable flag is set while BaseAppConfig.refreshing holds, or the delta disable flag is
        // set while BaseAppConfig.initialized holds.
        if ((BaseAppConfig.refreshing && HCApplication.getWorldState().sharedGameProperty.shouldDisableClassicAllianceBoosts)
                || (BaseAppConfig.initialized && HCApplication.getWorldState().sharedGameProperty.shouldDisableDeltaAllianceBoosts)) {
            guildBasePanel.setVisibility(View.GONE);
            v.findViewById(ViewIds2.boost_fragment).setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means values that changed while the fragment was not visible are shown
        // as soon as it returns.
        updateGuildInfo();

    }

    // Renaming is only offered on worlds listed in the merge list, and only when the feature flag is on.
    public final boolean canChangeGuildName(final SharedGameProperty sharedGameProperty, final WorldStateFragment worldState){

        try{
            // mergeWorldList is parsed as a JSON array of world ids; for "[3,7]" on world 7 the
            // loop matches at index 1 and the result is the permission check, while on world 5 it
            // ends and returns false. Malformed text or a non-integer entry throws JSONException.
            final JSONArray mergeWorldList = new JSONArray(sharedGameProperty.mergeWorldList);

            for (int i = 0; i < mergeWorldList.length(); i++) {

                if(mergeWorldList.getInt(i) == worldState.worldInfo.id){
                    return PlayerGuildHelper.getPermissions().contains("change_guild_name");
                }
            }

        } catch (JSONException jsonException) {
            // A parse failure is reported to Crashlytics and logged, and the rename button stays
            // hidden because false is returned.
            FirebaseCrashlytics.getInstance().recordException(jsonException);
            jsonException.printStackTrace();
            Log.e("GuildNameChange", "Exception - " + jsonException.getMessage());

            return false;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop, so no event reaches updateGuildInfo
        // while the fragment is stopped.
        EventManager.getInstance().addListener(this, "onPlayerGuildResourceChanged");
        EventManager.getInstance().addListener(this, "onGuildTownChanged");
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onPlayerGuildResourceChanged");
        EventManager.getInstance().removeListener(this, "onGuildTownChanged");
        super.onStop();
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        if ("onPlayerGuildResourceChanged".equals(eventName) || "onGuildTownChanged".equals(eventName)) {
            // updateGuildInfo changes views, so it is posted through UiThreadHelper instead of
            // running on whatever thread dispatched the event.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    updateGuildInfo();
                }
            });
        }
    }

    public final void initInfoPanel(View infoPanel) {
        nameTextView = infoPanel.findViewById(ViewIds2.name_textview);
        leaderTextView = infoPanel.findViewById(ViewIds2.leader_textview);
        membersTextView = infoPanel.findViewById(ViewIds2.members_textview);
        attackPointsTextView = infoPanel.findViewById(ViewIds2.attack_points_textview);
        powerTextView = infoPanel.findViewById(ViewIds2.power_textview);
        metascoreTextView = infoPanel.findViewById(ViewIds2.metascore_textview);
        metascoreLabel = infoPanel.findViewById(ViewIds2.metascore_label);
        metascoreIcon = infoPanel.findViewById(ViewIds2.metascore_icon);
        achievementsPointsLabel = infoPanel.findViewById(ViewIds2.achievements_points_label);
        achievementsPointsTextView = infoPanel.findViewById(ViewIds2.achievements_points_textview);
        leaveGuildButton = infoPanel.findViewById(ViewIds2.leave_guild_button);
        leaveGuildButton.setOnClickListener(this);

        editAllianceNameButton = infoPanel.findViewById(ViewIds2.edit_alliance_name_button);
        editAllianceNameButton.setOnClickListener(this);

        enterGuildButton = infoPanel.findViewById(ViewIds2.enter_guild_button);
        enterGuildButton.setOnClickListener(this);

        // The enter button is hidden unless the guild model reports both the minimum rank and
        // guild town access; otherwise it stays visible and clickable.
        GuildTownManager townManager = HCApplication.getWorldState().guildModel;
        if (!townManager.hasMinimumRank() || !townManager.hasGuildTownAccess()) {
            enterGuildButton.setVisibility(View.GONE);
        }
    }

    public final void showLeaveGuildDialog() {
        // During a chat lockdown the player gets an error dialog and no confirm dialog is shown.
        if (HCApplication.getWorldState().chatModel.isLockdown()) {
            DialogHelper.showErrorDialog(getActivity(), "GUILD_IN_LEAVE_LOCKDOWN_MODE");
        } else {
            Bundle args = new Bundle();
            args.putInt("dialogTitle", StringIds.string_356);
            args.putInt("dialogMessage", StringIds.confirmLeaveAlliance);
            args.putInt("confirmButtonText", StringIds.string_970);
            args.putInt("cancelButtonText", StringIds.string_165);
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
            // Only a confirmed dismissal sends the leave command; the loading indicator shown next
            // is hidden again by LeaveGuildCallback when the server answers.
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment dialogFragment) {
                    if (dialog.isConfirmed()) {
                        ServerCommands.leaveGuild(new LeaveGuildCallback());
                        LoadingIndicator.show(getActivity());
                    }
                }
            });
        }
    }

    public final void initBankPanel(View bankPanel) {
        RecyclerView recyclerView = bankPanel.findViewById(ViewIds2.bank_gridview);
        // The bank grid has two columns and scrolls vertically.
        CenteringGridLayoutManager centeringGridLayoutManager = new CenteringGridLayoutManager(recyclerView, 2, RecyclerView.VERTICAL, false, false);
        centeringGridLayoutManager.setReuseChildSize(true);
        recyclerView.setLayoutManager(centeringGridLayoutManager);
        bankAdapter = new GuildBankAdapter(getActivity());
        recyclerView.setAdapter(bankAdapter);

        donateButton = bankPanel.findViewById(ViewIds2.donate_button);
        donateButton.setOnClickListener(this);
    }

    public final void initBoostPanel(View basePanel) {
        guildBasePanel = basePanel;
        // hasCurrentPhase decides both whether the upgrade button is shown and wired and which
        // mode the boost adapter starts in.
        boolean hasBoostPermission = HCApplication.getWorldState().guildModel.hasCurrentPhase();
        upgradeButton = basePanel.findViewById(ViewIds2.upgrade_button);
        if (hasBoostPermission) {
            upgradeButton.setOnClickListener(this);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
        visitButton = basePanel.findViewById(ViewIds2.visit_button);
        visitButton.setOnClickListener(this);

        ListView boostListView = basePanel.findViewById(ViewIds2.alliance_base_boost_listview);
        boostAdapter = new AllianceBaseBoostAdapter(getActivity(), hasBoostPermission);
        boostListView.setAdapter(boostAdapter);

        // Disabling the list stops its rows from responding to taps, leaving it a display of
        // boosts.
        boostListView.setEnabled(false);
    }

    /**
     * Reads the current world state and fills every panel; it may run many times, so each branch
     * sets visibility explicitly rather than relying on earlier calls.
     */
    public final void updateGuildInfo() {
        WorldStateFragment worldState = HCApplication.getWorldState();
        if (playerGuild != null) {
            Guild guild = playerGuild.guild;
            if (guild != null) {
                nameTextView.setText(guild.name);
                // The leader is found by scanning members for the owner id; if no member matches,
                // the leader text keeps its previous value.
                for (GuildMember member : playerGuild.members) {
                    if (member.playerId == guild.ownerId) {
                        leaderTextView.setText(member.playerName);
                        break;
                    }
                }
                membersTextView.setText(String.valueOf(guild.memberCount));
                attackPointsTextView.setText(NumberUtils.formatGroupedLong(guild.strength));
                powerTextView.setText(NumberUtils.formatGroupedLong(guild.gloryPoints));

                // The metascore view shows the guild model's map version, formatted with digit
                // grouping like the other counts.
                long mapVersion = worldState.guildModel.getMapVersion();
                metascoreTextView.setText(NumberUtils.formatGroupedLong(mapVersion));
                SharedGameProperty sharedGameProperty = HCApplication.getWorldState().sharedGameProperty;
                if (sharedGameProperty.enableAchievements) {
                    achievementsPointsTextView.setText(NumberUtils.formatGroupedInt(playerGuild.guild.achievementPoints));
                    achievementsPointsLabel.setVisibility(View.VISIBLE);
                    achievementsPointsTextView.setVisibility(View.VISIBLE);
                } else {
                    achievementsPointsLabel.setVisibility(View.GONE);
                    achievementsPointsTextView.setVisibility(View.GONE);
                }

                // The rename button needs three things: the name change flag, a non-null merge
                // list, and canChangeGuildName returning true; any missing one hides it.
                if (sharedGameProperty.enableGuildNameChange && (sharedGameProperty.mergeWorldList != null)) {
                    if (canChangeGuildName(sharedGameProperty, worldState)){
                        editAllianceNameButton.setVisibility(View.VISIBLE);
                    } else {
                        editAllianceNameButton.setVisibility(View.GONE);
                    }
                } else {
                    editAllianceNameButton.setVisibility(View.GONE);
                }
            }
            // Bank amounts are updated whenever playerGuild exists, even if its guild object is
            // null.
            bankAdapter.setAmounts(playerGuild.resources.resourcesAmounts);
        }
        if (HCApplication.getWorldState().guildModel.hasGuildTownPerk()) {
            SparseArray phaseBuildings = HCBaseApplication.getGameDatabase().getPhaseBuildings();
            List phaseBuildingData = worldState.guildModel.getAllPhaseBuildings(phaseBuildings);
            // With no owned phase or no phase buildings there is nothing to list, so the base
            // panel is hidden.
            if (worldState.guildModel.getLastOwnedPhase() == null || phaseBuildingData.isEmpty()) {
                guildBasePanel.setVisibility(View.GONE);
            } else {
                GuildTownManager townManager = worldState.guildModel;
                boolean canManage = townManager.hasCurrentPhase();
                boostAdapter.setPhaseActive(canManage);
                // The upgrade button is hidden again here because the phase can end after
                // initBoostPanel ran; this method never makes it visible again.
                if (!canManage) {
                    upgradeButton.setVisibility(View.GONE);
                }
                List boostActions = townManager.collectActions(phaseBuildingData);
                boostAdapter.setItems(boostActions);
            }
        } else {
            // Without the guild town perk the metascore label, value and icon are hidden together
            // with the base panel.
            metascoreTextView.setVisibility(View.GONE);
            metascoreLabel.setVisibility(View.GONE);
            metascoreIcon.setVisibility(View.GONE);
            guildBasePanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View button) {
        // Buttons are identified by reference against the fields set in the init methods, so a
        // field left null by a failed lookup never matches.
        if (button == leaveGuildButton) {
            actionPending = true;
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            showLeaveGuildDialog();
        } else if (button == enterGuildButton) {
            actionPending = true;
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            // All open dialogs are dismissed before opening the town; the cast requires the host
            // activity to be a MapViewActivity and throws ClassCastException otherwise.
            HCDialogFragment.dismissAll();
            ((MapViewActivity) getActivity()).openGuildTown();
        } else if (button == donateButton) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            DonateDialog dialog = new DonateDialog();
            HCDialogFragment.showDialog(getFragmentManager(), dialog);
        } else if (button == upgradeButton) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            HCDialogFragment.showDialog(getFragmentManager(), new GuildTownBuildDialog());
        } else if (button == visitButton && playerGuild != null && playerGuild.guildTown != null) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            HexCoord hexCoord = new HexCoord(playerGuild.guildTown.hexX, playerGuild.guildTown.hexY);
            Bundle data = EventManager.getInstance().obtainBundle();
            // The coordinate is keyed by the HexCoord class name, and listeners to
            // onHexLocationChanged must read it with that same key.
            data.putSerializable(HexCoord.class.getName(), hexCoord);
            EventManager.getInstance().dispatchEvent("onHexLocationChanged", data);
        } else if (button == editAllianceNameButton) {
            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
            Bundle bundle = new Bundle();
            // The dialog receives the updater through its arguments bundle, which is why
            // GuildNameUpdater must be Serializable.
            bundle.putSerializable("allianceNameChangeListener", new GuildNameUpdater(nameTextView));
            AllianceNameDialog allianceNameDialog = new AllianceNameDialog();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), allianceNameDialog, bundle);
        }
    }

    // Refreshes the shown alliance name after the rename dialog has finished.
    public static class GuildNameUpdater implements Runnable, Serializable {

        /**
         * Views cannot be serialized, so the field is transient and is null after the arguments
         * are restored from a saved state; run checks for that.
         */
        private final transient TextView nameView;

        GuildNameUpdater(TextView nameView) {
            this.nameView = nameView;
        }

        @Override
        public void run() {

            // The name is read again from the world state, not from the fragment's playerGuild
            // field, so it reflects the renamed guild.
            final PlayerGuild guild = HCApplication.getWorldState().getGuild();

            if (guild != null && nameView != null) {
                final Guild myGuild = guild.guild;
                if (myGuild != null) {
                    nameView.setText(myGuild.name);
                }
            }
        }
    }

    /**
     * Being an inner class, the callback reads and clears the enclosing fragment's actionPending
     * and uses its activity for validation.
     */
    public class LeaveGuildCallback extends CommandCallback {

        @Override
        public void onResult(Object result) {
            onLeaveGuildResponse((CommandResponse) result);
        }

        public void onLeaveGuildResponse(CommandResponse cr) {
            // The chat reload happens at most once per pending action, because the flag is cleared
            // before reloading.
            if (actionPending) {
                actionPending = false;
                ChatMessageManager.getInstance().reload();
            }
            // The indicator is hidden before validation so it disappears on failed responses as
            // well.
            LoadingIndicator.hide();
            // Only a validated response clears the stored guild and broadcasts onPlayerLeftGuild;
            // a failed one leaves the world state unchanged.
            if (ResponseValidator.validate(cr, getActivity())) {
                HCApplication.getWorldState().setGuild(null);
                EventManager.getInstance().sendEvent("onPlayerLeftGuild");
            }
        }
    }
}
