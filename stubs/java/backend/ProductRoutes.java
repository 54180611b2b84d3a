// Part of the backend stand-in (Server): products and services, brands and search.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static backend.Server.*;

class ProductRoutes {
	static final String SEARCH = "id name imgUrl price wapUrl=wapDetUrl tagName type salePrice couponCount promotionsCount outsideUrl";

	static void add() {
		// grouped by tag: [{tagName, type, dataList}]
		ROUTES.put("/commodity/common/list", q -> {
			JsonArray r = new JsonArray();
			for (JsonObject p : page(products(q), q)) {
				JsonObject g = null;
				for (JsonElement e : r)
					if (s((JsonObject) e, "tagName").equals(s(p, "tagName")))
						g = (JsonObject) e;
				if (g == null)
					r.add(g = obj("tagName", p.get("tagName"), "type", p.get("type"), "dataList", new JsonArray()));
				g.getAsJsonArray("dataList").add(pick(product(p, q), "id name imgUrl price shopName standard collectCount collectFlag salePrice "
						+ "couponCount promotionsCount outsideUrl"));
			}
			return r;
		});
		ROUTES.put("/service/common/list", q -> obj("success", true, "ServiceList", array(page(filter(products(q), p -> s(p, "type").equals("1")), q), q,
				"id packName=name packDesc=desc price imgURL=imgUrl collectCount collectFlag commentCount")));
		ROUTES.put("/search/common/searchCommodityList", q -> obj("commodityList", array(page(products(q), q), q, SEARCH)));
		ROUTES.put(SERVLET + "ProductListServlet", q -> obj("success", true, "commodityList", array(page(products(q), q), q, SEARCH)));
		ROUTES.put("/search/common/list", q -> {
			String kw = q.s("keyWord");
			return obj("shopList", ShopRoutes.shopArray(page(ShopRoutes.shops(q), q), q, ShopRoutes.LIST), "commodityList", array(page(products(q), q), q, SEARCH),
					"veMessageList", map(page(filter(list("weixuns"), w -> (s(w, "title") + s(w, "summary")).contains(kw)), q),
							"id title imgUrl summary remark updateTime viewCount isTop imgTopUrl"));
		});
		ROUTES.put("/commodity/common/detail", q -> {
			JsonObject p = product(productById(q.s("id")), q);
			List<JsonObject> shops = shops(p, q);
			shops.sort(Comparator.comparing(s -> !s(s, "id").equals(q.s("shopId"))));
			p.add("shopList", ShopRoutes.shopArray(shops, q, "id shopName shopAddr averScore distance collectCount"));
			return pick(p, "id name title imgUrl price salePrice type tagName standard model brandId collectFlag wapDetUrl wapParUrl wapUrl=wapDetUrl "
					+ "outsideUrl productImgList=imgs productTagList=tags modelList=models productItemList=items promotionsList=promotions "
					+ "couponListResponse shopList shareTitle=title shareContent=desc shareImgUrl=imgUrl shareUrl=wapDetUrl");
		});
		ROUTES.put("/commodity/common/shopList", q -> ShopRoutes.shopArray(page(shops(productById(q.s("commodityId")), q), q), q, ShopRoutes.LIST));
		ROUTES.put("/brand/common/list", q -> {
			JsonArray r = new JsonArray();
			for (JsonObject b : page(filter(list("brands"), b -> !filter(products(q), p -> s(p, "brandId").equals(s(b, "id"))).isEmpty()), q))
				r.add(merge(pick(b, "id brandName infoId thumbImg"), obj("productList",
						map(filter(products(q), p -> s(p, "brandId").equals(s(b, "id"))), "id name imgUrl price salePrice outsideUrl"))));
			return r;
		});
	}

	static JsonObject productById(String id) throws Fail {
		JsonObject p = find("products", "id", id);
		if (p == null)
			throw new Fail("BIZ-3001", "商品不存在", null);
		return p;
	}

	/** The products of the shop sent, sold in the city sent, whose name holds keyWord/keyword. */
	static List<JsonObject> products(Q q) {
		String kw = q.s("keyWord") + q.s("keyword");
		return filter(list("products"), p -> (q.s("shopId").isEmpty() || has(p, "shopIds", q.s("shopId"))) && s(p, "name").contains(kw)
				&& (q.s("cityId").isEmpty() || !filter(list("shops"), s -> s(s, "cityId").equals(q.s("cityId")) && has(p, "shopIds", s(s, "id"))).isEmpty()));
	}

	/** A copy of p with its collections, comments and score, coupons (of its shops), promotions and first shop's name. */
	static JsonObject product(JsonObject p, Q q) {
		JsonObject r = p.deepCopy();
		String id = s(p, "id");
		List<JsonObject> coupons = filter(list("coupons"), c -> p.getAsJsonArray("shopIds").asList().stream().anyMatch(x -> has(c, "shopIds", x.getAsString())));
		r.addProperty("collectCount", collectCount("COMMODITY", id));
		r.addProperty("collectFlag", collection(q.user(), "COMMODITY", id) == null ? "0" : "1");
		List<JsonObject> cs = ShopRoutes.comments(c -> s(c, "commodityId").equals(id));
		r.addProperty("commentCount", cs.size());
		r.addProperty("commodityScore", ShopRoutes.averScore(cs));
		r.add("couponListResponse", map(coupons, "id title feeValue startTime endTime"));
		r.addProperty("couponCount", coupons.size());
		r.addProperty("promotionsCount", p.has("promotions") ? p.getAsJsonArray("promotions").size() : 0);
		JsonObject shop = find("shops", "id", p.getAsJsonArray("shopIds").get(0).getAsString());
		r.addProperty("shopName", shop == null ? "" : s(shop, "shopName"));
		return r;
	}

	static JsonArray array(List<JsonObject> l, Q q, String spec) {
		JsonArray r = new JsonArray();
		for (JsonObject p : l)
			r.add(pick(product(p, q), spec));
		return r;
	}

	/** The product's shops in the city sent, nearest first. */
	static List<JsonObject> shops(JsonObject p, Q q) {
		return filter(ShopRoutes.shops(q), s -> has(p, "shopIds", s(s, "id")));
	}
}
