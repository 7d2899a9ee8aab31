package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.dungeons.DungeonCampaignsFragment;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;

/**
 * The campaigns screen of an open portal: the dungeon maps of DungeonCampaignsFragment. setDungeon
 * selects a dungeon there, as a tap on its pin does.
 */
public class BltDungeonDialog extends HCDialogFragment {
    public final DungeonCampaignsFragment campaigns = new DungeonCampaignsFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getChildFragmentManager().beginTransaction().replace(view.getId(), campaigns).commit();
    }

    public void setDungeon(LocalPlayerDungeon dungeon) {
        campaigns.onDungeonSelected(dungeon);
    }
}
