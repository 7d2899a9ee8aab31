/*
 * Wraps a row's root View for subclasses that bind a LocalModel and a click listener into it, and
 * gives them the view's Resources and Context. Two static helpers collect a layout's trait percent
 * and trait text TextViews in a fixed order, so callers can fill them by index.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.models.LocalModel;

public abstract class BaseViewHolder {
    /**
     * Root of the row; getResources and getContext below read from it.
     */
    public final View view;

    public BaseViewHolder(View view) {
        this.view = view;
    }

    public abstract void bindTrait(LocalModel localModel, View.OnClickListener onClickListener);

    public Resources getResources() {
        return view.getResources();
    }

    public Context getContext() {
        return view.getContext();
    }

    /**
     * Looks up the five percent ids in order 1 to 5 and adds only those the layout has. If ids 2
     * and 4 are absent the list holds 1, 3 and 5, so an index need not equal the trait number
     * minus one.
     */
    public static List<TextView> findTraitPercentViews(View view) {
        final List<TextView> list = new ArrayList<>();
        TextView trait1Percent = view.findViewById(ViewIds2.trait_1_percent);
        if (trait1Percent != null) {
            list.add(trait1Percent);
        }
        TextView trait2Percent = view.findViewById(ViewIds2.trait_2_percent);
        if (trait2Percent != null) {
            list.add(trait2Percent);
        }
        TextView trait3Percent = view.findViewById(ViewIds2.trait_3_percent);
        if (trait3Percent != null) {
            list.add(trait3Percent);
        }
        TextView trait4Percent = view.findViewById(ViewIds2.trait_4_percent);
        if (trait4Percent != null) {
            list.add(trait4Percent);
        }
        TextView trait5Percent = view.findViewById(ViewIds2.trait_5_percent);
        if (trait5Percent != null) {
            list.add(trait5Percent);
        }

        return list;
    }

    /**
     * Same lookup for six text ids; a layout with none of them yields an empty list, never null.
     */
    public static List<TextView> findTraitTextViews(View view) {
        final List<TextView> list = new ArrayList<>();
        TextView trait1Text = view.findViewById(ViewIds2.trait_1_textview);
        if (trait1Text != null) {
            list.add(trait1Text);
        }
        TextView trait2Text = view.findViewById(ViewIds2.trait_2_textview);
        if (trait2Text != null) {
            list.add(trait2Text);
        }
        TextView trait3Text = view.findViewById(ViewIds2.trait_3_textview);
        if (trait3Text != null) {
            list.add(trait3Text);
        }
        TextView trait4Text = view.findViewById(ViewIds2.trait_4_textview);
        if (trait4Text != null) {
            list.add(trait4Text);
        }
        TextView trait5Text = view.findViewById(ViewIds2.trait_5_textview);
        if (trait5Text != null) {
            list.add(trait5Text);
        }
        TextView trait6Text = view.findViewById(ViewIds2.trait_6_textview);
        if (trait6Text != null) {
            list.add(trait6Text);
        }
        return list;
    }
}
