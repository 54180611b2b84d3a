/*
 * Logs in by SMS code from the logged-out me tab. setUp opens LoginActivity from the tab's login
 * button, and requestCode fills the mobile, asks for a code and reads back the code the server
 * stored. The tests check that a good code saves the token and user id in default shared
 * preferences and shows the server's nickname. They also check that a wrong code leaves the user
 * logged out, and that the screen checks the mobile's form and that a code was sent before logging
 * in.
 */
package com.galroto.regist;

import android.app.Dialog;
import android.preference.PreferenceManager;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.bean.AppUserInfo;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login by SMS code, from the me tab of a logged-out user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LoginTest {
	private MainActivity main;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
		main = AppHost.startMain();
		main.findViewById(R.id.layout_me).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("注册/登录"), 10));
		main.findViewById(R.id.btn_state_unlogin).performClick();
		login = (LoginActivity) AppHost.next(main);
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** Asks for a code for the mobile and waits for the answer; the code the server sent. */
	private String requestCode(String mobile) throws Exception {
		AppHost.type(login, R.id.editText_phone, mobile);
		// Pressing the button asks the server for a code for the typed mobile.
		login.findViewById(R.id.button_getVerifycode).performClick();
		// the login screen's loading dialog, until its answer comes (the main screen's may show later)
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.waitFor(() -> !loading.isShowing(), 10));
		// get(0) reads the first stored code, so each test asks for at most one code.
		return Server.s(Server.list("verifyCodes").get(0), "code");
	}

	private boolean toast(String text) throws InterruptedException {
		// Compares with the latest toast only, so an earlier toast with the same text can't
		// satisfy a later check.
		return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
	}

	@Test
	public void smsCodeLogsInAndTheMeTabShowsTheServersNickname() throws Exception {
		AppHost.type(login, R.id.editText_passwd, requestCode("13800000002"));
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppHost.waitFor(login::isFinishing, 10));
		assertTrue(AppUserInfo.getInstance().getLogin());
		// The token and user id the server holds for this mobile's user end up in default shared
		// preferences.
		assertEquals("t-1002", PreferenceManager.getDefaultSharedPreferences(main).getString("accessToken", ""));
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(main).getString("strID", ""));
		AppHost.back(login, main);
		assertTrue(AppHost.texts(main).contains("美美"));
		// The tab now shows the server's nickname in place of the register/login text.
		assertFalse(AppHost.texts(main).contains("注册/登录"));
	}

	@Test
	public void aWrongCodeShowsTheServersRefusalAndStaysLoggedOut() throws Exception {
		String code = requestCode("13800000002");
		// Any code but the one sent: 123456, or 654321 when the server happened to send 123456.
		AppHost.type(login, R.id.editText_passwd, code.equals("123456") ? "654321" : "123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast("验证码错误"));
		assertFalse(AppUserInfo.getInstance().getLogin());
		// A refused code leaves the login screen open for another try.
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginIsRefusedForAMalformedMobileOrBeforeACodeWasSent() throws Exception {
		AppHost.type(login, R.id.editText_passwd, "123456");
		AppHost.type(login, R.id.editText_phone, "2380000000");
		login.findViewById(R.id.btn_login).performClick();
		// A mobile that fails the format check is refused with a toast.
		assertTrue(toast("请输入正确的手机号"));
		login.findViewById(R.id.button_getVerifycode).performClick();
		// The condition never holds, so this only lets a request, had one been made, reach the
		// server before the check; the result is ignored.
		AppHost.waitFor(() -> false, 1);
		// A malformed mobile must never reach the server, so no code is stored.
		assertTrue(Server.list("verifyCodes").isEmpty());
		AppHost.type(login, R.id.editText_phone, "13800000002");
		login.findViewById(R.id.btn_login).performClick();
		// With a well-formed mobile but no code requested yet, login is refused with its own
		// toast.
		assertTrue(toast("请先发送验证码"));
		assertFalse(AppUserInfo.getInstance().getLogin());
	}
}
