package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.dialog.SpeedUpTimerProgressBar;

public class SpeedUpPanelHolder extends ViewHolderGroup {

    /**
     * Assigned only in createChildren. It must have run before the constructor dereferences it.
     */
    public BuildingQueueViewHolder         timerHolder;
    public final SpeedUpTimerProgressBar.SpeedUpListener speedUpListener;

    public SpeedUpPanelHolder(View viewRoot, SpeedUpTimerProgressBar.SpeedUpListener speedupCallBack, boolean isGuildQueue) {
        super(viewRoot);
        // At this point createChildren has already used this field, so the value set here is not
        // the one passed to timerHolder.
        speedUpListener = speedupCallBack;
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
