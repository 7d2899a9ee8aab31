/*
 * Builds an info dialog about an enemy building, chosen by the integer "buildingType" argument.
 * Type 1 fills the title, description and image from fixed resources. Any other value, including a
 * missing argument, which defaults to 0, leaves the layout's own content. The title is always
 * marked selected so long text can scroll.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A dialog with information about an enemy building
 */
public class EnemyInfoDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class runs its setup first; its returned view is not used, because this dialog
        // inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.wd_enemy_info_dialog, container, false);
        Bundle args = getArguments();
        int buildingType = 0;
        if (args != null) {
            buildingType = args.getInt("buildingType", 0);
        }
        TextView titleText = view.findViewById(ViewIds2.title_textview);

        // The description and image views are looked up only in this branch, so other types never
        // touch them.
        if (buildingType == 1) {
            TextView descriptionText = view.findViewById(ViewIds2.description_textview);
            ImageView imageview = view.findViewById(ViewIds2.imageview);
            titleText.setText(getString(StringIds.string_815));
            descriptionText.setText(getString(StringIds.string_798));
            imageview.setImageResource(DrawableResources.wd_image_bunker);
        }

        //For the title to scroll as required
        titleText.setSelected(true);
        return view;
    }

}
