/*
 * Opens product detail screens by tapping a product name in the home tab's brand hall. The tests
 * check what the detail shows and what it sends to the backend: name and preselected price,
 * promotion labels, writing a comment, the login redirect for a logged-out user, and collecting.
 * The detail helper starts MainActivity and waits for the name before tapping it, and the option
 * helper opens the more popup whose buttons the comment and collect tests press. Tests that need a
 * user call AppHost.logIn before the app starts.
 */
package com.galroto.product;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.galroto.AppHost;
import com.galroto.MainActivity;
import com.galroto.productnew.ProductCommentActivity;
import com.galroto.productnew.ProductDetailDragActivity;
import com.galroto.regist.LoginActivity;
import com.wmw.c.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's detail opened from the home tab's brand hall, its comments and collecting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductTest {

	@Before
	public void setUp() throws Exception {
		AppHost.startDevice();
	}

	@After
	public void tearDown() {
		AppHost.stopServer();
	}

	/** Starts the app and taps the product in the home tab's brand hall. */
	private static Activity detail(String name) throws Exception {
		MainActivity main = AppHost.startMain();
		// The brand hall fills from server answers, so the name must show before it can be tapped.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains(name), 15));
		assertTrue(AppHost.tap(main, name));
		Activity d = AppHost.next(main);
		// Only the drag-style detail screen is accepted for a brand hall product.
		assertEquals(ProductDetailDragActivity.class, d.getClass());
		return d;
	}

	/** The product option popup's button, after tapping the detail's more button. */
	private static View option(Activity d, int id) {
		d.findViewById(R.id.img_more_btn).performClick();
		// The options live in a PopupWindow rather than in the activity's views, so the button is
		// found in Robolectric's latest popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void brandHallOpensDetailWithNameAndPrice() throws Exception {
		Activity d = detail("玻尿酸补水面膜");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("玻尿酸补水面膜 5片/盒"), 15));
		// the product's own standard and model, in stock, are the preselected choice
		assertTrue(AppHost.texts(d).containsAll(List.of("99.", "00", "¥128.00", "5片/盒 标准装")));
	}

	@Test
	public void promotionsAreLabelledByTheirKind() throws Exception {
		Activity d = detail("玻尿酸补水面膜");
		View act = d.findViewById(R.id.layout_get_huodong);
		// The promotion row is only shown once the product's promotions have been answered.
		assertTrue(AppHost.waitFor(act::isShown, 15));
		act.performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppHost.waitFor(() -> AppHost.texts(pop).containsAll(List.of("满减", "满200减30", "满赠", "满300赠面膜")), 5));
	}

	@Test
	public void commentIsHeldAndShownInDetail() throws Exception {
		AppHost.logIn("1");
		Activity d = detail("玻尿酸补水面膜");
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("性价比高，会回购"), 15));
		option(d, R.id.layout_comment_btn).performClick();
		ProductCommentActivity c = (ProductCommentActivity) AppHost.next(d);
		View send = c.findViewById(R.id.tv_send);
		send.performClick();
		// Sending with no content is refused with a toast.
		assertTrue(AppHost.waitFor(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()), 5));
		((EditText) c.findViewById(R.id.editText_content)).setText("敷完第二天还很水润");
		((RatingBar) c.findViewById(R.id.ratingBar1)).setRating(5);
		send.performClick();
		assertTrue(AppHost.waitFor(c::isFinishing, 15));
		// Exactly one stored comment must match this content, product 1 and user 1, so a double
		// send fails the check.
		assertEquals(1, Server.filter(Server.list("comments"), o -> Server.s(o, "content").equals("敷完第二天还很水润")
				&& Server.s(o, "commodityId").equals("1") && Server.s(o, "userId").equals("1")).size());
		AppHost.backTo(d, c);
		// Back on the detail, the new comment must appear among the product's comments.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("敷完第二天还很水润"), 15));
	}

	@Test
	public void loggedOutCommentOpensLogin() throws Exception {
		Activity d = detail("玻尿酸补水面膜");
		option(d, R.id.layout_comment_btn).performClick();
		assertEquals(LoginActivity.class, AppHost.next(d).getClass());
	}

	@Test
	public void collectTogglesOnTheServer() throws Exception {
		AppHost.logIn("1");
		Activity d = detail("胶原蛋白口服液");
		// This product has no comments; waiting for that text means its detail has loaded before
		// the popup opens.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(d).contains("暂无评论"), 15));
		View fav = option(d, R.id.layout_fav_btn);
		ImageView icon = fav.findViewById(R.id.img_fav);
		fav.performClick();
		// the app has the answer once it shows the product as collected
		assertTrue(AppHost.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.product_fav_sel, 15));
		// Server.collection looks up user 1's COMMODITY collection record for product 3; null
		// means there is none.
		assertTrue(Server.collection("1", "COMMODITY", "3") != null);
		// A second tap on the same popup button removes the collection again.
		fav.performClick();
		assertTrue(AppHost.waitFor(() -> Server.collection("1", "COMMODITY", "3") == null, 15));
	}
}
