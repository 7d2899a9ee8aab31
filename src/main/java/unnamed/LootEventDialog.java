/*
 * Builds the event loot popup from an EventLootPopup and an end time taken from the fragment
 * arguments. The layout depends on whether itemRewardJson is null. Text, image and countdown are
 * filled from the popup, and the reward JSON array is read as integer item ids into a horizontal
 * list. The confirm button closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.EventLootPopup;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.LootEventAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Event loot popup with a countdown and, when the popup carries reward items,
 * a list of those items.
 */
public class LootEventDialog extends HCDialogFragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The base class's view is not used; the view inflated below is returned instead.
		super.onCreateView(inflater, container, savedInstanceState);

		Bundle args = getArguments();


		// The arguments must hold the popup under its class's simple name; a missing "endTime"
		// reads as 0.
		EventLootPopup popup = (EventLootPopup) args.getSerializable(EventLootPopup.class.getSimpleName());
		View dialogView = popup.itemRewardJson == null ?
				inflater.inflate(LayoutIds.loot_event_no_item_dialog, container, false) :
				inflater.inflate(LayoutIds.loot_event_dialog, container, false);

		long endTime = args.getLong("endTime");

		TextView titleView = dialogView.findViewById(ViewIds2.title_textview);
		TextView subTitleView = dialogView.findViewById(ViewIds2.subtitle_textview);
		TextView infoView = dialogView.findViewById(ViewIds2.info_textview);
		HCAsyncImageView imageView = dialogView.findViewById(ViewIds2.image_asyncimageview);
		HCTimerTextView timerView = dialogView.findViewById(ViewIds2.timer_timertextview);
		TextView confirmButton = dialogView.findViewById(ViewIds2.confirm_button);
		confirmButton.setOnClickListener(this);
		HorizontalListView itemList = dialogView.findViewById(ViewIds2.list);

		titleView.setText(popup.popupTitle);
		// Checked for null because a layout may not include the subtitle view.
		if (subTitleView != null) {
			subTitleView.setText(popup.popupSubtitle);
		}
		infoView.setText(popup.popupDescription);
		imageView.loadImage(ImagePaths.getEventImagePath(popup.eventBaseCacheKey));

		confirmButton.setText(popup.button);
		timerView.setEndTime(endTime);
		timerView.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
		timerView.startTimer(1000);

		// The list is looked up in either layout, so it is checked before use.
		if (itemList != null && popup.itemRewardJson != null) {
			try {
				// Every element must be an integer, e.g. "[12, 40]" gives ids 12 and 40. A
				// malformed array or a non-integer element throws JSONException, which is logged
				// and leaves the list without an adapter.
				JSONArray namesArray = new JSONArray(popup.itemRewardJson);

				List<Integer> itemIdList = new ArrayList<Integer>();
				for (int i = 0; i < namesArray.length(); i++) {
					itemIdList.add(namesArray.getInt(i));
				}

				LootEventAdapter levelUpAdapter = new LootEventAdapter(getActivity());
				itemList.setAdapter(levelUpAdapter);

				levelUpAdapter.setData(itemIdList);
				levelUpAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dialogView;
	}

	@Override
	public void onClick(View v) {
		// The confirm button is the one view this class registers with; clicking it closes the
		// dialog.
		onCloseClicked();
	}
}
