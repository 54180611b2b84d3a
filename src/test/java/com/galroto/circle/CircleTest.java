/*
 * Drives the circle tab and its article detail screen against the replacement server, whose lists
 * the tests both seed and read back. Each test gets a fresh device and MainActivity in setUp, and
 * the server is stopped in tearDown. openCircle and openArticle lead to the first page's list or
 * to an article whose detail has loaded, and praises counts one article's praise rows on the
 * server. The assertions rest on seed figures that the tests fix: article 1 has two praises, none
 * by user 1, and article 2 has exactly one, by user 1.
 */
package com.galroto.circle;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.regist.LoginActivity;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.Server;

import static backend.Server.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab: weixun articles, their praise and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CircleTest {
	/**
	 * Set again in every setUp, so each test starts from a new MainActivity.
	 */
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

	/** The list of the circle tab's first page (护肤). */
	private AdapterView<?> openCircle() throws Exception {
		main.findViewById(R.id.layout_circle).performClick();
		// The pager exists only once the circle tab's content is in place after the click.
		AppHost.waitFor(() -> main.findViewById(R.id.vPager) != null, 5);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// Reads the mListView field of the first page's fragment, as handed back by the pager
		// adapter's getItem(0).
		return ((WeixunListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).mListView;
	}

	private static int praises(String id) {
		// Counts the rows in the server's weixunPraises list whose infoId equals id.
		return Server.filter(Server.list("weixunPraises"), p -> s(p, "infoId").equals(id)).size();
	}

	private WebWeixunDetailActivity openArticle(String title) throws Exception {
		AdapterView<?> list = openCircle();
		// The title must be in the list before it can be tapped.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains(title), 15));
		assertTrue(AppHost.tap(list, title));
		WebWeixunDetailActivity d = (WebWeixunDetailActivity) AppHost.next(main);
		// the buttons work once the article's detail has come
		assertTrue(AppHost.waitFor(() -> d.findViewById(R.id.layout_zan).hasOnClickListeners(), 15));
		return d;
	}

	@Test
	public void circleTabListsArticlesAndPullUpLoadsTheNextPage() throws Exception {
		// Adds ten articles with ids 100 to 109, titled 新文章0 to 新文章9. The first page then holds
		// these ten and not the seeded 夏季补水小技巧, and the pull-up brings the remaining rows for a
		// total of 12.
		for (int i = 0; i < 10; i++)
			Server.list("weixuns").add(Server.obj("id", "10" + i, "kind", "1", "title", "新文章" + i, "updateTime", "2025-07-0" + i));
		AdapterView<?> list = openCircle();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("新文章9"), 15));
		assertFalse(AppHost.texts(list).contains("夏季补水小技巧"));
		// Scrolls to the last row and waits until row 9, the tenth, is the last visible one, so
		// the pull-up starts from the end of the list.
		list.setSelection(list.getCount() - 1);
		assertTrue(AppHost.waitFor(() -> list.getLastVisiblePosition() == 9, 5));
		AppHost.pullUp(list);
		assertTrue(AppHost.waitFor(() -> list.getCount() == 12, 15));
		// Brings row 11, the twelfth, into view so its text can be read.
		list.setSelection(11);
		assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("夏季补水小技巧"), 5));
	}

	@Test
	public void circleTopicsStayThatCircleAfterRecreationAndARefreshEmptiesThem() throws Exception {
		// The "index" extra of 3 picks the circle whose topics are listed.
		ActivityController<CircleCategoryActivity> c = Robolectric.buildActivity(CircleCategoryActivity.class,
				new Intent().putExtra("index", 3)).setup();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(c.get()).contains("药妆店淘到好用的维C"), 15));
		// a configuration change re-creates the screen and its topic list
		c.recreate();
		CircleCategoryActivity a = c.get();
		// After recreate the screen must be idle and still show this circle's topic. The other
		// circle's topic must be absent, so the rebuilt list holds only this circle's topics.
		assertTrue(AppHost.waitFor(() -> AppHost.idle() && AppHost.texts(a).contains("药妆店淘到好用的维C"), 15));
		assertFalse(AppHost.texts(a).contains("换季脸有点泛红，去做了舒缓护理"));
		// the circle's only topic is gone from the server
		Server.list("topics").removeIf(t -> s(t, "id").equals("4"));
		// A pull-down refresh reloads the topics; the wait passes only if the removed topic is no
		// longer listed, so the refresh replaces the rows instead of adding to them.
		AppHost.pullDown((ListView) a.findViewById(R.id.lv_topic));
		assertTrue(AppHost.waitFor(() -> AppHost.idle() && !AppHost.texts(a).contains("药妆店淘到好用的维C"), 15));
	}

	@Test
	public void praisingAnArticleCountsOnTheServer() throws Exception {
		// Logging in before the article opens lets the detail know which user praises.
		AppHost.logIn("1");
		WebWeixunDetailActivity d = openArticle("夏季补水小技巧");
		d.findViewById(R.id.layout_zan).performClick();
		ImageView zan = (ImageView) d.findViewById(R.id.imageView_zanTopic);
		// The icon switches to zanbig_done once the server has taken the praise, and the count
		// goes from the seeded 2 to 3.
		assertTrue(AppHost.waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.zanbig_done, 15));
		assertEquals(3, praises("1"));
	}

	@Test
	public void praisingAPraisedArticleTakesThePraiseBack() throws Exception {
		AppHost.logIn("1");
		WebWeixunDetailActivity d = openArticle("敏感肌如何选面膜");
		ImageView zan = (ImageView) d.findViewById(R.id.imageView_zanTopic);
		// User 1's seeded praise shows as zanbig_done before any tap.
		assertTrue(AppHost.waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.zanbig_done, 15));
		d.findViewById(R.id.layout_zan).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.zanbig, 15));
		// Taking back the one seeded praise leaves article 2 with none.
		assertEquals(0, praises("2"));
	}

	@Test
	public void commentOnAnArticleReachesTheServer() throws Exception {
		AppHost.logIn("1");
		WebWeixunDetailActivity d = openArticle("夏季补水小技巧");
		d.findViewById(R.id.layout_comment).performClick();
		// The comment box opens in a popup window, which is reached through the latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.txtComment)).setText("学到了");
		popup.findViewById(R.id.textView_send).performClick();
		assertTrue(AppHost.waitFor(() -> Server.find("weixunComments", "content", "学到了") != null, 15));
		// The stored comment carries the logged-in user's id, 1.
		assertEquals("1", s(Server.find("weixunComments", "content", "学到了"), "userId"));
	}

	@Test
	public void loggedOutPraiseOpensLogin() throws Exception {
		WebWeixunDetailActivity d = openArticle("夏季补水小技巧");
		// others have praised it, not this visitor
		assertEquals(R.mipmap.zanbig, shadowOf(((ImageView) d.findViewById(R.id.imageView_zanTopic)).getDrawable()).getCreatedFromResId());
		d.findViewById(R.id.layout_zan).performClick();
		// A tap while logged out opens LoginActivity, and the praise count stays at the seeded 2.
		assertEquals(LoginActivity.class, AppHost.next(d).getClass());
		assertEquals(2, praises("1"));
	}
}
