/*
 * Map menu dialog with close, go-to, bookmarks and post-location buttons, a radar view, and a list
 * of the player's towns followed by saved bookmarks. Tapping a town or bookmark row moves the map
 * to that spot. The host must be a MapViewActivity: onAttach casts it, and every click handler
 * uses it. The radar is started when the view is built and is paused and released on detach. Each
 * time the dialog stops, the resource panel is shown again.
 */
package jp.talveren.warofnations.dialog.bookmarks;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.displays.RadarView;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class MapMenuDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach; the cast throws if the host is not a MapViewActivity.
     */
    MapViewActivity activity;

    private View closeButton;
    private View goToButton;
    private View postLocationButton;
    private View bookmarksButton;
    private RadarView radar;
    private LinearLayout townList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MapViewActivity) activity;
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            HCApplication.sounds().play(Sound.BUTTON_CLICK_4);
            // Close goes through the activity's popBackStackExclusive rather than calling dismiss.
            activity.popBackStackExclusive();
        } else if (view == this.goToButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Go-to opens on top of this menu without closing it.
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new MapGoToLocationDialogFragment());
        } else if (view == this.bookmarksButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Bookmarks and post-location first close all open dialogs and pop the back stack, so
            // the menu is gone before the next screen appears.
            HCDialogFragment.dismissAllOpenDialogs();
            activity.popBackStackExclusive();
            HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new BookmarkEditDialogFragment());
        } else if (view == this.postLocationButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            HCDialogFragment.dismissAllOpenDialogs();
            activity.popBackStackExclusive();
            try {
                // The chat text is the friendly coordinates with a comma and a trailing space,
                // e.g. "12,-3 ". Any exception from the lookup or from opening chat is logged, not
                // rethrown.
                HexCoord coord = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(activity.getMapViewRenderer().getCamera().getPosition()));
                activity.chatManager.startChatDialog(coord.x + "," + coord.y + " ");
            } catch (Exception e) {
                ServerLog.error(this.getTag(), "mPostLocationButton.onClick()", e);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A title bar can only be removed before the content is set, so it is requested here on
        // the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.map_menu_dialog, container, false);

        View.OnClickListener listener = new FilteredOnClickListener(this);

        this.closeButton = view.findViewById(R.id.map_menu_close_button);
        this.closeButton.setOnClickListener(listener);

        // The title shares the listener, but onClick has no branch for it, so tapping it runs no
        // menu action.
        view.findViewById(R.id.map_menu_title).setOnClickListener(listener);

        this.goToButton = view.findViewById(R.id.map_menu_go_to_button);
        this.goToButton.setOnClickListener(listener);

        this.bookmarksButton = view.findViewById(R.id.map_menu_bookmarks_button);
        this.bookmarksButton.setOnClickListener(listener);

        this.radar = (RadarView) view.findViewById(R.id.map_menu_radar);
        this.radar.setVisibility(View.VISIBLE);
        // Like the title, the radar has no branch in onClick.
        this.radar.setOnClickListener(listener);
        // Starts the radar; onDetach undoes this with pause, hide and dispose.
        this.radar.onResume();

        this.postLocationButton = view.findViewById(R.id.map_menu_post_location_button);
        this.postLocationButton.setOnClickListener(listener);

        this.townList = (LinearLayout) view.findViewById(R.id.map_menu_town_list);
        final FragmentActivity fragmentActivity = getActivity();
        // Rows are built only while attached; a null activity leaves the list empty of both towns
        // and bookmarks.
        if (fragmentActivity != null) {
            for (final PlayerTown town : HCApplication.gameModel().getTownsCopy()) {
                final View row = inflater.inflate(R.layout.map_bookmark_row, townList, false);
                ((TextView) row.findViewById(R.id.map_bookmark_row_title)).setText(PlayerTownHelper.translateTownName(town.mDisplayName));
                final HexCoord location = HexUtil.friendlyHexFromHex(town.mLocation);
                ((TextView) row.findViewById(R.id.map_bookmark_row_location)).setText(String.format(Locale.US, fragmentActivity.getString(R.string.coordinates_format_spaced), location.x, location.y));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                        // Passes a clone, so moveTo does not receive the town's own stored
                        // location object.
                        activity.moveTo(town.mLocation.clone());
                    }
                });
                this.townList.addView(row);
            }
            // Bookmarks may be null, e.g. before any are loaded; then only towns are listed.
            final List<PlayerBookmark> bookmarks = HCApplication.gameModel().bookmarks;
            if (bookmarks != null) {
                for (final PlayerBookmark bookmark : bookmarks) {
                    final View row = inflater.inflate(R.layout.map_bookmark_row, townList, false);
                    ((TextView) row.findViewById(R.id.map_bookmark_row_title)).setText(bookmark.mLabel);
                    final HexCoord location = HexUtil.friendlyHexFromHex(bookmark.mLocation);
                    ((TextView) row.findViewById(R.id.map_bookmark_row_location)).setText(String.format(Locale.US, fragmentActivity.getString(R.string.coordinates_format_spaced), location.x, location.y));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
                            activity.moveTo(bookmark.mLocation.clone());
                        }
                    });
                    this.townList.addView(row);
                }
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Runs on detach rather than in onDestroyView, undoing the radar start from onCreateView.
        this.radar.onPause();
        this.radar.setVisibility(View.INVISIBLE);
        this.radar.dispose();
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the app goes to the background, not only when the
        // menu closes.
        activity.showResourcePanel();
    }
}
