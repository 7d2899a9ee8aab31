package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.store.SortType;

/**
 * The rows of a SortDropDown: one per SortType, tagged with it, the sort type in use selected. The
 * batch training screen keeps one sort type of its own and one for when it is opened from another
 * screen; comingFromOtherScreen says which is shown.
 */
public class SortTypeAdapter extends ObjectListAdapter {
    public final LayoutInflater inflater;
    public final View.OnClickListener listener;
    public boolean comingFromOtherScreen;

    public SortTypeAdapter(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setComingFromOtherScreen(boolean comingFromOtherScreen) {
        this.comingFromOtherScreen = comingFromOtherScreen;
    }

    @Override
    public SortTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortTypeViewHolder(inflater.inflate(LayoutIds.dropdown_cell, parent, false));
    }

    public class SortTypeViewHolder extends BaseViewHolder {
        public final TextView label;

        public SortTypeViewHolder(View view) {
            super(view);
            view.setOnClickListener(listener);
            label = view.findViewById(ViewIds2.selector_text);
        }

        @Override
        public void bind(Object item) {
            SortType sortType = (SortType) item;
            int selected = comingFromOtherScreen ? HCBaseApplication.currentConnectionManager().getBatchTrainingSortLocal()
                    : HCBaseApplication.currentConnectionManager().getBatchTrainingSort();
            label.setText(sortType.getResourceId());
            itemView.setBackgroundResource(DrawableResources.dropdown_selector);
            itemView.setSelected(sortType.getResourceId() == selected);
            itemView.setTag(sortType);
        }
    }
}
