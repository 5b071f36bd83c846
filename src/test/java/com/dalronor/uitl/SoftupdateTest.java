/*
 * Tests the self-update flow on the JVM. A local HttpServer serves files by path, and because the
 * http.proxyHost and proxyPort properties point at it, every plain-HTTP request is answered here
 * whatever host it names. Each test sets the version file, the active network and the storage
 * state, starts a check, then polls the main looper until a dialog, toast or started activity
 * appears. Unknown paths get 404, so leaving a file out makes that request fail.
 */
package com.dalronor.uitl;

import static com.dalronor.dehuanbus.main.AppTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dalronor.dehuabus.R;
import com.dalronor.dehuanbus.main.MainTabActivity;
import com.dalronor.uitl.NetworkUtils.NetWorkStateEnum;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Self-update against a server on this machine, reached as the HTTP proxy of Configuration's URLs. */
@RunWith(RobolectricTestRunner.class)
public class SoftupdateTest {
	/**
	 * Only the path matters: a proxy receives the full URL, and the handler keys on its path.
	 */
	private static final String VERSION_FILE = "/dehuabus/update.txt";
	private static final String APK_FILE = "/dehuabus/dehuabusAkp.apk";
	/**
	 * 50,000 bytes with markers at both ends, so a truncated or shifted copy fails the byte
	 * comparison.
	 */
	private static final byte[] APK = new byte[50000];

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer server;
	private Activity activity;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A missing path gets 404 with no body (length -1); a known one gets 200 with an exact
			// Content-Length, which the download uses as its total.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		// HttpURLConnection honours these properties for http URLs, so requests reach this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		APK[0] = 'P';
		APK[49999] = 'K';
		files.put(APK_FILE, APK);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain Activity is enough to run Softupdate; its started intents and finishing state
		// are read through its shadow.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		// Cleared so that the proxy does not carry over into other tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void version(int verCode, int forceUpdate) throws Exception {
		// The file starts with a byte-order mark and separates news items with $, both of which
		// the reader must handle to produce the message checked below.
		files.put(VERSION_FILE, ("\uFEFF{\"AppName\":\"德化公交\",\"VerName\":\"1.1\",\"VerCode\":" + verCode
				+ ",\"ForceUpdate\":" + forceUpdate + ",\"News\":\"新增线路$修正站点\"}").getBytes("UTF-8"));
	}

	private void network(int type, String apn) {
		// A connected NetworkInfo of the given type, with the APN as its extra info, which
		// getNetWorkType reads.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(apn);
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 10 s of real time, running main-looper work each round, so that results
		// from background work get delivered.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Checks for a version, waits for the dialog 检测到新版本 and clicks which. */
	private void offerAndClick(int which) throws InterruptedException {
		// The flag is false here; the tests that pass true are the ones expecting a toast or an
		// alert when nothing is offered.
		new Softupdate(activity).updateApp(false);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(ShadowAlertDialog.getLatestAlertDialog(), which);
	}

	@Test
	public void startOffersNewerVersionAndForcedCancelFinishesApp() throws Exception {
		version(2, 1);
		MainTabActivity start = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Starting the screen alone triggers the check.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(offer).getTitle().toString());
		// The name and version name, a blank line, then each $-separated news item on its own
		// line, joined by CRLF.
		assertEquals("德化公交1.1\r\n\r\n新增线路\r\n修正站点", shadowOf(offer).getMessage().toString());
		// With ForceUpdate 1, declining the offer finishes the screen.
		click(offer, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(start.isFinishing());
	}

	@Test
	public void downloadOnWifiSavesApkThenOpensInstaller() throws Exception {
		version(2, 0);
		// On Wi-Fi the download starts at once, with no second question.
		network(ConnectivityManager.TYPE_WIFI, null);
		offerAndClick(DialogInterface.BUTTON_POSITIVE);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Opening the installer is the last step, so its arrival means the download has ended.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// With a Content-Length of 50000, the last chunk gives 100%.
		assertEquals("100%", ((TextView) loading.findViewById(R.id.tvPercent)).getText().toString());
		assertFalse(loading.isShowing());
		File apk = new File(Environment.getExternalStorageDirectory(), "test.apk");
		// Saved as test.apk under external storage, and the bytes must match exactly.
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void failedDownloadClosesDialogWithoutInstaller() throws Exception {
		version(2, 0);
		// Without the APK the server answers 404, so the download fails; the loading dialog must
		// close and no installer may start.
		files.remove(APK_FILE);
		network(ConnectivityManager.TYPE_WIFI, null);
		offerAndClick(DialogInterface.BUTTON_POSITIVE);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void mobileNetworkAsksFirstAndForcedNoFinishes() throws Exception {
		version(2, 1);
		// On a mobile network a second dialog asks before downloading; declining it under
		// ForceUpdate 1 finishes the activity.
		network(ConnectivityManager.TYPE_MOBILE, "cmnet");
		offerAndClick(DialogInterface.BUTTON_POSITIVE);

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("下载新版本", shadowOf(ask).getTitle().toString());
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noSdCardToasts() throws Exception {
		version(2, 0);
		// With storage removed, choosing to download ends in a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offerAndClick(DialogInterface.BUTTON_POSITIVE);

		assertEquals("没有存储卡，不能升级！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sameVersionOffersNothingAndTipSaysSo() throws Exception {
		version(1, 0);
		// Code 1 is not offered as new, and a check passed true says so in a toast.
		new Softupdate(activity).updateApp(true);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("没有检测到新版本！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noNetworkAlertsWhenAsked() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the alert is shown at once, so no waiting is needed.
		shadowOf(manager).setActiveNetworkInfo(null);
		new Softupdate(activity).updateApp(true);

		assertEquals("网络没连接，请连接网络！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failedFetchToastsWhenAsked() throws Exception {
		// No version file is served, so the fetch gets 404 and the check toasts a connection
		// error.
		new Softupdate(activity).updateApp(true);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("网络连接错误，请检查设置！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkTypeFollowsApn() {
		// CMWAP in upper case checks the lowercasing; uninet is unknown and gives OTHER.
		String[] apns = { "cmnet", "CMWAP", "3gnet", "3gwap", "ctnet", "uninet" };
		NetWorkStateEnum[] types = { NetWorkStateEnum.CMNET, NetWorkStateEnum.CMWAP, NetWorkStateEnum._3GNET,
				NetWorkStateEnum._3GWAP, NetWorkStateEnum.CTNET, NetWorkStateEnum.OTHER };
		for (int i = 0; i < apns.length; i++) {
			network(ConnectivityManager.TYPE_MOBILE, apns[i]);
			assertEquals(types[i], NetworkUtils.getNetWorkType(activity));
		}
		// Wi-Fi wins even when the extra info names a mobile APN.
		network(ConnectivityManager.TYPE_WIFI, "cmnet");
		assertEquals(NetWorkStateEnum.WIFI, NetworkUtils.getNetWorkType(activity));
	}
}
