// Part of the backend stand-in (Server): coupons, taking them and the shops where they are used.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static backend.Server.*;

class CouponRoutes {
	static final String LIST = "id type title mark sourceName feeValue startTime endTime takeCount allCount limitCount isRecommended canTake";
	static final String SHOP = "shopId=id shopName shopAddr mobilePhone fixedPhone distance averScore outsideUrl";

	static void add() {
		ROUTES.put("/coupon/common/listRecommended", q -> {
			List<JsonObject> l = coupons(q);
			return obj("list", array(page(filter(l, c -> c.get("isRecommended").getAsBoolean()), q), q), "allCount", l.size());
		});
		ROUTES.put("/coupon/common/list", q -> {
			List<JsonObject> l = coupons(q);
			return obj("list", array(page(l, q), q), "count", l.size());
		});
		ROUTES.put("/coupon/common/detail", q -> {
			JsonObject c = coupon(couponById(q.s("couponId")), q);
			List<JsonObject> mine = takes(s(c, "id"), q.user()), shops = shops(c, q);
			JsonObject t = q.s("takeId").isEmpty() ? (mine.isEmpty() ? null : mine.get(mine.size() - 1)) : find("takes", "id", q.s("takeId"));
			t = t == null ? new JsonObject() : t;
			JsonObject o = pick(c, "couponId=id couponTitle=title couponMark=mark couponType=type feeValue sourceName startTime endTime shopCount canTake useRules=rules");
			merge(o, pick(t, "takeId=id verifyCode verifyTime")).addProperty("status", status(t, c));
			if (!shops.isEmpty())
				o.add("couponUseShop", pick(ShopRoutes.shop(shops.get(0), q), SHOP));
			return o;
		});
		ROUTES.put("/coupon/common/take", q -> {
			String u = q.needUser();
			JsonObject c = find("coupons", "id", q.s("couponId")), err = obj("couponId", q.s("couponId"));
			if (c == null)
				throw new Fail("BIZ-2001", "优惠券不存在", err);
			String can = s(coupon(c, q), "canTake");
			if (s(c, "endTime").compareTo(today()) < 0)
				throw new Fail("BIZ-2002", "优惠券已过期", err);
			if (!can.equals("1"))
				throw new Fail("BIZ-2003", can.equals("-1") ? "优惠券已被抢完" : "已达到领取次数上限", err);
			JsonObject t = obj("id", nextId("takes"), "couponId", s(c, "id"), "userId", u, "verifyCode", String.format("%08d", new Random().nextInt(100000000)),
					"status", "VALID", "verifyTime", "", "takeTime", now());
			list("takes").add(t);
			return merge(pick(t, "id couponId verifyCode"), obj("canTake", s(coupon(c, q), "canTake"), "userTakeCount", takes(s(c, "id"), u).size()));
		});
		ROUTES.put("/coupon/common/shopList", q -> ShopRoutes.shopArray(page(shops(couponById(q.s("couponId")), q), q), q, SHOP));
		ROUTES.put("/coupon/mine/list", q -> {
			List<JsonObject> l = takes("", q.needUser());
			Collections.reverse(l);
			JsonArray r = new JsonArray();
			for (JsonObject t : page(l, q)) {
				JsonObject c = couponById(s(t, "couponId")), o = pick(c, "couponTitle=title couponMark=mark couponType=type feeValue startTime endTime sourceName");
				merge(o, pick(t, "couponId takeId=id verifyCode verifyTime")).addProperty("status", status(t, c));
				r.add(o);
			}
			return r;
		});
	}

	static JsonObject couponById(String id) throws Fail {
		JsonObject c = find("coupons", "id", id);
		if (c == null)
			throw new Fail("BIZ-2001", "优惠券不存在", null);
		return c;
	}

	/** The coupons of the city sent, of the shop sent (shopId) if any. */
	static List<JsonObject> coupons(Q q) {
		return filter(list("coupons"), c -> (q.s("cityId").isEmpty() || s(c, "cityId").equals(q.s("cityId")))
				&& (q.s("shopId").isEmpty() || has(c, "shopIds", q.s("shopId"))));
	}

	/** A copy of c with its take count, its shop count and whether the user may take it ("1"), has taken enough ("0") or none are left ("-1"). */
	static JsonObject coupon(JsonObject c, Q q) {
		JsonObject r = c.deepCopy();
		int taken = takes(s(c, "id"), null).size();
		r.addProperty("takeCount", taken);
		r.addProperty("shopCount", c.getAsJsonArray("shopIds").size());
		r.addProperty("canTake", taken >= c.get("allCount").getAsInt() ? "-1"
				: !q.user().isEmpty() && takes(s(c, "id"), q.user()).size() >= c.get("limitCount").getAsInt() ? "0" : "1");
		return r;
	}

	static JsonArray array(List<JsonObject> l, Q q) {
		JsonArray r = new JsonArray();
		for (JsonObject c : l)
			r.add(pick(coupon(c, q), LIST));
		return r;
	}

	/** Takes of the coupon (all if "") by the user (everybody's if null), oldest first. */
	static List<JsonObject> takes(String couponId, String user) {
		return filter(list("takes"), t -> (couponId.isEmpty() || s(t, "couponId").equals(couponId)) && (user == null || s(t, "userId").equals(user)));
	}

	static String status(JsonObject t, JsonObject c) {
		return s(t, "status").equals("VALID") && s(c, "endTime").compareTo(today()) < 0 ? "EXPIRE" : s(t, "status");
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The coupon's shops in the city sent, nearest first. */
	static List<JsonObject> shops(JsonObject c, Q q) {
		return filter(ShopRoutes.shops(q), s -> has(c, "shopIds", s(s, "id")));
	}
}
