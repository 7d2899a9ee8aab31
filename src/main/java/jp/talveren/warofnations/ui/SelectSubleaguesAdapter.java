/*
 * Shows subleague names in a RecyclerView and keeps one highlighted row. Clicking a row stores its
 * index and reports the one-based subleague id to the listener. It then rebinds every row, so only
 * the selected row shows the secondary button image. setCurrentSubleague preselects the player's
 * own subleague when the given league is the player's. A listener must be set before any row is
 * clicked.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.talveren.uilib.image.AlphaClickableImageView;
import jp.talveren.warofnations.HCApplication;

import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class SelectSubleaguesAdapter
        extends
        RecyclerView.Adapter {
    public interface SubleagueSelectorInterface {
        public void onSubleagueSelected(int subleagueId);
    }

    public final ArrayList<String> items;
    /**
     * This is a zero-based row index; the subleague id reported for it is selectedIndex + 1.
     */
    public int selectedIndex = 0;
    public int currentSubleague = 1;
    public SubleagueSelectorInterface listener;
    public final Context context;

    public SelectSubleaguesAdapter(Context context, ArrayList<String> subleagues) {
        items = subleagues;
        this.context = context;
    }

    @Override
    public SubleagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View subleagueView = inflater.inflate(LayoutIds.subleague_choose, parent, false);

        return new SubleagueViewHolder(subleagueView);
    }

    public class SubleagueViewHolder
            extends
            RecyclerView.ViewHolder {
        public TextView textView;
        public AlphaClickableImageView imageView;
        public View itemView;


        public SubleagueViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView = itemView.findViewById(ViewIds2.subleague_textview);
            imageView = itemView.findViewById(ViewIds2.subleague_selection_bg);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((SubleagueViewHolder)holder, position);
    }


    public void bindItem(final SubleagueViewHolder holder, final int position) {
        holder.textView.setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and notifyDataSetChanged rebinds
                // every row, which refreshes both the icon and the captured position. Clicking the
                // third row, position 2, reports subleague 3.
                selectedIndex = position;
                listener.onSubleagueSelected(selectedIndex + 1);
                notifyDataSetChanged();
            }
        });
        updateSelectionIcon(position, holder);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void updateSelectionIcon(final int position, final SubleagueViewHolder holder) {

        if (position == selectedIndex) {

            // It is selected, change the icon.
            holder.imageView.setImageResource(DrawableResources.btn_secondary_selector);
        } else {
            holder.imageView.setImageResource(DrawableResources.btn_primary_selector);
        }

    }


    public void setListener(SubleagueSelectorInterface selectorInterface) {
        listener = selectorInterface;
    }

    public void setCurrentSubleague(int id) {
        currentSubleague = id;
        // When the league is the player's, the player's one-based subleagueId becomes a zero-based
        // index, so subleague 4 selects row 3. Any other league selects the first row. Nothing is
        // redrawn here, so rows already bound keep their old icons until the adapter is notified.
        if (id == HCApplication.getGameState().player.leagueId) {
            selectedIndex = HCApplication.getGameState().player.subleagueId - 1;
        } else {
            selectedIndex = 0;
        }
    }
}
