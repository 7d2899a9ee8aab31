/*
 * Opens the ignore list: it inflates the dialog layout, attaches a new ChatIgnoreAdapter to the
 * ListView and fills it at once from the game model.
 */
package jp.talveren.warofnations.dialog.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class ChatIgnoreDialogFragment extends HCDialogFragment {


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                
        
        View v = inflater.inflate(R.layout.chat_ignore_dialog, container, false);
        
        ListView listView = (ListView) v.findViewById(R.id.lst_chatIgnore);
        
        ChatIgnoreAdapter adapter = new ChatIgnoreAdapter(getActivity());        
        
        listView.setAdapter(adapter);
		// Without this call the adapter's list stays null and the dialog opens with no rows.
		adapter.refreshData();

        
    
    	return v;
	}	   	
	
	
    

}
