// Part of the backend stand-in (Server): sign-in by SMS code (the code is printed here) or WeChat, the user's data, collections, comments, points,
// addresses and VIP cards, IM and settings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static backend.Server.*;

class UserRoutes {
	static final String INFO = "userId=id nickName icon gender birthday cityName mobile weixinNickName unionId leftPoints";
	static final int SIGN = 5;

	static void add() {
		ROUTES.put("/user/common/getVerifyCode", q -> {
			if (!q.s("mobile").matches("1\\d{10}"))
				throw new Fail("USER-1001", "手机号码格式不正确", null);
			String id = nextId("verifyCodes"), code = String.format("%06d", new Random().nextInt(1000000));
			list("verifyCodes").add(obj("id", id, "mobile", q.s("mobile"), "code", code, "time", now()));
			System.out.println("SMS to " + q.s("mobile") + ": verification code " + code + " (verifyId " + id + ")");
			return obj("verifyId", id);
		});
		ROUTES.put("/user/common/login", q -> {
			checkCode(q, q.s("mobile"));
			JsonObject u = find("users", "mobile", q.s("mobile"));
			if (u == null)
				list("users").add(u = obj("id", nextId("users"), "nickName", "薇粉" + q.s("mobile").substring(7), "mobile", q.s("mobile"), "cityId", q.s("cityId")));
			return login(u);
		});
		ROUTES.put("/user/common/register", q -> {
			if (find("users", "mobile", q.s("mobile")) != null)
				throw new Fail("USER-1003", "该手机号已注册", null);
			checkCode(q, q.s("mobile"));
			JsonObject u = obj("id", nextId("users"), "nickName", q.s("userName"), "mobile", q.s("mobile"), "password", q.s("password"),
					"recommendMobile", q.s("recommendMobile"));
			list("users").add(u);
			return login(u);
		});
		ROUTES.put("/user/common/logout", q -> {
			me(q).addProperty("accessToken", "");
			return null;
		});
		ROUTES.put("/user/auth/code", q -> {
			JsonObject u = me(q);
			u.addProperty("authCode", "A" + q.s("codeType") + s(u, "id") + "-" + UUID.randomUUID().toString().substring(0, 8));
			return obj("authCode", s(u, "authCode"));
		});
		ROUTES.put("/user/login/weixin", q -> {
			wx(q);
			JsonObject u = find("users", "openid", q.s("openid"));
			if (u == null)
				list("users").add(u = obj("id", nextId("users"), "nickName", "微信用户", "openid", q.s("openid"), "cityId", q.s("cityId")));
			return login(u);
		});
		ROUTES.put("/user/login/bindWeiXin", q -> {
			JsonObject u = me(q), o = wx(q);
			if (o != null && o != u)
				throw new Fail("USER-1005", "该微信已绑定其他账号", null);
			u.addProperty("openid", q.s("openid"));
			return info(u);
		});
		// a WeChat account that binds a mobile of an existing account joins that account
		ROUTES.put("/user/login/bindMobile", q -> {
			JsonObject u = me(q), o = find("users", "mobile", q.s("mobile"));
			checkCode(q, q.s("mobile"));
			if (o != null && o != u) {
				o.add("openid", u.get("openid"));
				list("users").remove(u);
				u = o;
			}
			u.addProperty("mobile", q.s("mobile"));
			return login(u);
		});
		ROUTES.put("/user/common/updateMobile", q -> {
			JsonObject u = me(q);
			if (!s(u, "mobile").equals(q.s("oldMobile")))
				throw new Fail("USER-1006", "原手机号不正确", null);
			if (find("users", "mobile", q.s("newMobile")) != null)
				throw new Fail("USER-1003", "该手机号已注册", null);
			checkCode(q, q.s("newMobile"));
			u.addProperty("mobile", q.s("newMobile"));
			return info(u);
		});
		ROUTES.put("/user/common/getUserInfo", q -> info(me(q)));
		ROUTES.put("/user/common/updateUserInfo", q -> {
			JsonObject u = me(q);
			for (String k : "nickName gender birthday cityId".split(" "))
				if (q.p.containsKey(k))
					u.addProperty(k, q.s(k));
			if (!q.files.isEmpty())
				u.addProperty("icon", q.files.get(0));
			return info(u);
		});
		ROUTES.put("/user/extra/getExtraUserInfo", q -> {
			String u = q.needUser();
			JsonObject r = obj("leftPoints", points(u));
			if (q.s("needSignFlag").equals("true"))
				r.add("signInfo", obj("signFlag", signed(u), "signDesc", signed(u) ? "已签到" : "签到+" + SIGN));
			return r;
		});
		ROUTES.put("/user/extra/sign", q -> {
			String u = q.needUser();
			if (signed(u))
				throw new Fail("USER-2001", "今天已经签到过了", null);
			addPoints(u, "每日签到", SIGN);
			return obj("msg", "签到成功，积分+" + SIGN, "leftPoints", points(u));
		});
		ROUTES.put("/user/point/list", q -> map(page(ledger(q.needUser(), 0), q), "id pointTime pointName pointNum"));
		ROUTES.put(SERVLET + "MyPointServlet", q -> {
			String u = q.needUser();
			int used = 0;
			for (JsonObject p : ledger(u, -1))
				used -= p.get("pointNum").getAsInt();
			return obj("success", true, "availPoints", points(u), "usedPoints", used);
		});
		ROUTES.put(SERVLET + "MyPointDetailServlet", q -> {
			String u = q.needUser();
			return obj("success", true, "MyAvailPointDetails", group(page(ledger(u, 1), q), "pointTime", 7, "pointMonth", "pointDetail"),
					"MyUsedPointDetails", group(page(ledger(u, -1), q), "pointTime", 7, "pointMonth", "pointDetail"));
		});
		ROUTES.put(SERVLET + "ExchangeServlet", q -> {
			String u = q.needUser();
			JsonObject p = ProductRoutes.productById(q.s("prodId")), a = find("addresses", "id", q.s("addressId"));
			if (a == null || !s(a, "userId").equals(u))
				throw new Fail("USER-3001", "收货地址不存在", null);
			if (!p.has("pointNum"))
				throw new Fail("USER-3003", "该商品不能用积分兑换", null);
			int n = q.i("prodNum", 1), cost = n * p.get("pointNum").getAsInt();
			if (cost > points(u))
				throw new Fail("USER-3002", "积分不足", null);
			addPoints(u, "兑换" + s(p, "name"), -cost);
			list("exchanges").add(obj("id", nextId("exchanges"), "userId", u, "prodId", s(p, "id"), "prodNum", n, "addressId", s(a, "id"), "time", now()));
			return null;
		});
		// status 1 add, 2 change, 3 delete, 4 list, 5 make default; every answer carries the owner's list
		ROUTES.put(SERVLET + "AddressServlet", q -> {
			String st = q.s("status");
			JsonObject a = find("addresses", "id", q.s("addressId"));
			if (st.equals("1")) {
				String u = q.needUser();
				list("addresses").add(a = obj("id", nextId("addresses"), "userId", u, "defaultFlag", addresses(u).isEmpty() ? "1" : "0"));
			} else if (a == null && !st.equals("4"))
				throw new Fail("USER-3001", "收货地址不存在", null);
			String u = a == null ? q.needUser() : s(a, "userId");
			if (st.equals("1") || st.equals("2"))
				merge(a, pick(tree(q.p).getAsJsonObject(), "addressPhoneNO deliveryName mailCode street addressDetail"));
			else if (st.equals("3"))
				list("addresses").remove(a);
			else if (st.equals("5")) {
				addresses(u).forEach(x -> x.addProperty("defaultFlag", "0"));
				a.addProperty("defaultFlag", "1");
			}
			return obj("success", true, "addressId", a == null ? "" : s(a, "id"), "defaultFlag", a == null ? "" : s(a, "defaultFlag"),
					"AddressList", map(addresses(u), "addressId=id deliveryName addressPhoneNO mailCode area street addressDetail defaultFlag"));
		});
		ROUTES.put("/shop/customer/mine", q -> {
			String u = q.needUser();
			JsonArray r = new JsonArray();
			for (JsonObject c : page(filter(list("customers"), c -> s(c, "userId").equals(u)), q))
				r.add(pick(merge(ShopRoutes.shopById(s(c, "shopId")).deepCopy(), c), "customerId=id userId shopId shopName shopAddr shopImg=shopImgUrl createTime"));
			return r;
		});
		ROUTES.put("/shop/customer/delete", q -> {
			String u = q.needUser();
			if (!list("customers").removeIf(c -> s(c, "id").equals(q.s("customerId")) && s(c, "userId").equals(u)))
				throw new Fail("BIZ-6001", "会员卡不存在", null);
			return null;
		});
		ROUTES.put("/collection/mine/shopList", q -> {
			String u = q.needUser();
			return map(page(filter(list("shops"), sh -> collection(u, "SHOP", s(sh, "id")) != null), q), "shopId=id shopName shopImgUrl outsideUrl");
		});
		ROUTES.put("/collection/mine/commodityList", q -> ProductRoutes.array(page(collected(q, "0"), q), q,
				"commodityId=id name imgUrl price salePrice wapUrl=wapDetUrl tagName type collectCount couponCount promotionsCount outsideUrl"));
		ROUTES.put("/collection/mine/serviceList", q -> map(page(collected(q, "1"), q), "serviceId=id serviceName=name imgAddr=imgUrl price wapUrl=wapDetUrl"));
		// the user's comments on shops and products, with the product's (else the shop's) name and image
		ROUTES.put("/commodity/comment/mine", q -> {
			String u = q.needUser();
			JsonArray r = new JsonArray();
			for (JsonObject c : page(ShopRoutes.comments(c -> s(c, "userId").equals(u)), q)) {
				JsonObject p = find("products", "id", s(c, "commodityId")), sh = find("shops", "id", s(c, "shopId"));
				r.add(merge(pick(c, "id shopId commodityId content commentTime score imgList echoList"),
						p == null ? pick(sh, "productName=shopName productImg=shopImgUrl") : pick(p, "productName=name productImg=imgUrl")));
			}
			return r;
		});
		ROUTES.put("/common/sys/feedback", q -> {
			if (q.s("opinion").isBlank())
				throw new Fail("SYS-3001", "请填写反馈内容", null);
			list("feedbacks").add(obj("id", nextId("feedbacks"), "userId", q.user(), "opinion", q.s("opinion"), "time", now()));
			return null;
		});
		ROUTES.put(SERVLET + "MyEchoServlet", q -> {
			q.p.put("opinion", q.s("echoContent"));
			return ROUTES.get("/common/sys/feedback").run(q);
		});
		ROUTES.put("/common/sys/checkVersion", q -> db.get("version"));
		ROUTES.put("/common/weather/detail", q -> {
			List<JsonObject> l = filter(list("weather"), w -> s(w, "cityId").equals(q.s("cityId")));
			if (l.isEmpty())
				throw new Fail("SYS-2001", "暂无该城市天气", null);
			return merge(pick(l.get(Math.floorMod(q.s("date").hashCode(), l.size())), "weatherDesc advice"), obj("weatherDate", q.s("date")));
		});
		ROUTES.put("/common/media/list", q -> map(filter(list("media"), m -> s(m, "mediaType").equals(q.s("mediaType"))), "mediaName mediaFormat mediaRes mediaDesc mediaThumb"));
		ROUTES.put("/share/common/doShare", q -> {
			list("shares").add(merge(pick(tree(q.p).getAsJsonObject(), "shareType platform shareTitle shareContent shareImgUrl shareUrl shareId"),
					obj("userId", q.user(), "time", now())));
			return null;
		});
		ROUTES.put("/push/common/uploadToken", q -> {
			list("pushTokens").removeIf(t -> s(t, "deviceId").equals(q.s("deviceId")));
			list("pushTokens").add(obj("deviceId", q.s("deviceId"), "token", q.s("token"), "time", now()));
			return null;
		});
		ROUTES.put("/im/common/getMyImInfo", q -> {
			JsonObject u = find("users", "id", q.s("myId"));
			if (u == null)
				throw new Fail("IM-1001", "用户不存在", null);
			return obj("imId", "u" + s(u, "id"), "imToken", "im-" + s(u, "accessToken"));
		});
		ROUTES.put("/im/common/getImInfoByImId", q -> {
			JsonObject s = find("shops", "imId", q.s("imId"));
			if (s == null)
				throw new Fail("IM-1002", "通信账号不存在", null);
			return obj("otherId", s(s, "id"), "otherType", "1", "imId", s(s, "imId"));
		});
	}

