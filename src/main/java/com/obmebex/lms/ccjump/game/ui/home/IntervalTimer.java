package com.obmebex.lms.ccjump.game.ui.home;

class IntervalTimer {

	private float elapsed;
	private float interval;
	private float deadline;
	private boolean repeating;

	public IntervalTimer() {
	}

	public void setElapsed(float elapsed) {
		this.elapsed = elapsed;
	}

	public void setInterval(float interval) {
		this.interval = interval;

		recalcDeadline();
	}

	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	private void recalcDeadline() {
		this.deadline = elapsed + interval;
	}

	// Once the deadline is reached, the next one is scheduled and the repeating flag is returned.
	public boolean isTriggered() {
		// A zero interval or a zero deadline never fires.
		if (interval == 0 || deadline == 0) {
			return false;
		}

		if (elapsed >= deadline) {
			// The next deadline counts from now, so a late frame delays later triggers. A
			// non-repeating timer still advances but returns false.
			recalcDeadline();
			return repeating;
		}

		return false;
	}
}
