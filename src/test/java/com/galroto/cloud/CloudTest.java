/*
 * Exercises the cloud tab's skin report for the seeded user 1: the newest record, comparing
 * records, photo checks, recommendations per skin item, and the login and permission paths.
 * startLoggedIn stores a session and waits until the app confirms it. openReport goes from the
 * cloud tab's guide to the report screen, and report also waits for the newest record's score of
 * 71. openRecords, close, choosePhoto and takePhoto drive the record list and the camera. shows
 * waits until a TextView is visible and holds exactly the given text. Tests change and read
 * backend.Server lists directly to set up cases and to check what the app sent.
 */
package com.galroto.cloud;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.DermalSkinInfo;
import com.galroto.regist.LoginActivity;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud tab's skin analysis on the server's seed: user 1 has full-face records of 05-10, 06-02 and 06-12. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CloudTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** A start with the session a login stored, once the server has confirmed it. */
	private static MainActivity startLoggedIn() throws Exception {
		// Stores user 1 with token t-1001; endedSessionLogsOutAndGoesHome later changes the
		// server's token so that this one is refused.
		AppHost.storedSession("1", "t-1001");
		MainActivity main = AppHost.startMain();
		// getLogin turns true only once the server has confirmed the stored session.
		assertTrue(AppHost.waitFor(() -> AppUserInfo.getInstance().getLogin(), 10));
		return main;
	}

	private static Activity openReport(MainActivity main) throws Exception {
		main.findViewById(R.id.layout_cloud).performClick();
		// The guide's text must show before its start button is pressed.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("查看我的检测报告"), 10));
		main.findViewById(R.id.tv_guide_start).performClick();
		return AppHost.next(main);
	}

	/** The report of the logged-in user once the newest record (保湿补水 71) is shown. */
	private static Activity report() throws Exception {
		Activity skin = openReport(startLoggedIn());
		assertTrue(shows(skin, R.id.tv_score, "71"));
		return skin;
	}

	private static boolean shows(Activity a, int id, String text) throws Exception {
		TextView v = (TextView) a.findViewById(id);
		// Needs both visibility and an exact match, and returns false if neither holds within 10.
		return AppHost.waitFor(() -> v.isShown() && text.equals(v.getText().toString()), 10);
	}

	private static ListView openRecords(Activity skin) throws Exception {
		skin.findViewById(R.id.tv_select).performClick();
		Activity list = AppHost.next(skin);
		ListView rows = (ListView) list.findViewById(R.id.lv_main);
		// Three rows, one for each of the seeded user's three records.
		assertTrue(AppHost.waitFor(() -> rows.getChildCount() == 3, 10));
		return rows;
	}

	/** The finished record list hands its result to the report, as the device does. */
	private static void close(ListView rows, int button, Activity skin) {
		// The record list screen is the ListView's context.
		Activity list = (Activity) rows.getContext();
		list.findViewById(button).performClick();
		AppHost.backTo(skin, list);
	}

	private static void choosePhoto(Activity skin) {
		skin.findViewById(R.id.tv_photo).performClick();
		// Picks the dialog's first item; takePhoto then expects an ACTION_IMAGE_CAPTURE intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/** Takes a photo of the given pixels with the camera the screen opens; returns the server's new record. */
	private static JsonObject takePhoto(Activity skin, int rgb) throws Exception {
		// The new record is expected at index n, right after the ones already there.
		int n = Server.list("dermis").size();
		// With CAMERA granted the camera opens at once; refusedCameraOpensNoCamera takes the
		// refused path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		choosePhoto(skin);
		Intent camera = shadowOf(skin).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 540 by 960 picture in which each pixel is rgb + i * 7 with full alpha. For example,
		// with 0x336699 pixel 1 is 0xff3366a0.
		int[] px = new int[540 * 960];
		for (int i = 0; i < px.length; i++)
			px[i] = 0xff000000 | (rgb + i * 7);
		Bitmap photo = Bitmap.createBitmap(px, 540, 960, Bitmap.Config.ARGB_8888);
		// Returns the bitmap under "data", as a camera result for the started intent.
		shadowOf(skin).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(AppHost.waitFor(() -> Server.list("dermis").size() > n, 10));
		return Server.list("dermis").get(n);
	}

	@Test
	public void reportShowsTheNewestRecordAndComparesAnOlderOne() throws Exception {
		Activity skin = report();
		assertFalse(skin.findViewById(R.id.tv_score_old).isShown());
		ListView rows = openRecords(skin);
		// Choosing the oldest record and confirming with tv_ok makes it the compared one: 58 in
		// tv_score_old, while tv_score keeps 71.
		rows.performItemClick(rows.getChildAt(2), 2, 2); // 2025-05-10
		close(rows, R.id.tv_ok, skin);
		assertTrue(shows(skin, R.id.tv_score_old, "58"));
		assertTrue(shows(skin, R.id.tv_score, "71"));
		// the list opens again with its own rows
		close(openRecords(skin), R.id.img_closeWin, skin);
	}

	@Test
	public void photoCheckShowsTheLevelsTheServerTookFromThePhoto() throws Exception {
		Activity skin = report();
		// Any base colour will do, as long as both photos use the same one.
		JsonObject d = takePhoto(skin, 0x336699);
		assertEquals("1", Server.s(d, "userId"));
		String level = Server.s(d, "speckleLevel");
		// The score line shows "等级 " followed by the speckle level the server set.
		assertTrue(shows(skin, R.id.tv_score, "等级 " + level));
		// Level names are listed from level 1, so level n's name is at index n - 1; for example,
		// level "2" reads element 1.
		String name = Server.find("dermisTags", "kind", "speckle").getAsJsonArray("levels").get(Integer.parseInt(level) - 1).getAsString();
		assertTrue(shows(skin, R.id.tv_state, name));
		// the photo, already at the picture size, is composed with its speckle picture
		ImageView result = skin.findViewById(R.id.showResult);
		assertTrue(AppHost.waitFor(() -> result.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) result.getDrawable()).getBitmap().getWidth() == 540, 15));
		// Identical pixels must give the same speckle and sensitive levels again.
		JsonObject again = takePhoto(skin, 0x336699);
		assertEquals(level, Server.s(again, "speckleLevel"));
		assertEquals(Server.s(d, "sensitiveLevel"), Server.s(again, "sensitiveLevel"));
		// a later read of the records list returns it
		String[] got = new String[1];
		// Calls the history request directly. The one-element array lets the callback hand back
		// the raw answer, because a lambda cannot assign a local.
		DataFromServer.getDermalSkinHistory(0, null, null, skin, 1, (code, ret) -> got[0] = ret);
		assertTrue(AppHost.waitFor(() -> got[0] != null, 10));
		List<DermalSkinInfo> l = DataConvert.getDermalInfoList(DataConvert.getResultJson(got[0]));
		// The parsed history must hold the new record with the same speckle degree.
		assertTrue(l.stream().anyMatch(i -> i.getId().equals(Server.s(d, "id")) && i.getSpeckleDegree().equals(level)));
	}

	@Test
	public void skinTagRecommendsTheServersProducts() throws Exception {
		Activity skin = report();
		// 玻尿酸补水面膜 is recommended for the first item, 保湿补水.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(skin).contains("玻尿酸补水面膜"), 10));
		((ViewGroup) skin.findViewById(R.id.layout_titles)).getChildAt(1).performClick(); // 肤色净白: products 4 and 6
		// The second item's score is 70.
		assertTrue(shows(skin, R.id.tv_score, "70"));
		assertTrue(AppHost.waitFor(() -> AppHost.texts(skin).contains("光子嫩肤"), 10));
		List<String> t = AppHost.texts(skin);
		assertTrue(t.contains("维C咀嚼片") && t.contains("花漾药妆店") && t.contains("玉颜医美诊所"));
		assertFalse(t.contains("玻尿酸补水面膜"));
		assertTrue(t.contains("4.5分")); // 光子嫩肤's one comment
	}

	@Test
	public void eachSkinItemShowsItsOwnAdvice() throws Exception {
		Activity skin = report();
		ViewGroup titles = skin.findViewById(R.id.layout_titles);
		// Eight items; child i matches the skinTags row with id i + 1.
		for (int i = 0; i < 8; i++) {
			titles.getChildAt(i).performClick();
			JsonObject tag = Server.find("skinTags", "id", String.valueOf(i + 1));
			// The advice text is the tag's tipsReason, a newline, then its tips.
			assertTrue(shows(skin, R.id.tv_suggest, Server.s(tag, "tipsReason") + "\n" + Server.s(tag, "tips")));
		}
	}

	@Test
	public void lateRecommendationOfAnEarlierItemIsNotShown() throws Exception {
		Activity skin = report();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(skin).contains("玻尿酸补水面膜"), 10));
		// 肤色净白's request goes through a slow relay and is answered after that of 保湿补水, chosen next
		boolean[] asked = new boolean[1];
		// Port 0 lets the system pick a free port for the relay.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Marks that a request came, waits 1000 ms, then fetches the same path from the server on
		// AppHost.PORT and sends back its body.
		slow.createContext("/", x -> {
			asked[0] = true;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			byte[] b = new URL("http://127.0.0.1:" + AppHost.PORT + x.getRequestURI()).openStream().readAllBytes();
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		slow.start();
		// Saved so that the direct host can be restored after the second item's request is under
		// way.
		String host = Common4Server.getHost();
		try {
			ViewGroup titles = skin.findViewById(R.id.layout_titles);
			// Only the second item's request is sent through the relay. The host is restored
			// before the first item is tapped, so that request goes direct and is answered first.
			setHost("http://127.0.0.1:" + slow.getAddress().getPort());
			titles.getChildAt(1).performClick();
			assertTrue(AppHost.waitFor(() -> asked[0], 10));
			setHost(host);
			titles.getChildAt(0).performClick();
			assertTrue(AppHost.waitFor(AppHost::idle, 10));
		} finally {
			// stop(0) closes the relay without waiting for open exchanges.
			slow.stop(0);
		}
		// time for the late answer to show, were it taken
		AppHost.waitFor(() -> AppHost.texts(skin).contains("光子嫩肤"), 2);
		// 光子嫩肤 belongs to the second item, whose answer came late, so it must not replace the
		// first item's products.
		assertFalse(AppHost.texts(skin).contains("光子嫩肤"));
		assertTrue(AppHost.texts(skin).contains("玻尿酸补水面膜"));
	}

	private static void setHost(String host) {
		// Re-sets all five values and changes only the host; the others are passed back as read.
		Common4Server.initInterface(host, Common4Server.getStrIMHost(), Common4Server.getAppVersion(), Common4Server.getChannel(),
				Common4Server.getDeviceId());
	}

	// ---- rules and error paths

	@Test
	public void loggedOutUserIsSentToLogin() throws Exception {
		// Without a login, the guide's button leads to LoginActivity instead of the report.
		assertEquals(LoginActivity.class, openReport(AppHost.startMain()).getClass());
	}

	@Test
	public void deletingTheNewestRecordRemovesItAndTheReportFallsBackToTheNextOne() throws Exception {
		Activity skin = report();
		ListView rows = openRecords(skin);
		((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick(); // 删除 of 2025-06-12
		// The adapter drops to two rows once the server has deleted the record.
		assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 2, 10));
		// Record 3 is the newest one, now gone from the server.
		assertNull(Server.find("analyses", "id", "3"));
		close(rows, R.id.img_closeWin, skin);
		// The report falls back to the next newest record, scored 65.
		assertTrue(shows(skin, R.id.tv_score, "65"));
	}

	@Test
	public void atMostTwoRecordsAreCompared() throws Exception {
		ListView rows = openRecords(report());
		Activity list = (Activity) rows.getContext();
		// Two clicks bring the limit toast, and tv_time_old keeps row 1's time, so the click on
		// row 2 is the one refused.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertTrue(AppHost.waitFor(() -> "最多选择两个进行比较".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertTrue(shows(list, R.id.tv_time_old, "2025/06/02 10:05"));
	}

	@Test
	public void userWithoutRecordsIsToldSo() throws Exception {
		// Removes every analysis belonging to user 1.
		Server.list("analyses").removeIf(a -> Server.s(a, "userId").equals("1"));
		Activity skin = openReport(startLoggedIn());
		// The state line shows the skin_no_record string.
		assertTrue(shows(skin, R.id.tv_state, skin.getString(R.string.skin_no_record)));
	}

	@Test
	public void endedSessionLogsOutAndGoesHome() throws Exception {
		MainActivity main = startLoggedIn();
		// the session ends once the home tab has had its answers, so that the report's request is the one refused
		assertTrue(AppHost.waitFor(AppHost::idle, 10));
		// The stored t-1001 no longer matches, so the server refuses the report's request.
		Server.find("users", "id", "1").addProperty("accessToken", "t-ended");
		Activity skin = openReport(main);
		assertTrue(AppHost.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertFalse(AppUserInfo.getInstance().getLogin());
		// The app logs out and starts MainActivity with gotoHome set to true.
		Intent home = shadowOf(skin).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("gotoHome", false));
	}

	@Test
	public void refusedCameraOpensNoCamera() throws Exception {
		Activity skin = report();
		choosePhoto(skin);
		// Without CAMERA granted, choosing the photo asks for it.
		PermissionsRequest p = shadowOf(skin).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, p.requestedPermissions[0]);
		shadowOf(skin).getNextStartedActivity(); // the system's question
		// Feeds a refusal straight to the report screen.
		skin.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("相机权限"), 5));
		// After the refusal no camera screen is started.
		assertNull(shadowOf(skin).getNextStartedActivity());
	}
}
