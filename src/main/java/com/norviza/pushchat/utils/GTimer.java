/*
 * Calls the callback from the main looper after each delay by reposting one Runnable while a
 * running flag is set; startTimer clears any pending post first, so only one chain of ticks
 * exists.
 */
package com.norviza.pushchat.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: calls back every interval (in seconds) until stopTimer.
 */
public class GTimer {

	public interface CallBack {
		void timeTicked(GTimer timer);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CallBack callBack;
	private long intervalMillis;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			callBack.timeTicked(GTimer.this);
			// Checked again so a callback that calls stopTimer is not reposted.
			if (running) {
				handler.postDelayed(this, intervalMillis);
			}
		}
	};

	public GTimer(CallBack callBack) {
		this.callBack = callBack;
	}

	public void startTimer(float seconds) {
		stopTimer();
		intervalMillis = (long) (seconds * 1000);
		running = true;
		handler.postDelayed(tick, intervalMillis);
	}

	public void stopTimer() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
