/*
 * Lists ranked boosts, one cell each, with the boost name, its weight as a percentage, a highlight
 * color for selected entries and a cap taken from the registry's general boost limits by the
 * boost's tag. The list and context are fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GeneralBoostLimit;

public class WarroomBoostsAdapter extends RecyclerView.Adapter<WarroomBoostsAdapter.BoostViewHolder> {

    public final List<RankedItem> boosts;
    public final Context context;
    /**
     * Holds only the most recently inflated cell; each holder keeps its own views.
     */
    public View view ;

    public WarroomBoostsAdapter(Context context, List<RankedItem> boosts){
        this.context = context;
        this.boosts = boosts;
    }

    @Override
    public BoostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.warroom_generals_boosts_cell,parent,false);
        return new BoostViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return boosts.size();
    }

    @Override
    public void onBindViewHolder(BoostViewHolder holder, int position) {
        bindBoost(holder,position);
    }

    public void bindBoost(BoostViewHolder holder, int position){
        RankedItem boost = boosts.get(position);

        holder.nameView.setText(boost.name);
        holder.nameView.setSelected(true);

        // The weight is a fraction shown as a percentage: 0.125 becomes 12.5 before formatting.
        holder.percentView.setText(ChatTextFormatter.decimalFormat.format(boost.weight * 100.0)+ " %");

        @ColorInt int textColor ;
        // Selected boosts get the yellow color and others the default text color, set on every
        // bind so a recycled cell does not keep its old color.
        if (boost.selected){
            textColor = ResourcesCompat.getColor(context.getResources(), ColorIds.yellow_secondary,null);
        } else{
            textColor = ResourcesCompat.getColor(context.getResources(), ColorIds.default_text,null);
        }
        holder.percentView.setTextColor(textColor);

        Map<String, GeneralBoostLimit> limits = HCBaseApplication.currentComponentRegistry().getGeneralBoostLimits();
        // A tag with no limit entry gives a null lookup and a NullPointerException, which is
        // caught: the message is logged and the cap text is cleared.
        try{
            float limit = limits.get(boost.tag).boostMaxLimit;
            // Limits above 1 are shown as the part above 1.
            float cap = limit > 1.0F ? limit - 1.0F : limit;

            // Drops a literal ".00" from the formatted number, so a whole percentage shows without
            // decimals.
            holder.capView.setText(ChatTextFormatter.decimalFormat.format(cap * 100.0).replace(".00","") + " %");

        } catch (Exception e){
            Log.e("WarroomMainRevamp", e.getMessage());
            holder.capView.setText("");
        }
    }

    public static class BoostViewHolder extends RecyclerView.ViewHolder{

        public final CustomTextView nameView;
        public final CustomTextView capView;
        public final CustomTextView percentView;

        public BoostViewHolder(View view) {
            super(view);

            this.nameView = view.findViewById(ViewIds2.trait_name);
            this.percentView = view.findViewById(ViewIds2.trait_percent);
            this.capView = view.findViewById(ViewIds2.trait_cap);
        }
    }
}
