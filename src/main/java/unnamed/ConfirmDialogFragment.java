package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Asks the player to confirm an action. Its arguments: dialogTitle, dialogMessage,
 * confirmButtonText and cancelButtonText, each a string resource id or a String (a dialogMessage
 * String is read as markup, as callers write it: a red line is a font tag); titleTextColor
 * and message_color, colour resource ids; hideCancel and hideCloseButton; confirm_enabled (true
 * when absent); dialogStyle 3 for the layout with the extra lines and image that subclasses fill in
 * populateMessages. Callers read isConfirmed() in a dismiss listener: it is true only when the
 * confirm button closed the dialog.
 */
public class ConfirmDialogFragment extends HCDialogFragment implements View.OnClickListener {
    public final int backgroundResId;
    public View rootView;
    public boolean confirmed = false;

    public ConfirmDialogFragment() {
        this(0);
    }

    /**
     * @param backgroundResId drawable for the dialog's background, or 0 for the layout's own
     */
    public ConfirmDialogFragment(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Fills the views a subclass's layout adds; called at the end of onCreateView.
     */
    public void populateMessages(Bundle arguments) {
    }

    @Override
    public void onClick(View v) {
        confirmed = v.getId() == ViewIds2.confirm_button;
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        int layoutId = arguments.getInt("dialogStyle") == 3 ? LayoutIds.crate_confirm_dialog : LayoutIds.confirm_dialog;
        rootView = inflater.inflate(layoutId, container, false);
        if (backgroundResId != 0) {
            rootView.setBackgroundResource(backgroundResId);
        }

        TextView title = rootView.findViewById(ViewIds2.title_textview);
        setText(title, arguments, "dialogTitle");
        setTextColor(title, arguments, "titleTextColor");
        TextView message = rootView.findViewById(ViewIds2.message_textview);
        if (arguments.get("dialogMessage") instanceof String) {
            message.setText(Html.fromHtml(arguments.getString("dialogMessage"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(message, arguments, "dialogMessage");
        }
        setTextColor(message, arguments, "message_color");

        TextView confirmButton = rootView.findViewById(ViewIds2.confirm_button);
        setText(confirmButton, arguments, "confirmButtonText");
        confirmButton.setEnabled(arguments.getBoolean("confirm_enabled", true));
        confirmButton.setOnClickListener(this);
        TextView cancelButton = rootView.findViewById(ViewIds2.cancel_button);
        setText(cancelButton, arguments, "cancelButtonText");
        cancelButton.setOnClickListener(this);
        ViewUtils.setVisible(cancelButton, !arguments.getBoolean("hideCancel", false));
        ViewUtils.setVisible(rootView.findViewById(ViewIds2.close_button), !arguments.getBoolean("hideCloseButton", false));

        populateMessages(arguments);
        return rootView;
    }

    /**
     * A string resource id or a String under key; with neither the layout's text stays.
     */
    public static void setText(TextView view, Bundle arguments, String key) {
        Object value = arguments.get(key);
        if (value instanceof Integer && (Integer) value != 0) {
            view.setText((Integer) value);
        } else if (value instanceof CharSequence) {
            view.setText((CharSequence) value);
        }
    }

    public static void setTextColor(TextView view, Bundle arguments, String key) {
        if (arguments.containsKey(key)) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), arguments.getInt(key)));
        }
    }
}
