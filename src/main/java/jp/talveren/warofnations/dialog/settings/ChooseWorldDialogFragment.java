/*
 * Dialog that asks the server for the list of worlds as soon as its view is created and fills a
 * list with them when the reply arrives. A wait dialog covers the request. On success a
 * ChooseWorldsAdapter is built from the parsed result; on error the message is reported and this
 * dialog closes.
 */
package jp.talveren.warofnations.dialog.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.WorldsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

/**
 * Choose world dialog view
 */
public class ChooseWorldDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {
    private ListView worldList;

    @Override
    public void onCommandComplete(CommandResponse serverResponse) {
        WaitDialog.dismiss();
        // A reply that is not a success only dismisses the wait dialog and leaves the list empty.
        if (CommandUtil.isCommandSuccess(serverResponse)) {
            WorldsResult worldsResult = new WorldsResult(serverResponse.returnValue);
            // The cast requires a MapViewActivity host; getActivity is null if the fragment was
            // detached before the reply, and the list is then left unset.
            MapViewActivity mapViewActivity = (MapViewActivity) this.getActivity();

            if (mapViewActivity != null) {
                ChooseWorldsAdapter adapter = new ChooseWorldsAdapter(mapViewActivity, worldsResult.mWorlds);
                worldList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse serverResponse, boolean displayError, String errorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), displayError, errorMessage);
        closeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_world_dialog_fragment, container, false);
        worldList = (ListView) view.findViewById(R.id.worldList);
        CommandUtil.sendGetWorldsCommand(this);
        WaitDialog.show(getActivity());

        return view;
    }

    private void closeDialog() {
        dismiss();
    }
}
