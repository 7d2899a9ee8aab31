/*
 * A tutorial step that leads the player to the train button. When the map activity reports, it
 * taps the home hex; when the bottom menu reports, it keeps the menu open and points at the train
 * button with a mascot bubble and a highlight.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.uplink.CheckStatusCallback;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class TapTrainTutorialStep extends MapSection {
    public TapTrainTutorialStep() {
        super(900, "tap_train");
    }

    @Override
    public void onEvent(Object source) {
        final CheckStatusCallback callback = HCApplication.currentSettings().getCheckStatusCallback();
        if (source instanceof MapViewActivity) {
            MapViewActivity mapActivity = (MapViewActivity) source;
            callback.execute();
            // If the bottom menu is already up, the home hex is first tapped with false, before
            // the tap with true that follows in every case.
            if (mapActivity.getBottomMenuFragment() != null) {
                HexCoord homeHex = FakeServerData.homeHex;
                mapActivity.onTileClicked(homeHex.column, homeHex.row, false);
            }
            HexCoord homeHex = FakeServerData.homeHex;
            mapActivity.onTileClicked(homeHex.column, homeHex.row, true);
            super.onEvent(source);
        } else if (source instanceof BottomMenuDialogFragment) {
            BottomMenuDialogFragment frag = (BottomMenuDialogFragment) source;
            View trainButton = frag.getTrainButton();
            FragmentActivity activity = frag.getActivity();
            callback.execute();
            // Hiding the close button keeps the menu open while the train button is shown,
            // highlighted and pointed at by the bubble.
            frag.setCloseButtonVisible(false);
            ViewUtils.setVisible(trainButton, true);
            showBubble(new MascotBubblePopup(activity, 3), activity.getString(StringIds.start_your_training_here));
            highlightView(trainButton, 3);
            super.onEvent(source);
        }
    }
}
