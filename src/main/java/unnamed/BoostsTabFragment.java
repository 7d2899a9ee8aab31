/*
 * Shows the profile boosts tab, with panels for world, player, VIP, warcom and alliance base
 * boosts and a total panel that merges their groups. onCreateView builds one adapter per panel.
 * setupBoosts then wires each panel or hides it, and it sets the world, player and VIP adapters to
 * null when game properties disable those sections. refreshAdapters reads the current buffs from
 * the data store into every adapter that is not null and collects the groups for the total. It
 * runs on resume and whenever one of four EventManager events arrives; the listeners are added in
 * onCreateView and removed in onDestroyView.
 */
package unnamed;

import jp.talveren.warofnations.ui.UiUtil;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.NonScrollListView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.boosts.BoostsTemporaryInfoDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

public class BoostsTabFragment extends Fragment {

    /**
     * Each adapter backs one panel's list. The world, player and VIP adapters are set to null in
     * setupBoosts when their section is disabled, and refreshAdapters skips any adapter that is
     * null.
     */
    public BoostPanelAdapter worldAdapter;
    public BoostPanelAdapter playerAdapter;
    public BoostPanelAdapter warcomAdapter;
    public BoostPanelAdapter vipAdapter;
    public BoostPanelAdapter totalAdapter;
    /**
     * Only setupGuildPanel creates this adapter, so it stays null when the guild panel is
     * disabled, and refreshAdapters then skips the guild block.
     */
    public AllianceBaseBoostAdapter allianceAdapter;
    public View guildPanel;
    public View upgradeButton;
    /**
     * These empty-state labels are found inside each section's layout and stay null for a disabled
     * section.
     */
    public TextView worldEmptyText;
    public TextView playerEmptyText;
    public TextView vipEmptyText;
    /**
     * refreshAdapters shows this indicator only when getMaxLevelMuatntaGeneral holds a value other
     * than -1 and there is at least one warcom group.
     */
    public CustomTextView mutantIndicator;

    /**
     * Refreshing touches adapters and views, so the work is posted through UiThreadHelper with
     * this fragment instead of running inside the dispatch call.
     */
    public final EventManager.OnEventReceivedListener eventListener = new EventManager.OnEventReceivedListener() {

        @Override
        public void onEvent(String s, Bundle bundle) {
            UiThreadHelper.runOnUiThread(BoostsTabFragment.this, new Runnable() {

                @Override
                public void run() {
                    BoostsTabFragment.refresh(BoostsTabFragment.this);
                }
            });
        }

    };

