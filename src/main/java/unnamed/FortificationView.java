package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.GuildFortification;

/**
 * One guild fortification (outpost) in WorldDominationBuildingsFragment's list: shows its level;
 * a tap goes to the given listener with the fortification as the view's tag.
 */
public class FortificationView {

    public final Fragment fragment;
    public final View view;
    public final TextView levelText;
    public GuildFortification fortification;

    public FortificationView(Fragment fragment, LayoutInflater inflater, ViewGroup container, View.OnClickListener listener) {
        this.fragment = fragment;
        this.view = inflater.inflate(R.layout.wd_fortification_view, container, false);
        this.levelText = view.findViewById(R.id.wd_fortification_level);
        this.view.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }

    public void setFortification(GuildFortification fortification) {
        this.fortification = fortification;
        view.setTag(fortification);
        levelText.setText(fragment.getString(R.string.level_x, fortification.level));
    }
}
