/*
 * Sends user actions to the server, each from a static method that starts a new background Thread,
 * builds the request and hands the raw response string to an OnRunFinishListener together with a
 * request code. Two request styles are mixed: older calls collect ordered Pair lists and post them
 * with NetHelper.httpStringPost to the fixed servlet URLs declared below, while newer calls fill a
 * HashMap, often add the session token through the inherited addAccessToken, turn it into a URL
 * with generateUrl and issue a GET, or a multipart post when files are attached. Some methods
 * first show a loading dialog on the caller's thread through CommonViewOpt. The listener is called
 * on the worker thread, so any UI work it does must be handed back to the main thread by the
 * caller; no method returns a result or waits for the request.
 */
package com.galroto.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.galroto.MainActivity;
import com.galroto.actionbar.CommonViewOpt;
import com.galroto.bean.AddressInfo;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ChatMessage;
import com.galroto.bean.ShareInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.TopicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装post给服务器的数据
 */

public class Data2Server extends Common4Server {
	/**
	 * Request code given to the listener by each method that has no nReqCode parameter, so callers
	 * that share one listener across those methods cannot tell their results apart by code alone.
	 */
	private static final int nReqCodeDefault = 1;
	/**
	 * Absolute servlet endpoints for the older form-post requests; they are passed to NetHelper
	 * as-is, never through generateUrl, so moving the server means editing each constant.
	 */
	private final static String URL_register = "http://203.0.113.10/service/WMWServlet/servlet/registerServlet";
	private final static String URL_login = "http://203.0.113.10/service/WMWServlet/servlet/LoginServlet";
	private final static String URL_sendTopic = "http://203.0.113.10/service/WMWServlet/servlet/DiaryPublishServlet";
	private final static String URL_sendTopic_text = "http://203.0.113.10/service/WMWServlet/servlet/DiaryTextPublishServlet";
	private final static String URL_modPwd = "http://203.0.113.10/service/WMWServlet/servlet/PwdModifyServlet";
	private final static String URL_ReportServlet = "http://203.0.113.10/service/WMWServlet/servlet/ReportServlet";
	private final static String URL_modUserPwd = "http://203.0.113.10/service/WMWServlet/servlet/PwdUpdateServlet";
	private final static String URL_modUserName = "http://203.0.113.10/service/WMWServlet/servlet/UserNameModifyServlet";
	private final static String URL_modPhone = "http://203.0.113.10/service/WMWServlet/servlet/PhoneModifyServlet";
	private final static String URL_modUserImage = "http://203.0.113.10/service/WMWServlet/servlet/UserImgModifyServlet";
	private final static String URL_critiqueDiaryServlet = "http://203.0.113.10/service/WMWServlet/servlet/critiqueDiaryServlet";
	private final static String URL_PraiseServlet = "http://203.0.113.10/service/WMWServlet/servlet/PraiseServlet";
	private final static String URL_CommentPublishServlet = "http://203.0.113.10/service/WMWServlet/servlet/CommentPublishServlet";
	private final static String URL_CritiqueTextServlet = "http://203.0.113.10/service/WMWServlet/servlet/CritiqueTextServlet";
	private final static String URL_CritiqueFileServlet = "http://203.0.113.10/service/WMWServlet/servlet/CritiqueFileServlet";
	private final static String URL_ExchangeServlet = "http://203.0.113.10/service/WMWServlet/servlet/ExchangeServlet";
	private final static String URL_AddressServlet = "http://203.0.113.10/service/WMWServlet/servlet/AddressServlet";
	private final static String URL_MyEchoServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyEchoServlet";
	private final static String URL_SignServlet = "http://203.0.113.10/service/WMWServlet/servlet/SignServlet";
	private final static String URL_CritiqueDeleteServlet = "http://203.0.113.10/service/WMWServlet/servlet/CritiqueDeleteServlet";
	private final static String URL_AppointDeleteServlet = "http://203.0.113.10/service/WMWServlet/servlet/AppointDeleteServlet";
	private final static String URL_CollectServlet = "http://203.0.113.10/service/WMWServlet/servlet/CollectServlet";
	/**
	 * Endpoints under a different path from the servlet URLs above; URL_DelDianpingWeixun is the
	 * one whose query string is appended by hand in delMyDianPingWeixun.
	 */
	private final static String URL_GuanzhuWeixun = "http://203.0.113.10/service/microInfo/info/collect";
	private final static String URL_ZanWeixun = "http://203.0.113.10/service/microInfo/info/praise";//赞
	private final static String URL_DelDianpingWeixun = "http://203.0.113.10/service/microInfo/info/deleteComment";//删除点评微讯
	private final static String URL_CommentWeixun = "http://203.0.113.10/service/microInfo/info/comment";
	private final static String URL_ChartSend = "http://203.0.113.10/service/microBeauty/consult/create";//发消息给商家聊天软件
	
