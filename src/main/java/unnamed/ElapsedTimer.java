/*
 * Sums uptime milliseconds across calls. start resets all fields and sets the first mark.
 * accumulate adds the time since the last mark and moves the mark. resume moves the mark without
 * adding, so time between an accumulate and a resume is not counted.
 */
package unnamed;

import android.os.SystemClock;

public class ElapsedTimer {
	public long startTime = 0;
	public long elapsedTotal = 0;
	public long lastMark = 0;
	public int count = 0;

	public boolean cancelled;
	public boolean finished;
	public int    state;

	public long getElapsed() {
		this.accumulate();
		return this.elapsedTotal;
	}

	public int getCount() {
		return this.count;
	}

	public boolean isOverLimit() {
		// True from the third count on.
		return this.count > 2;
	}

	public void accumulate() {
		long currentTime = SystemClock.uptimeMillis();
		long elapsed = currentTime - this.lastMark;
		this.elapsedTotal += elapsed;
		this.lastMark = currentTime;
	}

	public void reset() {
		this.startTime = 0;
		this.elapsedTotal = 0;
		this.count = 0;
		this.lastMark = 0;
		this.cancelled = false;
		this.finished = false;
		this.state = 0;
	}

	public void start() {
		this.reset();
		this.startTime = SystemClock.uptimeMillis();
		this.lastMark = this.startTime;
	}

	public void startOrIncrement() {
		if (this.count == 0) {
			this.start();
		}
		this.count += 1;
	}

	public void resume() {
		long currentTime = SystemClock.uptimeMillis();
		this.lastMark = currentTime;
	}
}
