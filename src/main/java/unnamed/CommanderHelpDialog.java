/*
 * Shows a help dialog whose layout is chosen at construction, defaulting to the commander help
 * layout. The okay button closes it through a debounced listener. Two layouts get extra setup: one
 * fills two ability texts from HTML strings, and the other hides the okay button and shows a
 * tutorial image read from the app's external files folder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class CommanderHelpDialog extends HCDialogFragment implements View.OnClickListener {
    public View okayButton;
    public int layoutResId = LayoutId.commander_help_dialog;

    public CommanderHelpDialog(){

    }

    public CommanderHelpDialog(int layoutResId){
        this.layoutResId = layoutResId;
    }

    @Override
    public void onClick(View v) {
        if (v == okayButton) {
            onCloseClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(layoutResId, container, false);

        okayButton = view.findViewById(ViewIds2.okay_button);
        okayButton.setOnClickListener(new DebouncedClickListener(this));
        
        if (layoutResId == LayoutId.commander_ascendent_help_dialog) {
            TextView desc1 = (CustomTextView) view.findViewById(ViewIds2.ability_one_desc);
            TextView desc2 = (CustomTextView) view.findViewById(ViewIds2.ability_two_desc);
            // Legacy mode turns the strings' HTML tags into styled text.
            CharSequence cs1 = Html.fromHtml(getString(StringId.ascendent_defender_ability1_desc), Html.FROM_HTML_MODE_LEGACY);
            CharSequence cs2 = Html.fromHtml(getString(StringId.ascendent_defender_ability2_desc), Html.FROM_HTML_MODE_LEGACY);
            desc1.setText(cs1);
            desc2.setText(cs2);
        }else if (layoutResId == LayoutId.ror_tutorial_dialog){
            okayButton.setVisibility(View.GONE);

            ImageView imageView = view.findViewById(ViewIds2.imageView);
            // The path joins the external storage root with the package name, pointing into the
            // app's own external files folder.
            Bitmap bitmap = decodeBitmapFromPath(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/files/ror/ror_tutorial.png");
            // A missing or unreadable file yields null and leaves the image view at its layout
            // default.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        return view;
    }

    /**
     * Opens the file with try-with-resources, so the stream closes even if decoding throws. Any
     * exception is printed and turned into null, and BitmapFactory itself returns null for data it
     * cannot decode.
     */
    public Bitmap decodeBitmapFromPath(String path) {
        try {
            File f = new File(path);
            try (FileInputStream fis = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(fis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
