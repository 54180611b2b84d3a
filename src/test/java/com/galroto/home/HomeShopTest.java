/*
 * Covers the home tab, the nearby shop list and shop details against the replacement server's
 * seed: coupons, appointments, following, phone popups, chat, comments, distance filters and
 * network errors. start optionally logs in a seeded user and waits for the home's coupon; shops
 * and shop open the list or one shop's loaded detail. Tests check what the app sent by reading
 * backend.Server lists, and some change the server while a screen is open. tearDown stops the
 * server.
 */
package com.galroto.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.home.msgNotify.MessageListActivity;
import com.galroto.home.shop.ShopDetailActivity;
import com.galroto.home.shop.YuyuePostActivity;
import com.galroto.home.shop.YuyueSuccActivity;
import com.galroto.me.MyYuyueActivity;
import com.galroto.me.coupons.CouponsDetailActivity;
import com.galroto.regist.LoginActivity;
import com.google.gson.JsonObject;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.List;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and shops, from the launcher's start, on the replacement server's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeShopTest {
	/**
	 * Set by start for the test that called it.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** Logged in as the seeded user id, or not if null. */
	private void start(String id) throws Exception {
		// A null id leaves the app logged out.
		if (id != null)
			AppHost.logIn(id);
		main = AppHost.startMain();
		// 满100减20 on the home means its requests have been answered.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("满100减20"), 15));
	}

	private Activity shops() throws Exception {
		main.findViewById(R.id.btn_wei_dian).performClick();
		Activity shops = AppHost.next(main);
		// 玉颜医美诊所 in the list shows the nearby shops have loaded.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(shops).contains("玉颜医美诊所"), 15));
		return shops;
	}

	private Activity shop(String name) throws Exception {
		Activity shops = shops();
		assertTrue(AppHost.tap(shops, name));
		Activity d = AppHost.next(shops);
		assertEquals(ShopDetailActivity.class, d.getClass());
		// Waits until the detail shows the shop's name, that is, until its data has come.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains(name), 15));
		return d;
	}

	@Test
	public void nearbyShopOpensItsDetail() throws Exception {
		start(null);
		Activity d = shop("悦容护肤中心(观前店)");
		List<String> t = AppHost.texts(d);
		// The texts are the failure message, so a failure shows what was on screen.
		assertTrue(t.toString(), t.contains("4.7分") && t.contains("苏州市姑苏区观前街88号") && t.contains("3条评价"));
	}

	@Test
	public void homeAdShowsItsPictureWhenItsShareInfoFails() throws Exception {
		start(null);
		// The slideshow's first child is the pager holding the ad pictures.
		ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
		assertTrue(AppHost.waitFor(() -> pager.getChildCount() > 0, 15));
		// 夏日补水季 ends on the server while the home shows it
		Server.list("ads").removeIf(a -> Server.s(a, "id").equals("1"));
		pager.getChildAt(0).performClick();
		Activity ad = AppHost.next(main);
		assertTrue(AppHost.texts(ad).contains("夏日补水季"));
		assertTrue(AppHost.waitFor(AppHost::idle, 15));
		ShadowWebView.LoadData page = shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadData();
		// Although the ad is gone from the server, the page still loads the ad's big picture.
		assertTrue(page != null && page.data.contains("/img/ad1big.png"));
	}

	@Test
	public void takesCouponFromHome() throws Exception {
		start("1");
		assertTrue(AppHost.tap(main, "满100减20"));
		Activity c = AppHost.next(main);
		assertEquals(CouponUntakeDetail.class, c.getClass());
		assertTrue(AppHost.waitFor(() -> AppHost.texts(c).contains("领取"), 15));
		assertTrue(AppHost.tap(c, "领取"));
		// The toast comes once the server has recorded the take.
		assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("已领取"), 15));
		List<JsonObject> takes = Server.filter(Server.list("takes"), x -> Server.s(x, "couponId").equals("1") && Server.s(x, "userId").equals("1"));
		// Exactly one take, for coupon 1 by user 1.
		assertEquals(1, takes.size());
		Activity taken = AppHost.next(c);
		assertEquals(CouponsDetailActivity.class, taken.getClass());
		// The taken coupon's screen shows the verify code the server gave that take.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(taken).contains(Server.s(takes.get(0), "verifyCode")), 15));
	}

	@Test
	public void takingCouponNoneLeftIsRefused() throws Exception {
		start("1");
		Activity d = shop("悦容护肤中心(观前店)");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("到店领取护肤小样"), 15));
		// another user takes the last one while this user looks at it
		new URL("http://127.0.0.1:" + AppHost.PORT + "/v2/coupon/common/take?couponId=3&accessToken=t-1003").openStream().close();
		// Climbs from the shown text to the row that holds the take button. If no ancestor has it,
		// the cast fails when the parent is no longer a View.
		View row = AppHost.shown(d.getWindow().getDecorView(), "到店领取护肤小样");
		while (row.findViewById(R.id.layout_takeYhq) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.layout_takeYhq).performClick();
		assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast("优惠券已被抢完"), 15));
		// The row's label turns to 已领完 after the refusal.
		assertEquals("已领完", ((TextView) row.findViewById(R.id.tv_takeYhq)).getText().toString());
		// No take is stored for user 1.
		assertTrue(Server.filter(Server.list("takes"), x -> Server.s(x, "couponId").equals("3") && Server.s(x, "userId").equals("1")).isEmpty());
	}

	@Test
	public void booksAppointmentAndSeesItInMyBookings() throws Exception {
		start("2");
		Activity d = shop("雅泉专卖店(新区店)");
		d.findViewById(R.id.textView_yuyue).performClick();
		Activity post = AppHost.next(d);
		assertEquals(YuyuePostActivity.class, post.getClass());
		((EditText) post.findViewById(R.id.et_name)).setText("李");
		post.findViewById(R.id.tv_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, because DatePickerDialog months count from zero.
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog opens only after the date's positive button.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog, 5));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		post.findViewById(R.id.btn_submit).performClick();
		assertTrue(AppHost.waitFor(post::isFinishing, 15));
		Activity succ = AppHost.next(post);
		assertEquals(YuyueSuccActivity.class, succ.getClass());
		// The name typed, 李, is shown as 李先生, together with user 2's seeded phone number and the
		// shop.
		assertTrue(AppHost.texts(succ).toString(), AppHost.texts(succ).containsAll(List.of("2030/01/15 10:30", "李先生", "13800000002", "雅泉专卖店(新区店)")));
		JsonObject a = Server.find("appointments", "userId", "2");
		assertEquals("4", Server.s(a, "shopId"));
		// The server stores the time with dashes, while the success screen shows slashes.
		assertEquals("2030-01-15 10:30", Server.s(a, "appointmentTime"));

		main.findViewById(R.id.layout_me).performClick();
		// Waits for the me tab's view to exist before pressing its bookings entry.
		assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.layout_yuyue) != null, 10));
		main.findViewById(R.id.layout_yuyue).performClick();
		Activity mine = AppHost.next(main);
		assertEquals(MyYuyueActivity.class, mine.getClass());
		assertTrue(AppHost.waitFor(() -> AppHost.texts(mine).containsAll(List.of("雅泉专卖店(新区店)", "2030-01-15 10:30")), 15));
	}

	@Test
	public void followsAndUnfollowsShop() throws Exception {
		start("3");
		Activity d = shop("悦容护肤中心(观前店)");
		// a signed-in user's detail is asked for on create and again on resume: both answers are in before the taps
		assertTrue(AppHost.waitFor(AppHost::idle, 15));
		// Two followers before any tap.
		assertTrue(AppHost.texts(d).contains("2人关注"));
		TextView label = d.findViewById(R.id.textView_fav);
		assertEquals("关注", label.getText().toString());
		d.findViewById(R.id.layout_fav).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("3人关注"), 15));
		// A follow record for user 3 and shop 1 exists only while the shop is followed.
		assertNotNull(Server.collection("3", "SHOP", "1"));
		assertEquals("已关注", label.getText().toString());
		d.findViewById(R.id.layout_fav).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("2人关注"), 15));
		assertNull(Server.collection("3", "SHOP", "1"));
		assertEquals("关注", label.getText().toString());
		// the top bar's button changes the header's label too
		d.findViewById(R.id.layout_guanzhu).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("3人关注"), 15));
		assertEquals("已关注", label.getText().toString());
	}

	@Test
	public void shopDetailPhoneListsTheFixedNumberBeforeTheMobile() throws Exception {
		start(null);
		Activity d = shop("悦容护肤中心(观前店)");
		d.findViewById(R.id.LinearLayout_phone_call).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Three rows: the fixed number, the mobile number, then 取消.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(pop).size() == 3, 5));
		assertEquals(List.of("0512-65550001", "13912340001", "取消"), AppHost.texts(pop));
	}

	@Test
	public void messageIconShowsSystemMessages() throws Exception {
		start("1");
		main.findViewById(R.id.layout_msg).performClick();
		Activity m = AppHost.next(main);
		assertEquals(MessageListActivity.class, m.getClass());
		// Both seeded system messages must show.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(m).containsAll(List.of("欢迎使用", "皮肤检测报告支持两次记录对比")), 15));
	}

	@Test
	public void loggedOutUserIsSentToLogin() throws Exception {
		start(null);
		main.findViewById(R.id.layout_msg).performClick();
		// The message icon needs a login.
		assertEquals(LoginActivity.class, AppHost.next(main).getClass());
		Activity d = shop("悦容护肤中心(观前店)");
		d.findViewById(R.id.textView_yuyue).performClick();
		assertEquals(LoginActivity.class, AppHost.next(d).getClass());
		// The shop's coupon must be shown before its take button is pressed.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("满100减20"), 15));
		d.findViewById(R.id.layout_takeYhq).performClick();
		assertEquals(LoginActivity.class, AppHost.next(d).getClass());
		// No take was added to the seeded three.
		assertEquals(3, Server.list("takes").size());
	}

	@Test
	public void distanceFilterKeepsNearShopsNearestFirst() throws Exception {
		start(null);
		Activity s = shops();
		// Before any filter, 雅泉专卖店(新区店) comes before 玉颜医美诊所, so the list is nearest first.
		int near = AppHost.texts(s).indexOf("雅泉专卖店(新区店)");
		assertTrue(near >= 0 && near < AppHost.texts(s).indexOf("玉颜医美诊所"));
		s.findViewById(R.id.layout_filter_distance).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The tap is retried until the popup has its 3KM option.
		assertTrue(AppHost.waitFor(() -> AppHost.tap(pop, "3KM"), 5));
		assertTrue(AppHost.waitFor(() -> !AppHost.texts(s).contains("玉颜医美诊所"), 15));
		assertTrue(AppHost.texts(s).contains("雅泉专卖店(新区店)"));
		// 3KM keeps 雅泉专卖店(新区店) and drops both 玉颜医美诊所 and 花漾药妆店.
		assertFalse(AppHost.texts(s).contains("花漾药妆店"));
	}

	@Test
	public void distanceFilterThatFindsNothingLeavesNoOldRow() throws Exception {
		start(null);
		Activity s = shops();
		s.findViewById(R.id.layout_filter_distance).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppHost.waitFor(() -> AppHost.tap(pop, "1KM"), 5));
		// No shop lies within 1KM, so the empty message shows and no earlier row is left behind.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(s).contains("没有相关的商家"), 15));
		assertFalse(AppHost.texts(s).contains("雅泉专卖店(新区店)"));
	}

	@Test
	public void shopRowPhoneOffersThatShopsNumber() throws Exception {
		start(null);
		// Climbs from the shop's name to the row holding its phone button.
		View row = AppHost.shown(shops().getWindow().getDecorView(), "花漾药妆店");
		while (row.findViewById(R.id.layout_phoneCall) == null)
			row = (View) row.getParent();
		// the nearby list shows the comment count and no follow icon
		assertTrue(AppHost.texts(row).contains("1条评价"));
		assertFalse(row.findViewById(R.id.imageView_fav_shop).isShown());
		row.findViewById(R.id.layout_phoneCall).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup offers this shop's mobile, 13912340003.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(pop).contains("13912340003"), 5));
	}

	@Test
	public void shopRowChatKeepsTwoMessagesSentBeforeTheFirstAnswer() throws Exception {
		start("1");
		Activity shops = shops();
		View row = AppHost.shown(shops.getWindow().getDecorView(), "花漾药妆店");
		// Climbs from the shop's name to the row holding its 咨询 button.
		while (row.findViewById(R.id.tv_zixun) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.tv_zixun).performClick();
		Activity chat = AppHost.next(shops);
		for (String text : List.of("在吗", "周六下午有空位吗")) {
			AppHost.type(chat, R.id.et_content, text);
			chat.findViewById(R.id.btn_send).performClick();
			// Each message is sent 1000 ms after the previous one.
			SystemClock.sleep(1000);
		}
		// Both messages must still be in the chat once the answers have come.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(chat).containsAll(List.of("在吗", "周六下午有空位吗")), 15));
	}

	@Test
	public void writtenShopCommentIsCountedInTheHeader() throws Exception {
		start("2");
		Activity d = shop("悦容护肤中心(观前店)");
		// Three comments before the new one.
		assertTrue(AppHost.texts(d).contains("3条评价"));
		d.findViewById(R.id.textView_comment).performClick();
		Activity c = AppHost.next(d);
		AppHost.type(c, R.id.editText_content, "环境很好");
		((RatingBar) c.findViewById(R.id.ratingBar1)).setRating(5);
		c.findViewById(R.id.tv_send).performClick();
		// The comment screen finishes once the server has taken the comment.
		assertTrue(AppHost.waitFor(c::isFinishing, 15));
		AppHost.back(c, d);
		// Going back reloads the detail, and the count goes from 3 to 4.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("4条评价"), 15));
	}

	@Test
	public void shopDetailShowsNetworkErrorAndReloads() throws Exception {
		start(null);
		Activity shops = shops();
		// With the server stopped before the tap, the detail's load fails.
		AppHost.stopServer();
		assertTrue(AppHost.tap(shops, "花漾药妆店"));
		Activity d = AppHost.next(shops);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("网络不给力，点击重新加载"), 15));
		// startDevice brings the server back, so the reload button can load the detail and its
		// address.
		AppHost.startDevice();
		d.findViewById(R.id.tv_netErrReload).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("苏州市吴中区宝带西路1000号"), 15));
	}
}
