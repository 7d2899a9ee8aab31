package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;

public class SpeedUpPanelHolder extends ViewHolderGroup {

    /**
     * Assigned in createChildren, then again in the constructor, which also puts it in children.
     */
    public BuildingQueueViewHolder         timerHolder;
    public final SpeedUpTimerProgressBar.SpeedUpListener speedUpListener;

    public SpeedUpPanelHolder(View viewRoot, SpeedUpTimerProgressBar.SpeedUpListener speedupCallBack, boolean isGuildQueue) {
        super(viewRoot);
        // At this point createChildren has already used this field, so the timer row it made has
        // no listener; it is made again here with the one passed.
        speedUpListener = speedupCallBack;
        timerHolder = new BuildingQueueViewHolder(viewRoot, speedupCallBack);
        children.set(0, timerHolder);
        timerHolder.isGuildQueue = isGuildQueue;
    }

    @Override
    public List createChildren(View viewRoot) {
        // Children are kept in the order they are added, with the timer first.
        List children = new ArrayList<>();
        timerHolder = new BuildingQueueViewHolder(viewRoot, this.speedUpListener);
        children.add(timerHolder);
        children.add(new TabHeader(viewRoot));
        children.add(new ImageAssetViewHolder(viewRoot));
        children.add(new DescriptionViewHolder(viewRoot));
        children.add(new InfoButtonHolder(viewRoot));
        children.add(new LineViewHolder(viewRoot));
        children.add(new HiliteViewHolder(viewRoot));
        children.add(new FooterRow(viewRoot));

        return children;
    }

}
