package org.cocos2dx.cpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.cpp.natives.GameNatives;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as Android does, then lets a test call the plug-ins as the game's C++ code does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected AppActivity activity;

	@Before
	public void startGame() {
		// Cleared before each test so that lastCall and call counts see only this test's calls.
		GameNatives.CALLS.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until work on other threads is done, five seconds at most. */
	protected static void await(Callable<Boolean> done) throws Exception {
		// 500 tries of 10 ms give the five-second cap. Idling on each try lets results posted from
		// other threads run.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Fails the test if the condition never held.
		assertTrue(done.call());
	}

	/** The last call the game's native side received. */
	protected static List<Object> lastCall() {
		// Throws if no call has been recorded yet.
		return GameNatives.CALLS.get(GameNatives.CALLS.size() - 1);
	}
}
