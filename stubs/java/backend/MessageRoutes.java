// Part of the backend stand-in (Server): system and shop messages, chats with shops, replies to the user's comments and the counts of new ones.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static backend.Server.*;

class MessageRoutes {
	static final String MSG = "msgId=id msgShopId=shopId msgShopName=shopName msgShopImg=shopImgUrl msgTitle=title msgContentType=contentType "
			+ "msgContent=content sendTime msgSource=source";

	static void add() {
		ROUTES.put("/message/msg/list", q -> {
			String u = q.needUser();
			JsonArray r = new JsonArray();
			for (JsonObject m : page(msgs(u), q))
				r.add(msg(m, u));
			return r;
		});
		ROUTES.put("/message/msg/detail", q -> {
			String u = q.needUser();
			List<JsonObject> l = filter(msgs(u), m -> s(m, "id").equals(q.s("msgId")));
			if (l.isEmpty())
				throw new Fail("MSG-1001", "消息不存在", null);
			return msg(l.get(0), u);
		});
		ROUTES.put("/message/common/countNew", q -> {
			String u = q.needUser();
			return obj("msgCount", filter(msgs(u), m -> !has(m, "readBy", u)).size(), "chatCount", unread(chats(u, "")));
		});
		ROUTES.put("/message/chat/listShopSender", q -> {
			String u = q.needUser();
			List<JsonObject> l = filter(list("shops"), sh -> !chats(u, s(sh, "id")).isEmpty());
			l.sort(Comparator.comparing((JsonObject sh) -> last(u, sh, "sendTime")).reversed());
			JsonArray r = new JsonArray();
			for (JsonObject sh : page(l, q))
				r.add(obj("senderId", s(sh, "id"), "senderName", s(sh, "shopName"), "senderIcon", s(sh, "shopImgUrl"), "messageCount", unread(chats(u, s(sh, "id"))),
						"lastSendTime", last(u, sh, "sendTime"), "lastContent", last(u, sh, "content")));
			return r;
		});
		// the shop's side of the chat; reading it marks it read
		ROUTES.put("/message/chat/listChat", q -> {
			List<JsonObject> l = filter(chats(q.needUser(), q.s("shopId")), c -> s(c, "from").equals("SHOP"));
			l.forEach(c -> c.addProperty("read", true));
			return map(page(l, q), "id userId msgShopId=shopId content msgContentType=contentType sendTime");
		});
		ROUTES.put("/message/chat/sendChat", q -> {
			String u = q.needUser(), content = q.s("contentType").equals("IMG") ? String.join("", q.files) : q.s("content");
			if (content.isBlank())
				throw new Fail("MSG-1002", "消息内容不能为空", null);
			JsonObject c = obj("id", nextId("chats"), "userId", u, "shopId", s(ShopRoutes.shopById(q.s("shopId")), "id"), "from", "USER", "content", content,
					"contentType", q.s("contentType"), "sendTime", now().substring(0, 16), "read", true);
			list("chats").add(c);
			return pick(c, "id content sendTime");
		});
		// the polling service reads each shop's count of unread chat messages here
		Route shops = ROUTES.get(SERVLET + "ShopListServlet");
		ROUTES.put(SERVLET + "ShopListServlet", q -> {
			JsonObject o = (JsonObject) shops.run(q);
			for (JsonElement e : o.getAsJsonArray("shopList"))
				((JsonObject) e).addProperty("newCount", unread(chats(q.user(), s((JsonObject) e, "shopId"))));
			return o;
		});
		ROUTES.put("/commodity/comment/detail", q -> {
			JsonObject c = find("comments", "id", q.s("id"));
			if (c == null)
				throw new Fail("BIZ-4004", "评论不存在", null);
			return echoes(c);
		});
		ROUTES.put("/shop/comment/mine/newEcho", q -> {
			String u = q.needUser();
			JsonArray r = new JsonArray();
			for (JsonObject c : page(ShopRoutes.comments(c -> s(c, "userId").equals(u) && !c.getAsJsonArray("echoList").isEmpty()), q))
				r.add(echoes(c));
			return r;
		});
	}

	/** The system messages and the user's shop messages, newest first. */
	static List<JsonObject> msgs(String u) {
		List<JsonObject> l = filter(list("msgs"), m -> s(m, "userId").isEmpty() || s(m, "userId").equals(u));
		l.sort(Comparator.comparing((JsonObject m) -> s(m, "sendTime")).reversed());
		return l;
	}

	/** m as the user reads it (now marked read by the user), with its shop's name and image. */
	static JsonObject msg(JsonObject m, String u) {
		if (!m.has("readBy"))
			m.add("readBy", new JsonArray());
		if (!has(m, "readBy", u))
			m.getAsJsonArray("readBy").add(u);
		JsonObject sh = find("shops", "id", s(m, "shopId"));
		return pick(merge(sh == null ? new JsonObject() : sh.deepCopy(), m), MSG);
	}

	/** The user's chat with the shop ("": with all), oldest first. */
	static List<JsonObject> chats(String u, String shop) {
		List<JsonObject> l = filter(list("chats"), c -> s(c, "userId").equals(u) && (shop.isEmpty() || s(c, "shopId").equals(shop)));
		l.sort(Comparator.comparing((JsonObject c) -> s(c, "sendTime")));
		return l;
	}

	static int unread(List<JsonObject> l) {
		return filter(l, c -> !c.get("read").getAsBoolean()).size();
	}

	static String last(String u, JsonObject shop, String field) {
		List<JsonObject> l = chats(u, s(shop, "id"));
		return s(l.get(l.size() - 1), field);
	}

	/** The comment's shop and its replies, each with an id of its own. */
	static JsonObject echoes(JsonObject c) {
		JsonObject sh = find("shops", "id", s(c, "shopId"));
		JsonArray e = new JsonArray();
		for (JsonObject x : objs(c.getAsJsonArray("echoList")))
			e.add(merge(obj("id", s(c, "id") + "-" + (e.size() + 1), "commentId", s(c, "id")), x));
		return obj("commentId", s(c, "id"), "commentShopId", s(c, "shopId"), "commentShopName", s(sh, "shopName"), "commentShopIcon", s(sh, "shopImgUrl"), "echoList", e);
	}
}
