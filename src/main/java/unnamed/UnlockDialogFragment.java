/*
 * Dialog that shows a locked dungeon's name, rewards and squad requirements and lets the player
 * unlock it. onCreateView reads the LocalPlayerDungeon from the arguments and builds both lists.
 * The unlock button is enabled only when the dungeon has squads, and it sends the unlock request
 * with UnlockResponseHandler as the callback. A successful response dismisses the dialog, as does
 * a dungeon-change event received while the dialog is started once the dungeon has player data.
 * Failure paths re-enable the button.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import jp.talveren.uilib.layoutmanager.CenteringLinearLayoutManager;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBltDungeon;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.util.RequirementUtils;

public class UnlockDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    public static final String TAG = "hh0";

    /**
     * If the dungeon already has player data, pressing unlock just closes the dialog. Otherwise it
     * plays a sound, shows the loading indicator and sends the request for this dungeon's id.
     */
    public final ButtonClickListener unlockClickListener = new ButtonClickListener() {
        @Override
        public boolean onButtonClick(View view) {
            if (dungeon.hasPlayerData()) {
                dismiss();
            } else {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                LoadingIndicator.show(getActivity());
                DungeonRequests.unlockBltDungeon(dungeon.dungeon.id, new UnlockResponseHandler());
            }

            return false;
        }
    };

    /**
     * Set in onCreateView from the arguments; the click listener, event handler and
     * refreshRequirements all read it afterwards.
     */
    public LocalPlayerDungeon dungeon;

    public View infoButton;
    public TextView requirementTitle;
    public View unlockButton;
    public DungeonRequirementsAdapter requirementsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(LayoutIds.dungeon_unlock_dialog, container, false);
        final FragmentManager fm = getFragmentManager();
        final Bundle extras = getArguments();

        // Without arguments, the dialog dismisses itself and returns the bare layout before any
        // field is set.
        if (extras == null) {
            dismiss();
            return rootView;
        }

        // The argument key is the LocalPlayerDungeon class name, so the code that opens this
        // dialog must use the same key.
        dungeon = (LocalPlayerDungeon) extras.getSerializable(LocalPlayerDungeon.class.getName());
        ViewUtils.setText((TextView) rootView.findViewById(ViewIds.title), dungeon.dungeon.name);

        requirementTitle = rootView.findViewById(ViewIds2.requirement_title_textview);
        // The title is computed once here and is not refreshed by later events.
        updateRequirementTitle();

        final RecyclerView rewardList = rootView.findViewById(ViewIds2.rewards_list);
        rewardList.setHasFixedSize(true);
        final CenteringLinearLayoutManager rewardListLayoutManager = new CenteringLinearLayoutManager(rewardList, LinearLayoutManager.HORIZONTAL, false, true);
        rewardListLayoutManager.setReuseChildSize(true);
        rewardList.setLayoutManager(rewardListLayoutManager);

        final DungeonRewardAdapter rewardAdapter = new DungeonRewardAdapter(getFragmentManager());
        rewardAdapter.setItems(dungeon.getLoot());

        rewardList.setAdapter(rewardAdapter);

        final RecyclerView requirementList = rootView.findViewById(ViewIds2.requirements_list);
        requirementList.setHasFixedSize(true);

        final LinearLayoutManager requirementListLayoutManager = new LinearLayoutManager(getActivity());
        requirementListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        requirementList.setLayoutManager(requirementListLayoutManager);

        final int dividerHeight = getResources().getDimensionPixelSize(DimenIds.pixel_2dp);
        requirementList.addItemDecoration(new SpaceItemDecoration(0, 0, dividerHeight, dividerHeight));

        requirementsAdapter = new DungeonRequirementsAdapter(getActivity().getSupportFragmentManager());
        requirementList.setAdapter(requirementsAdapter);

        infoButton = rootView.findViewById(ViewIds2.info_button);
        final String helpUrl = HCApplication.getDataStore().sharedGameProperty.dungeonHelpUrl;
        infoButton.setOnClickListener(HelpDialogFragment.createOpener(fm, helpUrl));

        unlockButton = rootView.findViewById(ViewIds2.unlock_button);
        unlockButton.setOnClickListener(unlockClickListener);

        // Runs last because it needs both requirementsAdapter and unlockButton to be assigned.
        refreshRequirements();

        return rootView;
    }

    public final void refreshRequirements() {
        requirementsAdapter.setItems(dungeon.squads);
        requirementsAdapter.refresh();
        // Unlock is enabled only when hasSquads returns true.
        unlockButton.setEnabled(dungeon.hasSquads());
    }

    public final void updateRequirementTitle() {
        requirementTitle.setText(buildRequirementsText());
    }

    public final String buildRequirementsText() {
        if (dungeon != null && dungeon.squads != null) {
            final int totalRequirements = dungeon.squads.size();
            // Counts met requirements: 5 squads with 2 unmet give leftRequirements 3 and a total
            // of 5 for the format string.
            final int leftRequirements = totalRequirements - RequirementUtils.countUnmet(dungeon.squads);
            return String.format(Locale.US, getResources().getString(StringIds.requirements_count_title), leftRequirements, totalRequirements);
        }

        // Fallback when no dungeon or squad list is available.
        return "NO REQUIREMENT";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events arrive only while the dialog is
        // started.
        EventManager.getInstance().addListener(this, "onDungeonChanged");
        EventManager.getInstance().addListener(this, "onDungeonsChanged");
    }

    @Override
    public void onEvent(String name, Bundle extras) {
        switch (name) {
            case "onDungeonChanged":
            case "onDungeonsChanged":
                // A bulk change always triggers the check; a single-dungeon change triggers it
                // only when its dungeonId extra matches this dungeon.
                if (name.equals("onDungeonsChanged")
                        || extras != null && extras.getInt("dungeonId") == dungeon.dungeon.id) {
                    // The check and the dismissal run through UiThreadHelper on the UI thread, and
                    // the dialog closes only once the dungeon reports player data.
                    UiThreadHelper.runOnUiThread(this, new Runnable() {
                        @Override
                        public void run() {
                            if (dungeon.hasPlayerData()) {
                                dismiss();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onDungeonChanged");
        EventManager.getInstance().removeListener(this, "onDungeonsChanged");
        super.onStop();
    }

    public class UnlockResponseHandler extends CommandCallback {

        @Override
        public void onSuccess(Object response) {
            handleResponse((CommandResponse) response);
        }

        @Override
        public void onFailure(boolean hadException, String responseError) {
            super.onFailure(hadException, responseError);
            // After the base failure handling, the unlock button is made usable again so the
            // player can retry.
            unlockClickListener.enableButton(unlockButton);
        }

        public void handleResponse(final CommandResponse response) {
            // Success counts only while the fragment is attached; a detached fragment falls
            // through to the failure path.
            if (isAdded() && ServerCommands.hasSuccess(response)) {
                LoadingIndicator.hide();

                // The returned player_blt_dungeon object is parsed and passed to the payload
                // handler before the dialog is dismissed.
                final PlayerBltDungeon data = new PlayerBltDungeon(JsonParser.optJSONObject(response.getReturnValue(), "player_blt_dungeon"));
                HCApplication.getDataStore().payloadHandler.notifyDungeonChanged(data);
                dismiss();
                return;
            }

            final String errorCode = JsonParser.optString(response.getReturnValue(), "reason");
            if (errorCode != null && isAdded()) {
                // Already unlocked: the dungeon info is fetched again instead of showing an error,
                // and the loading indicator is not hidden in this branch.
                if (errorCode.equals("DUNGEON_ALREADY_UNLOCKED")) {
                    DungeonRequests.getBltDungeonInfo(getActivity());
                } else {
                    LoadingIndicator.hide();

                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        DialogHelper.showError(activity, errorCode);
                    }
                }
            } else {
                // No reason was given, or the fragment is detached: only the loading indicator is
                // hidden.
                LoadingIndicator.hide();
            }

            // Reached by every non-success path, each of which ends with the unlock button
            // re-enabled.
            Log.e(TAG, "Dungeon unlock command failed or fragment was detached");
            unlockClickListener.enableButton(unlockButton);
        }
    }
}
