/*
 * Shows the tutorial welcome dialog with its string resource rendered as HTML, and when it is
 * closed advances the tutorial to step 0 before the base close handling runs.
 */
package jp.talveren.warofnations.dialog.tutorial;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class StartTutorialDialog extends HCDialogFragment implements View.OnClickListener {
    private View closeButton;

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onCloseButtonClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tutorial_welcome, container, false);
        // The close button is looked up by a raw resource id rather than an R constant; if the
        // layout has no view with that id, findViewById returns null and the next line throws.
        closeButton = view.findViewById(2131296358);
        closeButton.setOnClickListener(this);
        
        Resources resources = getResources();
        TextView welcomeText = (TextView)view.findViewById(R.id.dialog_tutorial_welcome);
        
        String welcomeString = resources.getString(R.string.dialog_tutorial_welcome);
        
        // Html.fromHtml parses the markup in the resource string, so tags in it become styled text
        // instead of showing literally.
        welcomeText.setText(Html.fromHtml(welcomeString));

        return view;
    }
    
    @Override
    protected void onCloseButtonClicked() {
        HCApplication.tutorial().advanceToStepWith(0 , getActivity());
        super.onCloseButtonClicked();
    }
}