	static JsonObject me(Q q) throws Fail {
		return find("users", "id", q.needUser());
	}

	/** Uses up the code sent for verifyId, or fails unless it was sent to mobile. */
	static void checkCode(Q q, String mobile) throws Fail {
		JsonObject v = find("verifyCodes", "id", q.s("verifyId"));
		if (v == null || !s(v, "mobile").equals(mobile) || !s(v, "code").equals(q.s("verifyCode")))
			throw new Fail("USER-1002", "验证码错误", null);
		list("verifyCodes").remove(v);
	}

	/** What the WeChat sign-in sent must be there; the user holding that openid, if any. */
	static JsonObject wx(Q q) throws Fail {
		if (q.s("openid").isEmpty() || q.s("access_token").isEmpty())
			throw new Fail("USER-1004", "微信授权失败", null);
		return find("users", "openid", q.s("openid"));
	}

	static JsonObject login(JsonObject u) {
		if (s(u, "accessToken").isEmpty())
			u.addProperty("accessToken", "t-" + UUID.randomUUID());
		return merge(info(u), obj("accessToken", s(u, "accessToken")));
	}

	static JsonObject info(JsonObject u) {
		JsonObject r = u.deepCopy(), c = find("cities", "id", s(u, "cityId"));
		r.addProperty("cityName", c == null ? "" : s(c, "name"));
		r.addProperty("leftPoints", points(s(u, "id")));
		return pick(r, INFO);
	}

