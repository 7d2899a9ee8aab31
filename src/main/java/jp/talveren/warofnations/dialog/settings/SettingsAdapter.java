/*
 * Adapts the visible Preference list to rows that each hold a title and a toggle labelled on or
 * off. Each row reads its value from the connection manager's stored preferences, falling back to
 * the preference's default. A toggle change writes the new value back and reports it to an
 * OptionToggleListener, using the title resource id as the option id. The full-screen value is
 * captured at construction so that isFullScreenChanged can tell whether it differs now.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;

import unnamed.BaseAppConfig;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class SettingsAdapter extends BaseAdapter {
    /**
     * This list is static, so the one built by the most recently created adapter is what every
     * instance reads.
     */
    public static List preferences;

    public final LayoutInflater inflater;

    public final boolean fullScreenAtCreation;
    public final OptionToggleListener listener;

    public SettingsAdapter(MapViewActivity activity, OptionToggleListener toggleListener) {
        this.listener = toggleListener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fullScreenAtCreation = HCBaseApplication.currentConnectionManager().getBoolean(Preference.F.keyName, Preference.F.defaultValue);
        // Once BaseAppConfig is initialized, H and D are removed from the list; otherwise every
        // visible preference is kept.
        if (!BaseAppConfig.initialized) {
            preferences = Preference.getVisible();
        } else {
            preferences = Preference.getVisible();
            preferences.remove(Preference.H);
            preferences.remove(Preference.D);
        }
    }

    public interface OptionToggleListener {
        void onOptionToggled(int optionId, boolean on);
    }

    public boolean isFullScreenChanged() {
        // Compares against the value captured in the constructor, so toggling full screen off and
        // back on makes this return false again.
        return fullScreenAtCreation != HCBaseApplication.currentConnectionManager().getBoolean(Preference.F.keyName, Preference.F.defaultValue);
    }

    public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {

        public final int optionId;
        public final Preference preference;

        public PreferenceToggleListener(int optionId, Preference pref) {
            this.optionId = optionId;
            this.preference = pref;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setToggleLabel(isChecked, buttonView);
            HCBaseApplication.currentConnectionManager().edit().putBoolean(preference.keyName, isChecked).apply();
            listener.onOptionToggled(optionId, isChecked);
        }

    }

    public final void setToggleLabel(boolean state, CompoundButton button) {

        if (state) {
            button.setText(button.getResources().getString(StringIds.on));
        } else {
            button.setText(button.getResources().getString(StringIds.off));
        }
    }

    @Override
    public int getCount() {
        return preferences.size();
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are the title resource id, so row ids are unique as long as no
        // two preferences share a title.
        return ((Preference) preferences.get(position)).titleResId;
    }

    @Override
    public long getItemId(int position) {
        return ((Preference) preferences.get(position)).titleResId;
    }

    public class SettingsCellHolder {
        public TextView nameView;
        public CompoundButton toggle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        SettingsCellHolder holder;
        if (row == null) {
            holder = new SettingsCellHolder();
            row = inflater.inflate(LayoutIds.settings_a_cell, parent, false);
            holder.nameView = row.findViewById(ViewIds2.name_textview);
            holder.toggle = row.findViewById(ViewIds2.togglebutton);
            row.setTag(holder);
        } else {
            holder = (SettingsCellHolder) row.getTag();
        }

        Preference preference = (Preference) preferences.get(position);
        holder.nameView.setText(preference.titleResId);
        boolean enabled = HCBaseApplication.currentConnectionManager().getBoolean(preference.keyName, preference.defaultValue);
        setToggleLabel(enabled, holder.toggle);
        // Removing the listener before setChecked keeps a rebind, including the rebind of a
        // recycled row, from writing the value back and firing onOptionToggled for a change the
        // user did not make.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(enabled);
        // The title resource id doubles as the option id that is reported to the listener.
        holder.toggle.setOnCheckedChangeListener(new PreferenceToggleListener(preference.titleResId, preference));
        return row;
    }
}
