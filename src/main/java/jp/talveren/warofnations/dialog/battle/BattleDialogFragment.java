/*
 * Shows a BattleView as the whole content of a dialog fragment. The view is built fresh in
 * onCreateView, made to fill its parent, and disposed in onDestroyView.
 */
package jp.talveren.warofnations.dialog.battle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.displays.BattleView;

/**
 * @apiviz.uses jp.talveren.warofnations.displays.BattleView
 */
public class BattleDialogFragment extends HCDialogFragment {
    private BattleView battleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view gets its own BattleView, so the one disposed earlier is never reused.
        this.battleView = new BattleView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        battleView.setLayoutParams(params);
        return battleView;
    }

    @Override
    public void onDestroyView() {
        // dispose runs before super.onDestroyView, while the field still refers to the view being
        // torn down.
        battleView.dispose();
        super.onDestroyView();
    }
}
