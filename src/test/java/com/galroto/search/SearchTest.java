/*
 * Drives SearchActivity, opened from the home tab's search box once the tab shows its city, and
 * checks that results come from the server's shop, product and weixun records. find sets the
 * keyword and taps search, and each test then waits on the shown texts, since the answers arrive
 * asynchronously. Further tests cover the no-result text, the history's order, duplicates and
 * clearing, and, with twelve added weixun records, paging in WeixunListActivity.
 */
package com.galroto.search;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.productnew.ProductDetailDragActivity;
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

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab's search: results from the server, no result, history, opening a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchTest {
	private SearchActivity search;

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
		MainActivity main = AppHost.startMain();
		// The city name marks the home tab as loaded before the search box is tapped.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("苏州"), 15));
		main.findViewById(R.id.layout_search).performClick();
		search = (SearchActivity) AppHost.next(main);
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	private void find(String keyword) {
		((EditText) search.findViewById(R.id.auto_edit)).setText(keyword);
		search.findViewById(R.id.search_button).performClick();
	}

	@Test
	public void keywordShowsMatchingShopsProductsAndWeixun() throws Exception {
		// One character matches records of every kind the search covers; the mask product, whose
		// name lacks it, must not appear.
		find("护");
		List<String> hits = List.of("修护精华液", "深层补水护理", "悦容护肤中心(观前店)", "熬夜后的急救护理");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).containsAll(hits), 15));
		assertFalse(AppHost.texts(search).contains("玻尿酸补水面膜"));
		// a found shop's row has its comment count and no booking buttons
		assertTrue(AppHost.texts(search).contains("3条评价") && !AppHost.texts(search).contains("咨询"));
		find("榴莲");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("没有找到与“榴莲”相关的结果"), 15));
		// A search with no match replaces the earlier results rather than adding to them.
		assertFalse(AppHost.texts(search).contains("修护精华液"));
	}

	@Test
	public void historyKeepsLatestFirstOnceAndClears() throws Exception {
		find(" ");
		// A blank keyword is refused with a toast, and the history checked below holds no blank
		// entry.
		assertTrue(AppHost.waitFor(() -> "搜索商家、产品、微讯".equals(ShadowToast.getTextOfLatestToast()), 5));
		// a user sees each search's results (here one only its keyword finds) before the next
		for (String[] k : new String[][] { { "面膜", "敏感肌如何选面膜" }, { "补水", "深层补水护理" }, { "面膜", "敏感肌如何选面膜" } }) {
			find(k[0]);
			assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains(k[1]), 15));
		}
		// The delete icon brings up the history with its clear link.
		search.findViewById(R.id.img_del).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("清除搜索记录"), 5));
		List<String> t = AppHost.texts(search);
		// The history keeps the latest first and each keyword once: searching 面膜, 补水, 面膜 leaves 面膜
		// then 补水 between the heading and the clear link.
		assertEquals(List.of("搜索历史", "面膜", "补水", "清除搜索记录"), t.subList(t.indexOf("搜索历史"), t.indexOf("清除搜索记录") + 1));
		// Tapping a history entry runs that search again.
		assertTrue(AppHost.tap(search, "补水"));
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("深层补水护理"), 15));
		search.findViewById(R.id.img_del).performClick();
		assertTrue(AppHost.tap(search, "清除搜索记录"));
		// After clearing, the heading stays but the entries are gone.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("搜索历史") && !AppHost.texts(search).contains("面膜"), 5));
	}

	@Test
	public void tappingTheSearchBoxBringsTheHistoryBack() throws Exception {
		find("补水");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("深层补水护理"), 15));
		search.findViewById(R.id.auto_edit).performClick();
		// Tapping the box swaps the results for the history panel.
		assertTrue(search.findViewById(R.id.layout_history).isShown());
		assertFalse(AppHost.texts(search).contains("深层补水护理"));
	}

	@Test
	public void searchedArticlesLoadTheNextPageOnPullUp() throws Exception {
		// Twelve extra weixun records whose titles contain the keyword, with ids from "200" to
		// "2011".
		for (int i = 0; i < 12; i++)
			Server.list("weixuns").add(Server.obj("id", "20" + i, "kind", "1", "title", "祛痘笔记" + i, "updateTime", "2025-08-" + (10 + i)));
		find("祛痘");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("祛痘笔记0"), 15));
		// the "more" row under the weixun part, the last of the results
		ArrayList<View> rows = new ArrayList<>();
		search.getWindow().getDecorView().findViewsWithText(rows, "查看更多", View.FIND_VIEWS_WITH_TEXT);
		// Of the more rows found, the last is taken; its parent is the ListView whose item click
		// opens the full list.
		View more = rows.get(rows.size() - 1);
		ListView part = (ListView) more.getParent();
		part.performItemClick(more, part.getPositionForView(more), 0);
		Activity weixun = AppHost.next(search);
		assertEquals(WeixunListActivity.class, weixun.getClass());
		ListView list = weixun.findViewById(R.id.lv_main);
		// The first page holds ten of the twelve matches.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 10, 15));
		list.setSelection(9);
		// Scrolling to the tenth row puts the list at its end, where the pull-up asks for the next
		// page.
		assertTrue(AppHost.waitFor(() -> list.getLastVisiblePosition() == 9, 5));
		AppHost.pullUp(list);
		// The second page adds the remaining two, giving twelve in all.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 12, 15));
	}

	@Test
	public void resultRowOpensItsDetail() throws Exception {
		find("护");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("修护精华液"), 15));
		assertTrue(AppHost.tap(search, "修护精华液"));
		Activity d = AppHost.next(search);
		assertEquals(ProductDetailDragActivity.class, d.getClass());
		// The detail's title joins the product's name with its size.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("修护精华液 30ml"), 15));
	}
}
