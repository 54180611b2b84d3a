// Part of the backend stand-in (Server): weixun articles (praises, comments), the picks (vechoose) and the diary requests that TopicRoutes leaves.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.Server.*;

class CircleRoutes {
	static final String MI = "/service/microInfo/info/";
	static final String WX = "id title imgUrl kind summary remark updateTime viewCount isTop imgTopUrl wapUrl";
	static final String MINE = "id infoId title content createTime wapUr=wapUrl infoImgUrl=imgUrl";
	static final String TOPIC = "diaryId=id userId userName userImgURL content diaryTime pariseCount commentCount collectCount reportFlag praiseFlag diaryImgs tag "
			+ "shopAddr majorFlag collectFlag";

	static void add() {
		ROUTES.put("/vemessage/common/list", q -> map(page(weixuns(q), q), WX));
		ROUTES.put(MI + "list", q -> mi(weixuns(q), q, WX));
		ROUTES.put("/vemessage/common/detail", q -> {
			JsonObject w = weixun(q.s("veMessageId"));
			String id = s(w, "id"), u = q.user();
			w.addProperty("viewCount", w.get("viewCount").getAsInt() + 1);
			return obj("id", id, "title", s(w, "title"), "wapUrl", "/wap/weixuns/" + id, "collectFlag", collection(u, "VEMESSAGE", id) == null ? "0" : "1",
					"praiseFlag", u.isEmpty() || praises(id, u).isEmpty() ? "0" : "1", "shareTitle", s(w, "title"), "shareContent", s(w, "summary"),
					"shareImgUrl", s(w, "imgUrl"), "shareUrl", "/wap/weixuns/" + id);
		});
		ROUTES.put("/vemessage/praise/add", q -> {
			String u = q.needUser(), id = s(weixun(q.s("veMessageId")), "id");
			if (praises(id, u).isEmpty())
				list("weixunPraises").add(obj("infoId", id, "userId", u, "createTime", now()));
			return null;
		});
		ROUTES.put("/vemessage/praise/cancel", q -> {
			String u = q.needUser();
			list("weixunPraises").removeIf(p -> s(p, "infoId").equals(q.s("veMessageId")) && s(p, "userId").equals(u));
			return null;
		});
		ROUTES.put(MI + "praiseList", q -> mi(withUser(praises(q.s("infoId"), "")), q, "userId userName imgUrl createTime"));
		ROUTES.put("/vemessage/comment/add", q -> {
			if (q.s("commentContent").isBlank())
				throw new Fail("BIZ-4001", "评论内容不能为空", null);
			list("weixunComments").add(obj("id", nextId("weixunComments"), "infoId", s(weixun(q.s("veMessageId")), "id"), "userId", q.needUser(),
					"content", q.s("commentContent"), "createTime", now()));
			return null;
		});
		ROUTES.put(MI + "commentList", q -> mi(withUser(comments(c -> s(c, "infoId").equals(q.s("infoId")))), q, "userId userName imgUrl createTime content"));
		ROUTES.put("/vemessage/comment/mine", q -> map(page(myComments(q), q), MINE));
		ROUTES.put(MI + "myComment", q -> mi(myComments(q), q, MINE));
		ROUTES.put(MI + "deleteComment", q -> {
			String u = q.needUser();
			list("weixunComments").removeIf(c -> s(c, "id").equals(q.s("id")) && s(c, "userId").equals(u));
			return null;
		});
		ROUTES.put("/collection/mine/vemessageList", q -> map(page(collected(q), q), "veMessageId=id title imgUrl wapUrl"));
		ROUTES.put(MI + "myCollect", q -> mi(collected(q), q, "veMessageId=id title imgUrl wapUrl"));

		ROUTES.put("/vechoose/common/list", q -> {
			JsonArray r = new JsonArray();
			List<String> shops = ShopRoutes.shops(q).stream().map(x -> s(x, "id")).toList();
			for (JsonObject v : page(filter(list("vechooses"), v -> shops.contains(s(v, "shopId"))), q)) {
				JsonObject o = pick(merge(ShopRoutes.shopById(s(v, "shopId")).deepCopy(), v), "id vechooseTitle=title vechooseImg=img shopId shopName startTime endTime");
				o.addProperty("collectCount", collectCount("VECHOOSE", s(v, "id")));
				JsonArray d = new JsonArray();
				for (JsonObject p : filter(list("products"), p -> has(v, "productIds", s(p, "id"))))
					d.add(obj("veChooseId", s(v, "id"), "veChooseDataId", s(p, "id"), "dataName", s(p, "name"), "dataImg", s(p, "imgUrl"), "veChooseType", s(p, "type")));
				o.add("dataList", d);
				r.add(o);
			}
			return r;
		});

		// diaries: a user's by day, publishing, comments, praises, reports, one in full, comments on mine, collected ones
		ROUTES.put(SERVLET + "DiaryPageServlet", q -> {
			List<JsonObject> l = topics(t -> s(t, "userId").equals(q.s("userId")));
			if (!q.s("diaryId").isEmpty())
				q.p.put("page", String.valueOf(Math.max(0, l.indexOf(find("topics", "id", q.s("diaryId")))) / 10 + 1));
			return obj("success", true, "page", q.s("page"), "DiaryPageList", UserRoutes.group(out(page(l, q), q), "diaryTime", 10, "diaryDate", "diaryDetail"));
		});
		Route publish = q -> {
			JsonObject shop = find("shops", "id", q.s("shopId"));
			JsonObject t = obj("id", nextId("topics"), "userId", q.needUser(), "content", q.s("diaryContent"), "diaryTime", now(), "imgs", q.files,
					"tag", q.s("tag"), "shopId", q.s("shopId"), "shopAddr", shop == null ? "" : s(shop, "shopAddr"), "majorFlag", "0",
					"diaryKind", q.s("weiquanKind"), "locationX", q.s("locationX"), "locationY", q.s("locationY"),
					"praises", new JsonArray(), "comments", new JsonArray(), "reports", new JsonArray());
			list("topics").add(t);
			return obj("success", true, "diaryId", s(t, "id"));
		};
		ROUTES.put(SERVLET + "DiaryPublishServlet", publish);
		ROUTES.put(SERVLET + "DiaryTextPublishServlet", publish);
		ROUTES.put(SERVLET + "critiqueDiaryServlet", q -> {
			JsonObject c = obj("userId", q.needUser(), "content", q.s("content"), "commentTime", now());
			topic(q).getAsJsonArray("comments").add(c);
			return obj("success", true, "time", s(c, "commentTime"));
		});
		// status 1 praises, any other takes the praise back
		ROUTES.put(SERVLET + "PraiseServlet", q -> {
			JsonArray p = topic(q).getAsJsonArray("praises");
			JsonPrimitive u = new JsonPrimitive(q.needUser());
			p.remove(u);
			if (q.s("status").equals("1"))
				p.add(u);
			return obj("success", true, "praiseCount", p.size());
		});
		ROUTES.put(SERVLET + "ReportServlet", q -> {
			JsonArray r = topic(q).getAsJsonArray("reports");
			JsonPrimitive u = new JsonPrimitive(q.needUser());
			if (!r.contains(u))
				r.add(u);
			return obj("success", true, "msg", "举报成功");
		});
		ROUTES.put(SERVLET + "SingleDiaryDetailServlet", q -> {
			JsonObject t = topic(q), r = TopicRoutes.topic(t, q.user());
			JsonArray cs = new JsonArray(), ps = new JsonArray();
			for (JsonObject c : objs(t.getAsJsonArray("comments"))) {
				JsonObject u = user(s(c, "userId"));
				cs.add(obj("commentMen", s(u, "nickName"), "commentImgURL", s(u, "icon"), "content", s(c, "content"), "commentTime", s(c, "commentTime")));
			}
			t.getAsJsonArray("praises").forEach(p -> ps.add(obj("imgURL", s(user(p.getAsString()), "icon"))));
			r.add("comments", cs);
			r.add("praiseImgs", ps);
			return obj("success", true, "userDiary", pick(r, TOPIC + " praiseCount=pariseCount comments praiseImgs"));
		});
		ROUTES.put(SERVLET + "DiaryCommentsServlet", q -> {
			String u = q.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject t : topics(t -> s(t, "userId").equals(u)))
				for (JsonObject c : objs(t.getAsJsonArray("comments")))
					if (!s(c, "userId").equals(u)) {
						JsonObject m = user(s(c, "userId"));
						l.add(obj("content", s(c, "content"), "commentTime", s(c, "commentTime"), "diaryId", s(t, "id"), "diaryContent", s(t, "content"),
								"diaryImg", t.getAsJsonArray("imgs").isEmpty() ? "" : t.getAsJsonArray("imgs").get(0), "commentMen", s(m, "nickName"),
								"commentImgURL", s(m, "icon"), "phoneNO", s(m, "mobile")));
					}
			l.sort(Comparator.comparing((JsonObject c) -> s(c, "commentTime")).reversed());
			return obj("success", true, "Comments", page(l, q));
		});
		ROUTES.put(SERVLET + "MyDiaryCollectServlet", q -> {
			String u = q.needUser();
			return obj("success", true, "userDiarys", out(page(topics(t -> collection(u, "DIARY", s(t, "id")) != null), q), q));
		});
	}

	static JsonObject weixun(String id) throws Fail {
		JsonObject w = find("weixuns", "id", id);
		if (w == null)
			throw new Fail("BIZ-4002", "资讯不存在", null);
		return w;
	}

	/** Copies of the articles of the kind (0: all), target (0 or missing: ordinary, 1: experts) and keyWord sent, newest first. */
	static List<JsonObject> weixuns(Q q) {
		List<JsonObject> l = filter(list("weixuns"), w -> (q.s("kind").matches("0?") || s(w, "kind").equals(q.s("kind")))
				&& (q.s("target").isEmpty() || q.s("target").equals(s(w, "target").isEmpty() ? "0" : s(w, "target"))) && (s(w, "title") + s(w, "summary") + s(w, "remark")).contains(q.s("keyWord")));
		l.replaceAll(w -> merge(w.deepCopy(), obj("wapUrl", "/wap/weixuns/" + s(w, "id"))));
		l.sort(Comparator.comparing((JsonObject w) -> s(w, "updateTime")).reversed());
		return l;
	}

	/** The page that pageNo and pageSize ask for in the microInfo answer shape. */
	static JsonObject mi(List<JsonObject> l, Q q, String spec) {
		q.p.put("pageIndex", q.s("pageNo"));
		int size = q.i("pageSize", 10);
		JsonArray a = map(page(l, q), spec);
		return obj("success", true, "result", a, "results", a, "totalRecords", l.size(), "currentPage", q.i("pageNo", 1), "totalPages", (l.size() + size - 1) / size);
	}

	/** The praises of the article by the user ("": everybody's). */
	static List<JsonObject> praises(String id, String u) {
		return filter(list("weixunPraises"), p -> s(p, "infoId").equals(id) && (u.isEmpty() || s(p, "userId").equals(u)));
	}

	static List<JsonObject> comments(Predicate<JsonObject> p) {
		List<JsonObject> l = filter(list("weixunComments"), p);
		l.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
		return l;
	}

	static List<JsonObject> withUser(List<JsonObject> l) {
		l.replaceAll(o -> merge(o.deepCopy(), obj("userName", s(user(s(o, "userId")), "nickName"), "imgUrl", s(user(s(o, "userId")), "icon"))));
		return l;
	}

	/** The user's comments with their article's title, page and image. */
	static List<JsonObject> myComments(Q q) throws Fail {
		String u = q.needUser();
		List<JsonObject> l = comments(c -> s(c, "userId").equals(u));
		l.replaceAll(c -> {
			JsonObject w = find("weixuns", "id", s(c, "infoId"));
			return merge(c.deepCopy(), obj("title", s(w, "title"), "imgUrl", s(w, "imgUrl"), "wapUrl", "/wap/weixuns/" + s(w, "id")));
		});
		return l;
	}

	static List<JsonObject> collected(Q q) throws Fail {
		String u = q.needUser();
		return filter(weixuns(new Q()), w -> collection(u, "VEMESSAGE", s(w, "id")) != null);
	}

	static JsonObject user(String id) {
		JsonObject u = find("users", "id", id);
		return u == null ? new JsonObject() : u;
	}

	static JsonObject topic(Q q) throws Fail {
		JsonObject t = find("topics", "id", q.s("diaryId"));
		if (t == null)
			throw new Fail("BIZ-4003", "日记不存在", null);
		return t;
	}

	/** The diaries p accepts, newest first. */
	static List<JsonObject> topics(Predicate<JsonObject> p) {
		List<JsonObject> l = filter(list("topics"), p);
		l.sort(Comparator.comparing((JsonObject t) -> s(t, "diaryTime")).reversed());
		return l;
	}

	static List<JsonObject> out(List<JsonObject> l, Q q) {
		l.replaceAll(t -> pick(TopicRoutes.topic(t, q.user()), TOPIC));
		return l;
	}
}
