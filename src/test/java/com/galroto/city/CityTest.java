/*
 * Checks how the home tab's city is chosen against the replacement server: from CityList's rows,
 * by its letter index, and through a forced search when the located city is not served.
 * DeviceGeocoder.city sets the located city. Because that static field keeps its value into later
 * tests, tearDown sets it back to 苏州市 before stopping the server.
 */
package com.galroto.city;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galroto.AppHost;
import com.galroto.DeviceGeocoder;
import com.galroto.MainActivity;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the home tab's city in CityList: from the list, by its letter index, by search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CityTest {
	/**
	 * Set by cityList or directly by a test.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		// Puts back the located city that unservedLocatedCityMakesUserChooseBySearch changes, so
		// later tests start in 苏州市.
		DeviceGeocoder.city = "苏州市";
		AppHost.stopServer();
	}

	/** The home tab in Suzhou, then its city button. */
	private CityList cityList() throws Exception {
		main = AppHost.startMain();
		// 满100减20 is the home coupon shown for 苏州市, so its text means the home has loaded before
		// the city button is pressed.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("满100减20"), 15));
		main.findViewById(R.id.layout_city).performClick();
		return (CityList) AppHost.next(main);
	}

	@Test
	public void choosingShanghaiShowsItsCoupons() throws Exception {
		CityList c = cityList();
		assertTrue(AppHost.tap(c, "上海"));
		// Hands CityList's result back to the home screen.
		AppHost.backTo(main, c);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("加10元换购洁面乳"), 15));
		assertEquals("上海", ((TextView) main.findViewById(R.id.btn_prv)).getText().toString());
		// The previous city's coupon must be gone.
		assertFalse(AppHost.texts(main).contains("满100减20"));
	}

	@Test
	public void letterIndexGroupsCitiesByInitial() throws Exception {
		CityList c = cityList();
		List<String> t = AppHost.texts(c);
		// Takes the texts from just before 南京, which is its letter header, through 上海. Each
		// initial heads its group: N, 南京, S, 苏州, 上海.
		assertEquals(List.of("N", "南京", "S", "苏州", "上海"), t.subList(t.indexOf("南京") - 1, t.indexOf("上海") + 1));
		// the screen is drawn, then a finger slides down the index
		View bar = c.findViewById(R.id.cityLetterListView);
		bar.draw(new Canvas());
		TextView overlay = (TextView) c.findViewById(R.id.overlay);
		List<String> shown = new ArrayList<>();
		long now = SystemClock.uptimeMillis();
		// Moves a touch down the bar in 4-pixel steps at its horizontal middle. The first event is
		// ACTION_DOWN and the rest are ACTION_MOVE, and each new overlay text is collected in the
		// order it appears.
		for (int y = 0; y < bar.getHeight(); y += 4) {
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
			if (overlay.isShown() && !shown.contains(overlay.getText().toString()))
				shown.add(overlay.getText().toString());
		}
		// Only N and S appear while the touch crosses the whole bar.
		assertEquals(List.of("N", "S"), shown);
	}

	@Test
	public void unservedLocatedCityMakesUserChooseBySearch() throws Exception {
		// A located city outside the served list makes the home open CityList by itself.
		DeviceGeocoder.city = "杭州市";
		main = AppHost.startMain();
		// Waits until the home itself has started another screen.
		assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 15));
		CityList c = (CityList) AppHost.next(main);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(c).contains("当前城市未开通，请手动选择"), 10));
		// Back is refused with a toast, and CityList stays open.
		c.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppHost.waitFor(() -> "请您选择一个城市".equals(ShadowToast.getTextOfLatestToast()), 5));
		assertFalse(c.isFinishing());
		c.findViewById(R.id.auto_edit).performClick();
		CitySearchActivity s = (CitySearchActivity) AppHost.next(c);
		((EditText) s.findViewById(R.id.auto_edit)).setText("nj");
		s.findViewById(R.id.search_button).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(s).contains("南京"), 5));
		assertTrue(AppHost.tap(s, "南京"));
		// The search result goes back to CityList, which finishes; its result then goes back to
		// the home screen.
		AppHost.backTo(c, s);
		assertTrue(c.isFinishing());
		AppHost.backTo(main, c);
		// 南京薇粉 is on the home only after the city has changed to 南京.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("南京薇粉"), 15));
		assertEquals("南京", ((TextView) main.findViewById(R.id.btn_prv)).getText().toString());
	}
}
