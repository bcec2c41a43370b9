/*
 * Both waits alternate idling the paused main looper with 20 ms sleeps, so background threads can
 * progress and the results they post run on the main thread. waitFor repeats until its condition
 * holds or 30 s pass; settle runs for a fixed time.
 */
package galmevel.test;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Runs Robolectric's paused main looper while the app's background tasks and sockets work, so
 * that their results, posted to the main thread, arrive.
 */
public final class Wait {
	private Wait() {
	}

	/** Runs the main looper until the condition holds; fails after 30 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked before any idling, so one that already holds returns at once
		// without running the looper.
		while (!condition.getAsBoolean()) {
			// The deadline is checked only while the condition is false; passing it fails with the
			// given description.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			settle(20);
		}
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor("the condition", condition);
	}

	/** Runs the main looper for the given time. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The do-while idles at least once even for 0 ms. The extra idle after the loop runs
		// anything posted during the last sleep.
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}
}
