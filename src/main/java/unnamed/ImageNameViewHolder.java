/*
 * Abstract holder that finds a row's async image view and name text view once, in the constructor,
 * and keeps them in final fields for subclasses.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

public abstract class ImageNameViewHolder {
    public final HCAsyncImageView image;
    public final TextView nameText;

    public ImageNameViewHolder(View reuse) {
        image = reuse.findViewById(ViewIds2.image_asyncimageview);
        nameText = reuse.findViewById(ViewIds2.name_textview);
    }
}
