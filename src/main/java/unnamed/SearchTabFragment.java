/*
 * Builds its list through the base fragment. On every edit of the search field it replaces the
 * base's filter predicate and reloads, so the list follows the current text. Matching is a
 * case-insensitive substring test in the default locale.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.common.base.Predicate;

import java.util.Locale;

import jp.talveren.warofnations.data.databaserow.Item;

/**
 * The inventory's search tab: the player's items whose name holds the text typed in its search
 * field, whatever their category.
 */
public class SearchTabFragment extends ItemStoreDialog.ItemListFragment {
    public EditText searchField;

    @Override
    public int getLayoutResId() {
        return LayoutIds.inventory_search_tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createListView(getActivity(), inflater, container);
        // searchField is set only here, so focusSearch must not run before the view is created.
        searchField = view.findViewById(ViewIds2.open_search_bar_text_view);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased once per edit and captured by the predicate; an empty query matches
                // every item, since any string contains the empty string.
                final String query = s.toString().toLowerCase(Locale.getDefault());
                filter = new Predicate<Item>() {
                    @Override
                    public boolean apply(Item item) {
                        // Example: typing "OIL" gives the query "oil", which matches an item whose
                        // display name is "Crude Oil".
                        return item.displayName.toLowerCase(Locale.getDefault()).contains(query);
                    }
                };
                // The new filter takes effect only through this reload.
                reloadItems();
            }
        });
        return view;
    }

    public void focusSearch() {
        searchField.requestFocus();
    }
}
