// Part of the backend stand-in (Server): shops, their images, activities and comments, collections and appointments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Server.*;

class ShopRoutes {
	static final String LIST = "id shopName shopAddr shopImgUrl mobilePhone collectFlag averScore locationX locationY collectCount distance commentSum=commentCount outsideUrl";

	static void add() {
		ROUTES.put("/shop/common/near", q -> shopArray(page(shops(q), q), q, LIST));
		ROUTES.put("/shop/common/list", ROUTES.get("/shop/common/near"));
		ROUTES.put("/shop/common/collectList", q -> {
			String u = q.needUser();
			return shopArray(page(filter(shops(q), s -> collection(u, "SHOP", s(s, "id")) != null), q), q, LIST);
		});
		ROUTES.put(SERVLET + "ShopListServlet", q -> {
			JsonArray l = shopArray(page(shops(q), q), q, "shopId=id " + LIST);
			return obj("success", true, "result", l, "shopList", l);
		});
		ROUTES.put("/shop/common/detail", q -> pick(shop(shopById(q.s("id")), q), "id imgCount shopAddr shopImgUrl averScore collectFlag "
				+ "locationX locationY collectCount commentCount fixedPhone mobilePhone shopName shopImgs=imgs"));
		ROUTES.put("/shop/common/imgList", q -> map(page(objs(shopById(q.s("shopId")).getAsJsonArray("imgs")), q), "imgUrl=imgURL imgName"));
		ROUTES.put("/shop/activity/list", q -> map(filter(list("activities"), a -> s(a, "shopId").equals(q.s("shopId"))), "id title imgUrl url advertTime"));
		ROUTES.put("/im/common/getOtherImInfo", q -> pick(shopById(q.s("otherId")), "imId"));

		Route addComment = q -> {
			list("comments").add(obj("id", nextId("comments"), "shopId", q.s("shopId"), "commodityId", q.s("commodityId"), "userId", q.needUser(),
					"content", q.s("commentContent"), "score", q.s("score"), "commentTime", now(), "imgList", q.files, "echoList", new JsonArray()));
			return null;
		};
		ROUTES.put("/shop/comment/add", addComment);
		ROUTES.put("/commodity/comment/add", addComment);
		ROUTES.put("/commodity/comment/list", q -> map(page(comments(q), q), "id content commentTime commentUserName commentUserIcon imgList echoList score"));
		String old = "CommentContent=content CommentTime=commentTime userName=commentUserName userImgURL=commentUserIcon CommentImgs";
		ROUTES.put(SERVLET + "ProdCommentsServlet", q -> obj("success", true, "ProdCommentList", map(page(comments(q), q), old)));
		ROUTES.put(SERVLET + "PackCommentsServlet", q -> obj("success", true, "PackCommentList", map(page(comments(q), q), old)));

		ROUTES.put("/collection/common/add", q -> {
			String u = q.needUser();
			if (collection(u, q.s("collectionCategory"), q.s("collectionId")) == null)
				list("collections").add(obj("userId", u, "category", q.s("collectionCategory"), "id", q.s("collectionId")));
			return null;
		});
		ROUTES.put("/collection/common/cancel", q -> {
			JsonObject c = collection(q.needUser(), q.s("collectionCategory"), q.s("collectionId"));
			list("collections").removeIf(e -> e == c);
			return null;
		});
		ROUTES.put("/collection/common/collectCount", q -> {
			String id = q.s("collectionId"), cat = q.s("collectionCategory");
			return obj("collectCount", collectCount(cat, id), "commentCount", comments(c -> s(c, cat.equals("SHOP") ? "shopId" : "commodityId").equals(id)).size());
		});

		ROUTES.put("/shop/appointment/order", q -> {
			list("appointments").add(obj("id", nextId("appointments"), "userId", q.needUser(), "shopId", s(shopById(q.s("shopId")), "id"),
					"appointmentMobile", q.s("appointmentMobile"), "familyname", q.s("familyname"), "sex", q.s("sex"), "remark", q.s("remark"),
					"appointmentTime", q.s("appointmentTime"), "status", 0));
			return null;
		});
		ROUTES.put("/shop/appointment/mine", q -> {
			String u = q.needUser();
			JsonArray r = new JsonArray();
			for (JsonObject a : page(filter(list("appointments"), a -> s(a, "userId").equals(u)), q))
				r.add(pick(merge(shop(shopById(s(a, "shopId")), q), a), "id shopId shopName shopAddr shopImg=shopImgUrl shopDistance=distance "
						+ "appointmentTime status shopLocationX=locationX shopLocationY=locationY"));
			return r;
		});
		ROUTES.put(SERVLET + "AppointDeleteServlet", q -> {
			list("appointments").removeIf(a -> s(a, "id").equals(q.s("appointId")));
			return null;
		});
	}

