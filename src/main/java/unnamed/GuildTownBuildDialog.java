/*
 * Dialog for building a guild town on a hex or upgrading the existing one. onCreateView reads the
 * guild model's current phase and dismisses at once if there is none. It then decides between
 * build and upgrade and fills the title, phase, boost, progress bar and dependency grid.
 * updateButtons sets the progress and button state, and it runs again on guild events while the
 * dialog is started. A click sends the construct or upgrade command. BuildResponseHandler then
 * either stores the returned town and resources and shows the completion dialog, or re-enables the
 * button.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.uilib.layoutmanager.CenteringGridLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildTownPhase;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.RequirementUtils;

import org.json.JSONException;
import org.json.JSONObject;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

public class GuildTownBuildDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    /**
     * Target hex for a new town; stays 0,0 without arguments, and is not sent when upgrading,
     * since the upgrade command takes no coordinates.
     */
    public int hexX = 0;
    public int hexY = 0;
    /**
     * Set in onCreateView when the guild owns a previous phase; picks the title and button texts,
     * the server command and whether the boost list is shown.
     */
    public boolean upgrading = false;

    /**
     * View references kept so updateButtons can redraw them after creation, when guild events
     * arrive.
     */
    public ProgressBar progressBar;
    public RecyclerView dependencyList;
    public TextView buttonMessage;
    public TextView button;
    public TextView boostTitle;
    /**
     * Kept so the response handler can re-enable the button after a failed or rejected command.
     */
    public ButtonClickListener buttonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        GuildTownManager manager = HCApplication.getDataStore().guildModel;
        PhaseRequirements currentPhase = manager.getCurrentPhase();
        // Without a current phase there is nothing to build, so the dialog dismisses itself and
        // returns no view; everything below may rely on a phase.
        if (currentPhase == null) {
            dismiss();
            return null;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            hexX = arguments.getInt("hexX");
            hexY = arguments.getInt("hexY");
        }
        // A previously owned phase means this is an upgrade rather than a first construction.
        if (manager.getLastOwnedPhase() != null) {
            upgrading = true;
        }
        int phaseNumber = currentPhase.phase.phase;

        View view = inflater.inflate(R.layout.guild_town_build_dialog, container, false);

        TextView title = view.findViewById(R.id.title);
        if (upgrading) {
            title.setText(R.string.alliance_base_upgrade_base_title);
        } else {
            title.setText(R.string.alliance_base_build_base_title);
        }

        View.OnClickListener infoListener = HelpDialogFragment.createOpener(
                getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.guildTownHelpUrl);
        view.findViewById(R.id.info_button).setOnClickListener(infoListener);

        ((TextView)view.findViewById(R.id.tv_phase)).setText(getString(R.string.phase_x, phaseNumber));

        TextView buffView = view.findViewById(R.id.tv_boost);
        GuildTownPhase phase = manager.getCurrentPhase().phase;
        // The boost text is the formatted effect of the phase's bonus buff, looked up by id in the
        // component registry.
        buffView.setText(BuffUtils.formatBuffValue(HCApplication.getHCApplication().getComponentRegistry().getBuffEffect(phase.bonusBuffId)));

        progressBar = view.findViewById(R.id.resources_progressbar);
        // The bar works in thousandths; updateButtons scales the manager's progress fraction by
        // 1000, so 0.45 becomes 450 of 1000.
        progressBar.setMax(1000);

        ((TextView)view.findViewById(R.id.tv_phase_requires)).setText(getString(R.string.phase_x_require, phaseNumber));

        dependencyList = view.findViewById(R.id.list_dependencies);
        dependencyList.setHasFixedSize(false);
        // Requirement icons are laid out in a centred, vertical grid of four columns.
        dependencyList.setLayoutManager(new CenteringGridLayoutManager(dependencyList, 4, RecyclerView.VERTICAL, false, false));
        dependencyList.addItemDecoration(new SpaceItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.pixel_5dp)));

        buttonMessage = view.findViewById(R.id.tv_button_message);
        buttonListener = new ButtonClickListener() {

            @Override
            public boolean onButtonClick(View v) {
                HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
                // Returns false once a command has been sent. Both failure paths in
                // BuildResponseHandler call enableButton(button) on this listener again.
                if( canAffordTown() ) {
                    // The indicator is hidden in handleResponse once a valid response arrives.
                    LoadingIndicator.show(getContext());
                    if( upgrading ) {
                        // Upgrade needs no hex, while construction sends the stored hexX/hexY;
                        // each click gets a fresh handler.
                        ServerCommands.upgradeGuildTown(new BuildResponseHandler());
                    } else {
                        ServerCommands.constructGuildTown(hexX, hexY, new BuildResponseHandler());
                    }
                    return false;
                } else {
                    // An incomplete phase opens the donate dialog instead of sending a command.
                    HCDialogFragment.showDialog(getFragmentManager(), new DonateDialog());
                    return true;
                }
            }
        };
        button = view.findViewById(R.id.tv_button);
        button.setOnClickListener(buttonListener);

        boostTitle = view.findViewById(R.id.tv_boost_title);

        //List of bonuses. Only shown during upgrades for previous bonuses
        if( upgrading ) {
            // The boost title and list stay hidden in the layout unless this is an upgrade.
            boostTitle.setVisibility(View.VISIBLE);
            ListView boostList = view.findViewById(R.id.lv_boosts);
            boostList.setVisibility(View.VISIBLE);
            AllianceBaseBoostAdapter boostListAdapter = new AllianceBaseBoostAdapter(getActivity(), false);
            // Shows the actions collected from the buildings of phases before the current one,
            // taken from the component registry's phase buildings.
            boostListAdapter.setItems(manager.collectActions(manager.getPreviousPhaseBuildings(HCBaseApplication.currentComponentRegistry().getPhaseBuildings())));
            boostList.setAdapter(boostListAdapter);
        }

        // Sets the first button state; refreshes from events begin in onStart.
        updateButtons();

        return view;
    }

    /**
     * Hides the button when there is no phase. Otherwise it redraws progress, rebuilds the
     * dependency grid and chooses texts. At full progress the button shows only with the
     * permission that matches the mode; below it, the button always shows with a
     * needs-more-resources message.
     */
    public final void updateButtons() {
        GuildTownManager manager = HCApplication.getDataStore().guildModel;
        if (!manager.hasCurrentPhase()) {
            button.setVisibility(View.GONE);
            return;
        }

        // The fraction is truncated, not rounded: 0.9996 gives 999, so the ready state needs the
        // manager to report at least 1.0.
        int progress = (int)(manager.getCurrentProgress()*1000f);

        progressBar.setProgress(progress);
        // A new adapter is created on each refresh, so the grid follows the latest phase
        // dependencies.
        dependencyList.setAdapter(new DependencyAdapter(RequirementUtils.toRequirements(manager.getCurrentPhase().dependencies)));

        if (progress >= 1000) {
            if (upgrading) {
                // Upgrading requires the "upgrade_guild_town" permission; without it, neither the
                // button nor the message is shown.
                if(PlayerGuildHelper.getPermissions().contains("upgrade_guild_town")){
                    button.setVisibility(View.VISIBLE);
                    buttonMessage.setVisibility(View.VISIBLE);
                    buttonMessage.setText(R.string.alliance_base_ready_upgrade);
                    button.setText(R.string.string_665);
                } else {
                    button.setVisibility(View.GONE);
                    buttonMessage.setVisibility(View.GONE);
                }
            } else {
                // Construction requires the "construct_guild_town" permission, checked the same
                // way as upgrades.
                if (PlayerGuildHelper.getPermissions().contains("construct_guild_town")){
                    button.setVisibility(View.VISIBLE);
                    buttonMessage.setVisibility(View.VISIBLE);
                    buttonMessage.setText(R.string.alliance_base_ready_build);
                    button.setText(R.string.string_150);
                } else {
                    button.setVisibility(View.GONE);
                    buttonMessage.setVisibility(View.GONE);
                }
            }
        } else {
            // Below full progress the button is shown regardless of permissions.
            button.setVisibility(View.VISIBLE);
            buttonMessage.setVisibility(View.VISIBLE);
            if (upgrading){
                buttonMessage.setText(R.string.alliance_base_needs_more_resources_upgrade);
            } else {
                buttonMessage.setText(R.string.alliance_base_needs_more_resources);
            }
            button.setText(R.string.string_252);
        }
    }

    @Override
    public void onEvent(String name, Bundle bundle) {
        // Only guild or guild-resource changes can change progress or permissions; the refresh is
        // posted through UiThreadHelper because it touches views.
        if ("onPlayerGuildChanged".equals(name) || "onPlayerGuildResourceChanged".equals(name)) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    updateButtons();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening only between onStart and onStop keeps events from redrawing a dialog that is
        // not started; each add has a matching remove.
        EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
        EventManager.getInstance().addListener(this, "onPlayerGuildResourceChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
        EventManager.getInstance().removeListener(this, "onPlayerGuildResourceChanged");
    }

    private boolean canAffordTown(){
        // Affordability means the current phase is complete, not the player's own funds.
        return HCApplication.getDataStore().guildModel.isCurrentPhaseComplete();
    }

    /**
     * Handles the reply to both the construct and the upgrade command.
     */
    public class BuildResponseHandler extends CommandCallback {

        @Override
        public void onSuccess(Object returnValue) {
            handleResponse((CommandResponse)returnValue);
        }

        @Override
        public void onFailure(boolean retry, String errorType) {
            // After the base failure handling runs, the button is re-enabled so the player can try
            // again.
            super.onFailure(retry, errorType);
            buttonListener.enableButton(button);
        }

        public void handleResponse( CommandResponse response ){
            // An invalid response only re-enables the button; the loading indicator is not hidden
            // on this path.
            if (ResponseValidator.isValid(response, getActivity())) {
                JSONObject job = response.getReturnValue();
                // The returned JSON describes the new town; it is set on the cached guild when one
                // exists, and in the guild model below.
                GuildTown town = new GuildTown(job);
                PlayerGuild guild = HCApplication.getDataStore().getGuild();
                if (guild != null){
                    guild.guildTown = town;
                }
                try {
                    // If guild_resources is missing, the error is only logged; the town is still
                    // stored and the completion dialog still opens.
                    GuildResources guildResources = new GuildResources(job.getJSONObject("guild_resources"));
                    HCApplication.getDataStore().updateGuildResources(guildResources);
                } catch (JSONException e) {
                    Log.e(getClass().getSimpleName(), e.getMessage());
                }
                HCApplication.getDataStore().guildModel.setGuildTown(town);
                LoadingIndicator.hide();
                HCDialogFragment.showDialog(getFragmentManager(), new GuildConstructionCompleteDialogFragment());
                // Dismissal is deferred and runs after the completion dialog has been requested.
                GuildTownBuildDialog.this.dismissDeferred();
            } else {
                buttonListener.enableButton(button);
            }
        }
    }
}
