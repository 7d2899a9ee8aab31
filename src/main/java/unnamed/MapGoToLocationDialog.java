/*
 * Lets the player enter a map position and move the camera there. onCreateView reads the camera
 * position, converts it to a hex and then to the friendly column and row shown in the two text
 * views. Tapping either field opens one shared number picker, and onDialogNumberSet writes the
 * picked number back into coord. The go button converts coord back with hexFromFriendlyCoord,
 * focuses that hex and refreshes the HUD before dismissing, so the coordinates stay in friendly
 * form throughout.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class MapGoToLocationDialog extends HCDialogFragment implements View.OnClickListener,
        NumberPickerDialogFragment.NumberPickerDialogHandler {
    public TextView xText;
    public TextView yText;
    public View goButton;
    public View cancelButton;
    /**
     * Holds friendly coordinates, not raw hex ones; it starts at the camera's current hex so both
     * fields open prefilled.
     */
    public HexCoord coord;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup nullishContainer, Bundle savedInstanceState) {
        super.onCreateView(inflater, nullishContainer, savedInstanceState);
        View v = inflater.inflate(LayoutIds.map_go_to_location_dialog, nullishContainer, false);
        xText = v.findViewById(ViewIds2.x_textview);
        yText = v.findViewById(ViewIds2.y_textview);
        
        // The host is cast to MapViewActivity and its camera is read at once, so this dialog is
        // only usable from the map screen.
        MapViewActivity activity = (MapViewActivity) getActivity();
        
        coord = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(activity.getMapRenderer().getCamera().getPosition()));
        
        // This is the picker's bound when no world info is loaded; otherwise worldRadius replaces
        // it. The allowed range runs from minus to plus that value, for example -1700 to 1700.
        int maxDiameter = 1700;
        if (HCApplication.getDataStore().worldInfo != null) {
            maxDiameter = HCApplication.getDataStore().worldInfo.worldRadius;
        }
        
        // Only whole numbers can be entered: the decimal key is hidden and the sign key shown, so
        // negative coordinates are possible.
        final NumberPickerBuilder npd = new NumberPickerBuilder()
            .setFragmentManager(getFragmentManager())
            .setStyleResId(StyleIds.BetterPickersDialogFragment)
            .setPlusMinusVisibility(View.VISIBLE)
            .setDecimalVisibility(View.GONE)
            .setMinNumber(-maxDiameter)
            .setMaxNumber(maxDiameter);
        npd.addNumberPickerDialogHandler(this);

        xText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reference comes back as the which argument of onDialogNumberSet: 0 for the
                // column here, 1 for the row.
                npd.setReference(0);
                npd.show();
            }
            
        });
        
        yText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                npd.setReference(1);
                npd.show();
            }
            
        });
        
        xText.setText(String.valueOf(coord.column));
        yText.setText(String.valueOf(coord.row));
        
        goButton = v.findViewById(ViewIds2.go_button);
        cancelButton = v.findViewById(ViewIds.cancel_button);
        // One debounced listener wraps this dialog's onClick for both buttons, and onClick tells
        // them apart by view identity.
        View.OnClickListener debounceListener = new DebouncedClickListener(this);
        goButton.setOnClickListener(debounceListener);
        cancelButton.setOnClickListener(debounceListener);

        return v;
    }
    
    @Override
    public void onDialogNumberSet(int which, long number, double decimal, boolean isNegative, double rawNumber) {
        // Any reference other than 0 updates the row. The long fits the int cast because the
        // picker bounds are themselves int values.
        if (which == 0) {
            coord.column = (int) number;
            xText.setText(String.valueOf(coord.column));
        } else {
            coord.row = (int) number;
            yText.setText(String.valueOf(coord.row));
        }       
    }
    
    @Override
    public void onClick(View view) {
        if (view == goButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null) {
                activity.focusHex(HexUtil.hexFromFriendlyCoord(coord.column, coord.row));
                activity.refreshHudPanels();
            }
            // Dismissed even when the activity is gone, so the dialog never stays open after go is
            // pressed.
            dismiss();
        } else if (view == cancelButton) {
            dismiss();
        }
    }
    
    @Override
    public void onDestroyView() {
        // Detaches this fragment from the go button as its view is torn down.
        goButton.setOnClickListener(null);
        super.onDestroyView();
    }
}
