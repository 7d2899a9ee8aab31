/*
 * Builds a tabbed debug screen. onCreateView gets the layout from the parent, shows the current
 * player id and server URL, and then adds four tabs. Every tab hosts DebugMenuFragment2 and
 * differs from the others only in the title passed under "args_title".
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

public class DebugMenuFragment extends TabFragment {

    public DebugMenuFragment() {
        super(LayoutIds.debug_menu);
    }

    /**
     * Each tab gets its own Bundle, and its label and args_title carry the same text. The first
     * tab, ADMIN, is selected only after all four are added.
     */
    private void addTabs(View view) {
        getResources();
        Bundle bundle = new Bundle();
        bundle.putString("args_title", "ADMIN");
        addTabWithClassAndArgs("ADMIN", DebugMenuFragment2.class, bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("args_title", "CHEATS");
        addTabWithClassAndArgs("CHEATS", DebugMenuFragment2.class, bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("args_title", "GC");
        addTabWithClassAndArgs("GC", DebugMenuFragment2.class, bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putString("args_title", "BUFF REFACTOR");
        addTabWithClassAndArgs("BUFF REFACTOR", DebugMenuFragment2.class, bundle4);

        setCurrentTab(0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The parent view must exist first because the text views below are looked up in it. The
        // player id is formatted as a long into the player_id_format string.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        ((TextView) view.findViewById(ViewIds2.player_id_textview)).setText(String.format(getResources().getString(StringIds.player_id_format), Long.valueOf(HCApplication.getDataStore().databaseAgent.playerId)));
        TextView serverUrlTextView = (TextView) view.findViewById(ViewIds2.server_url_textview);
        serverUrlTextView.setText(HCBaseApplication.currentConfig().getServerUrl());
        addTabs(view);
        return view;
    }
}