    /**
     * Opens the store dialog on the tab named item_items; setupBoosts binds it to the player
     * section's buy button.
     */
    public final View.OnClickListener itemsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            FragmentManager fragmentManager = getFragmentManager();
            StoreDialogs.showStoreWithTab(fragmentManager, "item_items");
        }

    };

    /**
     * Both buy-buff listeners open the same BoostsTemporaryInfoDialogFragment, and setupBoosts
     * passes them in as the info-button handlers of the world and player sections.
     */
    public final View.OnClickListener buyWorldBuffListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            FragmentManager manager = getFragmentManager();
            HCDialogFragment.showDialog(manager, new BoostsTemporaryInfoDialogFragment());
        }
    };

    public final View.OnClickListener buyPlayerBuffListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            FragmentManager manager = getFragmentManager();
            HCDialogFragment.showDialog(manager, new BoostsTemporaryInfoDialogFragment());
        }
    };

    /**
     * Plays the pick-up sound and opens the guild town build dialog; it is bound to the guild
     * panel's upgrade button.
     */
    public final View.OnClickListener upgradeClickListener = new DebouncedClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            FragmentManager fragmentManager = getFragmentManager();
            HCDialogFragment.showDialog(fragmentManager, new GuildTownBuildDialog());
        }
    });

    public final View.OnClickListener vipInfoClickListener = new DebouncedClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            HCDialogFragment.showDialog(BoostsTabFragment.this.getFragmentManager(), new VipAddPointsDialog());
        }
    });

    /**
     * Does nothing when the player has no guild or the guild has no town. Otherwise it dispatches
     * onHexLocationChanged with the town's hex stored under HexCoord's class name, so receivers
     * must read it with that same key.
     */
    public final View.OnClickListener visitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            PlayerGuild guild = HCApplication.getDataStore().getGuild();
            GuildTown guildTown = guild != null ? guild.guildTown : null;
            if (guildTown != null) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // Generate bundle and call event here.
                HexCoord location = new HexCoord(guildTown.hexX, guildTown.hexY);
                Bundle bundle = EventManager.getInstance().obtainBundle();
                bundle.putSerializable(HexCoord.class.getName(), location);
                EventManager.getInstance().dispatchEvent("onHexLocationChanged", bundle);
            }
        }

    };

    /**
     * Dismisses the topmost dialog first, then opens the war room through the activity's support
     * fragment manager rather than through the manager this fragment belongs to.
     */
    public final View.OnClickListener warcomInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            HCDialogFragment.dismissTop();
            FragmentManager fragmentManager = BoostsTabFragment.this.getActivity().getSupportFragmentManager();
            HCDialogFragment.showDialog(fragmentManager, new WarroomMainDialog());
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapters must exist before setupBoosts runs, because it binds them to the section
        // lists and replaces the adapters of disabled sections with null.
        View view = layoutInflater.inflate(LayoutIds.profile_boosts_tab, container, false);
        worldAdapter = new BoostPanelAdapter(getActivity());
        playerAdapter = new BoostPanelAdapter(getActivity());
        vipAdapter = new BoostPanelAdapter(getActivity());
        warcomAdapter = new BoostPanelAdapter(getActivity());
        totalAdapter = new BoostPanelAdapter(getActivity());

        setupBoosts(view);

        // Attaches the alliance boost child fragment only when alliance boosts are disabled by
        // neither the Classic flag (checked while BaseAppConfig.refreshing) nor the Delta flag
        // (checked while BaseAppConfig.initialized). refreshAdapters later looks the fragment up
        // by the same view id.
        if (!(BaseAppConfig.refreshing && HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicAllianceBoosts)
                && !(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAllianceBoosts)) {
            AllianceBoostFragment.attach(getChildFragmentManager(), ViewIds2.alliance_boost_fragment);
        }

        // These names must match the ones removed in onDestroyView, so that every registration is
        // undone when the view goes away.
        EventManager.getInstance().addListener(eventListener, "onPlayerItemsChanged");
        EventManager.getInstance().addListener(eventListener, "onGuildTownChanged");
        EventManager.getInstance().addListener(eventListener, "playerVipDataChanged");
        EventManager.getInstance().addListener(eventListener, "onActiveBuffsChanged");

        return view;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the four registrations made in onCreateView. A registration left behind would
        // keep calling refresh on this fragment after its views are gone.
        EventManager.getInstance().removeListener(eventListener, "onPlayerItemsChanged");
        EventManager.getInstance().removeListener(eventListener, "onGuildTownChanged");
        EventManager.getInstance().removeListener(eventListener, "playerVipDataChanged");
        EventManager.getInstance().removeListener(eventListener, "onActiveBuffsChanged");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds every panel from the data store each time the tab resumes, so the panels show
        // current data.
        refreshAdapters();
    }

    /**
     * Every section follows the same check: the layout is hidden when its Classic flag is set
     * under refreshing or its Delta flag is set under initialized. Otherwise its empty text view
     * is looked up and setupBoostSection wires the title, buttons and adapter.
     */
    public final void setupBoosts(View view) {
        View worldBuffBoostLayout = view.findViewById(ViewIds2.world_buff_boost_layout);
        if ((BaseAppConfig.refreshing && HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicWorldBoosts)
                || (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaWorldBoosts)) {
            worldAdapter = null;
            ViewUtils.setVisibility(worldBuffBoostLayout, View.GONE);
        } else {
            worldEmptyText = worldBuffBoostLayout.findViewById(ViewIds2.empty_textview);
            // The world section gets no buy button, and its info button opens the temporary boost
            // dialog.
            setupBoostSection(worldBuffBoostLayout, getString(StringIds.world_boosts), null, buyPlayerBuffListener, worldAdapter);
        }

        View playerBoostLayout = view.findViewById(ViewIds2.player_boost_layout);
        if ((BaseAppConfig.refreshing && HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicPlayerBoosts)
                || (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaPlayerBoosts)) {
            playerAdapter = null;
            ViewUtils.setVisibility(playerBoostLayout, View.GONE);
        } else {
            playerEmptyText = playerBoostLayout.findViewById(ViewIds2.empty_textview);
            // In the player section, buy opens the item store. Under BaseAppConfig.initialized the
            // buy button is hidden again right after being wired.
            setupBoostSection(playerBoostLayout, getString(StringIds.string_465), itemsClickListener, buyWorldBuffListener, playerAdapter);
            if (BaseAppConfig.initialized) {
                playerBoostLayout.findViewById(ViewIds2.buy_button).setVisibility(View.GONE);
            }
        }

        View vipBoostLayout = view.findViewById(ViewIds2.vip_boost_layout);
        if ((BaseAppConfig.refreshing && HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicVipBoosts)
                || (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaVipBoosts)) {
            vipAdapter = null;
            ViewUtils.setVisibility(vipBoostLayout, View.GONE);
        } else {
            vipEmptyText = vipBoostLayout.findViewById(ViewIds2.empty_textview);
            // The Delta VIP feature flag can still hide the VIP section when VIP boosts themselves
            // are allowed; vipAdapter and vipEmptyText are kept in that case.
            if (!(BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaVipFeature)) {
                setupBoostSection(vipBoostLayout, getString(StringIds.vip_title), vipInfoClickListener, null, vipAdapter);
                TextView buyButton = vipBoostLayout.findViewById(ViewIds2.buy_button);
                // The buy button is relabelled with the VIP title and opens the VIP points dialog,
                // while the info layout is hidden.
                buyButton.setText(StringIds.vip_title);
                ViewUtils.setVisibility(vipBoostLayout.findViewById(ViewIds2.info_layout), View.GONE);
            } else {
                ViewUtils.setVisibility(vipBoostLayout, View.GONE);
            }
        }

        View warcomBoostLayout = view.findViewById(ViewIds2.warcom_boost_layout);
        // mutantIndicator is looked up before the flag checks, so refreshAdapters can reach it
        // even when the warcom layout ends up hidden.
        mutantIndicator = warcomBoostLayout.findViewById(ViewIds2.mutant_buff_applied_indicator);

        // Warcom is hidden by either its boosts flag or its whole-feature flag, for Classic and
        // Delta alike. It is also hidden when enableWarRoom is false.
        if ((BaseAppConfig.refreshing && (HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicWarcomBoosts || HCApplication.getDataStore().sharedGameProperty.shouldDisableClassicWarcom))
                || (BaseAppConfig.initialized && (HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaWarcomBoosts
                        || HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaWarcom))) {
            ViewUtils.setVisibility(warcomBoostLayout, View.GONE);
        } else if (HCApplication.getDataStore().sharedGameProperty.enableWarRoom) {
            setupBoostSection(warcomBoostLayout, getString(StringIds.string_1192), warcomInfoClickListener, null, warcomAdapter);
            TextView buyButton = warcomBoostLayout.findViewById(ViewIds2.buy_button);
            buyButton.setText(StringIds.string_1192);
            ViewUtils.setVisibility(warcomBoostLayout.findViewById(ViewIds2.info_layout), View.GONE);
        } else {
            ViewUtils.setVisibility(warcomBoostLayout, View.GONE);
        }

        // The guild and total panels are gated only by their Delta flags; no Classic flag is
        // checked for them here.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAllianceBoosts) {
            ViewUtils.setVisibility(view.findViewById(ViewIds2.guild_base_panel), View.GONE);
        } else {
            setupGuildPanel(view);
        }

        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaTotalBoosts) {
            ViewUtils.setVisibility(view.findViewById(ViewIds2.total_boost_layout), View.GONE);
        } else {
            setupBoostSection(view.findViewById(ViewIds2.total_boost_layout), getString(StringIds.total_boosts), null, null, totalAdapter);
        }
    }

    /**
     * Binds the upgrade and visit buttons and creates allianceAdapter. A null guildModel counts as
     * having no current phase, which hides the upgrade button and is passed on to the adapter.
     */
    public final void setupGuildPanel(View view) {
        guildPanel = view.findViewById(ViewIds2.guild_base_panel);
        upgradeButton = guildPanel.findViewById(ViewIds2.upgrade_button);
        upgradeButton.setOnClickListener(upgradeClickListener);
        guildPanel.findViewById(ViewIds2.visit_button).setOnClickListener(visitClickListener);

        GameState gameState = HCApplication.getDataStore();
        boolean hasCurrentPhase = gameState.guildModel != null && gameState.guildModel.hasCurrentPhase();

        if (!hasCurrentPhase) {
            upgradeButton.setVisibility(View.GONE);
        }

        ListView allianceList = guildPanel.findViewById(ViewIds2.alliance_base_boost_listview);
        allianceAdapter = new AllianceBaseBoostAdapter(getActivity(), hasCurrentPhase);
        allianceList.setAdapter(allianceAdapter);
        allianceList.setEnabled(false);
    }

    /**
     * A null onBuyClick or onInfoClick hides that button instead of leaving it without a handler.
     * When the info button is kept, its touch area is widened by the pixel_10dp dimension.
     */
    public final void setupBoostSection(View panel, String title, View.OnClickListener onBuyClick, View.OnClickListener onInfoClick, BoostPanelAdapter adapter) {
        TextView titleTextView = panel.findViewById(ViewIds2.title_textview);
        titleTextView.setText(title);

        TextView buyButton = panel.findViewById(ViewIds2.buy_button);
        if (onBuyClick != null) {
            buyButton.setOnClickListener(onBuyClick);
        } else {
            // Hide
            ViewUtils.setVisibility(buyButton, View.GONE);
        }

        TextView infoButton = panel.findViewById(ViewIds2.info_button);
        if (onInfoClick != null) {
            UiUtil.increaseViewHitBox(infoButton, getResources().getDimension(DimenIds.pixel_10dp));
            infoButton.setOnClickListener(onInfoClick);
        } else {
            // Hide
            ViewUtils.setVisibility(infoButton, View.GONE);
        }

        NonScrollListView boostList = panel.findViewById(ViewIds2.boost_listview);
        boostList.setEnabled(false);
        boostList.setAdapter(adapter);
    }

    /**
     * This static entry point is used by the event listener's runnable and only forwards to
     * refreshAdapters.
     */
    public static void refresh(BoostsTabFragment fragment) {
        fragment.refreshAdapters();
    }

    /**
     * Collects the world, player, VIP and warcom groups, the guild's previous-phase buildings and
     * the alliance child fragment's buffs into groupedBuffs. mergeGroups then combines that list
     * for the total panel.
     */
    public final void refreshAdapters() {
        GameState gameState = HCApplication.getDataStore();
        List<BuffGroup> groupedBuffs = new ArrayList<>();

        // The player empty text is decided from this raw list rather than the grouped one. A null
        // or empty list shows the string_714 message, and any entries hide it with INVISIBLE.
        List<ActiveBuffBoost> playerBuffs = gameState.getActiveBuffsFor(false);

        if (playerEmptyText != null) {
            if (playerBuffs == null || playerBuffs.isEmpty()) {
                playerEmptyText.setVisibility(View.VISIBLE);
                playerEmptyText.setText(StringIds.string_714);
            } else {
                playerEmptyText.setVisibility(View.INVISIBLE);
            }
        }

        GameDataCache registry = HCBaseApplication.currentComponentRegistry();

        // Read once and shared with the guild block below. The current-phase buildings decide
        // whether the panel is shown and fill the alliance list, while all_phase_buildings also
        // yields the previous-phase buildings for the total.
        SparseArray<BuffEffect> all_phase_buildings = registry.getPhaseBuildings();
        List<BuffEffect> current_phase_buildings = gameState.guildModel.getAllPhaseBuildings(all_phase_buildings);

        if (worldAdapter != null) {
            List<BuffGroup> worldBuffs = BuffUtils.groupByBuff(HCApplication.getDataStore().getBuffsByName("world"));
            worldAdapter.setItems(worldBuffs);
            groupedBuffs.addAll(worldBuffs);
            // With zero world groups the no-world-buffs message is shown. Otherwise the text is
            // hidden with GONE, unlike the player text, which uses INVISIBLE and keeps its space.
            if (worldBuffs.size() == 0 && worldEmptyText != null) {
                worldEmptyText.setText(StringIds.no_world_buffs_message);
                worldEmptyText.setVisibility(View.VISIBLE);
            } else {
                worldEmptyText.setVisibility(View.GONE);
            }
        }

        if (playerAdapter != null) {
            List<BuffGroup> playerBuffDescriptors = BuffUtils.groupByBuff(playerBuffs);
            playerAdapter.setItems(playerBuffDescriptors);
            groupedBuffs.addAll(playerBuffDescriptors);
        }

        if (vipAdapter != null) {
            List<BuffGroup> vipBuffDescriptors = BuffUtils.groupByBuff(gameState.getActiveBuffsFor(true));
            vipAdapter.setItems(vipBuffDescriptors);
            groupedBuffs.addAll(vipBuffDescriptors);
            // The VIP empty message appears only when VIP is inactive and there are no VIP groups.
            // An active VIP with no buffs shows an empty list without the message.
            if (!PlayerProfileFragment.isVipActive() && vipBuffDescriptors.size() <= 0) {
                vipEmptyText.setVisibility(View.VISIBLE);
                vipEmptyText.setText(StringIds.please_activate_vip);
            } else {
                vipEmptyText.setVisibility(View.GONE);
            }
        }

        if (warcomAdapter != null) {
            // Warcom buffs come from itemModel and are converted with fromBuffList rather than
            // groupByBuff.
            List<BuffGroup> warcomBuffDescriptors = BuffUtils.fromBuffList(gameState.itemModel.getWarcomBuffs());
            warcomAdapter.setItems(warcomBuffDescriptors);
            groupedBuffs.addAll(warcomBuffDescriptors);

            // check if its mutant buff
            if (HCBaseApplication.currentConnectionManager().getMaxLevelMuatntaGeneral() == -1) {
                // -1 means no value is stored. In that case the main general's id is stored, but
                // only if a main general exists and isTarget is false; otherwise the value stays
                // -1 and the indicator is hidden below.
                PlayerGeneral mainGen = HCApplication.getDataStore().itemModel.getMainGeneral();
                boolean isTarget = HCApplication.getDataStore().itemModel.isTarget();
                if (mainGen != null && !isTarget) {
                    HCBaseApplication.currentConnectionManager().setMaxLevelMuatntaGeneral(mainGen.getDetails().general.id);
                }
                HCBaseApplication.currentConnectionManager().getMaxLevelMuatntaGeneral();
            }
            // For example, a stored id with two warcom groups shows the indicator, while a stored
            // id with zero groups, or -1 with any count, hides it.
            if (HCBaseApplication.currentConnectionManager().getMaxLevelMuatntaGeneral() != -1 && warcomBuffDescriptors.size() > 0) {
                mutantIndicator.setVisibility(View.VISIBLE);
            } else {
                mutantIndicator.setVisibility(View.GONE);
            }
        }

        // The guild block also needs the views bound by setupGuildPanel, hence the additional
        // guildPanel check.
        if (allianceAdapter != null && guildPanel != null) {
            GuildTownManager guildTown = gameState.guildModel;
            boolean hasCurrentPhase = guildTown.hasCurrentPhase();

            allianceAdapter.setPhaseActive(hasCurrentPhase);

            if (!hasCurrentPhase) {
                upgradeButton.setVisibility(View.GONE);
            }

            boolean hasBasePerk = HCApplication.getDataStore().guildModel.hasGuildTownPerk();
            boolean hasGuild = gameState.getGuild() != null;
            boolean hasOwnedPhase = guildTown.getLastOwnedPhase() != null;
            // The panel is shown only when current-phase buildings exist and the base perk, a
            // guild and an owned phase are all present. Any one missing hides it, yet the alliance
            // adapter is still filled below.
            if (current_phase_buildings == null || current_phase_buildings.isEmpty() || !hasBasePerk || !hasGuild || !hasOwnedPhase) {
                guildPanel.setVisibility(View.GONE);
            } else {
                guildPanel.setVisibility(View.VISIBLE);
            }

            List<BuffGroup> guildBuffDescriptors = guildTown.collectActions(current_phase_buildings);
            allianceAdapter.setItems(guildBuffDescriptors);

            // The total receives the previous-phase buildings, grouped with groupBuffs, and not
            // the current-phase actions that the alliance list shows.
            List<BuffGroup> upgradedOldBuffDescriptors = BuffUtils.groupBuffs(guildTown.getPreviousPhaseBuildings(all_phase_buildings));
            groupedBuffs.addAll(upgradedOldBuffDescriptors);
        }

        // The fragment is null when onCreateView skipped attaching it, and alliance buffs are then
        // left out of the total.
        AllianceBoostFragment allianceBoostFragment = (AllianceBoostFragment) getChildFragmentManager().findFragmentById(ViewIds2.alliance_boost_fragment);
        if (allianceBoostFragment != null) {
            groupedBuffs.addAll(allianceBoostFragment.getBuffs());
        }

        if (totalAdapter != null) {
            // This runs last, so every block above has already added its groups before the merge.
            List<BuffGroup> totalBuffDescriptors = BuffUtils.mergeGroups(groupedBuffs);
            totalAdapter.setItems(totalBuffDescriptors);
        }
    }

}
