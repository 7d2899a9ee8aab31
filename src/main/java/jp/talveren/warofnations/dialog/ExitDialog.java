/*
 * Asks whether to leave the app. Cancel plays a click sound and dismisses. Confirm plays another
 * sound, dismisses, then finishes the host activity.
 */
package jp.talveren.warofnations.dialog;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.media.Sound;

public class ExitDialog extends HCDialogFragment implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            dismiss();
        }
        else if (v.getId() == R.id.ok_button) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The activity is read before dismiss, so the later finish call does not depend on the
            // fragment's state after dismissal.
            Activity activity = getActivity();
            dismiss();

            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the no-title style with the app's dialog theme before the view is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.exit_dialog, container, false);

        root.findViewById(R.id.ok_button).setOnClickListener(this);
        root.findViewById(R.id.cancel_button).setOnClickListener(this);

        return root;
    }

    public void show(FragmentManager fm)
    {
        // Shows under the tag "ExitDialog", the simple class name.
        super.show(fm, this.getClass().getSimpleName());
    }
}
