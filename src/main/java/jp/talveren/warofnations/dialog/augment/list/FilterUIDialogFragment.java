/*
 * Shows a small popup list of filter options beside an arrow and reports the chosen selection
 * through EventManager. onCreateView reads a CommanderFilter from the fragment arguments and
 * positions the arrow and card from that filter's numeric fields. When the type is "buffs",
 * "trait" or "implantsType", it first turns the raw codes into upper-cased resource labels, then
 * hands the list to FilterAugmentUIDialogAdapter. Depending on the filter's mode or limit value, a
 * button click stores the adapter's selected set and broadcasts "onAugmentsFiltered", just closes,
 * or clears the selection. The adapter calls back onFilterChanged so the rows are redrawn.
 */
package jp.talveren.warofnations.dialog.augment.list;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.LayoutIds;
import unnamed.CommanderFilter;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.SpaceItemDecoration;
import unnamed.DimenIds;

public class FilterUIDialogFragment extends HCDialogFragment implements View.OnClickListener, FilterAugmentUIDialogAdapter.TriggerFilterUIRefresh {

    public View rootView;
    public RelativeLayout translucentLayout;
    public LinearLayout searchLayout;
    public AutoResizeTextView leftButton, rightButton;
    public CustomTextView emptyFiltersText;
    public View buttonDivider;
    public LinearLayout buttonLayout;
    public RecyclerView itemRecyclerView;
    /**
     * Read from the arguments in onCreateView and dereferenced there without a null check, so the
     * arguments must hold it under the CommanderFilter class-name key before the view is created.
     */
    public CommanderFilter filterConfig;
    /**
     * Compared case-insensitively against "buffs", "trait" and "implantsType"; any other value
     * shows the given list unchanged.
     */
    public String filterType;
    /**
     * Raw list of codes from the constructor; onCreateView may replace it with one of the label
     * lists below before building the adapter.
     */
    public List augments;
    public RelativeLayout leftTransparentLayout;
    public CardView filterCardView;
    public ImageView filterArrow;
    public FilterAugmentUIDialogAdapter mItemUIAdapter;
    /**
     * Label lists filled by the collect methods; contains checks keep each label in a list only
     * once, and they keep their contents across repeated calls on this instance.
     */
    public List<String> damageFilters = new ArrayList<>();
    public List<String> buffFilters = new ArrayList<>();
    public List<String> implantTypeFilters = new ArrayList<>();

    public FilterUIDialogFragment(List augments, String uiType) {
        this.augments = augments;
        this.filterType = uiType;
    }

    /**
     * Notify any interested listeners of filtered augments
     */
    private void notifyAugmentsFiltered() {
        // The filter is stored under its class name, the same key onCreateView uses to read it
        // back from the arguments.
        Bundle data = new Bundle();
        data.putSerializable(CommanderFilter.class.getName(), filterConfig);

        EventManager.getInstance().dispatchEvent("onAugmentsFiltered", data);
    }

    // Static accessor for the adapter
    public static  FilterAugmentUIDialogAdapter getAdapter(FilterUIDialogFragment f) {
        return f.mItemUIAdapter;
    }

    /**
     * Each entry is treated as a String: "3" adds the type_1 label and "4" adds the type_2 label,
     * upper-cased, and any other code is skipped. For example, ["3","3","4","7"] yields two
     * labels. It calls getContext, so it only works while the fragment is attached.
     */
    public final void addImplantTypes(List augments) {
        Iterator<String> it = augments.iterator();
        while (it.hasNext()) {
            String implant = it.next();
            if(implant.equalsIgnoreCase("3") ) {
                if(!implantTypeFilters.contains(getContext().getResources().getString(StringIds.type_1).toUpperCase()))
                    implantTypeFilters.add(getContext().getResources().getString(StringIds.type_1).toUpperCase());
            } else if (implant.equalsIgnoreCase("4")) {
                if(!implantTypeFilters.contains(getContext().getResources().getString(StringIds.type_2).toUpperCase()))
                    implantTypeFilters.add(getContext().getResources().getString(StringIds.type_2).toUpperCase());
            }
        }
    }

