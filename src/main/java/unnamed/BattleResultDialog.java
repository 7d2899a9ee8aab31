/*
 * Dialog fragment that shows a battle result as two lists, attacker and defender, each filled by
 * ArmyBattleDetailAdapter under its own heading. onCreateView reads the result from the arguments
 * bundle under BATTLE_RESULT_KEY, so callers must put a serializable ScsBattleResult there before
 * showing the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.data.json.ScsBattleResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BattleResultDialog extends HCDialogFragment {
    /**
     * Argument key, equal to the simple class name of ScsBattleResult.
     */
    public static final String BATTLE_RESULT_KEY;
    public ScsBattleResult battleResult;
    public RecyclerView defenderList;
    public RecyclerView attackerList;

    static {
        BATTLE_RESULT_KEY = ScsBattleResult.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View root = inflater.inflate(LayoutIds.scs_view_details, container, false);
        Bundle args = getArguments();
        if (args != null) {
            this.battleResult = (ScsBattleResult) args.getSerializable(BATTLE_RESULT_KEY);
        } else {
            dismiss();
        }
        this.attackerList = root.findViewById(ViewIds2.attacker_details);
        // The adapter's boolean is true for the attacker list and false for the defender list
        // below.
        this.attackerList.setAdapter(new ArmyBattleDetailAdapter(getString(StringIds.string_735), this.battleResult.attacker, true));
        this.attackerList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.defenderList = root.findViewById(ViewIds2.defender_details);
        this.defenderList.setAdapter(new ArmyBattleDetailAdapter(getString(StringIds.your_opponent), this.battleResult.defender, false));
        this.defenderList.setLayoutManager(new LinearLayoutManager(getContext()));
        return root;
    }
}
