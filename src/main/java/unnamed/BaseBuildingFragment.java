/*
 * Base for building dialogs. onCreateView inflates the subclass's layout and reads the building
 * model and GuildBuilding from the arguments, keyed by their simple class names. It calls
 * initViews only after that, so subclasses can rely on both fields being non-null.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public abstract class BaseBuildingFragment extends HCDialogFragment implements View.OnClickListener {
    public GuildBuildingModel buildingType;
    public GuildBuilding guildBuilding;
    /**
     * Wraps this fragment as the click listener for subclass buttons.
     */
    public final View.OnClickListener buttonListener = new DebouncedClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments();
        // If the arguments are missing, or either value in them is, the dialog is dismissed and no
        // view is returned, so initViews never runs.
        if (args == null){
            dismiss();
            return null;
        }

        buildingType = (GuildBuildingModel) args.getSerializable(GuildBuildingModel.class.getSimpleName());
        guildBuilding = (GuildBuilding) args.getSerializable(GuildBuilding.class.getSimpleName());

        if (guildBuilding == null ||  buildingType == null) {
            dismiss();
            return null;
        }

        initViews(view);
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View v);

}
