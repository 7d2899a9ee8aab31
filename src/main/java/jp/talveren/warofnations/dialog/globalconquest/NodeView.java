/*
 * A map marker for an enemy global conquest node, showing an icon, a point value and a health bar.
 * armyStatUpdater is only created in initView, so initView must run before setNode, showDestroyed,
 * refreshView or attaching to a window. setNode then supplies the army and points, and setPosition
 * places the marker by margins inside a RelativeLayout parent. The icon shows the destroyed HQ
 * image whenever the army is missing or has no health left.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.talveren.uilib.AnimatingProgressBar;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;
import jp.talveren.warofnations.models.scs.OpponentArmy;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ArmyStatUpdater;
import jp.talveren.warofnations.util.ArmyStatViewUpdater;

import unnamed.PlayerArmyModel;
import unnamed.ImagePaths;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class NodeView extends RelativeLayout {

    public TextView pointsText;
    public ArmyStatUpdater armyStatUpdater;
    public HCAsyncImageView iconView;
    /**
     * Kept as PlayerArmyModel for the health check in refreshView; it is null until setNode is
     * called.
     */
    public PlayerArmyModel army;

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No content is inflated here; initView builds the children.
        super(context, attrs, defStyleAttr);
    }

    public void showDestroyed() {
        // Zeroes the health display and shows the destroyed image without looking at the army's
        // actual health.
        armyStatUpdater.updateProgress(0);
        iconView.loadImage(ImagePaths.getGlobalConquestImagePath("EnemyCommandCenterHQDestroyedNode"));
    }

    public void setPosition(int left, int top) {
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural size,
        // and that size becomes the width and height of the new params.
        measure(0, 0);

        LayoutParams params = new LayoutParams(getMeasuredWidth(), getMeasuredHeight());
        // These are RelativeLayout margins. For example, setPosition(120, 40) places the marker's
        // top-left corner 120px right of and 40px below the parent's origin.
        params.leftMargin = left;
        params.topMargin = top;

        this.setLayoutParams(params);
    }

    /**
     * Inflates the node layout at the given size and sets up the health display.
     */
    public void initView(int width, int height) {
        View contentView = LayoutInflater.from(getContext()).inflate(LayoutIds.global_conquest_node, this, false);

        // The same params object sets both the inflated content and this view to width by height.
        LayoutParams params = new LayoutParams(width, height);
        contentView.setLayoutParams(params);
        this.setLayoutParams(params);

        contentView.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);

        // The layout was inflated without attaching, so the params set above are kept when the
        // content is added here.
        this.addView(contentView);

        iconView = findViewById(ViewIds2.node_icon);
        pointsText = findViewById(ViewIds2.points_textview);
        TextView healthText = findViewById(ViewIds2.health_textview);
        AnimatingProgressBar progressBar = findViewById(ViewIds2.health_progressbar);

        armyStatUpdater = new ArmyStatUpdater();
        // A single callback keeps both the health text and the animated progress bar in step with
        // the army's stats.
        armyStatUpdater.addCallback(new ArmyStatViewUpdater(healthText, progressBar));
    }

    public void refreshView() {
        armyStatUpdater.refresh();
        // A null army or a health value of zero or less both select the destroyed image.
        if (army != null && army.getHealth() > 0) {
            iconView.loadImage(ImagePaths.getGlobalConquestImagePath("EnemyCommandCenterHQNode"));
        } else {
            iconView.loadImage(ImagePaths.getGlobalConquestImagePath("EnemyCommandCenterHQDestroyedNode"));
        }
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The updater runs only while the view is attached to a window, and onDetachedFromWindow
        // stops it.
        armyStatUpdater.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        armyStatUpdater.stop();
    }

    public void setNode(LocalGlobalConquestNode node) {
        this.army = node.opponentArmy;
        // The same army object is passed to the updater cast to OpponentArmy.
        armyStatUpdater.setArmy((OpponentArmy) army);
        Resources res = getResources();
        // The point value fills the point_value_x string resource.
        this.pointsText.setText(res.getString(StringIds.point_value_x, node.getNode().pointValue));
    }
}
