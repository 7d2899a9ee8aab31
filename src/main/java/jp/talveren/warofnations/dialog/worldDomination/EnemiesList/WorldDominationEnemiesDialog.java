/*
 * Shows the enemy list dialog. onCreateView reads the current WarInfo, fills the stamina bar and
 * description, sets up WorldDominationEnemiesAdapter and then subscribes to "onWdWarInfoChanged".
 * Each such event carries a new WarInfo, which is applied to the same views and the adapter on the
 * UI thread before the list is told to refresh. The subscription is removed in onDestroyView, and
 * the dialog dismisses itself once the adapter reports an attack was sent.
 */
package jp.talveren.warofnations.dialog.worldDomination.EnemiesList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;
import unnamed.WorldDominationBattleTimer;

public class WorldDominationEnemiesDialog extends HCDialogFragment implements WorldDominationEnemiesAdapter.OnAttackListener, EventManager.OnEventReceivedListener {
    TextView energyText;
    ProgressBar energyBar;
    TextView descriptionView;
    WorldDominationEnemiesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(LayoutIds.wd_enemies_dialog, container, false);
        this.energyBar = root.findViewById(ViewIds2.energy_progressbar);
        this.energyText = root.findViewById(ViewIds2.energy_textview);
        this.descriptionView = root.findViewById(ViewIds2.description_textview);

        ListView enemiesList = root.findViewById(ViewIds2.enemies_listview);
        WarInfo warInfo = HCApplication.currentWorldDominationMode().getWarInfo();
        // The energy views are assigned above, so this can run before the adapter exists.
        updateEnergy(warInfo);
        this.adapter = new WorldDominationEnemiesAdapter((MapViewActivity) getActivity(), this);
        enemiesList.setAdapter(adapter);

        this.adapter.updateWarInfo(warInfo);
        updateDescription(warInfo);

        // Registered only after adapter is assigned, because handling the event calls into the
        // adapter.
        EventManager.getInstance().addListener(this, "onWdWarInfoChanged");

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventManager.getInstance().removeListener(this, "onWdWarInfoChanged");
    }

    @Override
    public void onAttackSent() {
        this.dismiss();
    }

    @Override
    public void onEvent(String event, Bundle data) {
        if (event.equals("onWdWarInfoChanged")) {
            // The event bundle stores the WarInfo under its class name.
            WarInfo warInfo = (WarInfo) data.getSerializable(WarInfo.class.getName());
            onWarInfoChanged(warInfo);
        }
    }

    private void onWarInfoChanged(final WarInfo warInfo) {
        // Views and the adapter are updated through UiThreadHelper instead of on the thread that
        // delivered the event.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                updateEnergy(warInfo);
                adapter.updateWarInfo(warInfo);
                updateDescription(warInfo);
                // updateWarInfo does not refresh the list itself, so the ListView is notified here
                // after the data is replaced.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateDescription(WarInfo warInfo) {
        int maxEnemies = warInfo.enemyGuild.standingDefenseLeaders.size();
        int maxTargets = WorldDominationBattleTimer.getMaxTargets(warInfo);
        // Uses the same count as the adapter's hasRemainingAttacks: max targets minus one per
        // non-attackable leader.
        int remainingTargets = maxTargets;

        Map<Long, Boolean> playerState = warInfo.enemyGuild.standingDefenseLeaders;
        for(long id : playerState.keySet()) {
            boolean attackable = playerState.get(id);

            if (!attackable) {
                --remainingTargets;
            }
        }
        descriptionView.setText(getString(StringIds.string_806, maxTargets, maxEnemies));
        // INVISIBLE keeps the text's space in the layout, so the dialog does not shift when the
        // text hides.
        descriptionView.setVisibility(remainingTargets > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateEnergy(WarInfo warInfo) {
        // Unlike updateDescription, this accepts a null warInfo or a null player and shows 0.
        int energy = warInfo != null && warInfo.wdPlayer != null ? warInfo.wdPlayer.stamina : 0;
        energyBar.setProgress(energy);
        energyText.setText(String.valueOf(energy));
    }
}
