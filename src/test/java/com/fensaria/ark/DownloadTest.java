/*
 * Runs a local HTTP server and checks the APK download helper end to end. The file lands in the
 * external Download folder under the name given by the response or the URL. A progress dialog
 * shows while the download runs and closes afterwards. Only an APK download opens the installer
 * and finishes the activity. Each test gets its own server on a free port, which is stopped
 * afterwards.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.cpp.GameTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DownloadTest extends GameTest {
	/**
	 * Body served for every path not under /missing/. Saved files are compared against it byte for
	 * byte.
	 */
	private static final byte[] APK = "PK fake apk".getBytes(StandardCharsets.UTF_8);
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the base
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Any path under /missing/ answers 404 with no body, which is what the failure test
			// relies on.
			if (path.startsWith("/missing/")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// Only /latest names the file in Content-Disposition. Other paths send inline, so
			// their saved name must come from the URL's last segment, such as readme.txt.
			exchange.getResponseHeaders().add("Content-Disposition", path.equals("/latest") ? "attachment; filename=\"race.apk\"" : "inline");
			exchange.sendResponseHeaders(200, APK.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(APK);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static File downloaded(String name) {
		return new File(Environment.getExternalStorageDirectory() + "/Download/", name);
	}

	/** Downloads as the game does and waits until the progress dialog has closed. */
	private void downloadUntilTheDialogCloses(String path) throws Exception {
		AndroidTools.DownloadAPK(base + path, "Downloading");
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog is read after idle so that one shown from posted UI work exists. Its closing
		// marks the end of the download, which finishes off the test thread.
		await(() -> !progress.isShowing());
	}

	private void assertNothingInstalled() {
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void apkIsDownloadedThenInstalled() throws Exception {
		AndroidTools.DownloadAPK(base + "/latest", "Downloading");
		// No idle call is needed before this, because await idles while polling. The install
		// intent is the last effect, so waiting for it covers the whole download.
		await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading", shadowOf(progress).getMessage().toString());
		assertArrayEquals(APK, Files.readAllBytes(downloaded("race.apk").toPath()));
		assertFalse(progress.isShowing());
		// A successful APK download also finishes the activity.
		assertTrue(activity.isFinishing());
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Canonical paths are compared because the intent's file URI and the Environment path can
		// spell the same file differently.
		assertEquals(downloaded("race.apk").getCanonicalPath(), new File(install.getData().getPath()).getCanonicalPath());
	}

	@Test
	public void fileIsNamedFromTheUrlAndOnlyAnApkIsInstalled() throws Exception {
		downloadUntilTheDialogCloses("/notes/readme.txt");
		assertArrayEquals(APK, Files.readAllBytes(downloaded("readme.txt").toPath()));
		assertNothingInstalled();
	}

	@Test
	public void aFailedDownloadClosesTheDialogAndInstallsNothing() throws Exception {
		downloadUntilTheDialogCloses("/missing/race.apk");
		assertNothingInstalled();
	}
}
