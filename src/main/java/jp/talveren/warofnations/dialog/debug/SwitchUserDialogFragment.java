/*
 * A debug dialog that picks which user index the game runs as. onCreateView labels each button in
 * a grid of rows and registers it in userButtons after one default button, so a button's list
 * position is its user index. A click resets tutorial and game model state, saves that index under
 * the debugUserIndex preference, and restarts the map activity. The label above the grid shows the
 * currently stored index.
 */
package jp.talveren.warofnations.dialog.debug;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class SwitchUserDialogFragment extends HCDialogFragment implements View.OnClickListener {
    private TextView selectedUserText;
    private String selectedUserFormat;
    private String userNumberFormat;
    private String defaultUserLabel;

    /**
     * Maps a clicked view to a user index by its position in this list.
     */
    private ArrayList<View> userButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903287, container, false);
        this.selectedUserText = root.findViewById(2131296950);

        // The capacity 21 is only an initial size; the list grows if the grid holds more buttons.
        this.userButtons = new ArrayList<View>(21);
        // Added first so it takes position 0, the default user.
        this.userButtons.add(root.findViewById(2131296949));

        Resources res = getResources();
        this.selectedUserFormat = res.getString(2131362821);
        this.userNumberFormat = res.getString(2131362820);
        this.defaultUserLabel = res.getString(2131362819);

        // Runs after the three format strings are loaded, because updateSelectedUser reads them.
        updateSelectedUser(HCApplication.preferences().getDebugUserIndex());

        LinearLayout userLayout = root.findViewById(2131296948);

        // Numbering starts at 1 because 0 is the default user; for example, two rows of three
        // buttons get labels 1 to 6, added at list positions 1 to 6.
        int child = 1;
        LinearLayout tableRow;
        // Every child of userLayout is cast to LinearLayout and every grandchild to TextView, so
        // buttons must be nested exactly two levels deep.
        for (int row = 0; row < userLayout.getChildCount(); row++) {
            tableRow = (LinearLayout) userLayout.getChildAt(row);
            for (int column = 0; column < tableRow.getChildCount(); column++) {
                ((TextView) tableRow.getChildAt(column)).setText(String.format(Locale.getDefault(), this.userNumberFormat, child));
                child++;
                this.userButtons.add(tableRow.getChildAt(column));
            }
        }

        // Listeners are set only after all buttons are collected; onClick resolves the index by
        // list position, not by view id.
        for (View button: this.userButtons) {
            button.setOnClickListener(this);
        }

        return root;
    }

    private void updateSelectedUser(int user) {
        // 0 shows the default label; any other value is formatted with the same user-number format
        // the buttons use.
        if (user == 0) {
            this.selectedUserText.setText(String.format(Locale.getDefault(), this.selectedUserFormat, this.defaultUserLabel));
        } else {
            this.selectedUserText.setText(String.format(Locale.getDefault(), this.selectedUserFormat, String.format(Locale.getDefault(), this.userNumberFormat, user)));
        }
    }

    @Override
    public void onClick(View view) {
        // The list position is the user index, so the default button selects 0.
        int buttonId = this.userButtons.indexOf(view);

        // Tutorial and game model are reset before the new index is stored and the activity
        // restarts.
        HCApplication.tutorial().resetTutorial();
        HCApplication.gameModel().reset();

        HCApplication.preferences().edit().putInt("debugUserIndex", buttonId).apply();

        // getActivity returns null once the fragment is detached; in that case the index is still
        // saved but nothing restarts.
        MapViewActivity mapActivity = (MapViewActivity) this.getActivity();
        if (mapActivity != null) {
            HCDialogFragment.dismissAll();
            mapActivity.clearBackStack();
            mapActivity.restartActivity();
        }
    }
}
