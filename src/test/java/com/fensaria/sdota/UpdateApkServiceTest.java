/*
 * Starts the update service with an APK path extra. Checks that it opens the package installer on
 * that file and then stops itself.
 */
package com.fensaria.sdota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateApkServiceTest extends GameTest {

	@Test
	public void opensTheInstallerOnTheApkAndStops() throws Exception {
		File apk = new File(activity.getCacheDir(), "race.apk");
		// The file is never created, and only its path is passed in the extra.
		Intent start = new Intent(activity, UpdateApkService.class).putExtra("apk_path", apk.getPath());
		UpdateApkService service = Robolectric.buildService(UpdateApkService.class, start).create().startCommand(0, 1).get();

		await(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The new-task flag is required because the install activity is started from a service
		// context rather than an activity.
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
