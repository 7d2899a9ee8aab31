/*
 * Dialog that tells the player the gold amount granted for a linked device, read from the shared
 * game properties, with an okay button that closes it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class NewDeviceRewardDialog extends HCDialogFragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.new_device_reward_dialog, container, false);
        // The okay button only dismisses. The quantity below is shown as the raw number joined to
        // an empty string, with no number formatting.
        v.findViewById(ViewIds2.okay_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        ((CustomTextView)v.findViewById(ViewIds2.quantity_textview)).setText(HCApplication.getGameState().sharedGameProperty.linkedDeviceRewardGold + "");
        return v;
    }
}