	static JsonObject shopById(String id) throws Fail {
		JsonObject s = find("shops", "id", id);
		if (s == null)
			throw new Fail("BIZ-1001", "商家不存在", null);
		return s;
	}

	/** A copy of s with what depends on the store, the user and the location sent. */
	static JsonObject shop(JsonObject s, Q q) {
		JsonObject r = s.deepCopy();
		String id = s(s, "id");
		List<JsonObject> cs = comments(c -> s(c, "shopId").equals(id));
		r.addProperty("averScore", averScore(cs));
		r.addProperty("commentCount", cs.size());
		r.addProperty("collectCount", collectCount("SHOP", id));
		r.addProperty("collectFlag", collection(q.user(), "SHOP", id) == null ? "0" : "1");
		r.addProperty("imgCount", s.getAsJsonArray("imgs").size());
		double d = dist(s, q);
		if (d >= 0)
			r.addProperty("distance", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000));
		return r;
	}

	/** The average of the comments' scores (unscored ones aside), one decimal; "0" for none. */
	static String averScore(List<JsonObject> cs) {
		double sum = 0, n = 0;
		for (JsonObject c : cs)
			if (!s(c, "score").matches("0*\\.?0*")) {
				sum += Double.parseDouble(s(c, "score"));
				n++;
			}
		return n == 0 ? "0" : String.format("%.1f", sum / n);
	}

	static JsonArray shopArray(List<JsonObject> shops, Q q, String spec) {
		JsonArray r = new JsonArray();
		for (JsonObject s : shops)
			r.add(pick(shop(s, q), spec));
		return r;
	}

	/** The shops of the city sent (cityId, or city by name) that match shopKind, keyWord/keyword and distince (metres), nearest first. */
	static List<JsonObject> shops(Q q) {
		String name = q.s("city").replace("市", ""), kw = q.s("keyWord") + q.s("keyword");
		List<JsonObject> byName = filter(list("cities"), c -> !name.isEmpty() && s(c, "name").startsWith(name));
		String city = byName.isEmpty() ? q.s("cityId") : s(byName.get(0), "id");
		List<JsonObject> l = filter(list("shops"), s -> (city.isEmpty() || s(s, "cityId").equals(city))
				&& (q.s("shopKind").isEmpty() || s(s, "kind").equals(q.s("shopKind"))) && (s(s, "shopName") + s(s, "shopAddr")).contains(kw)
				&& (q.s("distince").isEmpty() || dist(s, q) <= Double.parseDouble(q.s("distince"))));
		l.sort(Comparator.comparingDouble(s -> dist(s, q)));
		return l;
	}

	/** Comments that p accepts, with their author, newest first. */
	static List<JsonObject> comments(Predicate<JsonObject> p) {
		List<JsonObject> l = filter(list("comments"), p);
		l.replaceAll(c -> {
			JsonObject r = c.deepCopy(), u = find("users", "id", s(c, "userId"));
			r.addProperty("commentUserName", u == null ? "" : s(u, "nickName"));
			r.addProperty("commentUserIcon", u == null ? "" : s(u, "icon"));
			r.add("CommentImgs", urls(c, "imgList", "imgURL"));
			if (c.getAsJsonArray("echoList").isEmpty())
				r.remove("echoList");
			return r;
		});
		l.sort(Comparator.comparing((JsonObject c) -> s(c, "commentTime")).reversed());
		return l;
	}

	/** Comments of the product sent (commodityId, prodId or packId) and of the shop sent (shopId). */
	static List<JsonObject> comments(Q q) {
		String id = q.s("commodityId") + q.s("prodId") + q.s("packId");
		return comments(c -> (id.isEmpty() || s(c, "commodityId").equals(id)) && (q.s("shopId").isEmpty() || s(c, "shopId").equals(q.s("shopId"))));
	}
}
