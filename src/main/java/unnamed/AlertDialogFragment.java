/*
 * Deprecated dialog that shows a title, a description, up to two optional buttons and a close
 * view, all set up through chained setters. The setters only store text and listeners in fields.
 * onCreateView reads those fields when it inflates the layout, so setTitle and setDescription
 * calls made after the view exists do not change what is shown. Clicks on either button or on the
 * close view all go to onClick, which runs the matching listener and then dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.dialog.HCDialogFragment;

@Deprecated
public class AlertDialogFragment extends HCDialogFragment implements View.OnClickListener {
  /**
   * onCreateView sets the button text and makes the button VISIBLE only when this is non-null;
   * otherwise the button keeps whatever visibility the layout gives it.
   */
  public String positiveText = null;
  public String negativeText = null;
  public String description = "";
  public String title = "";
  public View.OnClickListener positiveClickListener;
  public View.OnClickListener negativeClickListener;
  public View.OnClickListener closeClickListener;
  public TextView positiveButton;
  public TextView negativeButton;

  public AlertDialogFragment() {
  }

  public AlertDialogFragment setPositiveButton(String buttonText, View.OnClickListener clickListener) {
    this.positiveClickListener = clickListener;
    this.positiveText = buttonText;
    // The button field is null until onCreateView has run, so before that only the field is
    // stored; afterwards the text also goes straight into the live view.
    if (this.positiveButton != null) {
      this.positiveButton.setText(buttonText);
    }

    return this;
  }

  public AlertDialogFragment setDescription(String description) {
    this.description = description;
    return this;
  }

  public AlertDialogFragment setTitle(String title) {
    this.title = title;
    return this;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds2.positive_button) {
      if (this.positiveClickListener != null) {
        this.positiveClickListener.onClick(v);
      }
    } else if (v.getId() == ViewIds2.negative_button) {
      if (this.negativeClickListener != null) {
        this.negativeClickListener.onClick(v);
      }
    } else if (this.closeClickListener != null) {
      this.closeClickListener.onClick(v);
    }

    // The dialog is dismissed even when no listener is set for the clicked view.
    this.dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The platform's no-title dialog style makes the title appear only in the layout's own
    // title view.
    this.setStyle(STYLE_NO_TITLE, StyleResources2.DialogTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View root = inflater.inflate(LayoutIds.generic_alert_dialog, container, false);
    this.positiveButton = root.findViewById(ViewIds2.positive_button);
    this.negativeButton = root.findViewById(ViewIds2.negative_button);
    this.positiveButton.setOnClickListener(this);
    this.negativeButton.setOnClickListener(this);
    TextView descriptionText;
    // The description and title default to empty strings, so these views are filled unless a
    // setter was given null.
    if (this.description != null) {
      descriptionText = root.findViewById(ViewIds2.description_textview);
      descriptionText.setText(this.description);
    }

    if (this.title != null) {
      descriptionText = root.findViewById(ViewIds2.title_textview);
      descriptionText.setText(this.title);
    }

    if (this.positiveText != null) {
      this.positiveButton.setText(this.positiveText);
      this.positiveButton.setVisibility(View.VISIBLE);
    }

    if (this.negativeText != null) {
      this.negativeButton.setText(this.negativeText);
      this.negativeButton.setVisibility(View.VISIBLE);
    }

    root.findViewById(ViewIds2.close_button).setOnClickListener(this);
    return root;
  }
}
