/*
 * Finds the launcher activity through the package manager, builds it with the launcher intent and
 * runs it through setup. Then checks that it is AppActivity, that startup gave that same instance
 * to ArkUtil, and that the version name was filled in.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fensaria.ark.ArkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Android starts the manifest's launcher activity. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void launcherActivityStartsTheGame() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Null if the package declares no launcher activity, which would fail on the next line.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);

		// The class is loaded by the resolved name, so the test follows whatever the manifest
		// declares. setup runs the activity through create, start and resume.
		Activity started = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Started " + started.getClass().getName() + ", APP_VERSION " + AppActivity.APP_VERSION);

		assertEquals(AppActivity.class, started.getClass());
		// Same instance, so ArkUtil holds the live activity itself.
		assertSame(started, ArkUtil.getActivity());
		assertEquals("1.0", AppActivity.APP_VERSION);
	}
}
