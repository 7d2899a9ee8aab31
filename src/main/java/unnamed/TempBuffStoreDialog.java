/*
 * A tabbed dialog listing temporary guild-town boosts, one tab per buff category. onCreateView
 * resolves every buff target of type temporary_guild_town_boost to a BuffEffect and groups them by
 * category. Only when a GuildBuilding argument is present does it set the title, the boost counter
 * and the tabs. Each tab hosts a BuffListFragment that receives its category's list as a
 * serializable argument and shows it in a horizontal RecyclerView. While started, the dialog
 * listens for guild and buff events, and dismissing clears the collected data.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuffTarget;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class TempBuffStoreDialog extends TabFragment implements EventManager.OnEventReceivedListener,
        View.OnClickListener {
    /**
     * Keyed by buff category; tab order follows HashMap iteration, which is unspecified.
     */
    public final Map buffsByCategory = new HashMap<String, ArrayList<BuffEffect>>();
    /**
     * Holds every BuffEffect resolved from the targets, whether or not it is currently active.
     */
    public final ArrayList activeBuffs = new ArrayList();
    public TextView activeBoostsText;
    public int tabIndex = 0;

    public TempBuffStoreDialog() {
        super(LayoutIds.temp_buff_store_dialog);
    }

    public static class BuffListFragment extends Fragment {
        public TempBuffAdapter tempBuffAdapter;
        public RecyclerView recyclerView;

        public BuffListFragment() {
            super();
        }

        /**
         * Requires recyclerView to be found first, so it is only called from onCreateView after
         * findViewById.
         */
        public final void setupList(List buffs) {
            tempBuffAdapter = new TempBuffAdapter(getContext());
            tempBuffAdapter.setItems(buffs);

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(tempBuffAdapter);
            // Items are spaced by the pixel_5dp dimension.
            recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity().getResources().getDimensionPixelSize(DimenIds.pixel_5dp)));
        }

        public final void refreshAdapter() {
            tempBuffAdapter.notifyDataSetChanged();
        }

        public static void refreshFragment(BuffListFragment buffListFragment) {
            buffListFragment.refreshAdapter();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(LayoutIds.default_recycler_view, container, false);
            recyclerView = v.findViewById(ViewIds2.list);

            // The key matches the one used in buildCategoryArgs; a null list leaves the
            // RecyclerView without an adapter.
            List buffs = (List) getArguments().getSerializable(BuffEffect.class.getSimpleName());

            if (buffs != null)
                setupList(buffs);

            return v;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events only arrive while the dialog is
        // started.
        EventManager.getInstance().addListener(this, "onActiveBuffsChanged");
        EventManager.getInstance().addListener(this, "onPlayerGuildChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onActiveBuffsChanged");
        EventManager.getInstance().removeListener(this, "onPlayerGuildChanged");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        GuildBuilding building = (GuildBuilding) this.getArguments().getSerializable(GuildBuilding.class.getSimpleName());
        List<BuffTarget> targets = HCBaseApplication.currentComponentRegistry().getBuffTargets(0,"temporary_guild_town_boost");
        for(BuffTarget target : targets){
            // Each target is resolved to its BuffEffect by buffId.
            activeBuffs.add(HCBaseApplication.currentComponentRegistry().getBuffEffect(target.buffId));
        }

        //group by types
        for (Object buffEffect : activeBuffs) {
            ArrayList<BuffEffect> typeList;
            // The first buff of a category creates its list: combat, economy, combat gives two
            // keys, with two entries under combat.
            if (buffsByCategory.get(((BuffEffect) buffEffect).getBuff().buffCategory) == null) {
                typeList = new ArrayList<BuffEffect>();
                buffsByCategory.put(((BuffEffect) buffEffect).getBuff().buffCategory, typeList);
            } else {
                typeList = (ArrayList<BuffEffect>) buffsByCategory.get(((BuffEffect) buffEffect).getBuff().buffCategory);
            }
            typeList.add((BuffEffect) buffEffect);
        }

        DebouncedClickListener infoClickListener = HelpDialogFragment.createOpener(getFragmentManager(), HCApplication.getDataStore().sharedGameProperty.guildTownHelpUrl);
        v.findViewById(ViewIds2.info_button).setOnClickListener(infoClickListener);

        // Without a building there is no title, counter or tabs, and activeBoostsText stays null
        // so updateActiveBoostsText returns early.
        if (building != null) {
            Building templateBuilding = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
            TextView title = v.findViewById(ViewIds.title);
            activeBoostsText = v.findViewById(ViewIds2.active_boosts);
            activeBoostsText.setOnClickListener(new DebouncedClickListener(this));

            // display the building type title
            title.setText(templateBuilding.name);

            updateActiveBoostsText();

            setupTabs();
        }

        return v;
    }

    private void updateActiveBoostsText() {
        // Two temporary boosts with a maximum of 3 produces the active_boosts text from 2 and 3;
        // with zero boosts the label is hidden.
        int tempBoostCount = ActiveBuffBoost.countBuffs("temporary_guild_town_boost");
        int permanentBoostCount = HCApplication.getDataStore().sharedGameProperty.maxActiveGuildBoosts;
        if (activeBoostsText == null) {
            return;
        }
        activeBoostsText.setText(getString(StringIds.active_boosts, tempBoostCount, permanentBoostCount));
        ViewUtils.setVisible(activeBoostsText, tempBoostCount > 0);
    }

    private void setupTabs() {
        // One tab per category, each built from that category's list.
        for (String key : (Set<String>) buffsByCategory.keySet()) {
            String title = getCategoryTitle(key);
            addTabWithClassAndArgs(title,
                    BuffListFragment.class, buildCategoryArgs(key));
        }
        setCurrentTab(tabIndex);
        setOnTabChangeListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick2);
                applyImmersiveMode("TempBuffStoreDialog", false);
            }
        });
    }

    public final Bundle buildCategoryArgs(String category) {
        Bundle args = new Bundle();
        // The ArrayList value is stored as the argument; a category with no entry yields null.
        args.putSerializable(BuffEffect.class.getSimpleName(), (Serializable) this.buffsByCategory.get(category));
        return args;
    }

    public final String getCategoryTitle(String category) {
        String title = "";
        // Categories other than combat and economy get an empty title.
        if ("combat".equals(category)) {
            title = getString(StringIds.buff_category_combat);
        } else if ("economy".equals(category)) {
            title = getString(StringIds.buff_category_economy);
        }
        return title;
    }

    public final void refreshFragments() {
        for (String key : (Set<String>) buffsByCategory.keySet()) {
            String title = getCategoryTitle(key);
            // Children are looked up by the same title setupTabs used when adding each tab.
            Fragment child = findChildFragment(title);
            if (child instanceof BuffListFragment) {
                BuffListFragment fragment = (BuffListFragment) child;
                BuffListFragment.refreshFragment(fragment);
            }
        }
    }

    @Override
    public void onEvent(String eventName, Bundle params) {
        switch (eventName) {
            case "onPlayerGuildChanged":
                // UI work is posted through UiThreadHelper instead of running directly in the
                // event callback.
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        refreshFragments();
                    }
                });
                break;
            case "onActiveBuffsChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateActiveBoostsText();
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        // The sound plays for any click, but only the boost counter opens ActiveBuffsDialog.
        if (v.getId() == ViewIds2.active_boosts) {
            HCDialogFragment.showDialog(this.getFragmentManager(), new ActiveBuffsDialog());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onCreateView appends to these final collections, so clearing them here keeps a later
        // onCreateView on the same instance from duplicating buffs and tabs.
        activeBuffs.clear();
        buffsByCategory.clear();
        tabIndex = 0;
    }
}
