/*
 * Shows the main menu as a six-column grid of icon cells and sends each tap to the screen for that
 * entry. onCreateView builds menuItems from feature flags, pads it at the front with empty
 * entries, and creates the adapter with no items. onStart relies on that adapter: it registers for
 * six events and fills the adapter with menuItems or, while the tutorial is active, with a list
 * from FakeServerData. Any of those events rebinds every cell, which recomputes badges and lock
 * icons. onStop releases the adapter's shared chat listener and unregisters the events.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.ChatMessageManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.ChooseWorldForDeltaDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.globaldomination.SelectAttackCommandersDialogFragment;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.uilib.utils.ViewUtil;

/**
 * Acts as the click handler for the retract button and for every cell, and as the listener for the
 * events that refresh the cells.
 */
public class MainMenuDialogFragment extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener {
    /**
     * Entries in display order, with the empty padding entries placed first. onCreateView appends
     * to this list and onStart hands it to the adapter when the tutorial is disabled.
     */
    public final ArrayList<CommanderTag> menuItems = new ArrayList();

    /**
     * Set in onCreateView by casting the host activity. onClick and onDestroyView use it, so they
     * rely on onCreateView having run first.
     */
    public MapViewActivity mapActivity;
    public View retractButton;
    public MenuAdapter adapter;

    public View getRetractButton() {
        return retractButton;
    }

