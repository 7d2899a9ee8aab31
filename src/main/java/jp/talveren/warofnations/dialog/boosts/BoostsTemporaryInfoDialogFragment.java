/*
 * Shows the temporary-buff list in a dialog, optionally limited to guild buffs. setFilterGuildOnly
 * must be called before the view is created, because onCreateView reads the flag once to pick the
 * empty text and to load the adapter.
 */
package jp.talveren.warofnations.dialog.boosts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BoostsTemporaryInfoDialogFragment extends HCDialogFragment {
    private BoostsTemporaryInfoAdapter mAdapter;
    private boolean mFilterGuildOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView boostlist;
        View view = inflater.inflate(R.layout.boost_temporary_info_dialog, container, false);
        boostlist = view.findViewById(R.id.boost_list);
        TextView emptyText = view.findViewById(R.id.list_empty_text);
        if (mFilterGuildOnly) {
            emptyText.setText(getResources().getString(
                    R.string.boosted_nations_guild_temp_boost_empty_text));
        }

        // The empty text view goes to the adapter, which shows or hides it after each load.
        mAdapter = new BoostsTemporaryInfoAdapter(this.getActivity(), emptyText);

        boostlist.setAdapter(mAdapter);
        mAdapter.loadData(mFilterGuildOnly);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the adapter's row timers before the views are destroyed.
        mAdapter.clear();
        mAdapter = null;
        super.onDestroyView();
    }

    public void setFilterGuildOnly(boolean guild) {
        mFilterGuildOnly = guild;
    }

}
