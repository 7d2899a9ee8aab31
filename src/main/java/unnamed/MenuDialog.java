/*
 * Shows a dialog listing a plot's name, level and one button per item, built through the fluent
 * MenuBuilder. show finds any dialog already open under this class's simple-name tag and dismisses
 * it before adding the new one. The menu is held only in a plain field, so a dialog recreated by
 * the system has none and closes itself in onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * The guild town's plot menu: the building's name and level above one button per item. A menu
 * shown replaces the one open; the menu is not kept when the dialog is recreated.
 */
public class MenuDialog extends HCDialogFragment {
    public MenuBuilder menu;

    public static void show(MapViewActivity activity, MenuBuilder menu) {
        HCDialogFragment open = (HCDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuDialog.class.getSimpleName());
        if (open != null) {
            open.dismissAllowingStateLoss();
        }
        MenuDialog dialog = new MenuDialog();
        // Set before showWithTag so the field is present when onCreateView runs.
        dialog.menu = menu;
        dialog.showWithTag(activity.getSupportFragmentManager(), MenuDialog.class.getSimpleName(), null);
    }

    /** The menu of a tap on no plot: no name, level or items. */
    public static void showEmpty(MapViewActivity activity) {
        show(activity, new MenuBuilder());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.town_menu_dialog, container, false);
        if (menu == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.town_menu_name)).setText(menu.name);
        ((TextView) view.findViewById(R.id.town_menu_level)).setText(menu.level > 0 ? String.valueOf(menu.level) : "");
        LinearLayout items = view.findViewById(R.id.town_menu_items);
        // Buttons appear in the order the items were added; adding the same item twice gives two
        // buttons.
        for (final MenuItem2 item : menu.items) {
            Button button = (Button) inflater.inflate(R.layout.town_menu_item, items, false);
            button.setText(item.title);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.listener.onClick(v);
                    // Every button runs its own listener first and then closes the menu.
                    dismissAllowingStateLoss();
                }
            });
            items.addView(button);
        }
        return view;
    }

    public static class MenuBuilder {
        public String name;
        public int level;
        /**
         * Final and created empty, so a builder with no items added shows no buttons instead of
         * failing in the loop.
         */
        public final List<MenuItem2> items = new ArrayList<>();

        public MenuBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public MenuBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public MenuBuilder addItem(MenuItem2 item) {
            items.add(item);
            return this;
        }
    }

    public static class MenuItem2 {
        public final String title;
        public final View.OnClickListener listener;

        public MenuItem2(String title, View.OnClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }
}
