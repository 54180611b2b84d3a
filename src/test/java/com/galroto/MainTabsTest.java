package com.galroto;

import android.app.Activity;

import com.galroto.home.shop.ShopActivity;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each bottom tab of the main screen, on the replacement server's seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MainTabsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
		main = AppHost.startMain();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	@Test
	public void homeListsTheCityCouponsAndOpensItsShops() throws Exception {
		// the device is in Suzhou: its coupons, not Shanghai's
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("光子嫩肤立减200"), 15));
		assertTrue(AppHost.texts(main).contains("满100减20"));
		assertTrue(!AppHost.texts(main).contains("加10元换购洁面乳"));
		assertFalse(main.findViewById(R.id.layout_product).isShown()); // no product tab
		main.findViewById(R.id.btn_wei_dian).performClick();
		Activity shops = AppHost.next(main);
		assertEquals(ShopActivity.class, shops.getClass());
		assertTrue(AppHost.waitFor(() -> AppHost.texts(shops).contains("花漾药妆店"), 15));
	}

	@Test
	public void cloudTabOpens() throws Exception {
		main.findViewById(R.id.layout_cloud).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("查看我的检测报告"), 10));
	}

	@Test
	public void circleTabListsTheServersWeixun() throws Exception {
		main.findViewById(R.id.layout_circle).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("夏季补水小技巧"), 10));
	}

	@Test
	public void meTabOffersLoginWhenLoggedOut() throws Exception {
		main.findViewById(R.id.layout_me).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("注册/登录"), 10));
	}
}
