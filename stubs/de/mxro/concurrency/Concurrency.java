// Stand-in for an outside library.
package de.mxro.concurrency;

public interface Concurrency {

	SimpleTimer newTimer();

	interface SimpleTimer {

		void scheduleOnce(int milliseconds, Runnable runnable);

	}

}
