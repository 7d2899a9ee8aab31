/*
 * Result dialog shown after an invasion attack. It reads the outcome, wave and invasion number
 * from its arguments and, on failure, shows a failed title and a text naming the wave and invasion
 * as place strings. Closing refreshes the map's town data before dismissing.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.NumberUtil;

public class InvasionsAttackResultDialogFragment extends HCDialogFragment implements View.OnClickListener
{
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_WAVE = "wave";
    public static final String KEY_INVASION = "invasion";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.invasions_result, container, false);

        // With no arguments these stay false and 0. With arguments but a missing key, wave and
        // invasion default to 1.
        boolean success = false;
        int wave = 0, invasion = 0;
        Bundle args = getArguments();
        if (args != null)
        {
            success = args.getBoolean(KEY_SUCCESS, false);
            wave = args.getInt(KEY_WAVE, 1);
            invasion = args.getInt(KEY_INVASION, 1);
        }

        TextView resultTitle = v.findViewById(R.id.earnPointDialog_textViewTitle);
        TextView resultText = v.findViewById(R.id.textView_result);
        View closeButton = v.findViewById(R.id.button_close);

        // Only the failure case replaces the texts; on success the layout's own text stays.
        if (!success)
        {
            resultTitle.setText(getString(R.string.invasions_invasion_failed_title));
            resultText.setText(getString(R.string.invasion_failed_text, NumberUtil.getPlaceString(wave), NumberUtil.getPlaceString(invasion)));
        }
        closeButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v)
    {
        // The host must be a MapViewActivity for this cast to work. The null check covers a dialog
        // already detached from its activity.
        MapViewActivity activity = (MapViewActivity) getActivity();
        if (activity != null)
        {
            activity.refreshTownData();
        }

        onCloseClicked();
    }


}
