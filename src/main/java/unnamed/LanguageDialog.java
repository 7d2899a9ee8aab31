/*
 * Builds a list dialog of the language codes that LocaleManager currently holds, one
 * LanguageOption per code, shown through a MapItemAdapter. The codes come from a HashMap key set,
 * so they appear in no fixed order. The host activity must be a MapViewActivity, or the cast
 * throws.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class LanguageDialog extends HCDialogFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view from super.onCreateView is not used; this dialog inflates its own layout.
        View rootView = inflater.inflate(LayoutIds.change_language_dialog, container, false);
        ListView listView = rootView.findViewById(ViewIds2.language_listview);

        List options = new ArrayList<>();
        Collection<String> languages = LocaleManager.getLanguageCodes();
        for (String code : languages) {
            options.add(new LanguageOption(code));
        }

        MapItemAdapter adapter = new MapItemAdapter((MapViewActivity) getActivity(), options);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return rootView;
    }
}
