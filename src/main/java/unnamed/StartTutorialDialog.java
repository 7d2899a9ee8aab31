/*
 * Tutorial intro dialog whose okay button and close action both advance the tutorial settings to
 * step 50 before closing.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class StartTutorialDialog extends HCDialogFragment implements View.OnClickListener {
    public View okayButton;

    @Override
    public void onCloseClicked() {
        // Runs before the base close handler, passing the current activity along.
        HCApplication.currentSettings().advanceToStepWith(50, getActivity());
        super.onCloseClicked();
    }

    @Override
    public void onClick(View v) {
        // Only the okay button is wired to this listener here.
        if (v == okayButton) {
            onCloseClicked();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.start_tutorial_dialog, container, false);
        okayButton = view.findViewById(ViewIds2.okay_button);
        okayButton.setOnClickListener(this);

        TextView msg = view.findViewById(ViewIds2.value_textview);

        // The string resource is parsed as HTML in legacy mode so its markup renders as styled
        // text.
        msg.setText(Html.fromHtml(getResources().getString(StringIds.string_850), Html.FROM_HTML_MODE_LEGACY));

        return view;
    }
}
