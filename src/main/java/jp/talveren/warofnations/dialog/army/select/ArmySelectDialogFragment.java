/*
 * Lists army templates for sending an army from a town to a target hex: a new-army row followed by
 * ten template rows, each with a slot label and estimated travel time. The target hex and the
 * source PlayerTown come from the arguments, and templates come from preferences; slots missing
 * there are created empty and saved back once. Choosing any row opens ArmyCreateDialogFragment
 * with the same arguments plus the chosen template index, or -1 for a new army. Back and close
 * both go through the activity's back handling and then dismiss.
 */
package jp.talveren.warofnations.dialog.army.select;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.ArmyTemplate;
import jp.talveren.warofnations.models.LocalPlayerUnit;
import jp.talveren.warofnations.models.map.HexCoord;

public class ArmySelectDialogFragment
	extends DialogFragment
	implements View.OnClickListener
{
	private LinearLayout armyList;
	private View backButton;
	private View closeButton;
	/**
	 * Target hex read from the "hexX" and "hexY" arguments; it is the destination for every
	 * template's travel time.
	 */
	private final HexCoord hexCoord = new HexCoord();
	private View newArmyButton;

	public void onClick(View view)
	{
		if ((view == this.backButton) || (view == this.closeButton))
		{
			HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
			MapViewActivity activity = (MapViewActivity) getActivity();
			if (activity != null) {
				activity.onBackPressed();
			}
			dismiss();
		}
		else if (view == this.newArmyButton)
		{
			createArmy(null);
		}
		else
		{
			// Any other click comes from a template row, whose tag holds its ArmyTemplate.
			ArmyTemplate template = (ArmyTemplate) view.getTag();
			createArmy(template);
		}
	}

	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(1);
		return dialog;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(2130903054, container, false);
		FilteredOnClickListener listener = new FilteredOnClickListener(this);
		this.backButton = view.findViewById(2131296267);
		this.backButton.setOnClickListener(listener);
		this.closeButton = view.findViewById(2131296310);
		this.closeButton.setOnClickListener(listener);
		this.armyList = ((LinearLayout) view.findViewById(2131296311));
		Bundle arguments = getArguments();
		if (arguments != null)
		{
			this.hexCoord.x = arguments.getInt("hexX");
			this.hexCoord.y = arguments.getInt("hexY");
			PlayerTown playerTown = (PlayerTown) arguments.getSerializable(PlayerTown.class.getSimpleName());
			// The new-army row exists only when arguments are present, and it uses this fragment
			// as its listener directly, unlike the filtered rows.
			this.newArmyButton = inflater.inflate(2130903047, this.armyList, false);
			this.newArmyButton.setOnClickListener(this);
			this.armyList.addView(this.newArmyButton);
			SparseArray<ArmyTemplate> armyTemplates = HCApplication.preferences().getArmyTemplates();
			boolean templatesChanged = false;
			// Always exactly ten slots, indices 0 to 9, however many templates preferences hold.
			for (int i = 0; i < 10; i++)
			{
				ArmyTemplate template = armyTemplates.get(i, null);
				if (template == null)
				{
					// A missing slot gets an empty template and sets a flag, so the whole set is
					// written back once after the loop.
					template = new ArmyTemplate(i);
					armyTemplates.put(i, template);
					templatesChanged = true;
				}
				List<LocalPlayerUnit> units = new ArrayList<LocalPlayerUnit>();
				// Each template unit is paired with its local database record so travel time
				// reflects the template's composition.
				for (int j = 0; j < template.units.size(); j++)
				{
					PlayerUnit playerUnit = (PlayerUnit) template.units.valueAt(j);
					LocalPlayerUnit localPlayerUnit = new LocalPlayerUnit(playerUnit, HCApplication.database().getLocalUnit(playerUnit.mUnitId));
					units.add(localPlayerUnit);
				}
				// Time from the town's location to the target hex; a result of 0 or less leaves
				// the time text blank.
				long travelTime = PlayerCommanderModel.getTravelTime(null, units, playerTown.mLocation, this.hexCoord);
				View rowView = inflater.inflate(2130903053, this.armyList, false);
				TextView nameText = (TextView) rowView.findViewById(2131296274);
				// Labels are 1-based: the template at index 0 is shown as slot 1.
				nameText.setText(getString(2131361962, new Object[] { Integer.valueOf(template.index + 1) }));
				if (travelTime > 0L)
				{
					String str = HCBaseApplication.currentResourceManager().getTimeFormatter().format(travelTime);
					((TextView) rowView.findViewById(2131296292)).setText(str);
				}
				else
				{
					((TextView) rowView.findViewById(2131296292)).setText(null);
				}
				// onClick reads this tag back to know which template was chosen.
				rowView.setTag(template);
				rowView.setOnClickListener(listener);
				this.armyList.addView(rowView);
			}
			if (templatesChanged) {
				HCApplication.preferences().updateArmyTemplates(armyTemplates);
			}
		}
		return view;
	}

	private void createArmy(ArmyTemplate template)
	{
		HCApplication.sounds().play(Sound.PICK_UP_ITEM);
		MapViewActivity activity = (MapViewActivity) getActivity();
		if (activity != null)
		{
			// -1 is passed when no template was chosen, which happens only from the new-army
			// button.
			int i = template != null ? template.index : -1;
			// Copying the arguments forwards hexX, hexY and the PlayerTown to the create dialog
			// alongside the template index.
			Bundle bundle = new Bundle(getArguments());
			bundle.putInt("armyTemplate", i);
			// This dialog is not dismissed here, so it stays underneath the create dialog.
			HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ArmyCreateDialogFragment(), bundle);
		}
	}
}
