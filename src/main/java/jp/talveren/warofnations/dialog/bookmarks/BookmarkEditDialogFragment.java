/*
 * Dialog that lists towns and bookmarks for editing through a BookmarkEditAdapter. The adapter
 * registers for town updates when the view is created and unregisters when the view is destroyed,
 * so its rows appear only once the game model reports towns.
 */
package jp.talveren.warofnations.dialog.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BookmarkEditDialogFragment extends HCDialogFragment {

    private BookmarkEditAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.map_edit_bookmark_dialog, container, false);
        ListView list = (ListView) view.findViewById(R.id.map_edit_bookmark_list);
        adapter = new BookmarkEditAdapter(getActivity());
        HCApplication.gameModel().addPlayerTownUpdateListener(adapter);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so the model stops calling an adapter whose
        // view is gone.
        HCApplication.gameModel().removePlayerTownUpdateListener(adapter);
        adapter = null;
    }
}