	/**
	 * Single callback type for every request here; OnRunFinish receives the request code and the
	 * response string exactly as NetHelper returned it, unparsed, on the background thread that
	 * made the request.
	 */
	public static interface OnRunFinishListener{
		void OnRunFinish(int nReqCode,String strResult);
	}
	/*收藏
	 */
	public static void guanzhu(final Handler handler,final Context c,final String strTopicID,final String strCategory,final String status,final OnRunFinishListener listener){
		// status "2" switches to the cancel path and any other value adds the collection; status
		// must be non-null because equals is called on it. The category is forwarded unchanged and
		// the URL is built for API v2.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/collection/common/add";
				if (status.equals("2")) {
					//取消
					uri = "/collection/common/cancel";
				}
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.collectionId),strTopicID);
				params.put(parmsMap.get(INDEX.collectionCategory), strCategory);
				String getUrl = generateUrl(params, uri,"v2");//API 2.0
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
				
			}
		};
		thread.start();
	}
	/*收藏微讯
	 */
	public static void guanzhuWeixun(final int nReqCode,final Handler handler,final Context c,final String strWeixunID,final boolean bFav,final OnRunFinishListener listener){
		// Same collection endpoints as guanzhu, but driven by a boolean (true adds, false
		// cancels), with the category fixed to "VEMESSAGE" and the caller's nReqCode handed back
		// instead of the default.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/collection/common/add";
				if (!bFav) {
					//取消
					uri = "/collection/common/cancel";
				}
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.collectionId),strWeixunID);
				params.put(parmsMap.get(INDEX.collectionCategory), "VEMESSAGE");
				String getUrl = generateUrl(params, uri,"v2");//API 2.0
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
				
			}
		};
		thread.start();
	}
	//微讯赞
	public static void zanWeixun(final int nReqCode,final Handler handler, final Context c,
			final String strWeixunID,final boolean bZan, final OnRunFinishListener listener) {
		// bZan true adds a praise and false cancels it; unlike the collection calls this uses the
		// generateUrl overload without a version argument.
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/vemessage/praise/add";
				if (!bZan) {
					//取消赞
					uri = "/vemessage/praise/cancel";
				}
								
				Map<String,String> params = new HashMap<String,String>();
				// The id is put before the token here, but the order does not matter because
				// HashMap iteration does not follow insertion order.
				params.put(parmsMap.get(INDEX.veMessageId),strWeixunID);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
				
			}
		};
		thread.start();
	}
	//美容日记：发表评论
	public static void sendComment(final Handler handler, final Context c,
			final String strTopicID,final String strComment,final OnRunFinishListener listener) {
		// Old-style form post: the user id is read from the AppUserInfo singleton when the thread
		// runs, not taken as a parameter, so it reflects whoever is logged in at that moment. No
		// files are passed.
		Thread thread = new Thread() {
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.diaryId), strTopicID));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.content), strComment));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_critiqueDiaryServlet, params, null,
						false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	/**
	 * Comments on the item strWeixunID: the comment text is one of the params given to generateUrl
	 * and the resulting URL is fetched with GET, so nothing is sent as a request body; the
	 * caller's nReqCode is returned with the result.
	 */
	public static void sendWeixunComment(final int nReqCode,final Handler handler, final Context c,
			final String strWeixunID,final String strComment,final OnRunFinishListener listener) {
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/vemessage/comment/add";
								
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.veMessageId),strWeixunID);
				params.put(parmsMap.get(INDEX.commentContent), strComment);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
				
			}
		};
		thread.start();
	}
	/**日记点赞*/
	public static void topicZan(final Handler handler, final Context c,
			final String strTopicID,final String strStatus,final OnRunFinishListener listener) {
		// strStatus is forwarded unchanged to the praise servlet; this method does not interpret
		// it, so the caller alone decides its value.
		Thread thread = new Thread() {
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.diaryId), strTopicID));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), strStatus));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_PraiseServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	/**
	 * topic发表，带图片
	 * @param info
	 * @param listener
	 */
	public static void sendTopic(final Handler handler, final Context c,
			final TopicInfo info, final OnRunFinishListener listener) {
		// Builds the topic post from TopicInfo: tag, current user id, circle kind and text always,
		// location and shop only when present, then chooses the image or text servlet by whether
		// any image paths were given.
		Thread thread = new Thread() {
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.tag), info.getFormatTag() ));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				// The circle index is sent one-based: getCircleIndex() 0 goes out as "1", 2 as
				// "3".
				params.add(new Pair<String, String>(parmsMap.get(INDEX.weiquanKind), String
						.valueOf(info.getCircleIndex() + 1)));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.diaryContent), info.getContent()));
				// Location is added only when locationX is non-empty, and then locationY is added
				// with it whatever its own value; locationX must be non-null since equals is
				// called on it.
				if (!info.locationX.equals("")) {
					params.add(new Pair<String, String>(parmsMap.get(INDEX.locationX), info.locationX));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.locationY), info.locationY));
				}
				// The shop id is sent only when non-empty; strShopID must be non-null for the same
				// reason.
				if (!info.strShopID.equals("")) {
					params.add(new Pair<String, String>(parmsMap.get(INDEX.shopId), info.strShopID));
				}
				ArrayList<File> listFile = new ArrayList<File>();
				for (String strImgUrl : info.getImgUrls()) {
					File f = new File(strImgUrl.replace("file://", ""));
					listFile.add(f);
				}
				String strRet ;
				String URL = URL_sendTopic;//发图片
				// With no images the text-only servlet is used instead; both receive the same
				// params and the (possibly empty) file list.
				if (listFile.size() == 0) {
					URL = URL_sendTopic_text;//发文字
				}
				strRet = NetHelper.httpStringPost(handler,c,URL,params,listFile,false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	//注册
	public static void registerUser(String strNickName,final Handler handler,final Context c,final String veriCode,
			final String strPhone,final String strPwd,final String recommendPhoneNO,final String verifyId,final OnRunFinishListener listener){
		// All six fields go into one GET with no access token added; recommendPhoneNO is put even
		// when empty, leaving it to the server to ignore.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/register";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.mobile), strPhone);
				params.put(parmsMap.get(INDEX.password), strPwd);
				params.put(parmsMap.get(INDEX.userName), strNickName);
				params.put(parmsMap.get(INDEX.verifyId), verifyId);
				params.put(parmsMap.get(INDEX.verifyCode), veriCode);
				params.put(parmsMap.get(INDEX.recommendMobile), recommendPhoneNO);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	/**获取验证码
	 * 
	 * @param opt
	 * @param nReqCode
	 * @param handler
	 * @param c
	 * @param strPhone
	 * @param bReget
	 * @param listener
	 */
	public static void getVCode(CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final String strPhone,final boolean bReget,final OnRunFinishListener listener){
		// The dialog is shown synchronously on the calling thread before the worker starts;
		// nothing in this method hides it, so the listener or its handler must.
		if (opt != null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/getVerifyCode";
				Map<String,String> params = new HashMap<String,String>();
				// Uses the literal key "mobile" rather than a parmsMap lookup and adds no token,
				// since the user may not be logged in yet.
				params.put("mobile", strPhone);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	/**忘记密码
	 * 
	 * @param handler
	 * @param c
	 * @param bGetVCode
	 * @param strPhone
	 * @param strPwd
	 * @param strVCode
	 * @param listener
	 */
	public static void forgetPwd(final Handler handler,final Context c, final boolean bGetVCode,final String strPhone,final String strPwd,final String strVCode,final OnRunFinishListener listener){
		// bGetVCode chooses between two posts to the same servlet: true sends only the phone with
		// status "0", false sends phone, new password, the code and status "1". For example
		// bGetVCode=false with phone P, password W and code V posts four params.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				if (!bGetVCode) {
					params.add(new Pair<String, String>(parmsMap.get(INDEX.phoneNO), strPhone));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.newUserPwd), strPwd));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.status), "1"));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.identifyCode), strVCode));
				}
				else {
					//忘记密码 重取验证码
					params.add(new Pair<String, String>(parmsMap.get(INDEX.phoneNO), strPhone));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.status), "0"));
				}
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_modPwd, params, null,
						false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};		
		thread.start();
	}
	//修改手机号码
	public static void modPhoneNo(final int nReqCode,final Handler handler,final Context c, final String verifyId,final String verifyCode,final String oldMobile,final String newMobile,final OnRunFinishListener listener){
		// Sends the token, the verification pair and both the old and new numbers in a single GET;
		// the caller's nReqCode is returned.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateMobile";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.verifyId),verifyId);
				params.put(parmsMap.get(INDEX.verifyCode),verifyCode);
				params.put(parmsMap.get(INDEX.oldMobile), oldMobile);
				params.put(parmsMap.get(INDEX.newMobile), newMobile);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	//登录成功之后，修改密码
	public static void modUserPwd(final Handler handler,final Context c,final String strOldPwd,final String strNewPwd,final OnRunFinishListener listener){
		// Old-style post carrying the current user id with the old and new passwords as plain form
		// params; no token is added.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.pwd), strNewPwd));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.oldPwd), strOldPwd));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_modUserPwd, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//修改用户名称
	public static void modUserName(final Handler handler,final Context c,final String strUserName,final OnRunFinishListener listener){
		// Each of these profile setters calls the same updateUserInfo endpoint with the token and
		// exactly one field, here the nick name, so each call changes only its own field.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.nickName), strUserName);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//设置生日
	public static void setBirthday(final Handler handler,final Context c,final String birthday,final OnRunFinishListener listener){
		// Same updateUserInfo call as modUserName, carrying only the birthday string as given.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.birthday) , birthday);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//修改性别
	public static void setGender(final int nReqCode,final Handler handler,final Context c,final String gender,final OnRunFinishListener listener){
		// Same updateUserInfo call, carrying only gender, and the only one of these setters that
		// returns the caller's nReqCode.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.gender), gender);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	//设置地理位置
	public static void setLocation(final Handler handler,final Context c,final String cityId,final OnRunFinishListener listener){
		// Same updateUserInfo call, carrying only the city id.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.cityId), cityId);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//登录成功之后，修改头像
	public static void modUserImage(final int nReqCode,final Handler handler,final Context c,final String strPathImage,final OnRunFinishListener listener){
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/updateUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				
				ArrayList<File> listFile = new ArrayList<File>();
				File f = new File(strPathImage);
				listFile.add(f);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringPost(handler, c, getUrl,listFile,"image");
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	//登录
	public static void userLogin(CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final String strPhone,final String verifyId,final String verifyCode,final OnRunFinishListener listener){
		// Login adds no token; it sends the city id read from MainActivity when the thread runs,
		// together with the phone and the verification pair.
		if (opt!=null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/login";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.mobile), strPhone);
				params.put(parmsMap.get(INDEX.verifyId),verifyId);
				params.put(parmsMap.get(INDEX.verifyCode), verifyCode);
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	//登出
	public static void userLogout(final Handler handler,final Context c,final OnRunFinishListener listener){
		// Sends only the access token; any clearing of local user state is up to the listener.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/common/logout";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Optionally shows the loading dialog, then calls the sign endpoint with only the access token
	 * and reports with the default request code.
	 */
	public static void userCheckin(CommonViewOpt opt,final Handler handler,final Context c,final OnRunFinishListener listener){
		if (opt!=null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/extra/sign";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//日记举报
	public static void topicJubao(final Handler handler,final Context c,final String strTopicID,final OnRunFinishListener listener){
		// Old-style post of the current user id and the diary id to the report servlet.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.diaryId), strTopicID));
				
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_ReportServlet, params, null, false);
				// When the post returns an empty string and DataConvert.bDebug is set, a fixed
				// text replaces it so the listener sees a non-empty result; strRet must be
				// non-null here since equals is called on it.
				if (strRet.equals("") && DataConvert.bDebug){
					//测试代码
					strRet = "举报成功";
				}
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//意见反馈
	public static void sendMySuggest(final Handler handler,final Context c,final String strContent,final OnRunFinishListener listener){
		// Posts the current user id and the text with status "0"; the call to the echo servlet
		// carries no token.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.echoContent), strContent));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), "0"));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_MyEchoServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//发表商家评论
	public static void sendShopComment(final Handler handler,final Context c,
			final ShopCommentInfo info,final String strStatus,final OnRunFinishListener listener){
		// Sends the token, shop id, text and score, and sets commentType from the image count,
		// then picks the transport: two images, for example, give commentType "1" and a multipart
		// post with two Files, while none gives "0" and a plain GET on the same URL.
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/shop/comment/add";
								
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.shopId), info.shopID);
				params.put(parmsMap.get(INDEX.commentContent), info.getContent());
				params.put(parmsMap.get(INDEX.score), info.strRate);
				if (info.getImgUrls().size()>0) {
					params.put(parmsMap.get(INDEX.commentType), "1");//0 文字评论，1 文字+图片
				}
				else {
					params.put(parmsMap.get(INDEX.commentType), "0");//0 文字评论，1 文字+图片
				}
				ArrayList<File> listFile = new ArrayList<File>();
				for (String strImgUrl : info.getImgUrls()) {
					File f = new File(strImgUrl.replace("file://", ""));
					listFile.add(f);
				}
				String strRet = "";
				String getUrl = generateUrl(params, uri);
				if (listFile.size()==0){
					//文字微评
					strRet = NetHelper.httpStringGet(handler, c, getUrl);
				}
				else {
					strRet = NetHelper.httpStringPost(handler, c, getUrl,listFile,"image");
				}
				
				listener.OnRunFinish(nReqCodeDefault, strRet);
				
			}
		};
		thread.start();
	}
	//商品评论
	public static void sendProductComment(final Handler handler,final Context c, final String commodityId,
			final ShopCommentInfo info,final String strStatus,final OnRunFinishListener listener){
		// Same flow as sendShopComment, plus the commodity id, with the URL built for API v3.
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/commodity/comment/add";
								
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.commodityId), commodityId);
				params.put(parmsMap.get(INDEX.shopId), info.shopID);
				params.put(parmsMap.get(INDEX.commentContent), info.getContent());
				params.put(parmsMap.get(INDEX.score), info.strRate);
				if (info.getImgUrls().size()>0) {
					params.put(parmsMap.get(INDEX.commentType), "1");//0 文字评论，1 文字+图片
				}
				else {
					params.put(parmsMap.get(INDEX.commentType), "0");//0 文字评论，1 文字+图片
				}
				ArrayList<File> listFile = new ArrayList<File>();
				for (String strImgUrl : info.getImgUrls()) {
					File f = new File(strImgUrl.replace("file://", ""));
					listFile.add(f);
				}
				String strRet = "";
				// v3 differs from sendShopComment, which uses the default generateUrl; both the
				// GET and the multipart post use this same URL.
				String getUrl = generateUrl(params, uri,"v3");//API V3
				if (listFile.size()==0){
					//文字微评
					strRet = NetHelper.httpStringGet(handler, c, getUrl);
				}
				else {
					strRet = NetHelper.httpStringPost(handler, c, getUrl,listFile,"image");
				}
				
				listener.OnRunFinish(nReqCodeDefault, strRet);
				
			}
		};
		thread.start();
	}
	//绑定微信
	public static void bindWeixin(CommonViewOpt commonViewOpt, final int nReqCode, final Handler handler, final Context c,
			final String access_token,final String openid ,final OnRunFinishListener listener) {
		// The optional dialog is shown before the thread starts; the token identifies the current
		// user while openid and access_token from the other account are added as plain params, and
		// the URL is built for v3.
		if (commonViewOpt != null) {
			commonViewOpt.showLoadingDlg();
		}
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/user/login/bindWeiXin";
				Map<String, String> params = new HashMap<String, String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.openid), openid);
				params.put(parmsMap.get(INDEX.access_token), access_token );
				
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
				
			}
		};
		thread.start();
	}
	
	//预约
	public static void doYuyue(final Handler handler,final Context c,final String shopId
			,final String strPhone,final String appointTime,final String fmyName,final String sex,final String remark,final OnRunFinishListener listener){
		// Books at a shop: token, shop id, contact phone, name, sex, remark and time are all put
		// in one GET.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/shop/appointment/order";
				
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.shopId), shopId);
				params.put(parmsMap.get(INDEX.appointmentMobile), strPhone);
				params.put(parmsMap.get(INDEX.familyname), fmyName);
				params.put(parmsMap.get(INDEX.sex), sex);
				params.put(parmsMap.get(INDEX.remark), remark);
				// Slashes in the time become dashes, so a value "A/B/C" is sent as "A-B-C"; other
				// characters are left as they are.
				String strTime = appointTime.replace("/", "-");
				params.put(parmsMap.get(INDEX.appointmentTime), strTime);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//删除皮肤检测
	public static void delSkin(final Handler handler,final Context c,final String analyseId,final OnRunFinishListener listener) {
		// Deletes by analysisId through /analysis/delete; deleteDermalSkin below sends the same
		// param to a different path.
		Thread thread = new Thread() {
			public void run() {
				String uri = "/analysis/delete";
				Map<String, String> params = new HashMap<String, String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.analysisId), analyseId);

				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	//删除预约
	public static void delMyYuYue(final Handler handler,final Context c,final String yuyueID,final OnRunFinishListener listener) {
		// Posts only the appointment id, with neither user id nor token, to the appointment delete
		// servlet.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.appointId), yuyueID));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_AppointDeleteServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	//删除微评
	public static void delMyDianPing(final Handler handler,final Context c,final String status,final String commentId,final OnRunFinishListener listener) {
		// Posts the comment id and the caller's status unchanged to the critique delete servlet.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.commentId), commentId));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), status));
				String strRet = NetHelper.httpStringPost(handler, c,
						URL_CritiqueDeleteServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	//删除微讯微评
	public static void delMyDianPingWeixun(final Handler handler,final Context c,final String commentId,final OnRunFinishListener listener) {
		Thread thread = new Thread(){
			public void run() {
				// Builds the query by string concatenation rather than generateUrl: id is
				// commentId and userId comes from AppUserInfo when the thread runs; the values are
				// appended as given, so they must already be valid in a query string.
				String strRet = NetHelper.httpStringGet(handler, c,
						URL_DelDianpingWeixun+"?id="+commentId+"&userId="+AppUserInfo
						.getInstance().getID());
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//发表商家评论
	public static void commentShop(final Handler handler,final Context c,final String shopId
			,final String critiqueContent,final String score,final List<String> listImg,final OnRunFinishListener listener){
		// Old-style shop comment with status "0": listImg must be non-null, and whether it holds
		// any paths decides between the file servlet and the text servlet, both getting the same
		// params.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), "0"));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.shopId), shopId));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.critiqueContent), critiqueContent));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.score), score));
				ArrayList<File> listFile = new ArrayList<File>();
				for (String strImgUrl : listImg) {
					File f = new File(strImgUrl.replace("file://", ""));
					listFile.add(f);
				}
				String strRet ;
				String URL = URL_CritiqueFileServlet;//发图片
				if (listFile.size() == 0) {
					URL = URL_CritiqueTextServlet;//发文字
				}
				strRet = NetHelper.httpStringPost(handler,c,URL,params,listFile,false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	//添加、修改、删除地址
	public static void doAddress(final Handler handler,final Context c,final String strStatus,final AddressInfo info,final OnRunFinishListener listener){
		// strStatus chooses the params: "1" adds the user id and "2" the address id, each followed
		// by phone, name, postcode, street and detail; "3" or "5" send only the address id; any
		// other value posts the status alone. strStatus must be non-null.
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), strStatus));
				if (strStatus.equals("1") || strStatus.equals("2")) {//添加、修改地址
					if (strStatus.equals("1")) {//添加地址
						params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
								.getInstance().getID()));
					}
					else {
						//修改地址
						params.add(new Pair<String, String>(parmsMap.get(INDEX.addressId), info.getID()));
					}
					params.add(new Pair<String, String>(parmsMap.get(INDEX.addressPhoneNO), info.getPhone()));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.deliveryName), info.getName()));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.mailCode), info.getYoubian()));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.street), info.getStreet()));
					params.add(new Pair<String, String>(parmsMap.get(INDEX.addressDetail), info.getAddress()));
				}
				else if  (strStatus.equals("3") || strStatus.equals("5")) {
					//删除地址,设置默认地址
					params.add(new Pair<String, String>(parmsMap.get(INDEX.addressId), info.getID()));
				}
				String strRet = NetHelper.httpStringPost(handler, c,URL_AddressServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	//提交兑换
	public static void doExchange(final Handler handler,final Context c,final String strAddressID
			,final String strProductID,final int nCount,final OnRunFinishListener listener){
		// Posts status "0", the current user id, product id, count and address id; nCount is sent
		// as its decimal string, for example 3 becomes "3".
		Thread thread = new Thread(){
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.status), "0"));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID()));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.prodId), strProductID));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.prodNum), String.valueOf(nCount)));
				params.add(new Pair<String, String>(parmsMap.get(INDEX.addressId), strAddressID));
				String strRet = NetHelper.httpStringPost(handler, c,URL_ExchangeServlet, params, null, false);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * 实现聊天软件，聊天信息发送
	 * @param handler
	 * @param c
	 * @param chartMsg
	 * @param listener
	 */
	public static void sendChart(final Handler handler,final Context c,final ChatMessage chartMsg,
			final OnRunFinishListener listener) {
		// Text messages send content plus contentType "TEXT" in a GET; otherwise contentType is
		// "IMG" and getMessage() is treated as the image location and uploaded through the
		// multipart post.
		Thread thread = new Thread() {
			public void run() {
				
				String uri = "/message/chat/sendChat";
								
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.shopId), chartMsg.getShopId());
				if (chartMsg.isTextMessage()){
					params.put(parmsMap.get(INDEX.content), chartMsg.getMessage());
					params.put(parmsMap.get(INDEX.contentType), "TEXT");
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);
					listener.OnRunFinish(nReqCodeDefault, strRet);
				}
				else {
					//发送图片
					params.put(parmsMap.get(INDEX.contentType), "IMG");
					ArrayList<File> listFile = new ArrayList<File>();
					File f = new File(chartMsg.getMessage().replace("file://", ""));
					listFile.add(f);
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringPost(handler, c, getUrl,listFile,"image");
					listener.OnRunFinish(nReqCodeDefault, strRet);
				}	
			}
		};
		thread.start();
	}
	/**
	 * 调用接口记录设备IMSI
	 * @param opt
	 * @param nReqCode
	 * @param handler
	 * @param c
	 * @param listener
	 */
	public static void registerDevice(CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnRunFinishListener listener){
		// Registers the device without a token, sending the values from the inherited getImsi and
		// getNetType plus Build.MODEL.
		if (opt!=null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/device/registerDevice";
				Map<String,String> params = new HashMap<String,String>();
				params.put("imsi", getImsi());
				params.put("netType", getNetType());
				params.put("model", Build.MODEL);//手机型号
								
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();		
	}
	/**
	 * 查询Token信息
	 * @param opt
	 * @param nReqCode
	 * @param handler
	 * @param c
	 * @param listener
	 */
	public static void checkToken(CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnRunFinishListener listener){
		// Puts the token and user id directly into the params instead of calling addAccessToken,
		// reading both from AppUserInfo when the thread runs.
		if (opt!=null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/auth/token/checkToken";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.accessToken), AppUserInfo
						.getInstance().getAccessToken());
				params.put(parmsMap.get(INDEX.userId), AppUserInfo
						.getInstance().getID());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();		
	}
	
	/**
	 * 领取优惠券
	 */
	public static void takeYHQ(final int nReqCode,final Handler handler,final Context c,final String couponId,final OnRunFinishListener listener){
		// Sends coupon id, the city id from MainActivity and the token, with the URL built for API
		// v2.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/coupon/common/take";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.couponId ), couponId );
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v2");//API 2.0
				
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
				
			}
		};
		thread.start();
	}
	
	/**
	 * 意见反馈
	 */
	public static void feedBack(final Handler handler,final Context c,final String opinion,final OnRunFinishListener listener){
		// Sends only the opinion text and the token in a GET to the feedback endpoint.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/common/sys/feedback";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.opinion ), opinion);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
				
			}
		};
		thread.start();		
	}
	
	/* 取消VIP
	 */
	public static void cancelVip(final Handler handler,final Context c,final String customerId,final OnRunFinishListener listener){
		// Sends the customer id and token to the shop customer delete endpoint.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/shop/customer/delete";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.customerId),customerId);
				
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/* 取消关注商家
	 */
	public static void cancelGuanzhu(final Handler handler,final Context c,final String collectionId,final String collectionCategory,final OnRunFinishListener listener){
		// Always takes the cancel path; the request matches guanzhu called with status "2": same
		// path, same two params plus token, and API v2.
		Thread thread = new Thread(){
			public void run() {
				String uri = "/collection/common/cancel";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.collectionId),collectionId);
				params.put(parmsMap.get(INDEX.collectionCategory), collectionCategory);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v2");//API 2.0
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
				
			}
		};
		thread.start();

	}
	/**
	 * 分享
	 * @param handler
	 * @param c
	 * @param info
	 * @param platform
	 * @param listener
	 */
	public static void doShare(final Handler handler,final Context c,final ShareInfo info,final String platform,final OnRunFinishListener listener) {
		// Sends every ShareInfo field with the platform and token; this is one of the two methods
		// that accept a null listener, checked before the callback.
		Thread thread = new Thread() {
			public void run() {
				String uri = "/share/common/doShare";
				Map<String,String> params = new HashMap<String,String>();
						
				params.put(parmsMap.get(INDEX.shareType),info.getShareType());
				params.put(parmsMap.get(INDEX.platform),platform);
				params.put(parmsMap.get(INDEX.shareTitle),info.getTitle());
				params.put(parmsMap.get(INDEX.shareContent),info.getContent());
				params.put(parmsMap.get(INDEX.shareImgUrl),info.getImgUrl());
				params.put(parmsMap.get(INDEX.shareUrl),info.getUrl());
				params.put(parmsMap.get(INDEX.shareId),info.getShareId());
				
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);

				if (listener != null) {
					listener.OnRunFinish(nReqCodeDefault, strRet);
				}
			}
		};
		thread.start();
	}
	/**
	 * 上传推送token,调用uploadToken接口
	 * @param handler
	 * @param c
	 * @param token
	 * @param listener
	 */
	public static void uploadPushToken(final Handler handler,final Context c,final String token,final OnRunFinishListener listener) {
		// Uses the generateUrl overload that takes "IM_Host" as its first argument and adds no
		// access token; the listener may be null here too.
		Thread thread = new Thread() {
			public void run() {
				String uri = "/push/common/uploadToken";
				Map<String,String> params = new HashMap<String,String>();
						
				params.put(parmsMap.get(INDEX.token),token);
				
				String getUrl = generateUrl("IM_Host",params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);

				if (listener != null) {
					listener.OnRunFinish(nReqCodeDefault, strRet);
				}
			}
		};
		thread.start();
	}
	/**
	 * 根据id删除皮肤
	 * @param handler
	 * @param c
	 * @param analysisId
	 * @param listener
	 */
	public static void deleteDermalSkin(final Handler handler,final Context c,final String analysisId,final OnRunFinishListener listener) {
		// Same param as delSkin but against /dermis/analysis/delete, with the token added after
		// the id.
		Thread thread = new Thread() {
			public void run() {
				String uri = "/dermis/analysis/delete";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.analysisId), analysisId);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	/**
	 * 上传皮肤检测图片
	 * @param nReqCode
	 * @param handler
	 * @param c
	 * @param strPathImage
	 * @param listener
	 */
	public static void uploadDermalImage(final int nReqCode,final Handler handler,final Context c,final String strPathImage,final OnRunFinishListener listener){
		Thread thread = new Thread(){
			public void run() {
				String uri = "/dermis/analysis/uploadImg";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				
				ArrayList<File> listFile = new ArrayList<File>();
				File f = new File(strPathImage);
				listFile.add(f);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringPost(handler, c, getUrl,listFile,"image_zp");
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	/**
	 * 换绑手机号
	 * @param opt
	 * @param nReqCode
	 * @param handler
	 * @param c
	 * @param mobile
	 * @param verifyId
	 * @param verifyCode
	 * @param listener
	 */
	public static void bindMobile(CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,
			final String mobile,final String verifyId,final String verifyCode,final OnRunFinishListener listener){
		// Like checkToken, puts the token and user id directly, then adds the new mobile and the
		// verification pair; the URL is built for v3 and the caller's nReqCode is returned.
		if (opt!=null) {
			opt.showLoadingDlg();
		}
		Thread thread = new Thread(){
			public void run() {
				String uri = "/user/login/bindMobile";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.accessToken), AppUserInfo
						.getInstance().getAccessToken());
				params.put(parmsMap.get(INDEX.userId), AppUserInfo.getInstance().getID());
				params.put(parmsMap.get(INDEX.mobile), mobile);
				params.put(parmsMap.get(INDEX.verifyId),verifyId);
				params.put(parmsMap.get(INDEX.verifyCode), verifyCode);
								
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnRunFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
}
