/*
 * Shows or hides four direction line views and an empty-state panel from an army model's north,
 * south, west and east flags. bindTrait is the entry point and forwards to bindLines.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.warofnations.models.LocalModel;

public class LineViewHolder extends BaseViewHolder {
    public final RelativeLayout eLine;

    public final RelativeLayout emptyPanel;

    public final RelativeLayout nLine;

    public final RelativeLayout sLine;

    public final RelativeLayout wLine;

    public LineViewHolder(View view) {
        super(view);
        nLine = view.findViewById(ViewIds2.nline_imageview);
        sLine = view.findViewById(ViewIds2.sline_imageview);
        eLine = view.findViewById(ViewIds2.eline_imageview);
        wLine = view.findViewById(ViewIds2.wline_imageview);
        emptyPanel = view.findViewById(ViewIds2.empty_panel_group);
    }

    @Override
    public void bindTrait(LocalModel localModel, View.OnClickListener onClickListener) {
        // Any model that is not an ArmyModel throws ClassCastException here.
        bindLines((ArmyModel) localModel, onClickListener);
    }

    public void bindLines(ArmyModel armyModel, View.OnClickListener onClickListener) {
        if (armyModel.hasNorth) {
            nLine.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the view from layout, not just from sight.
            nLine.setVisibility(View.GONE);
        }

        if (armyModel.hasSouth) {
            sLine.setVisibility(View.VISIBLE);
        } else {
            sLine.setVisibility(View.GONE);
        }

        if (armyModel.hasWest) {
            wLine.setVisibility(View.VISIBLE);
        } else {
            wLine.setVisibility(View.GONE);
        }

        if (armyModel.hasEast) {
            eLine.setVisibility(View.VISIBLE);
        } else {
            eLine.setVisibility(View.GONE);
        }

        // The panel shows only when lineCount is 0 while at least one direction flag is set. For
        // example, hasNorth true with lineCount 0 shows it; any positive count, or no flags at
        // all, hides it.
        if (armyModel.lineCount() > 0) {
            emptyPanel.setVisibility(View.GONE);
        } else if (armyModel.hasNorth || armyModel.hasSouth || armyModel.hasWest || armyModel.hasEast) {
            emptyPanel.setVisibility(View.VISIBLE);
        } else {
            emptyPanel.setVisibility(View.GONE);
        }
    }
}
