/*
 * Requests the player's battle reports from the server when the view is created and shows a wait
 * dialog meanwhile. On completion the wait dialog is dismissed, and the response is checked with
 * CommandUtil. A non-empty report list is then shown through a new WorldDominationReportsAdapter.
 * An empty list leaves the ListView without an adapter. On error, the wait dialog is dismissed and
 * handling passes to CommandUtil.
 */
package jp.talveren.warofnations.dialog.worldDomination.reports;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.WdBattleReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.R;

public class WorldDominationReportsDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {

    private ListView reportsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(2130903334, container, false);

        // The list view is kept in a field because the adapter is attached only later, when the
        // response arrives.
        reportsListView = v.findViewById(R.id.reports_list_view);

        //send command for battle reports
        CommandUtil.sendGetWdBattleReportsCommand(this);

        WaitDialog.show(getActivity());

        return v;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();

        FragmentActivity activity = getActivity();

        // Nothing is shown if the fragment is detached or if CommandUtil.checkCommandResponse
        // rejects the response.
        if (activity != null && CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
            WdBattleReportsResult batleReport = new WdBattleReportsResult(response.returnValue);
            if (!batleReport.battleReports.isEmpty()) {
                // The activity becomes the adapter's context, and the row click handler casts it
                // to MapViewActivity.
                WorldDominationReportsAdapter adapter = new WorldDominationReportsAdapter(activity);
                reportsListView.setAdapter(adapter);
                // The list is set right after setAdapter, within the same callback, because
                // setList sends no change notification.
                adapter.setList(batleReport.battleReports);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean retryDialogShown, String errorMessage) {
        // The wait dialog is always dismissed on error too, so it never stays open after the
        // request ends.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), retryDialogShown, errorMessage);
    }

}