    /**
     * Each event in this switch must also be added in onStart and removed in onStop. Any other
     * event name is ignored.
     */
    @Override
    public void onEvent(String event, Bundle eventData) {
        switch(event) {
            case "onBattleReportChanged":
            case "onPlayerGuildChanged":
            case "helicarrierInfoReturned":
            case "pvpInfoReturned":
            case "onDungeonInfoReturned":
            case "onSeenWbsEventsChanged": {
                // The rebind is posted through UiThreadHelper so notifyDataSetChanged runs on the
                // UI thread. Rebinding calls bind for every visible cell, which reads the current
                // badge counts and lock states again.
                UiThreadHelper.runOnUiThread(MainMenuDialogFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        MainMenuDialogFragment.this.adapter.notifyDataSetChanged();
                    }
                });

                break;
            }
        }
    }

    /**
     * The retract button is matched by its view id. Every other tap is identified by the
     * CommanderTag that bind stored under menu_cell, compared by iconResId. A view with no tag
     * does nothing. A padding tag has iconResId 0 and matches no branch.
     */
    @Override
    public void onClick(View view) {
        CommanderTag commanderTag;

        if (ViewIds2.retract_imagebutton == view.getId()) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

            // Retracting closes every open dialog, including this menu. It then clears the
            // activity's back stack and redraws the town and city panels.
            HCDialogFragment.dismissAll();

            mapActivity.clearBackStack();

            mapActivity.refreshTownPanels();
            mapActivity.refreshCityPanels();
        } else if (null != (commanderTag = (CommanderTag) view.getTag(ViewIds2.menu_cell))) {
            // Each entry branch plays the pickUpItem sound before it opens its screen. The
            // commanders and reports branches first advance the settings step.
            if (DrawableResources.icon_store == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                StoreDialogs.showStore(getFragmentManager());
            } else if (DrawableResources.helicarrier_icon == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                LocalEventDialogs.showConquestDialog(getActivity(), view);
            } else if (DrawableResources.icon_inventory == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                HCDialogFragment.showDialog(getFragmentManager(), new ItemStoreDialog());
            } else if (DrawableResources.icon_campaigns == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                LocalEventDialogs.showCampaignDialog(getActivity(), view);
            } else if (DrawableResources.icon_research == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                // Opens the speed-up dialog for the first building findLab
                // returns, keyed by the QueuedItemInfo simple class name. With none, a message
                // says a research lab is needed. updateLockState uses the same test for the lock
                // icon.
                PlayerBuilding playerBuilding = PlayerBuildings.getInstance().findLab();
                if (null != playerBuilding) {
                    final Bundle args = new Bundle();
                    args.putSerializable(QueuedItemInfo.class.getSimpleName(), playerBuilding);

                    HCDialogFragment.showDialogWithArgs(getFragmentManager(), new SpeedUpBuildingDialog(), args);
                } else {
                    DialogHelper.showMessageDialog(
                            getActivity(),
                            getString(StringIds.requires_research_lab),
                            getString(StringIds.requires_research_unlock_description)
                    );
                }
            } else if (DrawableResources.icon_warcom == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                // While the war room flag is off, the tap shows a coming-soon message.
                // updateLockState also shows that cell as locked.
                if (!HCApplication.getDataStore().sharedGameProperty.enableWarRoom) {
                    DialogHelper.showMessageDialog(getActivity(), "", getString(StringIds.warcom_coming_soon));
                } else {
                    Bundle bundle = new Bundle();
                    HCDialogFragment dialog;
                    // The warcom tutorial stage selects the dialog. Stage 5681 opens the info
                    // dialog, 5682 the upgrade dialog, and 5683 or 5684 the promotion dialog. Any
                    // other stage opens the main dialog. For the three tutorial dialogs,
                    // dismissAllAbove runs when showDialogWithArgs or showDialog returns a dialog,
                    // and it closes whatever is stacked above that dialog.
                    if (HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() == 5681) {
                        bundle.putString("tap_button_text", getString(StringIds.string_589));
                        bundle.putString("title_text", getString(StringIds.string_1194));
                        dialog = HCDialogFragment.showDialogWithArgs(getFragmentManager(), new WarroomInfoDialog(), bundle);
                        if (dialog != null) HCDialogFragment.dismissAllAbove(dialog);
                    } else if (HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() == 5682) {
                        bundle.putString("tap_button_text", getString(StringIds.string_599));
                        bundle.putString("title_text", getString(StringIds.string_665));
                        dialog = HCDialogFragment.showDialogWithArgs(getFragmentManager(), new WarroomUpgradeDialog(), bundle);
                        if (dialog != null) HCDialogFragment.dismissAllAbove(dialog);
                    } else if (HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() >= 5683 && HCBaseApplication.currentConnectionManager().getWarcomTutorialStage() < 5685) {
                        dialog = HCDialogFragment.showDialog(getFragmentManager(), new WarroomPromotionDialog());
                        if (dialog != null) HCDialogFragment.dismissAllAbove(dialog);
                    } else {
                        HCDialogFragment.showDialog(getFragmentManager(), new WarroomMainDialog());
                    }
                }
            } else if (DrawableResources.icon_commanders == commanderTag.iconResId) {
                HCApplication.currentSettings().advanceToStep(1340);
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                HCDialogFragment.showDialog(getFragmentManager(), new CommanderInventoryDialogFragment());
            } else if (DrawableResources.icon_ranking == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                LocalEventDialogs.showDefaultEventDialog(getActivity());
            } else if (DrawableResources.icon_event_store == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                StoreDialogs.showEventStore(getFragmentManager());
            } else if (DrawableResources.icon_reports == commanderTag.iconResId) {
                HCApplication.currentSettings().advanceToStep(2600);
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                HCDialogFragment.showDialog(getFragmentManager(), new ReportsDialogFragment());
            } else if (DrawableResources.icon_alliance_base == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                // The checks run in order: access to the guild town, then membership in an
                // alliance, then the minimum rank. The first check that fails shows its own
                // message. Only when all three pass does the code dismiss the dialogs and switch
                // the map mode.
                GuildTownManager guildTownManager = HCApplication.getDataStore().guildModel;
                if (!guildTownManager.hasGuildTownAccess()) {
                    DialogHelper.showMessageDialog(getActivity(), "", getString(StringIds.alliance_base_coming_soon));
                } else if (!(HCApplication.getDataStore().getGuild() != null)) {
                    DialogHelper.showMessageDialog(
                            getActivity(),
                            getString(StringIds.join_an_alliance),
                            getString(StringIds.alliance_base_unlock_description)
                    );
                } else if (!guildTownManager.hasMinimumRank()) {
                    DialogHelper.showMessageDialog(
                            getActivity(),
                            getString(StringIds.alliance_base_unlock_level_title),
                            getString(StringIds.alliance_base_unlock_level_description)
                    );
                } else {
                    HCDialogFragment.dismissAll();
                    mapActivity.clearBackStack();
                    // Outside town mode this opens the guild town. Inside town mode it restores
                    // the map, but only once the map is ready. If the map is not ready, the
                    // dialogs are dismissed and nothing else happens.
                    if (!mapActivity.isInTownMode()) {
                        mapActivity.openGuildTown();
                    } else if (mapActivity.isMapReady()) {
                        mapActivity.restoreMapMode();
                    }
                }
            } else if (DrawableResources.icon_alliance == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                // A player in an alliance gets the alliance dialog. A player with no alliance gets
                // the intro dialog.
                if ((HCApplication.getDataStore().getGuild() != null)) {
                    HCDialogFragment.showDialog(getFragmentManager(), new GuildDialogFragment());
                } else {
                    HCDialogFragment.showDialog(getFragmentManager(), new GuildIntroDialogFragment());
                }
            } else if (DrawableResources.icon_profile == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                HCDialogFragment.showDialog(getFragmentManager(), new ProfileDialogFragment());
            } else if (DrawableResources.mainmenu_worldbuff == commanderTag.iconResId
                    && HCApplication.getDataStore().sharedGameProperty.enableWorldEvents) {
                // This branch needs world events to be enabled, the same flag onCreateView checks
                // before it adds the world buff entry.
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                HCDialogFragment.showDialog(getFragmentManager(), new NewsDialogFragment());
            } else if (DrawableResources.mainmenu_gamenews == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                Bundle arguments = new Bundle();
                // Selects the tab to start on
                if (BaseAppConfig.initialized) {
                    // The starting tab is 4 minus the number of hidden news tabs. When
                    // initialized, the three hidden flags are counted: with the first and third
                    // hidden, 4 - 2 gives tab 2. When refreshing, only newsTabOff counts, which
                    // gives 3 or 4. Otherwise the tab is 4. initialized is tested first, so its
                    // rule wins when both flags are set.
                    int unfinishedPublicitiesCount = 0;
                    if (HCApplication.getDataStore().sharedGameProperty.firstNewsTabHidden) {
                        unfinishedPublicitiesCount++;
                    }

                    if (HCApplication.getDataStore().sharedGameProperty.secondNewsTabHidden) {
                        unfinishedPublicitiesCount++;
                    }
                    if (HCApplication.getDataStore().sharedGameProperty.thirdNewsTabHidden) {
                        unfinishedPublicitiesCount++;
                    }
                    arguments.putInt("starting_tab", 4 - unfinishedPublicitiesCount);
                } else if (BaseAppConfig.refreshing) {
                    int unfinishedPublicitiesCount = 0;
                    if (HCApplication.getDataStore().sharedGameProperty.newsTabOff) {
                        unfinishedPublicitiesCount++;
                    }
                    arguments.putInt("starting_tab", 4 - unfinishedPublicitiesCount);
                } else {
                    arguments.putInt("starting_tab", 4);
                }
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new NewsDialogFragment(), arguments);
            } else if (DrawableResources.gd_atk_coms == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // The attack-commanders dialog is opened with an empty Bundle.
                Bundle atk = new Bundle();
                HCDialogFragment.showDialogWithArgs(
                        getFragmentManager(),
                        new SelectAttackCommandersDialogFragment(),
                        atk
                );
            } else if (DrawableResources.planet_swap == commanderTag.iconResId) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);

                // The world-choice dialog gets the activity through its constructor and is shown
                // with null arguments.
                HCDialogFragment.showDialogWithArgs(getFragmentManager(),
                        new ChooseWorldForDeltaDialog(mapActivity, true), null);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title bar is removed on the dialog that super creates, before any content is shown
        // in it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of super.onCreateView is discarded. The menu layout is inflated without
        // attaching it to container.
        super.onCreateView(inflater, container, savedInstanceState);
        View menuView = inflater.inflate(LayoutIds.main_menu_dialog, container, false);

        // One listener wraps this fragment and is shared by the retract button and, through the
        // adapter, by every cell. Every tap therefore reaches onClick through the
        // DebouncedClickListener.
        View.OnClickListener clickListener = new DebouncedClickListener(MainMenuDialogFragment.this);

        retractButton = menuView.findViewById(ViewIds2.retract_imagebutton);
        ViewUtil.enableView(retractButton, true);
        retractButton.setOnClickListener(clickListener);

        // The host must be a MapViewActivity, or this cast throws ClassCastException.
        mapActivity = (MapViewActivity) getActivity();
        mapActivity.stopUplinkForTown();

        // These flags are read once per view creation. Changes made later do not add or remove
        // entries until the view is built again.
        boolean cityAttackEnabled = HCApplication.getDataStore().sharedGameProperty.enableScs;
        boolean worldBuffsEnabled = HCApplication.getDataStore().sharedGameProperty.enableWorldEvents;
        boolean campaignsEnabled = HCApplication.getDataStore().sharedGameProperty.enableDungeonsV2;
        boolean eventStoreEnabled = StoreDialogs.hasUsableItems("event");

        // The flags in the conditions below work in pairs. A clause of the form (!initialized ||
        // !deltaFlag) removes an entry only while initialized is true and that flag is set. The
        // clauses that use refreshing work the same way with their flags. Example: with
        // initialized true and globalDominationHidden true, the attack-army entry is left out.
        // With initialized false, that flag has no effect.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty != null
                && HCApplication.getDataStore().sharedGameProperty.enablePrimaryWorldSelectionForDelta)
            menuItems.add(new CommanderTag(
                    DrawableResources.planet_swap,
                    getResources().getString(StringIds.primary_world).toUpperCase()
            ));

        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.globalDominationOff)
                && (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.globalDominationHidden)) {
            menuItems.add(new CommanderTag(
                    DrawableResources.gd_atk_coms,
                    getString(StringIds.gd_attackarmy_button)
            ));
        }

        // The helicarrier entry also requires enableScs, in any mode.
        if ((!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaStrikeCarrier) && cityAttackEnabled) {
            menuItems.add(new CommanderTag(
                    DrawableResources.helicarrier_icon,
                    getString(StringIds.helicarrier)
            ));
        }

        if (worldBuffsEnabled) {
            menuItems.add(new CommanderTag(
                    DrawableResources.mainmenu_worldbuff,
                    getString(StringIds.string_1115)
            ));
        }

        // The news, inventory, commanders, ranking, reports and profile entries are always added.
        // Their relative order here is the order in the grid.
        menuItems.add(new CommanderTag(
                DrawableResources.mainmenu_gamenews,
                getString(StringIds.game_news)
        ));

        if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_store,
                    getString(StringIds.string_584)
            ));
        }

        menuItems.add(new CommanderTag(
                DrawableResources.icon_inventory,
                getString(StringIds.string_334)
        ));

        // The campaigns entry also requires enableDungeonsV2.
        if ((!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaCampaigns) && campaignsEnabled) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_campaigns,
                    getString(StringIds.campaigns)
            ));
        }

        if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaResearch) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_research,
                    getString(StringIds.string_522)
            ));
        }

        // The warcom entry is left out when either active mode's disable flag is set.
        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicWarcom)
                && (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaWarcom)) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_warcom,
                    getString(StringIds.string_1192)
            ));
        }

        menuItems.add(new CommanderTag(
                DrawableResources.icon_commanders,
                getString(StringIds.string_187)
        ));

        // The event store entry appears only when StoreDialogs reports usable items for "event".
        if (eventStoreEnabled) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_event_store,
                    getString(StringIds.event_store_name)
            ));
        }

        menuItems.add(new CommanderTag(
                DrawableResources.icon_ranking,
                getString(StringIds.string_489)
        ));
        menuItems.add(new CommanderTag(
                DrawableResources.icon_reports,
                getString(StringIds.string_514)
        ));

        if ((!BaseAppConfig.refreshing || !HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicAllianceBase)
                && (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAllianceBase)) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_alliance_base,
                    getString(StringIds.alliance_base)
            ));
        }

        if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAlliance) {
            menuItems.add(new CommanderTag(
                    DrawableResources.icon_alliance,
                    getString(StringIds.string_89)
            ));
        }

        menuItems.add(new CommanderTag(
                DrawableResources.icon_profile,
                getString(StringIds.string_474)
        ));

        // дополнить список пустыми элементами в начале до количества, кратного 6
        final int remainder = menuItems.size() % 6;
        // The padding is inserted at index 0, so it sits before the real entries. Example: 14
        // entries give a remainder of 2, so 6 - 2 = 4 padding entries are added, making 18, or
        // three full rows. Padding entries have iconResId 0 and a null label, and bind hides them.
        if (remainder > 0) {
            int noops = 6 - remainder;
            for (int i = 0; i < noops; i++) {
                menuItems.add(0, new CommanderTag(0, null));
            }
        }

        final RecyclerView recyclerView = menuView.findViewById(ViewIds2.menu_recyclerview);
        // The span count of 6 must match the multiple that the padding above rounds to.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with no items. onStart fills it, so onStart depends on this
        // assignment.
        adapter = new MenuAdapter(clickListener);
        // Stable ids come from getItemId, which returns each entry's iconResId.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        return menuView;
    }

    @Override
    public void onDestroyView() {
        // The map activity's request panel is shown again when the menu view goes away.
        mapActivity.showRequestPanel();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "onBattleReportChanged");
        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "onPlayerGuildChanged");
        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "helicarrierInfoReturned");
        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "pvpInfoReturned");
        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "onDungeonInfoReturned");
        EventManager.getInstance().addListener(MainMenuDialogFragment.this, "onSeenWbsEventsChanged");
        // setItems copies the chosen list into the adapter. The tutorial list is built from the
        // activity, and menuItems is not used while the tutorial runs.
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            adapter.setItems(menuItems);
        } else {
            adapter.setItems(FakeServerData.buildMenuItems(mapActivity));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters the shared chat unread listener, so a later bind of the profile cell
        // registers a holder again.
        adapter.release();

        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "onBattleReportChanged");
        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "onPlayerGuildChanged");
        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "helicarrierInfoReturned");
        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "pvpInfoReturned");
        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "onDungeonInfoReturned");
        EventManager.getInstance().removeListener(MainMenuDialogFragment.this, "onSeenWbsEventsChanged");
    }

    /**
     * Keeps its own copy of the entries and gives the fragment's click listener to each bound
     * cell. The chat manager and listener fields are static, so every adapter instance shares the
     * single registration that updateBadge creates.
     */
    public static class MenuAdapter extends RecyclerView.Adapter {
        public final List items = new ArrayList();
        public final View.OnClickListener clickListener;

        /**
         * Both stay null until the profile cell is first bound. Together they record which holder
         * is registered for unread chat counts, until release clears them.
         */
        public static ChatMessageManager chatMessageManager;
        public static ChatMessageManager.OnUnreadChatMessageCountListener unreadCountListener;

        public MenuAdapter(View.OnClickListener onClickListener) {
            clickListener = onClickListener;
        }

        public void release() {
            if (chatMessageManager != null) {
                chatMessageManager.removeUnreadListener(unreadCountListener);
            }
            chatMessageManager = null;
            unreadCountListener = null;
        }

        /**
         * Items are stored in a raw List, so each read casts back to CommanderTag.
         */
        public final CommanderTag getItem(int position) {
            return (CommanderTag) items.get(position);
        }

        public void bindItem(MenuCellHolder viewHolder, int position) {
            viewHolder.bind(position, getItem(position), clickListener);
        }

        @Override
        public MenuCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.main_menu_cell, parent, false);
            return new MenuCellHolder(view);
        }

        /**
         * Replaces the contents rather than keeping the caller's list. Later changes to the
         * caller's list are not shown until setItems is called again. notifyDataSetChanged then
         * rebinds every cell.
         */
        public void setItems(List items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Each entry's id is its icon resource id. All padding entries share the value 0.
            return ((CommanderTag) items.get(position)).iconResId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((MenuCellHolder) viewHolder, position);
        }

        /**
         * Draws one menu cell: icon, label, unseen-count badge and lock icon. It also receives
         * unread chat counts once it has bound the profile entry.
         */
        public static class MenuCellHolder extends RecyclerView.ViewHolder implements ChatMessageManager.OnUnreadChatMessageCountListener {
            public final TextView nameView;
            public final TextView unseenBadge;
            public final ImageView icon;
            public final View lockImage;
            public int position;

            public MenuCellHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(ViewIds2.imageView);
                nameView = itemView.findViewById(ViewIds2.name);
                lockImage = itemView.findViewById(ViewIds2.lock_image);
                unseenBadge = itemView.findViewById(ViewIds2.unseen_notification_tv);
            }

            /**
             * Holders are recycled, so the badge and lock icon are first reset to INVISIBLE, and
             * the tag for onClick is replaced. A real entry has a positive iconResId. Anything
             * else is treated as padding and set to GONE. handleView runs for every cell, padding
             * included.
             */
            public void bind(int index, CommanderTag item, View.OnClickListener onClickListener) {
                this.position = index;
                itemView.setTag(ViewIds2.menu_cell, item);
                unseenBadge.setVisibility(View.INVISIBLE);
                lockImage.setVisibility(View.INVISIBLE);

                if (item.iconResId > 0) {
                    icon.setImageResource(item.iconResId);
                    itemView.setOnClickListener(onClickListener);
                    nameView.setText(item.label);

                    updateBadge(item);

                    updateLockState(item);

                    itemView.setVisibility(View.VISIBLE);
                    // This runs after updateLockState. For the five lockable entries, item.enabled
                    // is therefore the last value passed to ViewUtil.enableView.
                    ViewUtil.enableView(itemView, item.enabled);
                } else {
                    itemView.setVisibility(View.GONE);
                }

                HCApplication.currentSettings().handleView(MainMenuDialogFragment.MenuAdapter.MenuCellHolder.this, index, itemView);
            }

            @Override
            public void onUnreadCountChanged(int unreadCount) {
                setUnseenCount(unreadCount);
            }

            /**
             * setEnabled(true) keeps a locked cell tappable, so the tap still reaches onClick. For
             * research, warcom and alliance base, onClick then shows an explanation message. The
             * lock icon is visible only when the entry is not unlocked, and its alpha is reset to
             * fully opaque.
             */
            public final void applyLockState(View view, boolean isUnlocked) {
                ViewUtil.enableView(view, isUnlocked);
                view.setEnabled(true);

                lockImage.setVisibility(isUnlocked ? View.INVISIBLE : View.VISIBLE);
                lockImage.setAlpha(1.0F);
            }

            /**
             * Only alliance base, warcom, campaigns, research and helicarrier have a lock test.
             * For research, the test is whether findLab returns a building, the same test onClick
             * uses. All other entries hide the lock icon with GONE.
             */
            public final void updateLockState(CommanderTag item) {
                if (DrawableResources.icon_alliance_base == item.iconResId) {
                    applyLockState(itemView, HCApplication.getDataStore().guildModel.isGuildTownAvailable());
                } else if (DrawableResources.icon_warcom == item.iconResId) {
                    applyLockState(itemView, HCApplication.getDataStore().sharedGameProperty.enableWarRoom);
                } else if (DrawableResources.icon_campaigns == item.iconResId) {
                    applyLockState(itemView, HCApplication.getDataStore().payloadHandler.canUseDungeons());
                } else if (DrawableResources.icon_research == item.iconResId) {
                    applyLockState(itemView, PlayerBuildings.getInstance().findLab() != null);
                } else if (DrawableResources.helicarrier_icon == item.iconResId) {
                    applyLockState(itemView, HCApplication.getDataStore().helicarrierModel.isFeatureEnabled());
                } else {
                    lockImage.setVisibility(View.GONE);
                }
            }

            /**
             * The text is always updated. The badge is shown only for a count above 0, so 0 hides
             * it with GONE.
             */
            public final void setUnseenCount(int unseenCount) {
                unseenBadge.setText(String.valueOf(unseenCount));
                unseenBadge.setVisibility(unseenCount > 0 ? View.VISIBLE : View.GONE);
            }

            /**
             * The profile badge registers this holder for unread chat counts the first time it
             * binds while no manager is set. After release, the next profile bind registers again.
             * Entries without a counter hide the badge.
             */
            public final void updateBadge(CommanderTag item) {
                if (DrawableResources.mainmenu_worldbuff == item.iconResId) {
                    setUnseenCount(ChatModel.getUnseenWorldBuffCount());
                } else if (DrawableResources.mainmenu_gamenews == item.iconResId) {
                    setUnseenCount(UnreadNewsCounter.countUnreadNews());
                } else if (DrawableResources.icon_reports == item.iconResId) {
                    setUnseenCount(BattleReportsHelper.getUnreadReportsCount());
                } else if (DrawableResources.icon_alliance == item.iconResId) {
                    // The alliance badge counts the join requests waiting in the player's alliance.
                    PlayerGuild guild = HCApplication.getDataStore().getGuild();
                    setUnseenCount(guild != null && guild.joinRequests != null ? guild.joinRequests.size() : 0);
                } else if (DrawableResources.icon_profile == item.iconResId) {
                    if (chatMessageManager == null) {
                        chatMessageManager = ChatMessageManager.getInstance();
                        unreadCountListener = MenuAdapter.MenuCellHolder.this;
                        chatMessageManager.addUnreadListener(unreadCountListener);
                    }

                    setUnseenCount(chatMessageManager.getUnreadCount());
                } else {
                    unseenBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
