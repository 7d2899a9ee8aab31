/*
 * Shows a map dialog over a MapViewActivity. It holds a radar, the camera's current coordinates,
 * and jump-to cells for the alliance base, the player's towns and saved bookmarks. onAttach stores
 * the activity and registers one event listener under five event names; onDetach removes those
 * same five registrations. Camera events convert the world position into a friendly hex in
 * centerCoord and post a refresh of the coordinate text and radar marker. ROR events repaint the
 * radar background with the pie for the round in progress. The buttons open the go-to or
 * bookmark-edit dialogs, or open a channel whose text is the camera's location.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.RORActiveRound;
import jp.talveren.warofnations.data.json.RORRoundTime;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.displays.RadarView;
import jp.talveren.warofnations.models.LocalEvent;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import androidx.core.content.ContextCompat;

public class MapDialogFragment extends HCDialogFragment implements View.OnClickListener, RadarView.OnRadarMapClickedListener {
    public MapViewActivity mapActivity;
    public ImageView pvpIcon;
    public RadarView radarView;
    public CustomTextView coordsText;
    public View goToLocationButton;
    public View postLocationButton;
    public View editButton;
    public HexCoord centerCoord = new HexCoord();

    //---------------------------------------------------------------------------------------------
    // Fragment methods
    //---------------------------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog(Bundle currentState) {
        Dialog dialog = super.onCreateDialog(currentState);
        // Requested here, before the fragment's view becomes the dialog's content, because window
        // features cannot be requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View view = inflater.inflate(LayoutIds.map_dialog, parent, false);

        // Listen to clicks
        View.OnClickListener clickListener = new DebouncedClickListener(this);
        // A single DebouncedClickListener wrapping this fragment serves every button, so onClick
        // tells them apart by comparing the view with the stored fields. A click on the bottom
        // layout reaches onClick but matches no branch.
        view.findViewById(ViewIds2.bottom_layout).setOnClickListener(clickListener);

        goToLocationButton = view.findViewById(ViewIds2.map_go_to_location_button);
        goToLocationButton.setOnClickListener(clickListener);
        editButton = view.findViewById(ViewIds2.map_edit_button);
        editButton.setOnClickListener(clickListener);
        radarView = view.findViewById(ViewIds2.radar);
        pvpIcon = view.findViewById(ViewIds2.pvp_enabled_icon);
        radarView.setOnClickListener(clickListener);
        radarView.setOnRadarMapClickedListener(this);
        coordsText = view.findViewById(ViewIds2.camera_coords);

        // mapActivity was set in onAttach, which runs first, so the dialog opens centred on the
        // live camera position. updateCoordsText needs both coordsText and radarView, which are
        // found above.
        updateCenter(mapActivity.getMapRenderer().getCamera().getPosition());
        updateCoordsText();
        updateRadarBackground();
        mapActivity.hideBottomMenu();

        postLocationButton = view.findViewById(ViewIds2.post_location_button);
        postLocationButton.setOnClickListener(clickListener);

        // Cells are added only while attached to an activity, in this order: alliance base, towns,
        // then saved bookmarks.
        if (getActivity() != null) {
            LinearLayout bookmarkLayout = view.findViewById(ViewIds2.map_bookmark_linearlayout);
            // The alliance-base cell appears only when the guild model reports a last owned phase.
            // Its hex comes from that phase's guild town.
            PhaseRequirements requirements = HCApplication.getDataStore().guildModel.getLastOwnedPhase();
            if (requirements != null) {
                HexCoord bookmarkCoord = new HexCoord(requirements.guildTown.hexX, requirements.guildTown.hexY);
                addBookmarkCell(inflater, bookmarkLayout, getString(StringIds.alliance_base), bookmarkCoord);
            }

            final List<PlayerTown> towns = HCApplication.getDataStore().getTownsCopy();
            for (PlayerTown town : towns) {
                addBookmarkCell(inflater, bookmarkLayout, PlayerTownHelper.translateTownName(town.displayName), town.hexCoord);
            }

            final List<PlayerBookmark> bookmarks = HCApplication.getDataStore().getBookmarks();
            // A null bookmark list adds no cells.
            if (bookmarks != null) {
                for (PlayerBookmark bookmark : bookmarks) {
                    addBookmarkCell(inflater, bookmarkLayout, bookmark.label, bookmark.location);
                }
            }
        }

        return view;
    }

    /**
     * Inflates one cell showing the name and the location converted to a friendly column and row.
     * Locale.US keeps the digits ASCII. Tapping the cell background moves the map to the raw
     * location, not the friendly one.
     */
    public final void addBookmarkCell(LayoutInflater inflater, ViewGroup parent, String bookmarkName, HexCoord location) {
        View cell = inflater.inflate(LayoutIds.map_bookmark_cell, parent, false);

        TextView bookmarkText = cell.findViewById(ViewIds2.bookmark_title);
        bookmarkText.setText(bookmarkName);

        HexCoord coord = HexUtil.friendlyHexFromHex(location);
        TextView bookmarkCoordText = cell.findViewById(ViewIds2.bookmark_coord);
        bookmarkCoordText.setText(String.format(Locale.US, getString(StringIds.coord_format), coord.column, coord.row));

        cell.findViewById(ViewIds2.bookmark_background).setOnClickListener(new BookmarkClickListener(mapActivity, location));
        parent.addView(cell);
    }

    /**
     * Static, so each listener holds only the activity and the coordinate, not the fragment.
     */
    public static class BookmarkClickListener implements View.OnClickListener {
        public final MapViewActivity activity;
        public final HexCoord coord;

        public BookmarkClickListener(MapViewActivity activity, HexCoord coord) {
            this.activity = activity;
            this.coord = coord;
        }

        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            activity.moveToHex(coord.clone(), false);
        }
    }

    @Override
    public void onDetach() {
        // Removes exactly the five name/listener pairs added in onAttach. eventListener is a final
        // field, so the same instance is passed both times.
        EventManager.getInstance().removeListener(eventListener, "onCameraPositionChanging");
        EventManager.getInstance().removeListener(eventListener, "onCameraPositionChanged");
        EventManager.getInstance().removeListener(eventListener, "onStrongHoldUpdated");
        EventManager.getInstance().removeListener(eventListener, "onTOSUpdated");
        EventManager.getInstance().removeListener(eventListener, "onRORUpdated");
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after super.onStop, so the activity refreshes its HUD panels once this dialog has
        // stopped.
        mapActivity.refreshHudPanels();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the dialog is attached to any other activity. Later
        // lifecycle calls and clicks depend on this field being set here.
        mapActivity = (MapViewActivity) activity;
        EventManager.getInstance().addListener(eventListener, "onCameraPositionChanging");
        EventManager.getInstance().addListener(eventListener, "onCameraPositionChanged");
        EventManager.getInstance().addListener(eventListener, "onStrongHoldUpdated");
        EventManager.getInstance().addListener(eventListener, "onTOSUpdated");
        EventManager.getInstance().addListener(eventListener, "onRORUpdated");
    }

    @Override
    public void onClick(View v) {
        if (v == goToLocationButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            showDialog(mapActivity.getSupportFragmentManager(), new MapGoToLocationDialog());
        } else if (v == editButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Edit and post dismiss all dialogs and clear the activity's back stack before acting.
            // Go-to location opens its dialog on top without clearing anything.
            dismissAll();
            mapActivity.clearBackStack();
            showDialog(mapActivity.getSupportFragmentManager(), new BookmarkEditDialogFragment());
        } else if (v == postLocationButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            dismissAll();
            mapActivity.clearBackStack();
            try {
                // Uses the live camera position rather than centerCoord, converting world point to
                // hex to friendly hex. The text is "column,row " with a trailing space; for
                // example, column 12, row 7 gives "12,7 ".
                HexCoord coord = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(mapActivity.getMapRenderer().getCamera().getPosition()));
                mapActivity.requestSender.openChannel(coord.column + "," + coord.row + " ");
            } catch (Exception e) {
                Logger2.error(getTag(), "mPostLocationButton.onClick()", e);
            }
        }
    }

    public final EventManager.OnEventReceivedListener eventListener = new EventManager.OnEventReceivedListener() {
        @Override
        public void onEvent(String eventName, Bundle params) {
            // Both camera events carry the position as a PointF under "cameraPosition". If it is
            // missing, centerCoord stays as it was.
            if ("onCameraPositionChanging".equals(eventName) || "onCameraPositionChanged".equals(eventName)) {
                final PointF callbackPosition = (PointF) params.getParcelable("cameraPosition");
                updateCenter(callbackPosition);
                // coordsText is null until onCreateView has run, so camera events that arrive
                // earlier only update centerCoord.
                if (coordsText != null) {
                    UiThreadHelper.runOnUiThread(MapDialogFragment.this, refreshRunnable);
                }
            } else if ("onStrongHoldUpdated".equals(eventName) || "onTOSUpdated".equals(eventName)) {
                // Stronghold and TOS updates only redraw the radar, and only once the view exists.
                // This call runs on the thread that delivered the event, not through
                // UiThreadHelper.
                if (radarView != null) {
                    radarView.refresh();
                }
            } else if ("onRORUpdated".equals(eventName)) {
                // An ROR update recomputes the background on the UI thread, and only once
                // radarView exists.
                UiThreadHelper.runOnUiThread(MapDialogFragment.this, new Runnable() {

                    @Override
                    public void run() {
                        if (radarView != null) {
                            updateRadarBackground();
                        }
                    }
                });
            }
        }
    };

    /**
     * One runnable is kept in a field and reused for every camera event.
     */
    public final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            updateCoordsText();
        }
    };

    /**
     * A null position is ignored and the last centre is kept. Otherwise the world point is
     * converted to a hex and then to a friendly hex.
     */
    public final void updateCenter(PointF callbackPosition) {
        if (callbackPosition != null) {
            centerCoord = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(callbackPosition));
        }
    }

    public final void updateCoordsText() {
        // Shows the centre as "column, row", for example "12, 7", and moves the radar's position
        // marker to the same coordinate.
        coordsText.setText(String.format("%1$d, %2$d", centerCoord.column, centerCoord.row));
        radarView.setCurrentPosition(centerCoord);
    }

    /**
     * Updates the radar to match the current ROR round
     */
    public void updateRadarBackground() {
        // With no "ror" event in the chat model, the radar gets the plain background.
        LocalEvent rorEvent = HCApplication.getDataStore().chatModel.getEvent("ror");
        if (rorEvent == null) {
            radarView.setBackground(ContextCompat.getDrawable(radarView.getContext(),
                    DrawableResources.radar));
            return;
        }

        RORActiveRound round = rorEvent.rorRound;
        // The plain background is also used when there is no round or no round timers. These early
        // returns leave pvpIcon as it was.
        if (round == null || round.roundBasedLbTimers == null) {
            radarView.setBackground(ContextCompat.getDrawable(radarView.getContext(),
                    DrawableResources.radar));
            return;
        }

        // The PvP icon follows the data store's isFlagEnabled flag, but only when a round with
        // timers exists.
        pvpIcon.setVisibility(HCApplication.getDataStore().isFlagEnabled ? View.VISIBLE : View.GONE);

        // Defaults to 16 rounds unless the shared game property gives a nonzero total.
        int maxRounds = 16;
        if (HCApplication.getDataStore() != null && HCApplication.getDataStore().sharedGameProperty != null
                && HCApplication.getDataStore().sharedGameProperty.totalRorRounds != 0)
            maxRounds = HCApplication.getDataStore().sharedGameProperty.totalRorRounds;

        long nowMillis = HCBaseApplication.currentResourceManager().getServerTime();
        // Rounds are scanned upward from 1, and the first round with both times set that is still
        // running or not yet started decides. If now is strictly inside it, its pie id chooses the
        // drawable; if it starts later, the plain radar is used. Finished rounds are skipped. If
        // no round decides, the background is left as it was. For example, if round 1 has ended
        // and round 2 is running with pie id 3, the background becomes pie_round_3.
        for (int i = 1; i <= maxRounds; i++) {
            RORRoundTime roundTime = (RORRoundTime) round.roundBasedLbTimers.roundTimes.get(i);
            if (roundTime != null && roundTime.startTime != null && roundTime.endTime != null) {
                long startTimeMillis = roundTime.startTime.getTime();
                long endTimeMillis = roundTime.endTime.getTime();

                if (startTimeMillis < nowMillis && endTimeMillis > nowMillis) {
                    // A round missing from roundPieIdMapping maps to id 0, which getRoundIcon
                    // turns into the plain radar.
                    int roundId = (round.roundPieIdMapping != null && round.roundPieIdMapping.containsKey(i))
                            ? ((Integer) round.roundPieIdMapping.get(i)).intValue() : 0;
                    int drawableId = getRoundIcon(roundId);
                    radarView.setBackground(ContextCompat.getDrawable(radarView.getContext(),
                            drawableId));
                    return;
                } else if (startTimeMillis > nowMillis) {
                    radarView.setBackground(ContextCompat.getDrawable(radarView.getContext(),
                            DrawableResources.radar));
                    return;
                }
            }
        }
    }

    /**
     * Pie ids 1 to 6 map to their round drawables. Any other id, including 0, falls back to the
     * plain radar.
     */
    public final int getRoundIcon(int roundId) {
        switch (roundId) {
            case 1:
                return DrawableResources.pie_round_1;
            case 2:
                return DrawableResources.pie_round_2;
            case 3:
                return DrawableResources.pie_round_3;
            case 4:
                return DrawableResources.pie_round_4;
            case 5:
                return DrawableResources.pie_round_5;
            case 6:
                return DrawableResources.pie_round_6;
            default:
                return DrawableResources.radar;
        }
    }

    @Override
    public void onCloseClicked() {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        // Closing plays a sound and clears the activity's whole back stack, rather than dismissing
        // only this dialog.
        mapActivity.clearBackStack();
    }

    @Override
    public void onRadarMapClicked(HexCoord coord) {
        // A radar tap moves the map to the tapped hex directly, without the sound that a bookmark
        // tap plays.
        mapActivity.moveToHex(coord, false);
    }
}
