/*
 * Shows a searchable popup list of filter names taken from a CommanderFilter passed in the
 * arguments. onCreateView reads that filter and places the arrow, left spacer and card from values
 * it holds. It then fills a RecyclerView through a FilterUIDialogAdapter and shows the buttons,
 * divider and search box according to the filter's flags. Typing narrows the full name list
 * case-insensitively and swaps the result into the adapter. Depending on the filter's mode and
 * limit values, each button saves the adapter's selection and dispatches an update event, just
 * closes, or clears the selection. Closing also sends a close event.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.commanderbatchtraining.FilterUIDialogAdapter;

/**
 * Filter layout that provides RecyclerView that can provide list of filters names
 */
public class FilterDialogFragment extends HCDialogFragment implements View.OnClickListener, FilterUIDialogAdapter.TriggerFilterUIRefresh {

    /**
     * Full-screen backdrop; tapping it closes the dialog without saving the selection.
     */
    public RelativeLayout translucentLayout;
    public LinearLayout searchLayout;
    public CardView filterCardView;
    public LinearLayout buttonLayout;
    public ImageView arrowImage;
    /**
     * Read from the arguments; onCreateView reads it with no null check before building the
     * layout, so the arguments must carry it.
     */
    public CommanderFilter filterSettings;
    public RecyclerView filterRecyclerView;
    public EditText filterEditText;
    public View rootView;

    /**
     * The action of the left button depends on the mode of the filter,
     * the action of the right button depends on the limit of the filter.
     */
    public AutoResizeTextView leftButton;
    public AutoResizeTextView rightButton;
    public View clearAllButton;
    public View buttonDivider;
    public RelativeLayout leftTransparentLayout;
    public CustomTextView emptyView;
    /**
     * Holds the working selection until a button copies it into filterSettings.
     */
    public FilterUIDialogAdapter filterAdapter;

