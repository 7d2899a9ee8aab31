/*
 * Ends the tutorial when its finished dialog is dismissed. It advances the tutorial to step 28,
 * resets hex math and the map renderer, and closes itself. It then resets the tutorial and tells
 * the server the tutorial is finished, keeping a wait dialog up until the reply. A successful
 * reply is handed to MapViewActivity.onTutorialFinished.
 */
package jp.talveren.warofnations.dialog.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HexUtil;

public class TutorialOutroDialog extends HCDialogFragment implements View.OnClickListener {
    private View closeButton;

    @Override
    public void dismiss() {
        // The activity is captured before super.dismiss() so the command callback can still reach
        // it later. It may be null, which every use below checks except the advanceToStepWith
        // call.
        final MapViewActivity activity = (MapViewActivity) getActivity();
        HCApplication.tutorial().advanceToStepWith(28, activity);
        HexUtil.reset();
        if (activity != null && activity.getMapViewRenderer() != null) {
            activity.getMapViewRenderer().reset();
        }
        super.dismiss();

        if (activity != null) {
            WaitDialog.show(activity);
        }
        HCApplication.tutorial().resetTutorial();
        // The raw listener receives Object values and casts them to CommandResponse. On error the
        // wait dialog is closed, but no alert is shown and the activity is not notified.
        CommandUtil.sendFinishTutorialCommand(new FullCommandCompleteListener() {
            @Override
            public void onCommandComplete(Object o) {
                onFinished((CommandResponse) o);
            }

            @Override
            public void onCommandError(Object o, boolean b, String s) {
                onError((CommandResponse) o, b, s);
            }

            public void onFinished(CommandResponse response) {
                WaitDialog.dismiss();
                if (activity != null) {
                    activity.onTutorialFinished(response);
                }
            }
            
            public void onError(CommandResponse response, boolean showAlert, String message) {
                WaitDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onCloseButtonClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tutorial_finished, container, false);
        closeButton = view.findViewById(2131296358);
        closeButton.setOnClickListener(this);

        return view;
    }
}
