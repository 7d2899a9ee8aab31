/*
 * Builds a three-frame walk set at 10 fps and drives one sprite with millisecond updates, checking
 * its frame index, source region and size after each step, then that a stopped sprite holds its
 * frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An animated map sprite steps through its atlas frames at the frame set's rate, frame by frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimatedSprite2Test {

    @Test
    public void framesAdvanceAtTheFrameRateLoopAndSizeTheSprite() {
        Texture texture = new Texture(null);
        RenderContext walk = new RenderContext("walk");
        // At 10 fps a frame lasts 100 ms, so two 50 ms updates are needed to advance once.
        walk.setFps(10);
        for (int i = 0; i < 3; i++) {
            // Frame i's region is (10+i) by (20+i), so the sprite's size shows which frame it
            // took.
            walk.addFrame(new AtlasRegion(texture, i, "walk000" + i, new RectF(0, 0, 10 + i, 20 + i)));
        }
        AnimatedSprite2 sprite = new AnimatedSprite2();
        sprite.setFrames(walk);
        assertSame(walk.getFrame(0), sprite.getSource());
        assertEquals(new PointF(10, 20), sprite.getSize());

        sprite.update(50);
        assertEquals(0, sprite.getFrameIndex());
        sprite.update(50);
        assertEquals(1, sprite.getFrameIndex());
        sprite.update(100);
        assertSame(walk.getFrame(1), sprite.getSource());
        assertEquals(new PointF(11, 21), sprite.getSize());
        assertEquals(2, sprite.getFrameIndex());
        // With three frames, one more 100 ms step from index 2 wraps back to 0.
        sprite.update(100);
        assertEquals(0, sprite.getFrameIndex());

        sprite.stop();
        // Once stopped, even 500 ms, five frames' worth, leaves the index at 0.
        sprite.update(500);
        assertEquals(0, sprite.getFrameIndex());
    }
}
