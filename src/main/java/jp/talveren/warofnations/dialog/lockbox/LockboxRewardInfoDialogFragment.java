/*
 * Lists the loot a lockbox event can give for a given token count. openForEvent packs the event id
 * and token quantity into the arguments and shows the dialog. onCreateView reads them back, sets
 * the title and starts a LockboxRewardLoadTask. That task queries the database off the view setup
 * and calls createAdapter to fill the horizontal list when it finishes.
 */
package jp.talveren.warofnations.dialog.lockbox;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.item.crate.info.ItemCrateInfoAdapter;

public class LockboxRewardInfoDialogFragment extends HCDialogFragment {
    private static final String LOCKBOX_EVENT_ID = "lockbox_event_id";
    private static final String TOKEN_QUANTITY = "token_quantity";

    /**
     * Returns whatever showDialogWithArgs returns for the new fragment.
     */
    public static HCDialogFragment openForEvent(FragmentManager manager, int eventId, int tokenQuantity) {
        Bundle args = new Bundle();
        args.putInt(LOCKBOX_EVENT_ID, eventId);
        args.putInt(TOKEN_QUANTITY, tokenQuantity);

        return HCDialogFragment.showDialogWithArgs(manager, new LockboxRewardInfoDialogFragment(), args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wall_dialog_empty_loots_list, container, false);

        Bundle args = this.getArguments();
        // Without arguments, the inflated layout is returned with no title set and no loading
        // started.
        if (args != null) {
            int lockboxEventId = args.getInt(LOCKBOX_EVENT_ID);
            int playerTokenQuantity = args.getInt(TOKEN_QUANTITY);

            TextView title = root.findViewById(R.id.labelTitle);
            title.setText(R.string.lockbox_trade_info);

            HorizontalListView horizontalList = root.findViewById(R.id.list);
            // The token quantity travels with the event id, so the loot query receives both.
            LockboxRewardLoadTask task = new LockboxRewardLoadTask(this, HCApplication.databaseAgent, lockboxEventId, playerTokenQuantity, horizontalList);
            // The list stays empty until the task completes and sets its adapter.
            task.execute();
        }

        return root;
    }

    /**
     * Package-private so LockboxRewardLoadTask can call it after loading; it reuses the item crate
     * info adapter to render the loot rows.
     */
    final ListAdapter createAdapter(List<Loot> loots) {
        ItemCrateInfoAdapter result = new ItemCrateInfoAdapter(getActivity());
        result.setData(loots);
        return result;
    }
}
