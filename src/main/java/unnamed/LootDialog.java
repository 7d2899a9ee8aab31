/*
 * show packs the item id, the title and a copy of the loot list into the arguments and shows the
 * dialog. onCreateView reads the title and the list back and adds one loot_template cell to the
 * reward layout for each item or augment entry. Both kinds of cell show a name, an icon and an "x"
 * count.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ItemHelper;

/**
 * Shows what opening an item gave: the title and one cell for each item or augment received, with
 * its count.
 */
public class LootDialog extends HCDialogFragment {

    public static void show(FragmentManager fragmentManager, int itemId, List lootItems, String title) {
        Bundle args = new Bundle();
        args.putInt("itemId", itemId);
        args.putString("title", title);
        // Copied into an ArrayList because putSerializable needs a Serializable list, and LootItem
        // and its rewards are Serializable. The copy also keeps later changes to the caller's list
        // out of the arguments.
        args.putSerializable("lootItems", new ArrayList(lootItems));
        HCDialogFragment.showDialogWithArgs(fragmentManager, new LootDialog(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.loot_dialog, container, false);
        Bundle args = getArguments();
        // Without arguments the bare layout is shown, with no title and no cells.
        if (args != null) {
            ((TextView) root.findViewById(R.id.title_textview)).setText(args.getString("title"));
            LinearLayout lootLayout = root.findViewById(R.id.reward_linearlayout);
            List lootItems = (List) args.getSerializable("lootItems");
            for (Object entry : lootItems) {
                LootItem lootItem = (LootItem) entry;
                // Items and augments have a cell here; other loot types add none.
                if (lootItem.reward instanceof ItemLootPair) {
                    // ItemHelper builds the whole item cell from the pair's item and the entry's
                    // count.
                    lootLayout.addView(ItemHelper.getRewardsItemCell(getActivity(), ((ItemLootPair) lootItem.reward).item, lootItem.count, R.layout.loot_template));
                } else if (lootItem.reward instanceof AugmentReward) {
                    // The augment is looked up by id in the component registry; its cell is filled
                    // here by hand.
                    Augment augment = HCBaseApplication.currentComponentRegistry().getAugment(((AugmentReward) lootItem.reward).augmentId);
                    // Inflated with the LinearLayout as parent but not attached, so it gets
                    // LinearLayout params; it is added explicitly once filled.
                    View cell = inflater.inflate(R.layout.loot_template, lootLayout, false);
                    ((TextView) cell.findViewById(R.id.name)).setText(augment.name.toUpperCase(Locale.getDefault()));
                    ((HCAsyncImageView) cell.findViewById(R.id.icon)).loadImage(ImagePaths.getItemImagePath(augment.inventoryBaseCacheKey));
                    ((TextView) cell.findViewById(R.id.quantity)).setText("x" + lootItem.count);
                    // The name is upper-cased in the device locale, and the icon comes from the
                    // augment's inventory cache key. The quantity reads "x" plus the count, so a
                    // count of 3 shows "x3".
                    lootLayout.addView(cell);
                }
            }
        }
        return root;
    }
}
