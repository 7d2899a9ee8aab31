/*
 * Lists the armies stationed at one map hex and lets the user inspect them or send them home.
 * collectArmies builds rows from two sources: deployed armies in the data store's army model that
 * have reached the hex, and arrived incoming armies of fellow guild members from the mode's allied
 * list. setItems then redraws the list. Row buttons carry their row position in the view tag and
 * route through a debounced listener to onClick. The send-home button shows a confirm dialog, and
 * a confirmation then leads to dispatchSend. dispatchSend picks a server command by ownership and
 * mode, and its callback refreshes the map and stores the returned army. Mode 1 selects the KOH
 * allied list and command, and mode 2 selects the TOS ones.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmyResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;

public class ArmyListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Fixed at construction: a player at level 30 or below may send home every listed army, not
     * only their own.
     */
    public final boolean beginner;
    public final MapViewActivity activity;
    public final LayoutInflater inflater;
    /**
     * Every row button shares this one wrapper around the adapter, so clicks end up in onClick.
     */
    public final DebouncedClickListener clickHandler;
    /**
     * Null until setItems is called; meanwhile getCount reports 0 and getItem returns null.
     */
    public List items;
    public int mode;

    public ArmyListAdapter(final MapViewActivity activity, final int mode) {
        this.clickHandler = new DebouncedClickListener(this);
        this.mode = 1;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mode = mode;
        this.beginner = (HCApplication.getDataStore().player.level <= 30);
    }

    @Override
    public ArmyEntry getItem(final int n) {
        if (this.items != null) {
            return (ArmyEntry) this.items.get(n);
        }
        return null;
    }

    @Override
    public int getCount() {
        int size;
        if (this.items != null) {
            size = this.items.size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public long getItemId(final int n) {
        // Row ids are simply positions; rows have no stable identity across refreshes.
        return n;
    }

    @Override
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        View inflate;
        // Recycled rows reuse the ViewHolder kept in their tag; only new rows are inflated.
        if (view == null) {
            inflate = this.inflater.inflate(LayoutIds.holdout_allies_cell, viewGroup, false);
            viewHolder = new ViewHolder(inflate);
            inflate.setTag((Object) viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            inflate = view;
        }
        // Because getCount is 0 while items is null, getView only runs with a non-null entry here.
        final ArmyEntry item = this.getItem(n);
        viewHolder.playerNameView.setText(item.ownerName);
        if (item.commander != null) {
            viewHolder.nameView.setText(item.commander.commanderName);
            viewHolder.levelView.setText(this.activity.getString(StringIds.string_362, new Object[]{item.commander.level}));
        } else {
            viewHolder.nameView.setText("");
            viewHolder.levelView.setText("");
        }
        viewHolder.unitValueView.setText(NumberUtils.formatGroupedLong(item.unitValue));
        // The tag must be rewritten on every bind because a recycled row may still carry its
        // previous position.
        viewHolder.infoButton.setTag((Object) n);
        viewHolder.infoButton.setOnClickListener(this.clickHandler);
        if (this.canSend(item)) {
            viewHolder.sendButton.setTag((Object) n);
            viewHolder.sendButton.setOnClickListener(this.clickHandler);
            ViewUtils.setVisible(viewHolder.sendButton, true);
        } else {
            // The listener is removed as well as the button being hidden, so a recycled row does
            // not keep a handler for another entry.
            viewHolder.sendButton.setOnClickListener((View.OnClickListener) null);
            ViewUtils.setVisible(viewHolder.sendButton, false);
        }
        return inflate;
    }

    public void setItems(final List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void refreshForCoord(final HexCoord hexCoord) {
        this.setItems(this.collectArmies(hexCoord));
    }

    /**
     * Runs two filtered passes. A deployed army qualifies when it attacks a stronghold or a TOS
     * target at this hex, has direction other than 2, is not returning home, and has reached its
     * destination. An incoming army qualifies under the condition on the second predicate.
     */
    public final List collectArmies(final HexCoord hexCoord) {
        final ArrayList<ArmyEntry> list = new ArrayList<ArmyEntry>();
        for (final DeployedArmy deployedArmy : (Collection<DeployedArmy>) Collections2.filter(HCApplication.getDataStore().armyModel.getArmies(), new Predicate() {
            public boolean isMatch(final DeployedArmy deployedArmy) {
                return (deployedArmy.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_STRONGHOLD.getCode() || deployedArmy.behavior == DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_ATTACK_TOS.getCode()) && deployedArmy.target.equals(hexCoord) && deployedArmy.direction != 2 && !deployedArmy.isReturningHome && deployedArmy.hasReachedDestination;
            }

            @Override
            public boolean apply(final Object o) {
                return this.isMatch((DeployedArmy) o);
            }
        })) {
            list.add(new ArmyEntry(deployedArmy));
        }
        // Server time is read once so that every incoming army is compared against the same
        // instant.
        final long serverTime = HCBaseApplication.currentResourceManager().getServerTime();
        Collection filter;
        switch (this.mode) {
            case 1: {
                filter = HCApplication.getDataStore().kohIncomingArmy.allies;
                break;
            }
            case 2: {
                filter = HCApplication.getDataStore().tosIncomingArmy.allies;
                break;
            }
            default: {
                filter = null;
                break;
            }
        }

        for (final IncomingArmy incomingArmy : (Collection<IncomingArmy>) Collections2.filter(filter, new Predicate() {
            public boolean isMatch(final IncomingArmy incomingArmy) {
                final IncomingArmy.MissionBuilding missionBuilding = incomingArmy.missionBuilding;
                // The army must have a mission building at this hex and must already have arrived,
                // with arrivalMillis at or before server time. Its sender must be a guild member
                // other than the current player.
                return missionBuilding != null && hexCoord.equals(missionBuilding.location) && incomingArmy.arrivalTime.arrivalMillis <= serverTime && HCApplication.getDataStore().isGuildMember(incomingArmy.source.id) && incomingArmy.source.id != HCApplication.getDataStore().player.playerId;
            }

            @Override
            public boolean apply(final Object o) {
                return this.isMatch((IncomingArmy) o);
            }
        })) {
            list.add(new ArmyEntry(incomingArmy));
        }
        return list;
    }

    public final boolean canSend(final ArmyEntry armyEntry) {
        // Beginners may send any listed army; everyone else may send only armies whose owner id
        // matches their own player id.
        return this.beginner || this.isOwnArmy(armyEntry);
    }

    public final boolean isOwnArmy(final ArmyEntry armyEntry) {
        return armyEntry.ownerId == HCApplication.getDataStore().player.playerId;
    }

    public void confirmSendHome(final ArmyEntry armyEntry) {
        // Without an activity there is no fragment manager, so the request is silently dropped.
        if (this.activity != null) {
            final FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt("dialogTitle", StringIds.string_984);
            arguments.putInt("dialogMessage", StringIds.string_971);
            arguments.putInt("confirmButtonText", StringIds.string_970);
            arguments.putInt("cancelButtonText", StringIds.string_165);
            HCDialogFragment.showDialogWithArgs(supportFragmentManager, dialog, arguments);
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(final HCDialogFragment hcDialogFragment) {
                    // A cancelled dialog just closes. Only a confirmation shows the loading
                    // indicator and sends the command, and the callback later hides that
                    // indicator.
                    if (dialog.isConfirmed()) {
                        LoadingIndicator.show(activity);
                        ArmyListAdapter.this.dispatchSend(armyEntry);
                    }
                }
            });
        }
    }

    public final void dispatchSend(final ArmyEntry armyEntry) {
        final CommandCallback commandCallback = new CommandCallback() {
            @Override
            public void onResult(final Object o) {
                this.handleResponse((CommandResponse) o);
            }

            // The indicator is hidden and the map refreshed whatever the outcome. Only a response
            // that passes validation is parsed, plays a sound, and has its army put into the army
            // model.
            public void handleResponse(final CommandResponse commandResponse) {
                LoadingIndicator.hide();
                HCApplication.getDataStore().refreshMapView(ArmyListAdapter.this.activity);
                if (ResponseValidator.validate(commandResponse, ArmyListAdapter.this.activity)) {
                    final PlayerDeployedArmyResult playerDeployedArmyResult = new PlayerDeployedArmyResult(commandResponse.getReturnValue());
                    HCApplication.currentContextManager().playSound(GameSound.randomSound());
                    HCApplication.getDataStore().armyModel.addOrReplaceArmy(playerDeployedArmyResult.deployedArmy);
                }
            }
        };
        // The player's own army is recalled by army id in either mode. Another player's army needs
        // the owner id as well and the command that matches the mode.
        if (this.isOwnArmy(armyEntry)) {
            ServerCommands.sendArmyHomeById(armyEntry.armyId, commandCallback);
        } else {
            switch (this.mode) {
                case 1: {
                    ServerCommands.sendAlliedKohArmyHome(armyEntry.ownerId, armyEntry.armyId, commandCallback);
                    break;
                }
                case 2: {
                    ServerCommands.sendAlliedEventArmyHome(armyEntry.ownerId, armyEntry.armyId, commandCallback);
                    break;
                }
            }
        }
    }

    public final void showInfoDialog(final ArmyEntry armyEntry) {
        HCDialogFragment.showDialog(this.activity.getSupportFragmentManager(), CommanderInfoDialogFragment.newInstance(armyEntry));
    }

    @Override
    public void onClick(final View view) {
        // The tag is the row position that getView set. The view id then tells the info button
        // from the send-home button.
        final ArmyEntry item = this.getItem((int) view.getTag());
        final int id = view.getId();
        if (id == ViewIds2.info_button) {
            this.showInfoDialog(item);
        } else if (id == ViewIds2.send_home_button) {
            this.confirmSendHome(item);
        }
    }

    /**
     * Row data built uniformly from either a deployed army or an incoming army.
     */
    public static class ArmyEntry {
        public final String ownerName;
        public final long ownerId;
        public final CommanderInfo commander;
        public final int armyId;
        public final long unitValue;
        public final CommanderModel commanderModel;

        public ArmyEntry(final DeployedArmy deployedArmy) {
            // Deployed armies are shown under the current player's name, while the owner id still
            // comes from the army itself.
            this.ownerName = HCApplication.getDataStore().player.playerName;
            this.ownerId = deployedArmy.playerId;
            this.unitValue = UnitTypes.totalUnitValue(deployedArmy.units);
            this.armyId = deployedArmy.armyId;
            // The commander is looked up by army id in the local unit manager.
            final CommanderModel commander = HCApplication.getDataStore().unitManager.getCommander(deployedArmy.armyId);
            // A missing commander leaves commander null; getView then clears the name and level
            // fields.
            this.commander = ((commander != null) ? new CommanderInfo(commander) : null);
            this.commanderModel = commander;
        }

        public ArmyEntry(final IncomingArmy incomingArmy) {
            this.ownerName = incomingArmy.source.name;
            this.ownerId = incomingArmy.source.id;
            // Incoming armies always get a CommanderInfo built from the payload, with empty or
            // zero fields where the payload lacks data.
            this.commander = new CommanderInfo(incomingArmy);
            this.unitValue = UnitTypes.totalUnitValue(incomingArmy.unitAmounts);
            this.armyId = incomingArmy.armyId;
            // Stays null when the unit manager has no commander for this army id.
            this.commanderModel = HCApplication.getDataStore().unitManager.getCommander(incomingArmy.armyId);
        }
    }

    /**
     * Commander details shown in the info dialog. From an incoming payload they are copied as base
     * stats; from a local commander they are computed by CommanderCalculator.
     */
    public static class CommanderInfo {
        public final String commanderName;
        public final String baseCacheKey;
        public final int level;
        public final int maxLevel;
        public final int damage;
        public final int health;
        public final int leadership;
        public final List traits;

        public CommanderInfo(final IncomingArmy incomingArmy) {
            this.level = incomingArmy.commanderLevel;
            String commanderName;
            String baseCacheKey;
            // A missing name block yields empty strings for both the name and the image cache key.
            if (incomingArmy.commanderName != null) {
                commanderName = incomingArmy.commanderName.name;
                baseCacheKey = incomingArmy.commanderName.baseCacheKey;
            } else {
                commanderName = "";
                baseCacheKey = "";
            }
            this.commanderName = commanderName;
            this.baseCacheKey = baseCacheKey;
            int maxLevel;
            int damage;
            int health;
            int leadership;
            // Missing stats yield zero for the max level and for every base stat.
            if (incomingArmy.commanderStats != null) {
                maxLevel = incomingArmy.commanderStats.maxLevel;
                damage = incomingArmy.commanderStats.baseDamage;
                health = incomingArmy.commanderStats.baseHealth;
                leadership = incomingArmy.commanderStats.baseLeadership;
            } else {
                maxLevel = 0;
                damage = 0;
                health = 0;
                leadership = 0;
            }
            this.maxLevel = maxLevel;
            this.damage = damage;
            this.health = health;
            this.leadership = leadership;
            this.traits = incomingArmy.commanderTraits;
        }

        public CommanderInfo(final CommanderModel commander) {
            this.commanderName = commander.getName();
            this.level = commander.playerCommander.level;
            this.maxLevel = commander.getMaxLevel();
            this.baseCacheKey = commander.getImagePath();
            this.damage = CommanderCalculator.computeDamageOf(commander);
            this.health = CommanderCalculator.computeHealthOf(commander);
            this.leadership = CommanderCalculator.computeLeadershipOf(commander);
            // For a local commander, traits holds each augment's description text, kept in
            // augment-list order.
            this.traits = new ArrayList();
            for (final CommanderTrait commanderTrait : (List<CommanderTrait>) commander.getAugmentList()) {
                this.traits.add(commanderTrait.description);
            }
        }
    }

    /**
     * Cached in each row's tag so getView does not repeat the findViewById lookups.
     */
    public class ViewHolder {
        public TextView playerNameView;
        public TextView nameView;
        public TextView levelView;
        public View infoButton;
        public TextView unitValueView;
        public View sendButton;

        public ViewHolder(final View view) {
            this.playerNameView = view.findViewById(ViewIds2.player_name_textview);
            this.nameView = view.findViewById(ViewIds2.name_textview);
            this.levelView = view.findViewById(ViewIds2.level_textview);
            this.infoButton = view.findViewById(ViewIds2.info_button);
            this.unitValueView = view.findViewById(ViewIds2.unit_value_textview);
            this.sendButton = view.findViewById(ViewIds2.send_home_button);
        }
    }
}
