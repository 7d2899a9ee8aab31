/*
 * Dialog that names a bookmark for one map hex, given by hexX and hexY in its arguments.
 * onCreateView reads the coordinates and shows them in friendly column/row form. Pressing the set
 * button looks for an existing bookmark at the same hex and sends either a rename or an add
 * command, with a loading indicator shown. The response handler hides the indicator, stores the
 * returned bookmark list when the response is valid, and dismisses the dialog in either case.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.result.BookmarkResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

public class BookmarkCreateDialog extends HCDialogFragment implements View.OnClickListener {
    public View cancelButton;
    public View setBookmarkButton;
    public EditText nameEditText;

    /**
     * Raw hex coordinates. They stay 0 when the dialog has no arguments, and Bundle.getInt also
     * yields 0 for a missing key.
     */
    public int hexX = 0;
    public int hexY = 0;

    @Override
    public void onClick(View view) {
        if (view == setBookmarkButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            String name = nameEditText.getText().toString();

            HexCoord location = new HexCoord(hexX, hexY);
            List<PlayerBookmark> pbList = HCApplication.getDataStore().getBookmarks();
            PlayerBookmark existingBookmark = null;
            // Check to see if we have a bookmark at this location... if we do, we are renaming it
            if (pbList != null) {
                // Matches on HexCoord equality, so the first bookmark at this hex decides rename
                // versus add; a null list means add.
                for (PlayerBookmark pb : pbList) {
                    if (pb.location.equals(location)) {
                        existingBookmark = pb;
                        break;
                    }
                }
            }

            BookmarkResponseHandler callback = new BookmarkResponseHandler();
            if (existingBookmark != null) {
                ServerCommands.renameBookmark(name, location, -1, callback);
            } else {
                ServerCommands.addBookmark(name, location, -1, callback);
            }
            // Shown after the command is sent and hidden by BookmarkResponseHandler when the reply
            // arrives.
            LoadingIndicator.show(getActivity());
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(LayoutIds.bookmark_create_dialog, container, false);

        cancelButton = layout.findViewById(ViewIds2.cancel_button);
        // One debounced listener serves both buttons, and onClick tells them apart by view
        // identity.
        DebouncedClickListener clickListener = new DebouncedClickListener(this);
        cancelButton.setOnClickListener(clickListener);

        setBookmarkButton = layout.findViewById(ViewIds2.set_bookmark_button);
        setBookmarkButton.setOnClickListener(clickListener);

        Bundle arguments = getArguments();
        if (arguments != null) {
            hexX = arguments.getInt("hexX");
            hexY = arguments.getInt("hexY");
        }
        // The friendly form is only for display; the commands still use the raw hexX and hexY.
        HexCoord coords = HexUtil.friendlyHexFromHex(new HexCoord(hexX, hexY));

        TextView info = layout.findViewById(ViewIds2.info_textview);
        String string = getResources().getString(StringIds.string_564);
        info.setText(String.format(string, coords.column, coords.row));

        nameEditText = layout.findViewById(ViewIds2.name_editText);
        nameEditText.setText(String.format("", coords.column, coords.row));
        // Puts the cursor after the prefilled text.
        nameEditText.setSelection(nameEditText.getText().length());
        return layout;
    }

    public class BookmarkResponseHandler extends CommandCallback {

        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse response) {
            LoadingIndicator.hide();

            // The stored bookmarks are replaced with the server's full list only on a valid
            // response. An invalid one still reaches dismiss below.
            if (ResponseValidator.isValid(response, BookmarkCreateDialog.this.getActivity())) {
                BookmarkResult result = new BookmarkResult(response.getReturnValue());
                HCApplication.getDataStore().setBookmarks(result.playerBookmarks);
            }

            BookmarkCreateDialog.this.dismiss();
        }
    }
}
