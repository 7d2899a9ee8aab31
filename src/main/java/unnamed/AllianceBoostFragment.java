package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.NonScrollListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * The boosts tab's alliance section: lists the active buffs that target the guild, grouped by
 * buff. The tab adds getBuffs() to its total.
 */
public class AllianceBoostFragment extends Fragment {
    public BoostPanelAdapter adapter;

    /**
     * Adds the fragment to the container unless one is there already.
     */
    public static void attach(FragmentManager fragmentManager, int containerId) {
        if (fragmentManager.findFragmentById(containerId) == null) {
            fragmentManager.beginTransaction().add(containerId, new AllianceBoostFragment()).commit();
        }
    }

    public List<BuffGroup> getBuffs() {
        List<ActiveBuffBoost> guildBuffs = new ArrayList<>();
        for (ActiveBuffBoost activeBuff : (List<ActiveBuffBoost>) HCApplication.getDataStore().getAllBuffs()) {
            BuffEffect effect = HCBaseApplication.currentComponentRegistry().getBuffEffect(activeBuff.buff.buffId);
            if (effect != null && "guild".equals(effect.getBuff().targetType)) {
                guildBuffs.add(activeBuff);
            }
        }
        return BuffUtils.groupByBuff(guildBuffs);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        NonScrollListView boostList = new NonScrollListView(getActivity());
        // The list only displays, like the tab's other sections.
        boostList.setEnabled(false);
        adapter = new BoostPanelAdapter(getActivity());
        boostList.setAdapter(adapter);
        return boostList;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setItems(getBuffs());
    }
}
