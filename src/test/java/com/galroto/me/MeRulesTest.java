/*
 * Checks two session rules of the me tab with Robolectric against the server AppHost starts for
 * each test. A logged-out user who taps the coupons entry is sent to LoginActivity. A stored
 * session the server no longer accepts is dropped when the app starts, with a toast, so the me tab
 * offers login instead of the stored user's name.
 */
package com.galroto.me;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.regist.LoginActivity;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session rules the me tab rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MeRulesTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	@Test
	public void aLoggedOutUserIsSentToLoginFromMyCoupons() throws Exception {
		MainActivity main = AppHost.startMain();
		main.findViewById(R.id.layout_me).performClick();
		// Waiting for the register/login text confirms the tab shows its logged-out state before
		// the coupons row is tapped.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("注册/登录"), 10));
		main.findViewById(R.id.layout_coupons).performClick();
		assertEquals(LoginActivity.class, AppHost.next(main).getClass());
	}

	@Test
	public void aSessionTheServerNoLongerKnowsIsLoggedOut() throws Exception {
		// User 1 is stored with a token the server does not accept, as if kept from an earlier
		// login, before the app starts.
		AppHost.storedSession("1", "t-expired");
		MainActivity main = AppHost.startMain();
		assertTrue(AppHost.waitFor(() -> !AppUserInfo.getInstance().getLogin(), 10));
		assertTrue(AppHost.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5));
		main.findViewById(R.id.layout_me).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("注册/登录"), 10));
		// The stored user's name must not linger on the tab once the session is dropped.
		assertFalse(AppHost.texts(main).contains("小雅"));
	}
}
