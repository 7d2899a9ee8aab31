/*
 * Shows the player's active boosts in a grid, or an empty-state text when there are none, with
 * buttons that open the item store and an info dialog about boosts. The grid adapter is built and
 * loaded only when the game model reports at least one active buff, so in the empty case the grid
 * has no adapter.
 */
package jp.talveren.warofnations.dialog.profile;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.boosts.BoostAdapter;
import jp.talveren.warofnations.dialog.boosts.BoostsTemporaryInfoDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemStoreDialogFragment;
import jp.talveren.warofnations.ui.UiUtil;

public class ProfileBoostsFragment extends Fragment implements View.OnClickListener {

    private View itemStoreButton;
    private View boostInfoButton;

    public ProfileBoostsFragment() {}

    @Override
    public void onClick(View v) {
        if (v == itemStoreButton) {
            FragmentManager fm = getFragmentManager();
            Bundle b = new Bundle();
            // Same key as ProfileDialogFragment's starting-tab extra; the store receives 4 under
            // it.
            b.putInt("jp.talveren.warofnations.extras.startingTab", 4);
            HCDialogFragment.showDialogWithArgs(fm, new ItemStoreDialogFragment(), b);
        }
        else if (v == boostInfoButton) {
            HCDialogFragment.showDialog(getFragmentManager(), new BoostsTemporaryInfoDialogFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_boosts, container, false);
        itemStoreButton = v.findViewById(R.id.btn_item_store);
        itemStoreButton.setOnClickListener(this);
        boostInfoButton = v.findViewById(R.id.btn_boosts_info);
        
        // Enlarges the touch area by the default hit-box dimension, so the small info button is
        // easier to press.
        UiUtil.increaseViewHitBox(boostInfoButton, getResources().getDimension(R.dimen.default_hit_box_increase));
        boostInfoButton.setOnClickListener(this);
        
        TextView emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
        GridView gridView = (GridView) v.findViewById(R.id.gv_profile_boosts);
        // Checked once, on creation; buffs gained or lost while the tab is open do not change
        // which view shows.
        if (HCApplication.gameModel().getActiveBuffs().isEmpty()) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
        else {
            BoostAdapter adapter = new BoostAdapter(getActivity());
            gridView.setAdapter(adapter);
            adapter.loadData();
        }
        return v;
    }
}
