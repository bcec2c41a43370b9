/*
 * Boots the LAN example's launcher activity main under Robolectric, runs the main looper for 500
 * ms so its start-up work settles, and prints the visible view tree with Screen.print.
 */
package galmevel.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import galmevel.connect.example.main;
import galmevel.test.Wait;

/**
 * The LAN example's start: boots its launcher under Robolectric (the host) and prints the screen.
 * Run with: .ci/test -q -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
	@Test
	public void start() throws Exception {
		main activity = Robolectric.buildActivity(main.class).setup().get();
		Wait.settle(500);
		Screen.print(activity.getWindow().getDecorView(), "");
	}
}
