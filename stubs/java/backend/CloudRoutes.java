// Part of the backend stand-in (Server): skin analyses. Full-face records come from the shops' devices (seeded); a photo's
// dermis levels are taken from the uploaded bytes' SHA-256, kept with the record and read back later.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.Server.*;

class CloudRoutes {
	static final String[] IMG = {"", "mbImg", "fcImg", "yzImg", "abImg", "mgImg", "mkImg", "xwImg"};

	static void add() {
		ROUTES.put("/analysis/listRecord", q -> {
			JsonArray r = new JsonArray();
			for (JsonObject a : page(mine("analyses", q), q)) {
				String id = s(a, "id"), shop = s(find("shops", "id", s(a, "shopId")), "shopName");
				r.add(obj("analysisId", id, "taste", shop, "source", shop, "analysisTime", s(a, "time"), "sumScore", sum(a),
						"bpSmallImg", img(a, "bp"), "zpSmallImg", img(a, "zp"), "ygSmallImg", img(a, "yg")));
			}
			return r;
		});
		// the records of ids (the newest without), and per tag its texts and the average over everybody's records
		ROUTES.put("/analysis/info", q -> {
			List<JsonObject> l = mine("analyses", q);
			l = q.s("ids").isEmpty() ? l.subList(0, Math.min(1, l.size())) : filter(l, a -> Arrays.asList(q.s("ids").split(",")).contains(s(a, "id")));
			JsonArray r = new JsonArray(), tags = new JsonArray();
			for (JsonObject a : l) {
				JsonObject o = obj("analyseId", s(a, "id"), "userId", s(a, "userId"), "shopId", s(a, "shopId"), "createTime", s(a, "time"),
						"bpZeroImg", img(a, "bp"), "zpZeroImg", img(a, "zp"), "ygZeroImg", img(a, "yg"));
				JsonArray sl = new JsonArray();
				for (int i = 0; i < 8; i++) {
					int n = score(a, i);
					sl.add(obj("tagId", i + 1, "score", n, "desc", n < 60 ? "较差" : n < 75 ? "一般" : n < 90 ? "良好" : "优秀"));
					if (i > 0)
						o.addProperty(IMG[i], img(a, IMG[i]));
				}
				o.add("scoreList", sl);
				r.add(o);
			}
			for (JsonObject t : list("skinTags")) {
				int i = Integer.parseInt(s(t, "id")) - 1;
				tags.add(merge(pick(t, "id tagName advice tips tipsReason situation"),
						obj("averageScore", list("analyses").stream().mapToInt(a -> score(a, i)).average().orElse(0))));
			}
			return obj("analysisList", r, "tagList", tags);
		});
		// the newest record's score, whether it rose (1) or fell (-1), and the share of all records that scored lower
		ROUTES.put("/analysis/ranking", q -> {
			List<JsonObject> l = mine("analyses", q);
			if (l.isEmpty())
				return obj("lastAnalysisTime", "");
			int n = sum(l.get(0)), all = list("analyses").size(), below = filter(list("analyses"), a -> sum(a) < n).size();
			return obj("analysisId", s(l.get(0), "id"), "lastAnalysisTime", s(l.get(0), "time"), "lastAnalysisScore", n,
					"scoreStatus", l.size() < 2 ? 0 : Integer.signum(n - sum(l.get(1))), "descLabel2", 100 * below / all);
		});
		ROUTES.put("/analysis/delete", q -> delete("analyses", q));
		Route recommend = q -> {
			JsonObject tag = find("skinTags", "id", q.s("tagId"));
			if (tag == null)
				throw new Fail("BIZ-5001", "检测项目不存在", null);
			JsonArray r = new JsonArray();
			for (JsonObject sh : ShopRoutes.shops(q)) {
				List<JsonObject> ps = filter(list("products"), p -> has(tag, "productIds", s(p, "id")) && has(p, "shopIds", s(sh, "id")));
				if (!ps.isEmpty())
					r.add(merge(pick(ShopRoutes.shop(sh, q), "shopId=id distince=distance shopName shopImgLogo=shopImgUrl outsideUrl"), obj("productList",
							ProductRoutes.array(ps, q, "id imgUrl name price salePrice collectCount couponCount promotionsCount tagName type outsideUrl commodityScore"))));
			}
			return r;
		};
		ROUTES.put("/analysis/recommend", recommend);
		ROUTES.put("/dermis/analysis/recommend", recommend);

		ROUTES.put("/dermis/analysis/uploadImg", q -> {
			String u = q.needUser();
			if (q.files.isEmpty())
				throw new Fail("BIZ-5002", "请上传照片", null);
			byte[] h = MessageDigest.getInstance("SHA-256").digest(uploads.get(q.files.get(0)));
			JsonObject d = obj("id", nextId("dermis"), "userId", u, "img", q.files.get(0), "speckleLevel", 1 + (h[0] & 0xff) % 5,
					"sensitiveLevel", 1 + (h[1] & 0xff) % 5, "time", now());
			list("dermis").add(d);
			JsonArray r = new JsonArray();
			r.add(dermis(d));
			return r;
		});
		ROUTES.put("/dermis/analysis/listRecord", q -> {
			JsonArray r = new JsonArray();
			page(mine("dermis", q), q).forEach(d -> r.add(dermis(d)));
			return r;
		});
		ROUTES.put("/dermis/analysis/delete", q -> delete("dermis", q));
	}

	/** The user's records in coll, newest first. */
	static List<JsonObject> mine(String coll, Q q) throws Fail {
		String u = q.needUser();
		List<JsonObject> l = filter(list(coll), a -> s(a, "userId").equals(u));
		l.sort(Comparator.comparing((JsonObject a) -> s(a, "time")).reversed());
		return l;
	}

	static Object delete(String coll, Q q) throws Fail {
		String u = q.needUser();
		if (!list(coll).removeIf(a -> s(a, "id").equals(q.s("analysisId")) && s(a, "userId").equals(u)))
			throw new Fail("BIZ-5003", "检测记录不存在", null);
		return null;
	}

	static int score(JsonObject a, int i) {
		return a.getAsJsonArray("scores").get(i).getAsInt();
	}

	static int sum(JsonObject a) {
		int n = 0;
		for (int i = 0; i < 8; i++)
			n += score(a, i);
		return n / 8;
	}

	static String img(JsonObject a, String kind) {
		return "/img/analysis" + s(a, "id") + kind;
	}

	/** The record with the level's tag and the texts of each dermis item (dermisTags: speckle, sensitive). */
	static JsonObject dermis(JsonObject d) {
		String id = s(d, "id");
		JsonObject r = obj("analysisId", id, "thumbImg", s(d, "img"), "dermisImg", s(d, "img"), "speckleImg", "/img/speckle" + id,
				"sensitiveImg", "/img/sensitive" + id, "analysisTime", s(d, "time"));
		for (JsonObject t : list("dermisTags")) {
			String k = s(t, "kind");
			int lv = d.get(k + "Level").getAsInt();
			r.addProperty(k + "Level", lv);
			r.add(k + "Tag", t.getAsJsonArray("levels").get(lv - 1));
			r.addProperty(k + "TagId", s(t, "tagId"));
			for (String f : "Explain Reason Tips".split(" "))
				r.add(k + f, t.get(f.toLowerCase()));
		}
		return r;
	}
}