    public void onClick(View v) {
        if (v == leftButton) {
            // Mode 0 stores the adapter's selection, then sends the update event, dismisses and
            // sends the close event. saveSelection is used when the filter is enabled, setSelected
            // when not. Mode 2 closes without storing anything. Mode 1 only clears the adapter's
            // selection and keeps the dialog open. Any other value does nothing.
            if (filterSettings.getMode() == 0) {
                if (filterAdapter != null) {
                    if (filterSettings.isEnabled()) {
                        filterSettings.saveSelection(filterAdapter.getSelectedSet());
                    } else {
                        filterSettings.setSelected(filterAdapter.getSelectedSet());
                    }
                }
                sendFilterUpdateEvent();
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if (filterSettings.getMode() == 2) {
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if (filterSettings.getMode() == 1) {
                if (filterAdapter != null) {
                    filterAdapter.clearSelection();
                }
            }
        } else if (v == rightButton) {
            // Same three outcomes as the left button, but chosen by getLimit() instead of
            // getMode().
            if (filterSettings.getLimit() == 0) {
                if (filterAdapter != null) {
                    if (filterSettings.isEnabled()) {
                        filterSettings.saveSelection(filterAdapter.getSelectedSet());
                    } else {
                        filterSettings.setSelected(filterAdapter.getSelectedSet());
                    }
                }
                sendFilterUpdateEvent();
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if (filterSettings.getLimit() == 2) {
                dismiss();
                EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
            } else if (filterSettings.getLimit() == 1) {
                if (filterAdapter != null) {
                    filterAdapter.clearSelection();
                }
            }
        }else if(v == translucentLayout){
            dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
        }else if(v == clearAllButton){
            filterEditText.requestFocus();
            if (v != null && v.getContext() != null) {
                InputMethodManager imm = (InputMethodManager) v.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(filterEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // need this to clear the dim background
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutIds.filter_ui_dialog, container, false);
        Bundle arguments = getArguments();
        if (arguments != null){
            // The filter is stored under its class name, the same key sendFilterUpdateEvent uses.
            filterSettings = (CommanderFilter) arguments.getSerializable(CommanderFilter.class.getName());
        }

        translucentLayout = rootView.findViewById(ViewIds2.translucent_main_layout);
        leftTransparentLayout = rootView.findViewById(ViewIds2.left_transparentlayout);
        searchLayout = rootView.findViewById(ViewIds2.search_layout);
        buttonLayout = rootView.findViewById(ViewIds2.button_layout);
        filterCardView = rootView.findViewById(ViewIds2.filter_layout_cardview);
        arrowImage = rootView.findViewById(ViewIds2.filter_layout_arrow);

        RelativeLayout.LayoutParams arrowlp = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_20dp)),Math.round(getResources().getDimension(DimenIds.pixel_20dp)));
        // The arrow is a fixed 20dp square whose top margin, in pixels, comes from getSortType().
        arrowlp.topMargin = filterSettings.getSortType();
        arrowImage.setLayoutParams(arrowlp);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)leftTransparentLayout.getLayoutParams();
        // getTierMin() sets the left spacer's width in pixels, which pushes the card sideways.
        layoutParams.width = filterSettings.getTierMin();
        leftTransparentLayout.setLayoutParams(layoutParams);

        // The card is only repositioned when at least one margin is positive; otherwise its layout
        // from the XML stays. Each margin is applied only when positive, and the card sits right
        // of the arrow.
        if(filterSettings.getRankMin() > 0 || filterSettings.getRankMax() > 0) {
            RelativeLayout.LayoutParams cardlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(filterSettings.getRankMin() > 0)
                cardlp.topMargin = filterSettings.getRankMin();
            if(filterSettings.getRankMax() > 0)
                cardlp.bottomMargin = filterSettings.getRankMax();
            cardlp.addRule(RelativeLayout.RIGHT_OF, ViewIds2.filter_layout_arrow);
            filterCardView.setLayoutParams(cardlp);
        }

        filterEditText = rootView.findViewById(ViewIds2.filter_edittext);
        clearAllButton = rootView.findViewById(ViewIds2.searchorclearall_filter_button);
        clearAllButton.setOnClickListener(this);
        buttonDivider = rootView.findViewById(ViewIds2.button_divider);
        leftButton = rootView.findViewById(ViewIds2.left_button);
        rightButton = rootView.findViewById(ViewIds2.right_button);
        emptyView = rootView.findViewById(ViewIds2.empty_filters);

        filterRecyclerView = rootView.findViewById(ViewIds2.filter_item_recyclerview);
        /**
         * search layout is just above the recyclerview so the recyclerview need to change its layout
         */

        RelativeLayout.LayoutParams lp ;
        // More than five names gives a fixed 200dp by 200dp box that scrolls; five or fewer wrap
        // their height. Six names fill the 200dp box, and three take only the height of their
        // rows.
        if(filterSettings.getNames().size() > 5){
            lp = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)),Math.round(getResources().getDimension(DimenIds.pixel_200dp)));
        }else {
            lp = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // New LayoutParams drop any rules from the XML, so centring and placement below the search
        // box are set again here.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, ViewIds2.search_layout);
        filterRecyclerView.setLayoutParams(lp);
        // The adapter gets the full name list, the sorted flag and a refresh callback to this
        // fragment.
        filterAdapter = new FilterUIDialogAdapter(getContext(), filterSettings, filterSettings.getNames(), filterSettings.isSorted());
        filterAdapter.setRefreshListener(this);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        filterRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(DimenIds.pixel_0_5dp)));
        filterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();

        // The empty-state text replaces the list when there are no names.
        if(filterSettings.getNames().size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);

        if(filterSettings != null)
        {
            // isLoaded shows the left button labelled with getSearchText(), and isHideEmpty shows
            // the right one labelled with getFilterText(). The divider appears when either is
            // shown, and isChanged shows the search box.
            if (filterSettings.isLoaded()) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(filterSettings.getSearchText());
                leftButton.setOnClickListener(this);
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (filterSettings.isHideEmpty()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(filterSettings.getFilterText());
                rightButton.setOnClickListener(this);
            } else {
                rightButton.setVisibility(View.GONE);
            }

            if (filterSettings.isLoaded() || filterSettings.isHideEmpty()) {
                buttonDivider.setVisibility(View.VISIBLE);
            } else {
                buttonDivider.setVisibility(View.GONE);
            }

            if (filterSettings.isChanged()) {
                searchLayout.setVisibility(View.VISIBLE);
            } else {
                searchLayout.setVisibility(View.GONE);
            }
        }
        translucentLayout.setOnClickListener(this);
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the full name list again, not the previous result, so
                // deleting characters widens the list once more.
                if (filterAdapter != null) {
                    List<String> filteredItems = filterItems(String.valueOf(s));

                    filterRecyclerView = rootView.findViewById(ViewIds2.filter_item_recyclerview);

                    RelativeLayout.LayoutParams lp ;
                    // Applies the same more-than-five sizing rule to the filtered count.
                    if(filteredItems.size() > 5){
                        lp = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)),Math.round(getResources().getDimension(DimenIds.pixel_200dp)));
                    }else {
                        lp = new RelativeLayout.LayoutParams(Math.round(getResources().getDimension(DimenIds.pixel_200dp)), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }

                    if(filteredItems.size() == 0)
                        emptyView.setVisibility(View.VISIBLE);
                    else
                        emptyView.setVisibility(View.GONE);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.BELOW, ViewIds2.search_layout);
                    filterRecyclerView.setLayoutParams(lp);
                    // Replaces the adapter's items, so rows show only the matches.
                    filterAdapter.setItems(filteredItems);
                    filterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    /**
     * Called by the adapter. Posting with a 1 ms delay runs the notify on a later pass of the
     * message loop rather than inside the adapter's own call.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }, 1);
    }

    /**
     * Sends the filter, which now holds the chosen selection, under its class-name key with
     * EVENT_UPDATE_FILTEREDCOMMANDER.
     */
    private void sendFilterUpdateEvent(){
        Bundle arguments = new Bundle();
        arguments.putSerializable(CommanderFilter.class.getName(),filterSettings);
        EventManager.getInstance().dispatchEvent("EVENT_UPDATE_FILTEREDCOMMANDER",arguments);

    }

    /**
     * Case-insensitive substring match that keeps the names in their original order. "ar" matches
     * "Archer" and "Guard", and empty text matches every name.
     */
    public List<String> filterItems(String text){
        List<String> filteredList = new ArrayList<>();
        for(String item : (List<String>) filterSettings.getNames())
        {
            //ignore case sensitive
            if(item.toLowerCase().contains(text.toLowerCase()))
            {
                filteredList.add(item);
            }
        }
        return filteredList;
    }
}