    /**
     * Each known code adds at most one label to buffFilters and one to damageFilters; unknown
     * codes are ignored. For example, ["from","healthto"] gives buffFilters the buff and vs_buff
     * labels and damageFilters the damage and health labels, all upper-cased.
     */
    public final void collectBuffFilters(List augments) {
        Iterator<String> it = augments.iterator();
        while (it.hasNext()) {
            String buff = it.next();
            if (buff.equalsIgnoreCase("from") || buff.equalsIgnoreCase("healthfrom")) {
                if (!buffFilters.contains(getContext().getResources().getString(StringIds.buff).toUpperCase()))
                    buffFilters.add(getContext().getResources().getString(StringIds.buff).toUpperCase());
                if (buff.equalsIgnoreCase("from") && !damageFilters.contains(getContext().getResources().getString(StringIds.damage).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.damage).toUpperCase());
                if (buff.equalsIgnoreCase("healthfrom")&& !damageFilters.contains(getContext().getResources().getString(StringIds.health).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.health).toUpperCase());
            } else if (buff.equalsIgnoreCase("to") || buff.equalsIgnoreCase("healthto")) {
                if (!buffFilters.contains(getContext().getResources().getString(StringIds.vs_buff).toUpperCase()))
                    buffFilters.add(getContext().getResources().getString(StringIds.vs_buff).toUpperCase());
                if (buff.equalsIgnoreCase("to") && !damageFilters.contains(getContext().getResources().getString(StringIds.damage).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.damage).toUpperCase());
                if (buff.equalsIgnoreCase("healthto") && !damageFilters.contains(getContext().getResources().getString(StringIds.health).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.health).toUpperCase());
            } else if (buff.equalsIgnoreCase("health_debuff") || buff.equalsIgnoreCase("attack_debuff")) {
                if (!buffFilters.contains(getContext().getResources().getString(StringIds.debuff).toUpperCase()))
                    buffFilters.add(getContext().getResources().getString(StringIds.debuff).toUpperCase());
                if (buff.equalsIgnoreCase("attack_debuff") && !damageFilters.contains(getContext().getResources().getString(StringIds.damage).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.damage).toUpperCase());
                if (buff.equalsIgnoreCase("health_debuff") && !damageFilters.contains(getContext().getResources().getString(StringIds.health).toUpperCase()))
                    damageFilters.add(getContext().getResources().getString(StringIds.health).toUpperCase());
            }
        }
    }

