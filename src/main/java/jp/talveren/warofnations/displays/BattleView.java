/*
 * Hosts the battle renderer on a translucent surface that renders continuously and is drawn above
 * other views outside edit mode; dispose tears the renderer down through its event queue.
 */
package jp.talveren.warofnations.displays;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;

import com.lorsarix.pure2D.BaseStage;

public class BattleView extends BaseStage {

    public BattleView(Context ctxt) {
        this(ctxt, null);
    }

    public BattleView(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
        this.setScene(renderer);
        if (!isInEditMode()) {
            this.setZOrderOnTop(true);
        }

        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderer.setRenderContinueously(true);
    }

    public void dispose() {
        renderer.queueEvent(new DisposeTask(this));
    }

    /**
     * Instance field initialisers run before the constructor body, so renderer is already set when
     * setScene uses it.
     */
    final BattleRenderer renderer = new BattleRenderer(getContext());
}
