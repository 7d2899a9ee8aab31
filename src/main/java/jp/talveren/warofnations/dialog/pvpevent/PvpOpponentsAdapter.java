/*
 * Fills opponent rows with name, guild and trophy count, reusing row views through a holder kept
 * in each row's tag. Each bind attaches a new click listener that passes that row's opponent to
 * the listener set with setListener.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.data.json.PvpOpponent;

import unnamed.ArrayAdapterBase;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class PvpOpponentsAdapter extends ArrayAdapterBase {

	public OnPvpOpponentSelectedListener listener;
	/**
	 * Held weakly so the adapter does not keep the activity reachable after it is gone.
	 */
	public final WeakReference<FragmentActivity> activityRef;

	public PvpOpponentsAdapter(FragmentActivity activity) {
		super(activity);
		activityRef = new WeakReference<FragmentActivity>(activity);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		final OpponentViewHolder holder;
		// A new row is inflated and its views are cached in the tag. A recycled row reads its
		// holder back from that tag.
		if (convertView == null) {
			holder = new OpponentViewHolder();
			rowView = inflater.inflate(LayoutIds.pvp_selectopponent_cell, parent, false);
			holder.rowView = rowView;
			holder.nameText = rowView.findViewById(ViewIds2.opponent_name_textview);
			holder.trophyText = rowView.findViewById(ViewIds2.opponent_trophy_textview);
			holder.allianceText = rowView.findViewById(ViewIds2.opponent_alliance_textview);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (OpponentViewHolder)convertView.getTag();

		}

		final PvpOpponent opponent = (PvpOpponent)getItem(position);
		holder.nameText.setText(opponent.playerName);
		holder.allianceText.setText(opponent.guildName);
		holder.trophyText.setText(String.valueOf(opponent.trophyCount));

		// A new listener is attached on each bind so a recycled row reports the opponent it now
		// shows. The listener is called without a null check, so setListener must run before any
		// tap.
		holder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOpponentSelected(opponent);
			}
		});
		return rowView;
	}

	public interface OnPvpOpponentSelectedListener {
		void onOpponentSelected(PvpOpponent opponent);
	}

	public void setListener(OnPvpOpponentSelectedListener listener) {
		this.listener = listener;
	}


	// View holder
	public class OpponentViewHolder {
		public View rowView;
		public CustomTextView nameText;
		public CustomTextView trophyText;
		public CustomTextView allianceText;
	}

}
