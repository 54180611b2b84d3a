package com.galroto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	@Test
	public void firstLaunchShowsSplashThenGuideThenMain() throws Exception {
		Activity splash = AppHost.launch(FirstStartActivity.class, new Intent(Intent.ACTION_MAIN));
		assertNull(AppHost.next(splash));
		assertTrue(AppHost.waitFor(splash::isFinishing, 10));
		Activity guide = AppHost.next(splash);
		assertEquals(GuidetActivity.class, guide.getClass());
		guide.findViewById(R.id.btn_enter).performClick();
		assertEquals(MainActivity.class, AppHost.next(guide).getClass());
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
	}

	@Test
	public void laterLaunchGoesStraightToMain() throws Exception {
		assertEquals(MainActivity.class, AppHost.startMain().getClass());
	}
}
