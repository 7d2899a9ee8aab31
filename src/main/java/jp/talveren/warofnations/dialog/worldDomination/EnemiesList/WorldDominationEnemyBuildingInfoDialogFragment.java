/*
 * Shows the info dialog for an enemy building, whose type comes from the "buildingType" argument.
 * WALL is the default, and then the inflated layout is shown as it is. For BUNKER, the name,
 * description and image are replaced with their bunker resources.
 */
package jp.talveren.warofnations.dialog.worldDomination.EnemiesList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class WorldDominationEnemyBuildingInfoDialogFragment extends HCDialogFragment {
    
    public static final int WALL = 0;
    public static final int BUNKER = 1;
    public static final String KEY_BUILDING_TYPE = "buildingType";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903319, container, false);

        Bundle bundle = this.getArguments();
        // Defaults to WALL when there are no arguments or the key is missing. Any value other than
        // BUNKER, including unknown ints, falls through to the WALL layout.
        int buildingType = WALL;
        if (bundle != null) {
            buildingType = bundle.getInt(KEY_BUILDING_TYPE, WALL);
        }
        
        TextView name = view.findViewById(2131296281);
        if (buildingType == BUNKER) {
            TextView desc = view.findViewById(2131296340);
            ImageView imageView = view.findViewById(2131296268);
            name.setText(this.getString(2131362663));
            desc.setText(this.getString(2131362646));
            imageView.setImageResource(2130837931);
        }
        
        // Selecting the name is what lets a TextView with marquee ellipsizing scroll its text. It
        // is done for both building types.
        name.setSelected(true);
        
        return view; 
    }

}
