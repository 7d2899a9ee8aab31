package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemHelper;

/**
 * The loot a reward brought (a Loot under its class's simple name, as the random timed reward
 * passes it): its item and how many, in the loot dialog's layout.
 */
public class LootDialogFragment extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.loot_dialog, container, false);
        Loot loot = getArguments() == null ? null : (Loot) getArguments().getSerializable(Loot.class.getSimpleName());
        if (loot != null) {
            ((TextView) root.findViewById(R.id.title_textview)).setText(getString(StringIds.string_418));
            Item item = "item".equals(loot.lootType) ? HCBaseApplication.currentComponentRegistry().getItem(loot.lootId) : null;
            // Only an item has a cell; other loot types show the title alone.
            if (item != null) {
                ((LinearLayout) root.findViewById(R.id.reward_linearlayout)).addView(
                        ItemHelper.getRewardsItemCell(getActivity(), item, loot.quantity, R.layout.loot_template));
            }
        }
        return root;
    }
}
