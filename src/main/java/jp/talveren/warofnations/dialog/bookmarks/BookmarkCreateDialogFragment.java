/*
 * Dialog that lets the player name a bookmark for a map hex and send it to the server.
 * onCreateView reads the raw hex from the arguments, shows it in friendly coordinates, and
 * pre-fills the name field with those same coordinates. Confirm sends an add-bookmark command with
 * this fragment as its listener and then shows a wait dialog. Both callbacks close the wait
 * dialog. On success the game model's bookmark list is replaced with the list the server returns,
 * and then the dialog closes.
 */
package jp.talveren.warofnations.dialog.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.BookmarkResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HexUtil;

public class BookmarkCreateDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {


    /**
     * Raw hex coordinates, not friendly ones, read from the "hexX" and "hexY" arguments; both stay
     * 0 when no arguments were given.
     */
    private int hexX, hexY;
    private EditText nameField;
    private View cancelButton;
    private View confirmButton;

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // The name is sent as the field holds it, so an unedited field sends the pre-filled
            // coordinate text.
            CommandUtil.sendAddBookmarkCommand(nameField.getText().toString(), new HexCoord(hexX, hexY), this);
            WaitDialog.show(getActivity());
        } else if (v == cancelButton) {
            dismiss();
        }
    }


    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        WaitDialog.dismiss();
        // The dialog closes on both branches. Only a response that passes the check updates the
        // stored bookmarks, and it replaces the whole list rather than adding one entry.
        if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
            BookmarkResult result = new BookmarkResult(commandResponse.returnValue);
            HCApplication.gameModel().bookmarks = result.mPlayerBookmarks;
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, boolean recoverable, String planeText) {
        WaitDialog.dismiss();
        // Unlike completion, an error leaves this dialog open, so the player can confirm again or
        // cancel.
        CommandUtil.onCommandError(getActivity(), recoverable, planeText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.map_new_bookmark_dialog, container, false);
        this.cancelButton = view.findViewById(R.id.map_new_bookmark_cancel_button);
        // One filtered listener serves both buttons; onClick tells them apart by comparing view
        // identity.
        View.OnClickListener listener = new FilteredOnClickListener(this);
        this.cancelButton.setOnClickListener(listener);
        this.confirmButton = view.findViewById(R.id.map_new_bookmark_confirm_button);
        this.confirmButton.setOnClickListener(listener);

        final Bundle args = getArguments();
        // Without arguments both coordinates stay 0, so the dialog shows raw hex (0, 0) converted
        // to friendly form.
        if (args != null) {
            this.hexX = args.getInt("hexX");
            this.hexY = args.getInt("hexY");
        }
        final HexCoord friendlyLocation = HexUtil.friendlyHexFromHex(new HexCoord(this.hexX, this.hexY));
        final TextView locationText = (TextView) view.findViewById(R.id.bookmarks_create_name_location);
        locationText.setText(String.format(getResources().getString(R.string.map_bookmark_coordinates_format), friendlyLocation.x, friendlyLocation.y));
        this.nameField = (EditText) view.findViewById(R.id.bookmarks_create_name_field);
        // The default name is the friendly coordinates, e.g. friendly (12, -3) gives "(12, -3)".
        this.nameField.setText(String.format("(%1$d, %2$d)", friendlyLocation.x, friendlyLocation.y));
        return view;
    }
}
