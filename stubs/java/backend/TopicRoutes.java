// Part of the backend stand-in (Server): topics (diaries).
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static backend.Server.*;

class TopicRoutes {
	static void add() {
		// status=0: the list, by shopId, diaryKind, pushFlag (picked ones) and content (keyword), newest first
		ROUTES.put(SERVLET + "DiaryListServlet", q -> {
			List<JsonObject> l = filter(list("topics"), t -> (q.s("shopId").isEmpty() || s(t, "shopId").equals(q.s("shopId")))
					&& (q.s("diaryKind").isEmpty() || s(t, "diaryKind").equals(q.s("diaryKind")))
					&& (q.s("pushFlag").isEmpty() || s(t, "majorFlag").equals(q.s("pushFlag"))) && s(t, "content").contains(q.s("content")));
			l.sort(Comparator.comparing((JsonObject t) -> s(t, "diaryTime")).reversed());
			l = page(l, q);
			l.replaceAll(t -> pick(topic(t, q.user()), "diaryId=id userId userName userImgURL content diaryTime pariseCount commentCount collectCount "
					+ "reportFlag praiseFlag diaryImgs tag shopAddr majorFlag collectFlag"));
			return obj("success", true, "userDiarys", l);
		});
	}

	/** A copy of t with its author, counts, images and the user's flags. */
	static JsonObject topic(JsonObject t, String user) {
		JsonObject r = t.deepCopy(), u = find("users", "id", s(t, "userId"));
		String id = s(t, "id");
		r.addProperty("userName", u == null ? "" : s(u, "nickName"));
		r.addProperty("userImgURL", u == null ? "" : s(u, "icon"));
		r.addProperty("pariseCount", t.getAsJsonArray("praises").size());
		r.addProperty("praiseFlag", has(t, "praises", user) ? "1" : "0");
		r.addProperty("reportFlag", has(t, "reports", user) ? "1" : "0");
		r.addProperty("commentCount", t.getAsJsonArray("comments").size());
		r.addProperty("collectCount", collectCount("DIARY", id));
		r.addProperty("collectFlag", collection(user, "DIARY", id) == null ? "0" : "1");
		r.add("diaryImgs", urls(t, "imgs", "imgURL"));
		return r;
	}
}
