/*
 * Draws border highlights around an army cell: four edge lines follow the model's four highlight
 * flags, and four corner circles fill the joins between lit edges. bindTrait casts its model to
 * ArmyModel, so only army models can be bound here.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import jp.talveren.warofnations.models.LocalModel;

public class HiliteViewHolder extends BaseViewHolder {

    public final RelativeLayout northLine;
    public final RelativeLayout southLine;
    public final RelativeLayout eastLine;
    public final RelativeLayout westLine;
    public final RelativeLayout northEastCircle;
    public final RelativeLayout southEastCircle;
    public final RelativeLayout northWestCircle;
    public final RelativeLayout southWestCircle;

    public HiliteViewHolder(View view) {
        super(view);
        northLine = view.findViewById(ViewIds2.hilitenline_imageview);
        southLine = view.findViewById(ViewIds2.hilitesline_imageview);
        eastLine = view.findViewById(ViewIds2.hiliteeline_imageview);
        westLine = view.findViewById(ViewIds2.hilitewline_imageview);
        northEastCircle = view.findViewById(ViewIds2.hilitenecircle_imageview);
        southEastCircle = view.findViewById(ViewIds2.hilitesecircle_imageview);
        northWestCircle = view.findViewById(ViewIds2.hilitenwcircle_imageview);
        southWestCircle = view.findViewById(ViewIds2.hiliteswcircle_imageview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener lis) {
        updateHighlights((ArmyModel)model,lis);
    }

    public void updateHighlights(ArmyModel armyModel, View.OnClickListener lis) {
        // Each view is set both ways, never only shown, so a recycled holder drops highlights left
        // by the previous model.
        if(armyModel.highlightNorth) {
            this.northLine.setVisibility(View.VISIBLE);
        } else {
            this.northLine.setVisibility(View.GONE);
        }

        if(armyModel.highlightSouth) {
            this.southLine.setVisibility(View.VISIBLE);
        } else {
            this.southLine.setVisibility(View.GONE);
        }

        if(armyModel.highlightEast) {
            this.eastLine.setVisibility(View.VISIBLE);
        } else {
            this.eastLine.setVisibility(View.GONE);
        }

        if(armyModel.highlightWest) {
            this.westLine.setVisibility(View.VISIBLE);
        } else {
            this.westLine.setVisibility(View.GONE);
        }

        // Opposite edges both highlighted: every corner circle is shown
        boolean corner = (armyModel.highlightWest && armyModel.highlightEast) || (armyModel.highlightNorth && armyModel.highlightSouth);

        // A corner circle shows when its two adjacent edges are both lit or when corner is set.
        // Example: north and east alone show only the north-east circle, while north and south
        // show all four circles even with east and west off.
        if(corner || (armyModel.highlightNorth && armyModel.highlightEast )) {
            this.northEastCircle.setVisibility(View.VISIBLE);
        } else {
            this.northEastCircle.setVisibility(View.GONE);
        }

        if(corner || (armyModel.highlightSouth && armyModel.highlightEast )) {
            this.southEastCircle.setVisibility(View.VISIBLE);
        } else {
            this.southEastCircle.setVisibility(View.GONE);
        }

        if(corner || (armyModel.highlightSouth && armyModel.highlightWest )) {
            this.southWestCircle.setVisibility(View.VISIBLE);
        } else {
            this.southWestCircle.setVisibility(View.GONE);
        }

        if(corner || (armyModel.highlightNorth && armyModel.highlightWest )) {
            this.northWestCircle.setVisibility(View.VISIBLE);
        } else {
            this.northWestCircle.setVisibility(View.GONE);
        }
    }
}
