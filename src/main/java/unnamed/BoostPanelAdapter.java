/*
 * List adapter that renders BuffGroup rows, each with a "name:" label and permanent and temporary
 * boost texts that are hidden when their amount is zero. Rows are recycled through a view holder
 * stored in the view tag. An optional pixel text size is applied when a row is first inflated, and
 * the enabled flag is applied to every row on each bind. setItems sorts the list it is given and
 * notifies observers.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import jp.talveren.uilib.utils.ViewUtil;

public class BoostPanelAdapter
extends BaseAdapter {
    public final Context context;
    /**
     * Shared by all rows; a change shows only when rows are next bound, e.g. after
     * notifyDataSetChanged.
     */
    public boolean enabled = true;
    public final LayoutInflater inflater;
    /**
     * Elements are read as BuffGroup; may be null, in which case getCount reports zero.
     */
    public List items;
    /**
     * Text size in pixels, or a non-positive value meaning the layout's own size is kept.
     */
    public final float textSize;

    public BoostPanelAdapter(Context context) {
        this(context, -1);
    }

    public BoostPanelAdapter(Context context, int textSizeResId) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        // A resource id of -1 (the default) or 0 is stored as the size itself, and the bind step
        // treats that as no override because it only applies sizes above zero.
        float size = textSizeResId > 0 ? context.getResources().getDimension(textSizeResId) : textSizeResId;
        this.textSize = size;
    }

    public int getLayoutResId() {
        return LayoutIds.boosts_panel_cell;
    }

    @Override
    public BuffGroup getItem(int position) {
        return (BuffGroup)this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BoostViewHolder boostViewHolder;
        if (view == null) {
            boostViewHolder = new BoostViewHolder();
            view = this.inflater.inflate(this.getLayoutResId(), parent, false);
            boostViewHolder.nameView = view.findViewById(ViewIds2.boost_name_textview);
            boostViewHolder.permanentBoostView = view.findViewById(ViewIds2.permanent_boost_textview);
            boostViewHolder.temporaryBoostView = view.findViewById(ViewIds2.temporary_boost_textview);
            // The tag holds the holder so recycled views skip the findViewById lookups.
            view.setTag(boostViewHolder);
            float size = this.textSize;
            // The size is applied only on inflation; recycled views already carry it.
            if (size > 0.0f) {
                boostViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                boostViewHolder.permanentBoostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
                boostViewHolder.temporaryBoostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            }
        } else {
            boostViewHolder = (BoostViewHolder)view.getTag();
        }
        BuffGroup item = this.getItem(position);
        // Formats the group name through string_colon.
        boostViewHolder.nameView.setText(this.context.getString(StringIds.string_colon, new Object[]{item.name}));
        this.setTextOrHide(boostViewHolder.permanentBoostView, item.getPermanentAmount(), item.getPermanentText());
        this.setTextOrHide(boostViewHolder.temporaryBoostView, item.getTemporaryAmount(), item.getTemporaryText());
        // Applied on every bind because a recycled view may still carry the state from an earlier
        // setEnabled value.
        ViewUtil.enableView(view, this.enabled);
        return view;
    }

    @Override
    public int getCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(List list) {
        this.items = list;
        if (list != null) {
            // Sorts the caller's list in place, so the caller sees the new order; elements must be
            // mutually comparable, or Collections.sort throws ClassCastException.
            Collections.sort(list);
        }
        this.notifyDataSetChanged();
    }

    public final void setTextOrHide(TextView textView, float amount, String text) {
        // Exact comparison: any nonzero amount, positive or negative, shows the text; 0.0f and
        // -0.0f both hide it.
        if (amount != 0.0f) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            return;
        }
        // GONE rather than INVISIBLE, so the hidden line takes no space in the row.
        textView.setVisibility(View.GONE);
    }

    public class BoostViewHolder {
        public TextView nameView;
        public TextView permanentBoostView;
        public TextView temporaryBoostView;

        public BoostViewHolder() {
        }
    }

}
