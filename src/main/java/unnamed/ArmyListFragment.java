/*
 * Builds a tech's info dialog from its arguments. It looks up the tech and the held level by id.
 * It then lists each entry filed under the tech's priority as a formatted value followed by a
 * description. Missing arguments or unknown ids leave the title unset and the list empty. The
 * close button dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A tech's info: its name and every level of its node with what that level gives. The arguments
 * are the "Tech" and "TechCURRENT" ids the tech grid and the details dialog write; the level held
 * is marked.
 */
public class ArmyListFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.research_info_dialog, container, false);
        Bundle args = getArguments();
        TechCache techs = HCApplication.getDataStore().reservesModel;
        // Tech.class.getSimpleName() yields "Tech", the key the callers write; -1 is the fallback
        // when the key is absent.
        TechBoost tech = args == null ? null : techs.getTech(args.getInt(Tech.class.getSimpleName(), -1));
        TechBoost current = args == null ? null : techs.getTech(args.getInt(Tech.class.getSimpleName() + "CURRENT", -1));
        List<String> rows = new ArrayList<>();
        if (tech != null) {
            ((TextView) root.findViewById(ViewIds2.title_textview)).setText(tech.getName());
            // The tech's priority serves as the key into techsByCategory; a missing entry leaves
            // the list empty.
            List levels = (List) techs.techsByCategory.get(tech.getPriority());
            if (levels != null) {
                for (Object level : levels) {
                    TechBoost boost = (TechBoost) level;
                    // string_363 is a format that takes the level's tech value; the description
                    // follows after two spaces.
                    String row = String.format(getString(StringIds.string_363), boost.getTechValue()) + "  " + boost.getDescription();
                    // Levels are matched by rank, not by object; with rank 2 held, the rank-2 row
                    // gets the "> " prefix and the others stay plain.
                    rows.add(current != null && current.getRank() == boost.getRank() ? "> " + row : row);
                }
            }
        }
        ((ListView) root.findViewById(R.id.research_levels_listview)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // dismiss is the only action; the list rows take no taps of their own.
        root.findViewById(ViewIds2.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }
}
