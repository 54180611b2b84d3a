/*
 * Publishes a diary from a shop's detail screen. setUp logs user 1 in, opens the nearby shop list,
 * then the shop 悦容护肤中心(观前店), then its 日记 button, and keeps the shop and publish screens in fields.
 * pick walks one picker screen opened from the publish screen and hands its result back through
 * AppHost.backTo. send fills the content, picks the circle and the 补水 tag, taps 发布, and looks up
 * the stored topic on backend.Server. Pictures answers media-store queries with one PNG row for
 * the picture test.
 */
package com.galroto.circle;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.google.gson.JsonObject;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Server;

import static backend.Server.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a diary (topic): the way in is a shop's 日记 button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TopicPublishTest {
	/**
	 * shop is the shop detail screen and pub is the publish screen it started; setUp sets both.
	 */
	private Activity shop, pub;

	/** The device's pictures: one PNG file. */
	public static class Pictures extends ContentProvider {
		/**
		 * Must be set before a query arrives, because query reads its path.
		 */
		static File file;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			// The row fills exactly two columns, the file path and 1. MatrixCursor.addRow throws
			// IllegalArgumentException when the number of values differs from the number of
			// columns, so the query must ask for exactly two columns.
			MatrixCursor c = new MatrixCursor(cols);
			c.addRow(new Object[] { file.getPath(), 1 });
			return c;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			// The write and type methods report nothing: null URIs and zero rows changed.
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
		MainActivity main = AppHost.startMain();
		AppHost.logIn("1");
		main.findViewById(R.id.btn_wei_dian).performClick();
		Activity shops = AppHost.next(main);
		// Waits for the shop's name in the nearby list before tapping it.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(shops).contains("悦容护肤中心(观前店)"), 15));
		assertTrue(AppHost.tap(shops, "悦容护肤中心(观前店)"));
		shop = AppHost.next(shops);
		// the shop's buttons work once its detail has come
		View topic = shop.findViewById(R.id.textView_newTopic);
		assertTrue(AppHost.waitFor(topic::hasOnClickListeners, 15));
		topic.performClick();
		// The publish screen is the one the 日记 button started.
		pub = AppHost.next(shop);
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** Taps text on the publish screen, choice on the picker it opens (then okId, if any), and hands the answer back. */
	private void pick(String text, String choice, int okId) throws Exception {
		// Tapping text on the publish screen starts the picker screen that is read next.
		assertTrue(AppHost.tap(pub, text));
		Activity a = AppHost.next(pub);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(a).contains(choice), 10));
		assertTrue(AppHost.tap(a, choice));
		// An okId of 0 means the choice alone must finish the picker, which the next assertion
		// checks.
		if (okId != 0)
			a.findViewById(okId).performClick();
		assertTrue(a.isFinishing());
		// Hands the picker's result back to the publish screen, as a device returns from a
		// finished screen.
		AppHost.backTo(pub, a);
	}

	private JsonObject send(String text) throws Exception {
		((EditText) pub.findViewById(R.id.editText_content)).setText(text);
		// The circle picker needs its R.id.ok button to confirm the choice.
		pick("选择圈子", "美白补水", R.id.ok);
		// The tag chosen here is checked later as the topic's "tag" field.
		assertTrue(AppHost.tap(pub, "补水"));
		assertTrue(AppHost.tap(pub, "发布"));
		// The screen finishes with RESULT_OK only after the server has taken the topic.
		assertTrue(AppHost.waitFor(pub::isFinishing, 15));
		assertEquals(Activity.RESULT_OK, shadowOf(pub).getResultCode());
		// Returns null if no topic with this content was stored.
		return Server.find("topics", "content", text);
	}

	@Test
	public void publishesTextAndPicture() throws Exception {
		// Writes a 40 by 30 PNG into the app's files folder for Pictures to list.
		Pictures.file = new File(pub.getFilesDir(), "p.png");
		try (FileOutputStream o = new FileOutputStream(Pictures.file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// Registers Pictures under MediaStore.AUTHORITY, so media queries that go there receive
		// its one row.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// With READ_MEDIA_IMAGES granted, the picker reads pictures without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		AdapterView<?> pics = (AdapterView<?>) pub.findViewById(R.id.noScrollGridView1);
		// The grid's first cell opens the picture picker.
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		Activity picker = AppHost.next(pub);
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.gridView_pic);
		// Selects the only picture and confirms it with textView_ok.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		picker.findViewById(R.id.textView_ok).performClick();
		AppHost.backTo(pub, picker);
		JsonObject t = send("第一次来观前店");
		assertEquals("1", s(t, "userId"));
		// The topic carries the shop's id, 1, and diaryKind 3.
		assertEquals("1", s(t, "shopId"));
		assertEquals("3", s(t, "diaryKind"));
		assertEquals("补水", s(t, "tag"));
		// One image was uploaded, the PNG picked above.
		assertEquals(1, t.getAsJsonArray("imgs").size());
		// back on the shop, its diaries are asked for again and its comment stays
		AppHost.back(pub, shop);
		assertTrue(AppHost.waitFor(AppHost::idle, 15));
		// The shop's existing comment is still shown once the diaries have been reloaded.
		assertTrue(AppHost.texts(shop).contains("补水护理很舒服，推荐"));
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		// The topic count before the tap, to prove nothing is added.
		int n = Server.list("topics").size();
		assertTrue(AppHost.tap(pub, "发布"));
		assertTrue(AppHost.waitFor(() -> "请输入日记内容或选择图片".equals(ShadowToast.getTextOfLatestToast()), 5));
		// The send button stays enabled after the refusal so the user can try again.
		assertTrue(pub.findViewById(R.id.tv_send).isEnabled());
		assertFalse(pub.isFinishing());
		assertEquals(n, Server.list("topics").size());
	}

	@Test
	public void currentLocationSendsTheDeviceCoordinates() throws Exception {
		// The location line first shows the shop's name; choosing 苏州市姑苏区 there needs no confirm
		// button.
		pick("悦容护肤中心(观前店)", "苏州市姑苏区", 0);
		JsonObject t = send("路过");
		// With a plain location the topic has an empty shopId and the device's coordinates
		// instead: locationY 31.299 and locationX 120.585, each within 0.001.
		assertEquals("", s(t, "shopId"));
		assertEquals(31.299, Double.parseDouble(s(t, "locationY")), 0.001);
		assertEquals(120.585, Double.parseDouble(s(t, "locationX")), 0.001);
	}
}
