/*
 * Custom RelativeLayout showing VIP progress: every constructor calls init, which inflates the
 * vip_progress_info layout into this view and looks up its children. updateProgress finds the VIP
 * tier for a value and for that value plus one, labels both, and scales the progress bar between
 * their point bounds. refresh feeds updateProgress from the current player.
 */
package jp.talveren.warofnations.dialog.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.VipSystem;

import unnamed.LayoutIds;
import unnamed.NumberUtils;
import unnamed.PointsHelper;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class VipProgressView extends RelativeLayout {

    public TextView    currentLevelInfoView;
    public TextView    nextLevelInfoView;
    public TextView    playerLevelView;
    public TextView    playerStatusView;
    public TextView    playerPointsView;
    public ProgressBar expProgressBar;

    public VipProgressView(Context context) {
        super(context);
        init();
    }

    public VipProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LayoutIds.vip_progress_info, this, true);
        
        currentLevelInfoView = (TextView) findViewById(ViewIds2.vip_current_level_info_textview);
        nextLevelInfoView = (TextView) findViewById(ViewIds2.vip_next_level_info_textview);

        playerLevelView = (TextView) findViewById(ViewIds2.vip_player_level_textview);
        playerStatusView = (TextView) findViewById(ViewIds2.vip_player_status_textview);
        playerPointsView = (TextView) findViewById(ViewIds2.vip_player_points_textview);
        expProgressBar = (ProgressBar) findViewById(ViewIds2.vip_exp_progressbar);

        // Styling is skipped in edit mode, when the view is drawn in a layout editor preview.
        if (!isInEditMode()) {
            applyTextStyles();
        }
    }

    public final void setLevelInfo(TextView infoView, int level, int playerPoints) {
        // Formats the level and the grouped point count into the vip_player_info string.
        String jpString = getContext().getString(StringIds.vip_player_info, level,
                                                 NumberUtils.formatGroupedInt(playerPoints));
        infoView.setText(jpString);
    }

    public void applyTextStyles() {
        PointsHelper.applyStyles(playerLevelView, playerStatusView, playerPointsView);
    }

    public void refresh() {
        // The player's vipLevel is what goes to updateProgress as its playerPoints argument.
        int points = HCApplication.getGameState().player.vipLevel;
        updateProgress(points);
    }

    public void updateProgress(int playerPoints) {
        VipSystem vip = HCBaseApplication.getDatabase().getVipSystem(playerPoints);
        VipSystem nextVip = HCBaseApplication.getDatabase().getVipSystem(playerPoints +1);
        
        // A bound stays 0 when its lookup returns null, and that tier's label is cleared.
        int min = 0;
        int max = 0;
        if (vip != null) {
            setLevelInfo(currentLevelInfoView, vip.vipLevel, vip.minVipPoints);
            min = vip.minVipPoints;
        } else {
            currentLevelInfoView.setText(null);
        }
        if (nextVip != null) {
            setLevelInfo(nextLevelInfoView, nextVip.vipLevel, nextVip.minVipPoints);
            max = nextVip.minVipPoints - 1;
        } else {
            nextLevelInfoView.setText(null);
        }
        
        int progress = HCApplication.getGameState().player.vipPoints;
        
        // The bar spans from the current tier's minimum to one below the next tier's minimum: with
        // minimums 1000 and 2500, max is 2499, the bar's max is 1499, and 1800 VIP points give
        // progress 800.
        expProgressBar.setMax(max - min);
        expProgressBar.setProgress(progress - min);

    }

}
