package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The enemy war room tab: the enemy formation's boosts beside the player's own, one row a boost
 * (BoostAdapter). The enemy boosts come in the arguments under "argsenemytotalboostlist".
 */
public class EnemyBoostListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView boostList = new RecyclerView(inflater.getContext());
        boostList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        BoostAdapter adapter = new BoostAdapter(inflater.getContext());
        List<RankedItem> enemyBoosts = null;
        if (getArguments() != null) {
            enemyBoosts = (List<RankedItem>) getArguments().getSerializable("argsenemytotalboostlist");
        }
        adapter.setData(enemyBoosts != null ? enemyBoosts : new ArrayList<RankedItem>());
        boostList.setAdapter(adapter);
        return boostList;
    }
}
