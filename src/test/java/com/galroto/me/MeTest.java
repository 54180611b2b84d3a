/*
 * Drives the me tab for seeded user 1, who is logged in before MainActivity starts, and checks
 * each change against the backend's stored records: nickname, addresses, feedback, coupons,
 * comments, header picture and logout. setUp waits until the user's name shows and AppHost reports
 * idle, so each test starts after the home tab's requests are answered. Screens are reached by
 * tapping views and taking the activity the previous one started from AppHost.next. The row helper
 * finds a list row by its text, so taps can go through the list's item-click handling.
 */
package com.galroto.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.me.coupons.CouponsDetailActivity;
import com.google.gson.JsonArray;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab's jobs for the seeded user 1 (小雅), signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MeTest {
	/**
	 * Started and switched to the me tab anew in each setUp.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
		AppHost.logIn("1");
		main = AppHost.startMain();
		main.findViewById(R.id.layout_me).performClick();
		// the name shows from the session at once; the home tab's answers (the user's details among them) come after
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("小雅") && AppHost.idle(), 10));
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** The shown row of the list that holds the text. */
	static View row(ListView lv, String text) {
		// Only rows the list has laid out as children are searched, so a row scrolled out of the
		// laid-out range is not found.
		for (int i = 0; i < lv.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			lv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty())
				return lv.getChildAt(i);
		}
		// Naming the missing text makes the failure readable in the report.
		throw new AssertionError("no row " + text);
	}

	private Activity openSettings() {
		ListView lv = main.findViewById(R.id.lv_part1);
		View settings = row(lv, main.getString(R.string.my_setting));
		// performItemClick runs the list's item-click listener, which a plain performClick on the
		// row view would not.
		lv.performItemClick(settings, lv.getPositionForView(settings), 0);
		return AppHost.next(main);
	}

	@Test
	public void nicknameChangeIsSavedOnTheServerAndShown() throws Exception {
		main.findViewById(R.id.layout_nickname).performClick();
		// The nickname row on the me tab only starts SetNicknameActivity; the edit itself is
		// driven from the my-data screen below.
		assertEquals(SetNicknameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.layout_my_data).performClick();
		Activity info = AppHost.next(main);
		info.findViewById(R.id.layout_nickname).performClick();
		Activity nick = AppHost.next(info);
		AppHost.type(nick, R.id.nickname, "雅雅");
		nick.findViewById(R.id.setnickname_save).performClick();
		assertTrue(AppHost.waitFor(nick::isFinishing, 10));
		// The new nickname must be stored in user 1's record on the server, not only shown.
		assertEquals("雅雅", Server.s(Server.find("users", "id", "1"), "nickName"));
		// Coming back, first the my-data screen and then the me tab must show the new name, so
		// both refresh after the change.
		AppHost.back(nick, info);
		assertTrue(AppHost.texts(info).contains("雅雅"));
		info.onBackPressed();
		AppHost.back(info, main);
		assertTrue(AppHost.texts(main).contains("雅雅"));
	}

	@Test
	public void anAddedAddressIsListedAndCanBeDeleted() throws Exception {
		main.findViewById(R.id.layout_my_data).performClick();
		Activity info = AppHost.next(main);
		info.findViewById(R.id.layout_address).performClick();
		Activity list = AppHost.next(info);
		// The seeded address shows first, so the last check can tell that deleting the new one
		// left it in place.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("88号3幢501室"), 10));
		list.findViewById(R.id.address_new).performClick();
		Activity edit = AppHost.next(list);
		AppHost.type(edit, R.id.editText_name, "王小雅");
		AppHost.type(edit, R.id.editText_phone, "13800000001");
		AppHost.type(edit, R.id.editText_youbian, "215006");
		AppHost.type(edit, R.id.editText_addr_detail, "十全街1号");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(AppHost.waitFor(edit::isFinishing, 10));
		// The new address is found on the server by its detail text and must belong to user 1.
		assertEquals("1", Server.s(Server.find("addresses", "addressDetail", "十全街1号"), "userId"));
		AppHost.back(edit, list);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("十全街1号"), 5));
		row(list.findViewById(R.id.lv_main), "十全街1号").findViewById(R.id.layout_del).performClick();
		// Delete asks for confirmation in a dialog; its ok view carries out the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
		assertTrue(AppHost.waitFor(() -> !AppHost.texts(list).contains("十全街1号"), 10));
		// Both the shown list and the server's record must lose the address.
		assertNull(Server.find("addresses", "addressDetail", "十全街1号"));
		assertTrue(AppHost.texts(list).contains("88号3幢501室"));
	}

	@Test
	public void feedbackFromSettingsReachesTheServer() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.layout_feedback).performClick();
		Activity feedback = AppHost.next(settings);
		AppHost.type(feedback, R.id.feedback, "希望增加夜间模式");
		feedback.findViewById(R.id.feedback_save).performClick();
		assertTrue(AppHost.waitFor(feedback::isFinishing, 10));
		// get(0) reads the first feedback record, so the one just sent is expected to be first,
		// with user 1 as its sender.
		assertEquals("希望增加夜间模式", Server.s(Server.list("feedbacks").get(0), "opinion"));
		assertEquals("1", Server.s(Server.list("feedbacks").get(0), "userId"));
	}

	@Test
	public void myCouponsListTheTakenOnesAndOneOpensWithItsQrCode() throws Exception {
		main.findViewById(R.id.layout_coupons).performClick();
		Activity mine = AppHost.next(main);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(mine).contains("买面膜送洁面小样"), 10));
		// Only coupons the user has taken are listed; the other seeded coupon must not show.
		assertFalse(AppHost.texts(mine).contains("到店领取护肤小样"));
		ListView lv = mine.findViewById(R.id.lv_coupons);
		View valid = row(lv, "买面膜送洁面小样");
		lv.performItemClick(valid, lv.getPositionForView(valid), 0);
		Activity untaken = AppHost.next(mine);
		View take = untaken.findViewById(R.id.btn_take);
		// The take button gets its listener only after the coupon's details are answered, so the
		// test waits for it before tapping.
		assertTrue(AppHost.waitFor(take::hasOnClickListeners, 10));
		take.performClick();
		Activity detail = AppHost.next(untaken);
		assertEquals(CouponsDetailActivity.class, detail.getClass());
		// The detail shows the coupon's code and sets a QR image for it.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("51730962"), 10));
		assertTrue(((ImageView) detail.findViewById(R.id.iv_qr_image)).getDrawable() != null);
	}

	@Test
	public void myCommentsListANewCommentWithoutReplyBesideTheSeededOnes() throws Exception {
		// as the product comment screen's request leaves it
		Server.list("comments").add(Server.obj("id", "7", "shopId", "1", "commodityId", "2", "userId", "1", "content", "吸收很快",
				"score", "5.0", "commentTime", "2025-08-01 10:00:00", "imgList", new JsonArray(), "echoList", new JsonArray()));
		// The comment is added straight to the server's list with an empty echoList, that is
		// without a reply, and it must be listed beside the seeded comment.
		ListView lv = main.findViewById(R.id.lv_part1);
		View mine = row(lv, main.getString(R.string.my_dianping));
		lv.performItemClick(mine, lv.getPositionForView(mine), 0);
		Activity comments = AppHost.next(main);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(comments).containsAll(List.of("吸收很快", "性价比高，会回购")), 10));
	}

	@Test
	public void albumPictureIsCroppedAndUploadedAsTheHeader() throws Exception {
		// Reading the album needs storage permission, granted up front so no permission prompt
		// stops the flow.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		File photo = new File(main.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40 by 30 PNG written to the cache directory is the picture the album result will
			// point to.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The icon before the change, kept to compare with once the upload is answered.
		String icon = Server.s(Server.find("users", "id", "1"), "icon");
		main.findViewById(R.id.layout_head).performClick();
		// The head row opens a dialog of choices; tap finds the album choice by its text in the
		// dialog's window.
		assertTrue(AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		// Handing back the file's URI as the album result leads main to start a crop request.
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// The crop intent must resolve to the app's own CropImageActivity.
		assertEquals(CropImageActivity.class.getName(), main.getPackageManager().resolveActivity(crop, 0).activityInfo.name);
		// Robolectric does not run started activities, so the crop screen is launched by hand with
		// a copy of the intent, and its result is fed back to main.
		Activity c = AppHost.launch(CropImageActivity.class, new Intent(crop));
		c.findViewById(R.id.btn_ok).performClick();
		shadowOf(main).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		// The upload has finished once user 1's icon on the server differs from the one read
		// before.
		assertTrue(AppHost.waitFor(() -> !Server.s(Server.find("users", "id", "1"), "icon").equals(icon), 15));
	}

	@Test
	public void logoutFromSettingsOffersLoginAgain() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.btn_logout).performClick();
		// Logout is confirmed in a dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
		assertTrue(AppHost.waitFor(settings::isFinishing, 10));
		assertFalse(AppUserInfo.getInstance().getLogin());
		// The server-side token of user 1 must be cleared too, not only the app's login flag.
		assertEquals("", Server.s(Server.find("users", "id", "1"), "accessToken"));
		AppHost.back(settings, main);
		assertTrue(AppHost.texts(main).contains("注册/登录"));
	}
}
