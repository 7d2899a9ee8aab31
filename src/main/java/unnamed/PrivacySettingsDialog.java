/*
 * Dialog fragment built entirely from its arguments: a title, a description, an optional title
 * color and an optional action button. The button reports a press by passing null to the consumer
 * set through setClickConsumer. That consumer is read at click time, so it may be set after the
 * view is created.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import io.reactivex.functions.Consumer;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class PrivacySettingsDialog extends HCDialogFragment {
    public Consumer clickConsumer;

    /**
     * Static accessor the anonymous click listener uses to reach the current consumer.
     */
    public static Consumer getClickConsumer(PrivacySettingsDialog dialog) {
        return dialog.clickConsumer;
    }

    public void setClickConsumer(Consumer consumer) {
        this.clickConsumer = consumer;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(LayoutIds.privacy_settings, viewGroup, false);
        TextView titleText = rootView.findViewById(ViewIds2.title_text);
        TextView descriptionText = rootView.findViewById(ViewIds2.data_textview);
        TextView deleteButton = rootView.findViewById(ViewIds2.delete_data_btn);
        getResources();
        Bundle arguments = getArguments();
        // Without arguments the layout is returned exactly as inflated.
        if (arguments != null) {
            String title = arguments.getString("title_tag");
            String description = arguments.getString("desc_tag");
            String buttonText = arguments.getString("btn_tag");
            // The stored value is a color resource id, resolved through the activity's resources.
            if (arguments.containsKey("title_color_tag")) {
                titleText.setTextColor(ResourcesCompat.getColor(getActivity().getResources(), arguments.getInt("title_color_tag"), null));
            }
            // Title and description are rendered as HTML.
            titleText.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            descriptionText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
            if (buttonText != null) {
                deleteButton.setText(buttonText);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // If no consumer was set, the resulting NullPointerException is caught
                            // and printed like any consumer error.
                            PrivacySettingsDialog.getClickConsumer(PrivacySettingsDialog.this).accept(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without button text the button takes no space.
                deleteButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
