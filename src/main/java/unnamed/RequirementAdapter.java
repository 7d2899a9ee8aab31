/*
 * Shows requirement entries in a RecyclerView as bare TextViews, pairing each entry with the flag
 * at the same position of the parallel done array to pick its color.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists a tech's requirement lines; done[i] says whether line i is met, shown green, else red.
 */
public class RequirementAdapter extends RecyclerView.Adapter<RequirementAdapter.RequirementViewHolder> {
    public final List requirements;
    public final boolean[] done;

    public RequirementAdapter(List requirements, boolean[] done) {
        this.requirements = requirements;
        this.done = done;
    }

    @Override
    public RequirementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequirementViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RequirementViewHolder holder, int position) {
        // done must be at least as long as requirements; binding position 3 with a three-element
        // array throws ArrayIndexOutOfBoundsException.
        boolean met = this.done[position];
        holder.textView.setText(String.valueOf(this.requirements.get(position)));
        // ContextCompat turns the color resource id into a color int through the row's context.
        holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(),
                met ? ColorIds2.green_secondary : ColorIds2.red_secondary));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind ever reads done.
        return this.requirements == null ? 0 : this.requirements.size();
    }

    public static class RequirementViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public RequirementViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
