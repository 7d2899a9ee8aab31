/*
 * Builds one plain text row per active buff. Binding looks up the item's buff id in the component
 * registry and shows that buff's display name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.models.LocalBuff;

/**
 * A world's active buffs (WorldBuffsFragment): one line a buff, its name.
 */
public class BuffListAdapter extends ObjectListAdapter {
    public final LayoutInflater inflater;

    public BuffListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
            @Override
            public void bind(Object item) {
                // Each item must be an ActiveBuff for this cast. An id with no known buff shows an
                // empty line.
                LocalBuff buff = HCBaseApplication.currentComponentRegistry().getBuff(((ActiveBuff) item).buffId);
                ((TextView) itemView.findViewById(android.R.id.text1)).setText(buff == null ? "" : buff.getBuff().displayName);
            }
        };
    }
}
