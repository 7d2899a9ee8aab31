/*
 * Shows a filter list in a dialog whose layout, buttons and search box are all set from a
 * FilterData object passed in the fragment arguments. onCreateView reads that FilterData, places
 * the arrow, side area and card from its pixel values, and builds a FilterGeneralUIDialogAdapter
 * over its items. Typing in the search box narrows the adapter to items containing the text,
 * ignoring case, and resizes the list to match. Each button runs the action code FilterData holds
 * for it: copy the adapter's selection into FilterData and broadcast it before closing, just
 * close, or clear the selection. Each close from a button or an outside tap also sends
 * EVENT_CLOSE_FILTERLAYOUT.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import jp.talveren.warofnations.FilterGeneralUIDialogAdapter;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Implements TriggerFilterUIRefresh so the adapter can ask this fragment, through onRefresh, to
 * redraw the list.
 */
public class FilterGeneralDialogFragment extends HCDialogFragment implements View.OnClickListener,
      FilterGeneralUIDialogAdapter.TriggerFilterUIRefresh {
   public FilterGeneralUIDialogAdapter filterAdapter;
   /**
    * Read from the arguments in onCreateView and dereferenced there and in every click path, so
    * the fragment has to be created with a FilterData stored under the key
    * FilterData.class.getName().
    */
   public FilterData filterData;
   public CustomTextView emptyFiltersText;
   public EditText searchEditText;
   public View buttonDivider;
   public ImageView arrowImage;
   public RecyclerView recyclerView;
   public LinearLayout searchLayout;
   public LinearLayout buttonLayout;
   public AutoResizeTextView leftButton;
   public AutoResizeTextView rightButton;
   public View clearSearchButton;
   public RelativeLayout translucentLayout;
   public RelativeLayout rightTransparentLayout;
   public CardView filterLayoutCardView;
   /**
    * Kept so the search watcher can find the list view again after inflation.
    */
   public View rootView;

   /**
    * Sends the whole FilterData under its class name as key; the button handlers call this only
    * after copying the adapter's selection in, so listeners receive the new choice.
    */
   private void notifyFilterUpdate() {
      Bundle bundle = new Bundle();
      bundle.putSerializable(FilterData.class.getName(), this.filterData);
      EventManager.getInstance().dispatchEvent("EVENT_UPDATE_FILTEREDCOMMANDER", bundle);
   }

   /**
    * Keeps items, in their original order, that contain the query anywhere, ignoring case; e.g.
    * "ar" matches both "Archer" and "Guard", and an empty query matches every item.
    */
   public List filterItems(String query) {
      List result = new ArrayList();

      for (String item : (List<String>)this.filterData.getItems()) {
         if (item.toLowerCase().contains(query.toLowerCase())) {
            result.add(item);
         }
      }

      return result;
   }

   /**
    * Posts notifyDataSetChanged 1 ms later on the Looper of the calling thread, so the redraw runs
    * after the adapter's calling code has returned instead of inside it.
    */
   @Override
   public void onRefresh() {
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            if (FilterGeneralDialogFragment.this.filterAdapter != null) {
               FilterGeneralDialogFragment.this.filterAdapter.notifyDataSetChanged();
            }

         }
      }, 1L);
   }

   /**
    * Branches on which view was clicked; for the two buttons, FilterData's action code 0 saves and
    * closes, 2 closes, 1 clears the selection, and any other code does nothing.
    */
   @Override
   public void onClick(View view) {
      if (view == this.leftButton) {
         if (this.filterData.getLeftButtonAction() == 0) {
            if (this.filterAdapter != null) {
               // The alternate flag picks which of FilterData's two selection slots gets the
               // adapter's selection; the other slot is left untouched.
               if (this.filterData.isAlternateSelection()) {
                  this.filterData.setAlternateSelection(this.filterAdapter.getSelection());
               } else {
                  this.filterData.setSelection(this.filterAdapter.getSelection());
               }
            }

            // Runs even without an adapter, in which case listeners get the FilterData unchanged.
            this.notifyFilterUpdate();
            this.dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
         } else if (this.filterData.getLeftButtonAction() == 2) {
            this.dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
         } else if (this.filterData.getLeftButtonAction() == 1 && this.filterAdapter != null) {
            this.filterAdapter.clearSelection();
         }
      } else if (view == this.rightButton) {
         // Same three action codes as the left button, read from the right-button setting.
         if (this.filterData.getRightButtonAction() == 0) {
            if (this.filterAdapter != null) {
               if (this.filterData.isAlternateSelection()) {
                  this.filterData.setAlternateSelection(this.filterAdapter.getSelection());
               } else {
                  this.filterData.setSelection(this.filterAdapter.getSelection());
               }
            }

            this.notifyFilterUpdate();
            this.dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
         } else if (this.filterData.getRightButtonAction() == 2) {
            this.dismiss();
            EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
         } else if (this.filterData.getRightButtonAction() == 1 && this.filterAdapter != null) {
            this.filterAdapter.clearSelection();
         }
      } else if (view == this.translucentLayout && this.filterData.outsideTouchable) {
         this.dismiss();
         EventManager.getInstance().sendEvent("EVENT_CLOSE_FILTERLAYOUT");
      } else if (view == this.clearSearchButton) {
         this.searchEditText.requestFocus();
         if (view != null && view.getContext() != null) {
            ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(this.searchEditText, InputMethodManager.SHOW_IMPLICIT);
         }
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle bundle) {
      // Changes just the background drawable and one window flag on the dialog the superclass
      // builds.
      Dialog dialog = super.onCreateDialog(bundle);
      dialog.getWindow().setBackgroundDrawableResource(17170445);
      dialog.getWindow().clearFlags(2);
      return dialog;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      super.onCreateView(inflater, container, bundle);
      this.rootView = inflater.inflate(LayoutIds.filter_general_ui_dialog, container, false);
      // The FilterData arrives as a Serializable under its class name, the same key
      // notifyFilterUpdate uses.
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.filterData = (FilterData)arguments.getSerializable(FilterData.class.getName());
      }

      this.translucentLayout = this.rootView.findViewById(ViewIds2.translucent_main_layout);
      this.rightTransparentLayout = this.rootView.findViewById(ViewIds2.right_transparentlayout);
      this.searchLayout = this.rootView.findViewById(ViewIds2.search_layout);
      this.buttonLayout = this.rootView.findViewById(ViewIds2.button_layout);
      this.filterLayoutCardView = this.rootView.findViewById(ViewIds2.filter_layout_cardview);
      this.arrowImage = this.rootView.findViewById(ViewIds2.filter_layout_arrow);
      // The arrow's top margin and the side area's width are taken straight from FilterData, in
      // pixels.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.arrowImage.getLayoutParams();
      layoutParams.topMargin = this.filterData.getArrowTopMargin();
      this.arrowImage.setLayoutParams(layoutParams);
      layoutParams = (RelativeLayout.LayoutParams)this.rightTransparentLayout.getLayoutParams();
      layoutParams.width = this.filterData.getRightLayoutWidth();
      this.rightTransparentLayout.setLayoutParams(layoutParams);
      // The card only gets new wrap-content params when a margin is positive; otherwise it keeps
      // its inflated params, and a zero or negative margin is ignored.
      if (this.filterData.getTopMargin() > 0 || this.filterData.getBottomMargin() > 0) {
         RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         if (this.filterData.getTopMargin() > 0) {
            cardParams.topMargin = this.filterData.getTopMargin();
         }

         if (this.filterData.getBottomMargin() > 0) {
            cardParams.bottomMargin = this.filterData.getBottomMargin();
         }

         // The new params replace the inflated ones entirely, so the card's placement next to the
         // arrow has to be added again here.
         cardParams.addRule(0, ViewIds2.filter_layout_arrow);
         this.filterLayoutCardView.setLayoutParams(cardParams);
      }

      this.searchEditText = this.rootView.findViewById(ViewIds2.filter_edittext);
      this.clearSearchButton = this.rootView.findViewById(ViewIds2.searchorclearall_filter_button);
      this.clearSearchButton.setOnClickListener(this);
      this.buttonDivider = this.rootView.findViewById(ViewIds2.button_divider);
      this.leftButton = this.rootView.findViewById(ViewIds2.left_button);
      this.rightButton = this.rootView.findViewById(ViewIds2.right_button);
      this.emptyFiltersText = this.rootView.findViewById(ViewIds2.empty_filters);
      this.recyclerView = this.rootView.findViewById(ViewIds2.filter_item_recyclerview);
      // More than five items get a fixed-height list, otherwise it wraps its content.
      RelativeLayout.LayoutParams listParams;
      // Width is 200dp rounded to pixels, and getListHeight is handed that same rounded size; what
      // it returns becomes the fixed height.
      if (this.filterData.getItems().size() > 5) {
         listParams = new RelativeLayout.LayoutParams(Math.round(this.getResources().getDimension(DimenIds.pixel_200dp)), this.filterData.getListHeight(Math.round(this.getResources().getDimension(DimenIds.pixel_200dp))));
      } else {
         listParams = new RelativeLayout.LayoutParams(Math.round(this.getResources().getDimension(DimenIds.pixel_200dp)), RelativeLayout.LayoutParams.WRAP_CONTENT);
      }

      // These rules go on a fresh params object, so all placement the list needs must be set here;
      // the search watcher repeats the same two rules.
      listParams.addRule(14);
      listParams.addRule(3, ViewIds2.search_layout);
      this.recyclerView.setLayoutParams(listParams);
      // The adapter starts with the full item list; the search watcher later swaps in filtered
      // lists with setItems.
      this.filterAdapter = new FilterGeneralUIDialogAdapter(this.getContext(), this.filterData, this.filterData.getItems(), this.filterData.isMultiSelect());
      // Registers this fragment so the adapter's refresh requests reach onRefresh.
      this.filterAdapter.setRefreshListener(this);
      this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
      this.recyclerView.addItemDecoration(new SpaceItemDecoration(this.getResources().getDimensionPixelSize(DimenIds.pixel_0_5dp)));
      this.recyclerView.setAdapter(this.filterAdapter);
      this.filterAdapter.notifyDataSetChanged();
      // An empty item list shows the empty-state text in place of rows.
      if (this.filterData.getItems().size() == 0) {
         this.emptyFiltersText.setVisibility(View.VISIBLE);
      } else {
         this.emptyFiltersText.setVisibility(View.GONE);
      }

      if (this.filterData != null) {
         if (this.filterData.hasLeftButton()) {
            this.leftButton.setVisibility(View.VISIBLE);
            this.leftButton.setText(this.filterData.getLeftButtonText());
            this.leftButton.setOnClickListener(this);
         } else {
            this.leftButton.setVisibility(View.GONE);
         }

         if (this.filterData.hasRightButton()) {
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(this.filterData.getRightButtonText());
            this.rightButton.setOnClickListener(this);
         } else {
            this.rightButton.setVisibility(View.GONE);
         }

         // The divider is shown when at least one of the two buttons is shown.
         if (this.filterData.hasLeftButton() || this.filterData.hasRightButton()) {
            this.buttonDivider.setVisibility(View.VISIBLE);
         } else {
            this.buttonDivider.setVisibility(View.GONE);
         }

         if (this.filterData.hasSearch()) {
            this.searchLayout.setVisibility(View.VISIBLE);
         } else {
            this.searchLayout.setVisibility(View.GONE);
         }
      }

      this.translucentLayout.setOnClickListener(this);
      // Only onTextChanged does work: it refilters on each edit from the full item list, not the
      // last result, so deleting characters widens the list again.
      this.searchEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable editable) {
         }

         @Override
         public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (FilterGeneralDialogFragment.this.filterAdapter != null) {
               List filtered = FilterGeneralDialogFragment.this.filterItems(String.valueOf(text));
               // Looks the list view up again from rootView before resizing it.
               FilterGeneralDialogFragment.this.recyclerView = FilterGeneralDialogFragment.this.rootView.findViewById(ViewIds2.filter_item_recyclerview);
               RelativeLayout.LayoutParams params;
               // Same size rule as in onCreateView, applied to the match count: 8 matches get the
               // fixed height, 3 wrap their content.
               if (filtered.size() > 5) {
                  params = new RelativeLayout.LayoutParams(Math.round(FilterGeneralDialogFragment.this.getResources().getDimension(DimenIds.pixel_200dp)), FilterGeneralDialogFragment.this.filterData.getListHeight(Math.round(FilterGeneralDialogFragment.this.getResources().getDimension(DimenIds.pixel_200dp))));
               } else {
                  params = new RelativeLayout.LayoutParams(Math.round(FilterGeneralDialogFragment.this.getResources().getDimension(DimenIds.pixel_200dp)), RelativeLayout.LayoutParams.WRAP_CONTENT);
               }

               if (filtered.size() == 0) {
                  FilterGeneralDialogFragment.this.emptyFiltersText.setVisibility(View.VISIBLE);
               } else {
                  FilterGeneralDialogFragment.this.emptyFiltersText.setVisibility(View.GONE);
               }

               params.addRule(14);
               params.addRule(3, ViewIds2.search_layout);
               FilterGeneralDialogFragment.this.recyclerView.setLayoutParams(params);
               // Items are replaced before notifying so the redraw shows only the matches.
               FilterGeneralDialogFragment.this.filterAdapter.setItems(filtered);
               FilterGeneralDialogFragment.this.filterAdapter.notifyDataSetChanged();
            }

         }
      });
      return this.rootView;
   }
}
