/*
 * Binds an optional action button in a list row. The button is hidden when no click listener is
 * given; otherwise its label and behaviour depend on the row's model type.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.models.LocalModel;

public class ActionButtonHolder extends BaseViewHolder {
    public final TextView actionButton;

    public ActionButtonHolder(final View view) {
        super(view);
        this.actionButton = view.findViewById(ViewIds2.settings_button);
    }

    @Override
    public void bindTrait(final LocalModel localModel, final View.OnClickListener onClickListener) {
        // The row layout may not contain this button, in which case there is nothing to bind.
        if (this.actionButton == null) {
            return;
        }
        if (onClickListener == null) {
            this.actionButton.setVisibility(View.GONE);
        } else {
            this.actionButton.setVisibility(View.VISIBLE);
            if (localModel instanceof ChatIgnore) {
                this.actionButton.setText(this.getResources().getString(StringIds.string_502));
                // The ignored player's id rides on the view tag so the shared click listener can
                // read it from the clicked button.
                this.actionButton.setTag(Long.valueOf(((ChatIgnore) localModel).ignoredPlayerId));
            } else {
                this.actionButton.setText(this.getResources().getString(StringIds.string_1147));
                if (localModel instanceof LanguageOption) {
                    final String languageCode = ((LanguageOption) localModel).getLanguageCode();
                    // For language rows the button is shown only when the row's language differs
                    // from the current connection's language; a null language code keeps it
                    // visible.
                    ViewUtils.setVisible(this.actionButton, languageCode == null || !languageCode.equals(HCBaseApplication.currentConnectionManager().getLanguage()));
                }
            }
            this.actionButton.setOnClickListener(onClickListener);
        }
    }
}