	/** The user's point entries, newest first: all (sign 0), gains (1) or spendings (-1). */
	static List<JsonObject> ledger(String u, int sign) {
		List<JsonObject> l = filter(list("points"), p -> s(p, "userId").equals(u) && (sign == 0 || Integer.signum(p.get("pointNum").getAsInt()) == sign));
		l.sort(Comparator.comparing((JsonObject p) -> s(p, "pointTime")).reversed());
		return l;
	}

	static int points(String u) {
		return ledger(u, 0).stream().mapToInt(p -> p.get("pointNum").getAsInt()).sum();
	}

	static void addPoints(String u, String name, int n) {
		list("points").add(obj("id", nextId("points"), "userId", u, "pointName", name, "pointNum", n, "pointTime", now()));
	}

	static boolean signed(String u) {
		return !filter(ledger(u, 1), p -> s(p, "pointName").equals("每日签到") && s(p, "pointTime").startsWith(now().substring(0, 10))).isEmpty();
	}

	/** The products (type 0) or services (1) the user collected. */
	static List<JsonObject> collected(Q q, String type) throws Fail {
		String u = q.needUser();
		return filter(list("products"), p -> s(p, "type").equals(type) && collection(u, "COMMODITY", s(p, "id")) != null);
	}

	static List<JsonObject> addresses(String u) {
		return filter(list("addresses"), a -> s(a, "userId").equals(u));
	}

	/** Consecutive objects of l whose field starts alike (len characters) as [{key: start, sub: [objects]}]. */
	static JsonArray group(List<JsonObject> l, String field, int len, String key, String sub) {
		JsonArray r = new JsonArray();
		JsonObject g = null;
		for (JsonObject o : l) {
			String k = s(o, field).substring(0, len);
			if (g == null || !s(g, key).equals(k))
				r.add(g = obj(key, k, sub, new JsonArray()));
			g.getAsJsonArray(sub).add(o);
		}
		return r;
	}
}
