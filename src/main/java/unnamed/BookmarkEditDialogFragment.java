/*
 * Shows a searchable list of the player's bookmarks from the data store. onCreateView inflates the
 * layout, wires the search and clear buttons to onClick, and builds the adapter over the full
 * bookmark list. onClick then narrows or resets what the adapter shows through filterBookmarks,
 * plays a sound and hides the keyboard. The adapter exists only between onCreateView and
 * onDestroyView, so the click and close paths depend on that window.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.DynamicListView;
import jp.talveren.uilib.text.CustomEditText;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BookmarkEditDialogFragment extends HCDialogFragment implements TextView.OnEditorActionListener, View.OnClickListener {
    public BookmarkListAdapter bookmarkAdapter = null;
    // References to view items
    public CustomEditText nameEditText;
    public View searchButton;
    public View clearButton;

    /**
     * Hides the soft keyboard for the name field and reapplies immersive mode under this dialog's
     * tag; nothing here closes the dialog itself.
     */
    private void hideKeyboardAndDismiss() {
        KeyboardUtil.hideKeyboard(getContext(), nameEditText);
        applyImmersiveMode("BookmarkEditDialogFragment", false);
    }

    public final void searchBookmarks(CharSequence filter) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        filterBookmarks(filter);
        hideKeyboardAndDismiss();
    }

    /**
     * Re-reads the bookmarks from the data store on each call instead of filtering the adapter's
     * current contents, so successive filters never stack.
     */
    public final void filterBookmarks(CharSequence filter) {
        List<PlayerBookmark> bookmarks = HCApplication.getDataStore().getBookmarks();

        if(filter == null || filter.length() == 0){
            bookmarkAdapter.setBookmarks(bookmarks);
        }else{
            List<PlayerBookmark> filteredBookmarks = new ArrayList<>();
            for(PlayerBookmark bm : bookmarks){
                // Case-insensitive substring match on the trimmed filter: with filter " Base ", a
                // label "My BASE 2" matches; a whitespace-only filter trims to empty, which every
                // label contains, so all bookmarks are kept.
                if (bm.label.toLowerCase().contains(filter.toString().trim().toLowerCase())) {
                    filteredBookmarks.add(bm);
                }
            }

            bookmarkAdapter.setBookmarks(filteredBookmarks);
        }
}

    @Override
    public void onCloseClicked() {
        // Releases the adapter before the parent class closes the dialog.
        bookmarkAdapter.release();
        super.onCloseClicked();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports every editor action as handled, so the field's default action does not run.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton){
            searchBookmarks(nameEditText.getText());
        }else if (v == clearButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Clearing the text alone would leave the list filtered, so the full list is restored
            // explicitly with an empty filter.
            nameEditText.setText("");
            filterBookmarks("");
            hideKeyboardAndDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	View view = inflater.inflate(LayoutIds.bookmark_edit_dialog, container, false);
        nameEditText = view.findViewById(ViewIds2.name_editText);
        searchButton = view.findViewById(ViewIds2.search_button);
        clearButton = view.findViewById(ViewIds2.clear_button);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        List<PlayerBookmark> bookmarks = HCApplication.getDataStore().getBookmarks();
        bookmarkAdapter = new BookmarkListAdapter(getActivity(), bookmarks);

        DynamicListView lv = view.findViewById(ViewIds2.bookmark_listview);

        // Assign adapter to ListView
        lv.setAdapter(bookmarkAdapter);
        // Lets at most one bookmark row be checked at a time.
        lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Release any list that we were previously displaying.
        bookmarkAdapter = null;
    }
}