    @Override
    public void onFilterChanged() {
        // The no-argument Handler posts to the current thread's looper. The 1 ms delay runs
        // notifyDataSetChanged after the adapter's own callback has returned instead of inside it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mItemUIAdapter != null)
                    mItemUIAdapter.notifyDataSetChanged();
            }
        }, 1);
    }

    @Override
    public void onClick(final View view) {
        if (view == leftButton) {
            // Mode 0 applies the selection, using saveSelection when the filter is enabled and
            // setSelected otherwise, then broadcasts and closes. Mode 2 only closes, mode 1 clears
            // the selection and keeps the dialog open, and any other value does nothing.
            if (filterConfig.getMode() == 0) {
                if (mItemUIAdapter != null) {
                    if (filterConfig.isEnabled()) {
                        filterConfig.saveSelection(mItemUIAdapter.getSelectedSet());
                    } else {
                        filterConfig.setSelected(mItemUIAdapter.getSelectedSet());
                    }
                }
                // The filter is updated and dispatched before dismiss, so listeners receive the
                // new selection inside the bundle.
                notifyAugmentsFiltered();
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if(filterConfig.getMode() == 2){
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if(filterConfig.getMode() == 1) {
                if(mItemUIAdapter != null)
                    mItemUIAdapter.clearSelection();
            }
        } else if(view == rightButton) {
            // Same three-way choice as the left button, but keyed on getLimit instead of getMode.
            if (filterConfig.getLimit() == 0) {
                if (mItemUIAdapter != null) {
                    if (filterConfig.isEnabled()) {
                        filterConfig.saveSelection(mItemUIAdapter.getSelectedSet());
                    } else {
                        filterConfig.setSelected(mItemUIAdapter.getSelectedSet());
                    }
                }
                notifyAugmentsFiltered();
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
                EventManager.getInstance().sendEvent("onAugmentsFiltered");
            } else if(filterConfig.getLimit() == 2){
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if(filterConfig.getLimit() == 1) {
                if(mItemUIAdapter != null)
                    mItemUIAdapter.clearSelection();
            }
        } else if(view == translucentLayout) {
            // Tapping the backdrop closes the dialog without writing the adapter's selection into
            // the filter.
            dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With a transparent window and no dimming, only the card and arrow appear over the screen
        // beneath.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        super.onCreateView(inflater, viewGroup, bundle);
        // Inflated with attachToRoot false; the fragment attaches the returned view itself.
        rootView = inflater.inflate(LayoutIds.filter_ui_dialog, viewGroup, false);
        Bundle args = getArguments();

        if (args != null) {
            filterConfig = (CommanderFilter) args.getSerializable(CommanderFilter.class.getName());
        }
        translucentLayout = rootView.findViewById(ViewIds2.translucent_main_layout);
        leftTransparentLayout = rootView.findViewById(ViewIds2.left_transparentlayout);
        searchLayout = rootView.findViewById(ViewIds2.search_layout);
        searchLayout.setVisibility(View.GONE);
        buttonLayout = rootView.findViewById(ViewIds2.button_layout);
        filterCardView = rootView.findViewById(ViewIds2.filter_layout_cardview);
        filterArrow = rootView.findViewById(ViewIds2.filter_layout_arrow);
        // The arrow is a fixed 20dp square, and its top margin is taken directly from getSortType
        // as a pixel offset.
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_20dp)), Math.round(getResources().getDimension(DimenIds.pixel_20dp)));
        arrowParams.topMargin = filterConfig.getSortType();
        filterArrow.setLayoutParams(arrowParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)leftTransparentLayout.getLayoutParams();
        // The left spacer's width comes from getTierMin, which shifts the arrow and card sideways.
        params.width = filterConfig.getTierMin();
        leftTransparentLayout.setLayoutParams(params);
        // Card margins are replaced only when a value is positive; otherwise the layout's own
        // params remain. For example, rankMin 120 and rankMax 0 give a 120px top margin, no bottom
        // margin, and place the card right of the arrow.
        if(filterConfig.getRankMin() > 0 || filterConfig.getRankMax() > 0) {
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(filterConfig.getRankMin() > 0)
                cardParams.topMargin = filterConfig.getRankMin();
            if(filterConfig.getRankMax() > 0)
                cardParams.bottomMargin = filterConfig.getRankMax();
            cardParams.addRule(RelativeLayout.RIGHT_OF, ViewIds2.filter_layout_arrow);
            filterCardView.setLayoutParams(cardParams);
        }
        buttonDivider = rootView.findViewById(ViewIds2.button_divider);
        leftButton = rootView.findViewById(ViewIds2.left_button);
        rightButton = rootView.findViewById(ViewIds2.right_button);
        emptyFiltersText = rootView.findViewById(ViewIds2.empty_filters);
        itemRecyclerView = rootView.findViewById(ViewIds2.filter_item_recyclerview);
        RelativeLayout.LayoutParams recyclerParams;
        // More than five entries fix the list height at 100dp so it scrolls, and five or fewer
        // wrap their content. The count is taken from the raw list before the mapping below, so
        // eight codes that map to two labels still get the fixed height.
        if(augments.size() > 5)
            recyclerParams = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)), Math.round(getResources().getDimension(DimenIds.pixel_100dp)));
        else
            recyclerParams = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        recyclerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        recyclerParams.addRule(RelativeLayout.BELOW, ViewIds2.search_layout);
        itemRecyclerView.setLayoutParams(recyclerParams);
        // "buffs" shows the buff labels and "trait" shows the damage/health labels collected in
        // the same pass, while "implantsType" shows the implant labels.
        if(filterType.equalsIgnoreCase("buffs")||filterType.equalsIgnoreCase("trait") ) {
            collectBuffFilters(augments);
            if(filterType.equalsIgnoreCase("buffs"))
                augments = buffFilters;
            else
                augments = damageFilters;
        } else if(filterType.equalsIgnoreCase("implantsType")) {
            addImplantTypes(augments);
            augments = implantTypeFilters;
        }
        // The adapter receives the final list and the filter, plus its isSorted flag.
        mItemUIAdapter = new FilterAugmentUIDialogAdapter(getContext(), filterConfig, augments, filterConfig.isSorted());
        mItemUIAdapter.setRefreshListener(this);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Adds 0.5dp spacing between rows.
        itemRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(DimenIds.pixel_0_5dp)));
        itemRecyclerView.setAdapter(mItemUIAdapter);
        mItemUIAdapter.notifyDataSetChanged();

        // The empty message tracks the mapped list, so it appears for "implantsType" when no code
        // was "3" or "4".
        if(augments.size() == 0)
            emptyFiltersText.setVisibility(View.VISIBLE);
        else
            emptyFiltersText.setVisibility(View.GONE);

        // Each button is shown, labelled and given a click listener only when its flag is set. The
        // divider is hidden only when both buttons are hidden.
        if (filterConfig != null) {
            if (filterConfig.isLoaded()) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(filterConfig.getSearchText());
                leftButton.setOnClickListener(this);
            } else {
                leftButton.setVisibility(View.GONE);
            }
            if (filterConfig.isHideEmpty()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(filterConfig.getFilterText());
                rightButton.setOnClickListener(this);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            if (!filterConfig.isLoaded() && !filterConfig.isHideEmpty()) {
                buttonDivider.setVisibility(View.GONE);
            } else {
                buttonDivider.setVisibility(View.VISIBLE);
            }
        }
        // Hidden again after setup, so the search row stays gone whatever the steps above changed.
        searchLayout.setVisibility(View.GONE);
        translucentLayout.setOnClickListener(this);
        return rootView;
    }
}
