/*
 * Dialog for moving the map camera to coordinates the player enters. It starts from the hex under
 * the camera, converted to friendly coordinates, and shows x and y in two text views. Tapping
 * either view opens one shared number picker, tagged with reference 0 for x or 1 for y. The picked
 * value is written into the location and into the matching text view. OK converts the friendly
 * location back to a raw hex, moves the map there, shows the resource panel and closes.
 */
package jp.talveren.warofnations.dialog.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class MapGoToLocationDialogFragment extends HCDialogFragment implements View.OnClickListener, NumberPickerDialogFragment.NumberPickerDialogHandler {

    private TextView xText;
    private TextView yText;
    private View okButton;

    /**
     * Kept in friendly coordinates and converted back to raw only when OK is pressed.
     */
    private HexCoord location;

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            MapViewActivity activity = (MapViewActivity) getActivity();
            // The activity is null once the fragment is detached; the dialog still closes, but the
            // map does not move.
            if (activity != null) {
                activity.moveTo(HexUtil.hexFromFriendlyCoord(location.x, location.y));
                activity.showResourcePanel();
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.map_goto_location_dialog, container, false);

        xText = (TextView) view.findViewById(R.id.map_goto_x_text);
        yText = (TextView) view.findViewById(R.id.map_goto_y_text);
        // Assumes the host is a MapViewActivity; the cast throws otherwise.
        location = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(((MapViewActivity) getActivity()).getMapViewRenderer().getCamera().getPosition()));

        // The picker allows ±1700 when no world info is loaded, otherwise ± the world radius, e.g.
        // radius 500 allows -500 to 500.
        int limit = 1700;
        if (HCApplication.gameModel().worldInfo != null) {
            limit = HCApplication.gameModel().worldInfo.mWorldRadius;
        }

        final NumberPickerBuilder builder = new NumberPickerBuilder().setFragmentManager(getFragmentManager()).setStyleResId(R.style.BetterPickersDialogFragment_Light).setPlusMinusVisibility(View.VISIBLE)
                .setDecimalVisibility(View.GONE).setMinNumber(-limit).setMaxNumber(limit);
        // One builder serves both fields; the reference set just before show tells
        // onDialogNumberSet which axis to update.
        builder.addNumberPickerDialogHandler(this);

        this.xText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.setReference(0);
                builder.show();
            }
        });
        this.yText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.setReference(1);
                builder.show();
            }
        });

        xText.setText(String.valueOf(location.x));
        yText.setText(String.valueOf(location.y));

        okButton = view.findViewById(R.id.map_goto_tile_ok);
        this.okButton.setOnClickListener(new FilteredOnClickListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        this.okButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
        // Any reference other than 0 is treated as y.
        if (reference == 0) {
            this.location.x = number;
            xText.setText(String.valueOf(this.location.x));
        } else {
            this.location.y = number;
            yText.setText(String.valueOf(this.location.y));
        }
    }

}
