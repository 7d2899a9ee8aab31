/*
 * Shows a dialog whose list view is filled by a ChatIgnoreAdapter, which loads its data right
 * after it is attached.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatIgnoreAdapter;

public class ChatIgnoreDialog extends HCDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View returnView = inflater.inflate(LayoutIds.chat_ignore_dialog, container, false);
        ListView listView = returnView.findViewById(ViewIds2.ignore_listview);


        ChatIgnoreAdapter ignoreListAdapter = new ChatIgnoreAdapter(getActivity());
        listView.setAdapter(ignoreListAdapter);
        // Refreshes only after setAdapter, so the loaded rows go to an adapter the list already
        // observes.
        ignoreListAdapter.refreshData();

        return returnView;

    }

}
