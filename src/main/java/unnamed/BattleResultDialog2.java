/*
 * Shows a battle outcome dialog from an ScsBattleResult passed in the fragment arguments, and
 * leaves the XP line and reward panel to subclasses through two abstract hooks. onCreateView fills
 * the color list, wires the three buttons through a DebouncedClickListener, and then binds the
 * summary, XP and rewards in that order. The repair button is kept current by
 * scheduleRepairRefresh, which reads the attacker army's live health from the data store. That
 * refresh reruns after each repair delay, and also on every "helicarrierArmiesChanged" event
 * received between onStart and onStop. onDestroyView drops any pending refresh.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.ScsBattleResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public abstract class BattleResultDialog2 extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * Callers must store the result under this key, which is the simple class name of
     * ScsBattleResult.
     */
    public static final String BATTLE_RESULT_KEY = ScsBattleResult.class.getSimpleName();
    public ScsBattleResult battleResult;
    public View viewDetailsButton;
    public View repairButton;
    public View okayButton;
    /**
     * The no-argument Handler posts to the looper of the thread that creates the dialog, so
     * refreshes run on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Filled in onCreateView with light blue and then white before bindSummary passes it to every
     * setColoredLabels call, so that order decides which color each segment gets.
     */
    public final List colors = new ArrayList();
    /**
     * All three buttons get this wrapper rather than the dialog itself, and it hands clicks on to
     * onClick.
     */
    public final DebouncedClickListener clickListener = new DebouncedClickListener(this);
    /**
     * Reruns scheduleRepairRefresh, so the health check repeats once per repair delay until the
     * army is full or no longer found.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            BattleResultDialog2.refreshInstance(BattleResultDialog2.this);
        }
    };

    /**
     * Called last in onCreateView with the reward panel, its label, the container for reward views
     * and the inflater, after the summary is bound.
     */
    public abstract void bindRewards(ViewGroup viewGroup, TextView textView, FrameLayout frameLayout, LayoutInflater layoutInflater);

    /**
     * Called in onCreateView with the xp_rewarded text view so the subclass can fill it.
     */
    public abstract void bindXpReward(TextView textView);

    public static void refreshInstance(BattleResultDialog2 battleResultDialog2) {
        battleResultDialog2.scheduleRepairRefresh();
    }

    /**
     * Every figure comes from the battle result snapshot. Each remaining HP line is string_1007
     * filled with remaining HP and capacity. The title depends only on attackerWins, and the
     * method ends by starting the repair refresh.
     */
    public final void bindSummary(View view) {
        TextView textView = view.findViewById(ViewIds2.total_damage_done);
        TextView textView2 = view.findViewById(ViewIds2.total_damage_taken);
        TextView textView3 = view.findViewById(ViewIds2.remaining_army_hp);
        TextView textView4 = view.findViewById(ViewIds2.remaining_defender_hp);
        TextView textView5 = view.findViewById(ViewIds2.title);
        PlayerArmyModel army = new PlayerArmyModel(this.battleResult.attacker.playerArmy);
        PlayerArmyModel army2 = new PlayerArmyModel(this.battleResult.defender.playerArmy);
        ChatTextFormatter.setColoredLabels(textView, this.colors, getString(StringIds.total_damage_done), NumberUtils.formatGroupedLong(this.battleResult.attacker.totalDamageDone));
        // The attacker's damage taken is shown as the defender's damage done, because the two are
        // the same amount.
        ChatTextFormatter.setColoredLabels(textView2, this.colors, getString(StringIds.total_damage_taken), NumberUtils.formatGroupedLong(this.battleResult.defender.totalDamageDone));
        List list = this.colors;
        ChatTextFormatter.setColoredLabels(textView3, list, getString(StringIds.remaining_army_hp), getString(StringIds.string_1007, NumberUtils.formatGroupedLong(army.getRemainingHp()), NumberUtils.formatGroupedLong(army.getCapacity())));
        ChatTextFormatter.setColoredLabels(textView4, list, getString(StringIds.remaining_defender_hp), getString(StringIds.string_1007, NumberUtils.formatGroupedLong(army2.getRemainingHp()), NumberUtils.formatGroupedLong(army2.getCapacity())));
        textView5.setText(getString(this.battleResult.attackerWins ? StringIds.you_won : StringIds.you_lost));
        // The commander image is taken from the attacker's army.
        new CommanderViewHolder2(view).bindImage(army, null);
        scheduleRepairRefresh();
    }

    public final void scheduleRepairRefresh() {
        // Clearing any queued refresh first means that calls from the timer, the event and
        // bindSummary leave at most one refresh pending.
        this.handler.removeCallbacks(this.refreshRunnable);
        // This reads the live army for the attacker's slot rather than the battle snapshot, so
        // repairs made after the battle are seen.
        PlayerArmyModel army = HCApplication.getDataStore().helicarrierModel.getArmyGroup(this.battleResult.attacker.playerArmy.slotId);
        // For example, health 1000 of capacity 1000, or an army that is missing, disables repair.
        // Health 800 of 1000 posts another check after getNextRepairDelay. This method only ever
        // disables the button.
        if (army == null || army.getCurrentHealth() >= army.getCapacity()) {
            this.repairButton.setEnabled(false);
        } else {
            this.handler.postDelayed(this.refreshRunnable, army.getNextRepairDelay());
        }
    }

    @Override // jp.talveren.warofnations.EventManager.OnEventReceivedListener
    public void onEvent(String eventName, Bundle bundle) {
        if ("helicarrierArmiesChanged".equals(eventName)) {
            // The button is a view, so the refresh is handed to the activity's UI thread.
            UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BattleResultDialog2.refreshInstance(BattleResultDialog2.this);
                }
            });
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view == this.viewDetailsButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle bundle = new Bundle();
            // The same result is passed on under BattleResultDialog's own key, so the details
            // dialog can read it.
            bundle.putSerializable(BattleResultDialog.BATTLE_RESULT_KEY, this.battleResult);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new BattleResultDialog(), bundle);
            return;
        }else if (view == this.repairButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            Bundle bundle = new Bundle();
            // The repair dialog gets only the attacker's army slot id, under the key it reads.
            bundle.putInt("ArmyRepairDialogFragment.armySlot", this.battleResult.attacker.playerArmy.slotId);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ArmyRepairDialogFragment(), bundle);
            return;
        } else if (view == this.okayButton) {
            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
            dismiss();
        }
    }

    @Override // jp.talveren.warofnations.dialog.HCDialogFragment, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.scs_battle_results, viewGroup, false);
        // Light blue must be added before white, because bindSummary uses the list in this order.
        this.colors.add(Integer.valueOf(ResourcesCompat.getColor(getResources(), ColorIds2.light_blue_primary, null)));
        this.colors.add(Integer.valueOf(ResourcesCompat.getColor(getResources(), ColorIds2.white_primary, null)));
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.battleResult = (ScsBattleResult) arguments.getSerializable(BATTLE_RESULT_KEY);
        } else{
            // With no arguments the dialog asks to be dismissed, and battleResult stays null.
            dismiss();
        }

        this.repairButton = inflate.findViewById(ViewIds2.repair_button);
        this.viewDetailsButton = inflate.findViewById(ViewIds2.view_details_button);
        View findViewById = inflate.findViewById(ViewIds2.okay_button);
        this.okayButton = findViewById;
        // The okay button is a compound view, so its text is set on the nested button_label view.
        ViewUtils.setText(findViewById.findViewById(ViewIds2.button_label), getString(StringIds.string_448));
        this.repairButton.setOnClickListener(this.clickListener);
        this.viewDetailsButton.setOnClickListener(this.clickListener);
        this.okayButton.setOnClickListener(this.clickListener);
        // This has to run after the buttons are assigned, because bindSummary ends in
        // scheduleRepairRefresh, which touches repairButton.
        bindSummary(inflate);
        bindXpReward(inflate.findViewById(ViewIds2.xp_rewarded));
        bindRewards(inflate.findViewById(ViewIds2.rewards_panel), inflate.findViewById(ViewIds2.rewards_label), inflate.findViewById(ViewIds2.reward_container), layoutInflater);
        return inflate;
    }

    @Override // jp.talveren.warofnations.dialog.HCDialogFragment, androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // This stops a queued refresh from running against views that have been torn down.
        this.handler.removeCallbacks(this.refreshRunnable);
    }

    @Override // jp.talveren.warofnations.dialog.HCDialogFragment, androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // The dialog listens only while started, and onStop removes it with the same event name.
        EventManager.getInstance().addListener(this, "helicarrierArmiesChanged");
    }

    @Override // jp.talveren.warofnations.dialog.HCDialogFragment, androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierArmiesChanged");
    }
}
