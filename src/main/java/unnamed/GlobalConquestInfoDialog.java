/*
 * Shows an info dialog whose title, body and up to two buttons come from its argument bundle. Each
 * button goes through a DebouncedClickListener and then closes the dialog with onCloseClicked.
 * Only the positive button sets confirmed, which callers can read through isConfirmed.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GlobalConquestInfoDialog extends HCDialogFragment implements View.OnClickListener
{
	/**
	 * Stays false when the dialog is closed by the negative button or in any other way.
	 */
	public boolean confirmed = false;

    public GlobalConquestInfoDialog()
    {
	}

    public final View.OnClickListener clickHandler = new DebouncedClickListener(this);
    public boolean isConfirmed() {
		return confirmed;
	}

    @Override
    public void onClick(View v)
    {
		// Any other button id still closes the dialog and leaves confirmed unchanged.
		if (v.getId() == ViewIds2.button_positive) {
			confirmed = true;
		}
		onCloseClicked();
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.global_conquest_info_dialog, container, false);
		// Without arguments the layout's own texts remain and no button gets a click listener.
		Bundle b = getArguments();
		if (b != null) {
			TextView titleView = view.findViewById(ViewIds.title);
			titleView.setText(b.getString("GlobalConquestInfoDialog.Title"));
			TextView textView = view.findViewById(ViewIds.text);
			textView.setText(b.getString("GlobalConquestInfoDialog.Text"));
			setupButton(view, ViewIds2.button_positive, b, "GlobalConquestInfoDialog.PositiveButtonText");
			setupButton(view, ViewIds2.button_negative, b, "GlobalConquestInfoDialog.NegateiveButtonText");
		}
        return view;
	}

	/**
	 * Missing or empty text hides the button with GONE, so it takes no space and cannot be tapped.
	 */
	public final void setupButton(View view, @IdRes int id, Bundle args, String key) {
		TextView textView = view.findViewById(id);
		String text = args.getString(key);
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(clickHandler);
		} else {
			textView.setVisibility(View.GONE);
		}
	}
}
