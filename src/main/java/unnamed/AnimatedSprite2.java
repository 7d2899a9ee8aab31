/*
 * Sprite that steps through the frames of a RenderContext over time. setFrames copies the frame
 * count, fps and play mode from the frame set and shows the current frame. update is called each
 * tick with the elapsed time: it resyncs if the frame count changed, shows any new frame index,
 * then advances the index in loop, ping-pong or play-once mode. play and stop only switch
 * advancing on and off, and stop also drops any partial frame time.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.Playable;

public class AnimatedSprite2 extends TexturedSprite implements Playable {
   public boolean playing = true;
   public RenderContext frames;
   public int frameCount;
   public int frameIndex;
   /**
    * Starts at -1 so the first update always calls setSource.
    */
   public int lastFrameIndex;
   /**
    * 1 loops, 2 ping-pongs, and any other value plays once.
    */
   public int playMode;
   /**
    * Counts all frames advanced so far; ping-pong mode derives its index from this count.
    */
   public int elapsedFrames;
   /**
    * Elapsed time that has not yet added up to a whole frame.
    */
   public int frameTimeAccumulator;

   public RenderContext getFrames() {
      return this.frames;
   }

   public int getFrameIndex() {
      return this.frameIndex;
   }

   public void onFramesChanged(RenderContext frames) {
   }

   public void play() {
      this.playing = true;
   }

   public void setFrames(RenderContext frames) {
      this.frames = frames;
      if (frames != null) {
         this.frameCount = frames.getFrameCount();
         this.setFps(frames.getFps());
         int playMode = frames.getPlayMode();
         // A negative play mode from the frame set keeps the current mode.
         if (playMode >= 0) {
            this.setPlayMode(playMode);
         }

         // Keeps the index inside the new frame set; for example, index 5 with 3 frames restarts
         // at 0.
         if (this.frameIndex >= this.frameCount) {
            this.frameIndex = 0;
         }

         this.setSource(this.frameCount > 0 ? frames.getFrame(this.frameIndex) : null);
      } else {
         this.frameCount = 0;
      }

   }

   public void setPlayMode(int playMode) {
      this.playMode = playMode;
   }

   public void stop() {
      this.playing = false;
      this.frameTimeAccumulator = 0;
   }

   @Override
   public void setOriginAtCenter() {
      if (this.frames != null) {
         PointF point = this.frames.getSize();
         // Centers on the frame set's size, minus the origin shift fields.
         super.setOrigin(point.x * 0.5F - this.originShiftX, point.y * 0.5F - this.originShiftY);
      } else {
         super.setOriginAtCenter();
      }

   }

   @Override
   public boolean update(int elapsedTime) {
      // Resyncs when the frame set's count has changed since setFrames was last called.
      if (this.frames != null && this.frames.getFrameCount() != this.frameCount) {
         this.setFrames(this.frames);
      }

      // The source is set before advancing, so an index change made in this call only shows on the
      // next update.
      if (this.frameIndex != this.lastFrameIndex && this.frames != null) {
         this.lastFrameIndex = this.frameIndex;
         this.setSource(this.frames.getFrame(this.frameIndex));
      }

      if (this.frameCount > 1 && this.playing) {
         int advance;
         if (this.getFps() > 0) {
            this.frameTimeAccumulator += elapsedTime;
            // For example, a frameDuration of 33 with 80 accumulated gives an advance of 2 and
            // leaves 14.
            advance = this.frameTimeAccumulator / (int)this.frameDuration;
            if (advance > 0) {
               this.frameTimeAccumulator %= (int)this.frameDuration;
            }
         } else {
            // With no positive fps, the animation moves one frame per update.
            advance = 1;
         }

         if (advance > 0) {
            this.elapsedFrames += advance;
            this.frameIndex += advance;
            if (this.playMode == 1) {
               // loop
               if (this.frameIndex >= this.frameCount) {
                  // For example, index 5 with 4 frames wraps to 1.
                  this.frameIndex %= this.frameCount;
               }
            } else if (this.playMode == 2) {
               // ping-pong: forward then backward
               int count = (this.frameCount - 1) * 2;
               // For example, 4 frames give a count of 6, so elapsedFrames 0 to 5 map to 0, 1, 2,
               // 3, 2, 1.
               this.frameIndex = this.elapsedFrames % count;
               if (this.frameIndex >= this.frameCount) {
                  this.frameIndex = count - this.frameIndex;
               }
            } else if (this.frameIndex >= this.frameCount) {
               // play once and stop on the last frame
               this.frameIndex = this.frameCount - 1;
               this.stop();
               // An empty hook for subclasses, called here only when play-once reaches its end.
               this.onFramesChanged(this.frames);
            }
         }
      }

      return super.update(elapsedTime);
   }

   public AnimatedSprite2() {
      this.playMode = 1;
      this.frameIndex = 0;
      this.lastFrameIndex = -1;
      this.frameCount = 0;
      this.frameTimeAccumulator = 0;
      this.elapsedFrames = 0;
      this.setAutoSize(false);
   }

}
