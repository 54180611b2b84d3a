/*
 * Keeps the server hosts and the app and device info in static fields and builds request URLs from
 * them. initInterface must run before any generateUrl call, and initParamsMap before any parmsMap
 * lookup. Each generateUrl variant picks a base URL and passes it to buildUrl. buildUrl appends
 * the fixed deviceId, appVersion and channel, then the caller's non-null parameters, all values
 * URL-encoded as UTF-8.
 */
package com.galroto.util;

import com.galroto.bean.AppUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口公共部分：参数名、URL生成、接口与设备信息
 * URL：host[/版本]/uri?deviceId=..&appVersion=..&channel=..&参数名=值（UTF-8编码）
 */
public class Common4Server {

	// 分享类型
	public static final String ADVERT = "ADVERT";
	public static final String ACTIVITY = "ACTIVITY";
	public static final String VMESSAGE = "VMESSAGE";
	public static final String VCLOUD = "VCLOUD";
	public static final String COUPON = "COUPON";
	public static final String BEMERCHANT = "BEMERCHANT";

	// 参数，参数名与枚举名相同
	public enum INDEX {
		/**
		 * Each constant's name is the exact query key sent to the server, so renaming a constant
		 * changes the request.
		 */
		accessToken, access_token, addressDetail, addressId, addressPhoneNO, advertNo, analysisId, appointId,
		appointmentMobile, appointmentTime, birthday, brandId, cityId, clickCategory, clickId, codeType,
		collectionCategory, collectionId, commentContent, commentId, commentType, commodityId, content, contentType,
		couponId, critiqueContent, customerId, date, deliveryName, diaryContent, diaryId, distince, echoContent,
		familyname, gender, id, identifyCode, ids, imId, keyWord, kind, locationX, locationY, mailCode, mediaType,
		mobile, msgId, myId, myType, needSignFlag, newMobile, newUserPwd, nickName, oldMobile, oldPwd, openid,
		opinion, otherId, otherType, pageIndex, pageSize, password, phoneNO, platform, prodId, prodNum, pwd,
		recommendMobile, remark, score, serviceId, serviceName, sex, shareContent, shareDataId, shareId,
		shareImgUrl, shareTitle, shareType, shareUrl, shopId, shopKind, status, street, tag, tagId, takeId, target,
		token, userId, userName, veMessageId, verifyCode, verifyId, weiquanKind
	}

	/**
	 * initParamsMap maps each constant to its own name; before that, every get returns null.
	 */
	public static Map<INDEX, String> parmsMap = new HashMap<INDEX, String>();

	/**
	 * Empty strings until initInterface runs, so URLs built earlier carry an empty host and empty
	 * fixed parameters.
	 */
	private static String strHost = "", strIMHost = "", strAppVersion = "", strChannel = "", strDeviceId = "";
	private static String strImsi = "", strNetType = "", strCurrentInterfaceInfo = "";

	public static void initParamsMap() {
		for (INDEX i : INDEX.values()) {
			parmsMap.put(i, i.name());
		}
	}

	public static void initInterface(String host, String imHost, String appVersion, String channel, String deviceId) {
		strHost = host;
		strIMHost = imHost;
		strAppVersion = appVersion;
		strChannel = channel;
		strDeviceId = deviceId;
	}

	public static String getHost() {
		return strHost;
	}

	public static String getStrIMHost() {
		return strIMHost;
	}

	public static String getAppVersion() {
		return strAppVersion;
	}

	public static String getChannel() {
		return strChannel;
	}

	public static String getDeviceId() {
		return strDeviceId;
	}

	public static String getStrCurrentInterfaceInfo() {
		return strCurrentInterfaceInfo;
	}

	public static void setStrCurrentInterfaceInfo(String info) {
		strCurrentInterfaceInfo = info;
	}

	public static void setIMSI_netType(String imsi, String netType) {
		strImsi = imsi;
		strNetType = netType;
	}

	public static String getImsi() {
		return strImsi;
	}

	public static String getNetType() {
		return strNetType;
	}

	// 接口信息中固定的部分，变化后需重新注册设备
	public static String getInterfaceFixString() {
		// Joined without separators, so it only works as a key to compare against a stored value.
		return strHost + strAppVersion + strChannel + strDeviceId;
	}

	public static void addAccessToken(Map<String, String> params) {
		// Reads the token at call time; the key comes from parmsMap, so initParamsMap must have
		// run.
		params.put(parmsMap.get(INDEX.accessToken), AppUserInfo.getInstance().getAccessToken());
	}

	public static String generateUrl(Map<String, String> params, String uri) {
		return buildUrl(strHost + uri, params);
	}

	public static String generateUrl(Map<String, String> params, String uri, String version) {
		// Host "h", version "v2" and uri "/user" give "h/v2/user".
		return buildUrl(strHost + "/" + version + uri, params);
	}

	// strHostKey："IM_Host"为通信服务器，否则为webHost
	public static String generateUrl(String strHostKey, Map<String, String> params, String uri) {
		// Any key other than exactly "IM_Host", matched case-sensitively, selects the web host.
		return buildUrl((strHostKey.equals("IM_Host") ? strIMHost : strHost) + uri, params);
	}

	private static String buildUrl(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url).append("?deviceId=").append(encode(strDeviceId))
				.append("&appVersion=").append(encode(strAppVersion)).append("&channel=").append(encode(strChannel));
		// Caller parameters follow the three fixed ones in the map's iteration order. Keys are
		// appended as they are and only values are encoded, so nickName "a b" becomes
		// "&nickName=a+b".
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are left out entirely rather than sent empty.
			if (e.getValue() != null) {
				sb.append('&').append(e.getKey()).append('=').append(encode(e.getValue()));
			}
		}
		return sb.toString();
	}

	static String encode(String s) {
		// A null value passes through as null.
		if (s == null)
			return s;
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
