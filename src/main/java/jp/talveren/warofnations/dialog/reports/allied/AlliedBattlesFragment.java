/*
 * Shows the allied guild battle reports in a list the user can sort. onCreateView reuses one root
 * view, wires the four sort buttons and starts with the action column selected. It then attaches a
 * fresh adapter and requests all guild battle reports behind an embedded wait dialog. The response
 * callback dismisses that dialog, switches between the empty text and the list, hands the reports
 * to the adapter and selects the time column. The selected button and the descending flag live
 * here and go to the adapter's sortArmies on every change.
 */
package jp.talveren.warofnations.dialog.reports.allied;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildBattleReportsResult;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingAdapter.SortType;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

@SuppressWarnings("javadoc")
public class AlliedBattlesFragment extends Fragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * Sort direction for the selected column. False shows the down arrow and, for time, puts the
     * latest battle first.
     */
    private boolean descending;
    private RelativeLayout rootView;
    private View selectedSortButton;
    private ListView listView;
    private View actionButton;
    private View fromButton;
    private View timeButton;
    private View toButton;
    private View emptyView;
    private AlliedBattlesAdapter adapter;

    @Override
    public void onClick(View v) {
        // The root view also sends its clicks here, and they are ignored. Setting that listener
        // makes the root clickable, so taps on empty areas stop at it.
        if (v == actionButton || v == fromButton || v == toButton || v == timeButton) {
            selectSort(v);
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismissEmbedded(rootView);
        // Only a response that passes this check is parsed. Otherwise the adapter keeps whatever
        // list it had.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            GuildBattleReportsResult result = new GuildBattleReportsResult(response.returnValue);

            // Exactly one of the empty text and the list is visible, chosen by whether any reports
            // came back.
            emptyView.setVisibility(result.guildBattleReports.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setVisibility(result.guildBattleReports.isEmpty() ? View.GONE : View.VISIBLE);

            adapter.setList(result.guildBattleReports);
            adapter.sortArmies(SortType.TIME, false);
            // Coming from the action column, this marks the time button, resets descending to
            // false and sorts by time again, so the button matches the order. If time was already
            // selected, it toggles the direction instead.
            selectSort(timeButton);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean fatal, String errorMessage) {
        WaitDialog.dismissEmbedded(rootView);
        CommandUtil.onCommandError(getActivity(), fatal, errorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. A reused one is detached first, because a
        // view cannot be added under a second parent.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_all_allied_reports, container, false);
        }
        else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView); // detach the reused view from its previous parent
            }
        }

        rootView.setOnClickListener(this);
        actionButton = rootView.findViewById(R.id.buttonAction);
        fromButton = rootView.findViewById(R.id.buttonFrom);
        timeButton = rootView.findViewById(R.id.buttonTime);
        toButton = rootView.findViewById(R.id.buttonTo);
        actionButton.setOnClickListener(this);
        fromButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        toButton.setOnClickListener(this);
        // Resets the sort state to the action column in down-arrow order, and clears the highlight
        // of any earlier selection.
        if (selectedSortButton != null) {
            selectedSortButton.setBackgroundResource(R.drawable.btn_neut);
        }
        selectedSortButton = actionButton;
        descending = false;

        selectedSortButton.setBackgroundResource(R.drawable.btn_neut_down);

        listView = rootView.findViewById(R.id.listReports);
        emptyView = rootView.findViewById(R.id.textEmpty);
        // A new adapter is made each time, so it has no list until the response arrives.
        adapter = new AlliedBattlesAdapter(getActivity(), SortType.ACTION, descending);
        listView.setAdapter(adapter);
        emptyView.setVisibility(View.VISIBLE);
        CommandUtil.sendGetAllGuildBattleReportsCommand(this);
        WaitDialog.showEmbedded(getActivity(), rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the adapter's timers before the view hierarchy is torn down.
        adapter.cancelAllTimers();
        super.onDestroyView();
    }

    private void selectSort(View v) {
        // Tapping the selected column flips its direction. For example, tapping time twice goes
        // from false (latest first, down arrow) to true (oldest first, up arrow). A different
        // column clears the old highlight and starts at false.
        if (selectedSortButton == v) {
            descending = !descending;
            selectedSortButton.setBackgroundResource(descending ? R.drawable.btn_neut_up : R.drawable.btn_neut_down);
        }
        else {
            if (selectedSortButton != null) {
                selectedSortButton.setBackgroundResource(R.drawable.btn_neut);
            }
            selectedSortButton = v;
            descending = false;
            selectedSortButton.setBackgroundResource(R.drawable.btn_neut_down);
        }

        // An id not matched below keeps ACTION.
        SortType sortType = SortType.ACTION;
        switch (v.getId()) {
        case R.id.buttonAction:
            sortType = SortType.ACTION;
            break;
        case R.id.buttonFrom:
            sortType = SortType.FROM;
            break;
        case R.id.buttonTo:
            sortType = SortType.TO;
            break;
        case R.id.buttonTime:
            sortType = SortType.TIME;
            break;
        }
        adapter.sortArmies(sortType, descending);
    }
}
