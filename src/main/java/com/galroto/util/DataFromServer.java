/*
 * Static request helpers for the app's server endpoints, plus a few builders that return lists
 * made in memory without a request. Methods that take a listener run their work on a new Thread;
 * some skip it when the listener is null. A request is built either from a parameter map turned
 * into a URL by the inherited generateUrl, or by concatenating a query onto a fixed servlet
 * address. It is then sent through a blocking NetHelper call (GET everywhere except
 * getProduct4Service, which POSTs), and the raw response text goes to
 * OnDataFromServerFinishListener together with a request code. Several requests read shared state
 * at run time: the AppUserInfo singleton for user id and location, MainActivity.getCityID(), and
 * Fragment_home.strCityName. Methods taking a CommonViewOpt show its loading dialog on the calling
 * thread before the worker starts.
 */
package com.galroto.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.galroto.MainActivity;
import com.galroto.MyApplication;
import com.galroto.actionbar.CommonViewOpt;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.DoctorInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ProductTypeInfo;
import com.galroto.bean.SkinInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.home.Fragment_home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weixinshare.WeixiShareUtil;

/**
 * All members are static and the class holds no mutable state of its own, so nothing here needs an
 * instance. parmsMap, INDEX, generateUrl, addAccessToken and encode come from Common4Server.
 * Responses are never parsed here; each listener receives the server text unchanged, apart from
 * the suffixes added by getWeixunComments, getWeixunZans and getAllTuijian.
 */
public class DataFromServer extends Common4Server {

	/**
	 * Public, unlike the other addresses. It ends with '?', so text appended to it must begin with
	 * a bare parameter such as locationX= and not with '&'. getShopInfos appends its argument
	 * directly, so that argument must already be a complete query fragment.
	 */
	public static final String URL_ShopListServlet = "http://203.0.113.10/service/WMWServlet/servlet/ShopListServlet?";
	/**
	 * Fixed servlet addresses used by the methods that build their own query strings instead of
	 * going through generateUrl. Parameters are added by plain string concatenation, so every
	 * appended value must already be URL-safe or be passed through encode first.
	 */
	private static final String URL_ZixunList = "http://203.0.113.10/service/microInfo/info/list";
	private static final String URL_WeixunZans = "http://203.0.113.10/service/microInfo/info/praiseList";
	private static final String URL_WeixunComments = "http://203.0.113.10/service/microInfo/info/commentList";
	private static final String URL_WeixunDianping = "http://203.0.113.10/service/microInfo/info/myComment";
	private static final String URL_WeixunGuanzhu = "http://203.0.113.10/service/microInfo/info/myCollect";
	private static final String URL_MyProductCollectServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyProductCollectServlet";
	private static final String URL_MyServiceCollectServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyServiceCollectServlet";
	private static final String URL_MyDiaryCollectServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyDiaryCollectServlet";
	/**
	 * Ends in page=, so the page number must be the first thing appended and every later parameter
	 * needs a leading '&'. For example, getTopics with page 3 and user id 7 requests
	 * ...status=0&page=3&userId=7.
	 */
	private static final String URL_DiaryListServlet =  "http://203.0.113.10/service/WMWServlet/servlet/DiaryListServlet?status=0&page=";
	private static final String URL_ServiceListServlet = "http://203.0.113.10/service/WMWServlet/servlet/ServiceListServlet";
	private static final String URL_ProductListServlet = "http://203.0.113.10/service/WMWServlet/servlet/ProductListServlet";
	private static final String URL_SingleDiaryDetailServlet = "http://203.0.113.10/service/WMWServlet/servlet/SingleDiaryDetailServlet";
	private static final String URL_DiaryPageServlet = "http://203.0.113.10/service/WMWServlet/servlet/DiaryPageServlet";
	private static final String URL_DiaryCommentsServlet = "http://203.0.113.10/service/WMWServlet/servlet/DiaryCommentsServlet";
	private static final String URL_ProdCommentsServlet = "http://203.0.113.10/service/WMWServlet/servlet/ProdCommentsServlet";
	private static final String URL_MyPointServlet =  "http://203.0.113.10/service/WMWServlet/servlet/MyPointServlet";
	/**
	 * Ends in diaryId=, so getTopicInfo appends the topic id straight after it and then adds
	 * &page=.
	 */
	private static final String URL_getDetailTopicInfo =  "http://203.0.113.10/service/WMWServlet/servlet/DiaryListServlet?status=1&diaryId=";
	private static final String URL_MyPointDetailServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyPointDetailServlet";
	private static final String URL_recommendServlet = "http://203.0.113.10/service/WMWServlet/servlet/recommendServlet";
	private static final String URL_AddressServlet = "http://203.0.113.10/service/WMWServlet/servlet/AddressServlet";
	private static final String URL_MyCritiqueServlet = "http://203.0.113.10/service/WMWServlet/servlet/MyCritiqueServlet";
	private static final String URL_PackCommentsServlet = "http://203.0.113.10/service/WMWServlet/servlet/PackCommentsServlet";
	/**
	 * Request code reported to the listener by the methods that do not accept one. One listener
	 * shared by several of those methods cannot tell their results apart by the code alone.
	 */
	private static final int nReqCodeDefault = 1;

	
    /**
     * 通过链接
     * 获得产品或服务列表信息
     */
	public static void getProductInfoList(int nReqCode,final Handler handler,final Context c, final String strShopId,final int nPage,final OnDataFromServerFinishListener listener){
		// The request runs on a new thread, so the listener is called from that worker thread and
		// not from the caller's thread; UI work in the callback has to be moved to the main
		// thread. The page size is fixed at 10, nPage is sent unchanged, and the caller's nReqCode
		// is passed back so one listener can serve several requests.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/commodity/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.shopId), strShopId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				// Built with the three-argument generateUrl and "v2", while getServiceInfoList
				// uses the two-argument form. Keep this argument matched to the endpoint when
				// copying the pattern.
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得产品列表信息
     */
	public static void getSearchProductInfoList(int nReqCode,final Handler handler,final Context c, final String keyWord,final int nPage,final OnDataFromServerFinishListener listener){
		// Location is added only when AppUserInfo has a LatLng (see addLocation), so a search made
		// without a location fix goes out without locationX and locationY. The keyword is put into
		// the map without calling encode, unlike the servlet-based searches further down, which
		// encode it themselves.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/search/common/searchCommodityList";
				Map<String,String> params = new HashMap<String,String>();
				addLocation(params);
				params.put(parmsMap.get(INDEX.keyWord), keyWord);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得服务列表信息
     */
	public static void getSearchServiceInfoList(int nReqCode,final Handler handler,final Context c, final String keyWord,final int nPage,final OnDataFromServerFinishListener listener){
		// Same endpoint as getServiceInfoList, filtered by keyword instead of shop id. No location
		// and no access token are sent, and the URL uses the two-argument generateUrl.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/service/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.keyWord), keyWord);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得产品详情
     */
	public static void getProductDetail(int nReq,final Handler handler,final Context c, final String prodId,final String shopId,final OnDataFromServerFinishListener listener){
		// prodId is always put, while shopId goes through addParams, so a null or empty shopId is
		// left out rather than sent blank. The access token and, when known, the location are
		// added, the URL is built with "v3", and the result comes back under the caller's nReq.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/commodity/common/detail";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.id), prodId);
				addParams(params,parmsMap.get(INDEX.shopId),shopId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				addAccessToken(params);
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReq, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得服务详情
     */
	public static void getServiceDetail(final Handler handler,final Context c, final String prodId,final String shopId,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/service/common/detail";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.serviceId), prodId);
				// Checks isEmpty directly instead of using addParams, so shopId must be non-null;
				// pass an empty string to omit it.
				if(!shopId.isEmpty()){
					params.put(parmsMap.get(INDEX.shopId), shopId);
				}
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				// This method takes no request code, so the listener always receives
				// nReqCodeDefault here.
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得服务信息列表
     */
	public static void getServiceInfoList(int nReqCode,final Handler handler,final Context c,final String strShopId,final int nPage,final OnDataFromServerFinishListener listener){
		// Pages through one shop's services, 10 per page, with the shop id and the current city
		// id. It passes back the caller's nReqCode and sends no access token.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/service/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.shopId), strShopId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Callback for every asynchronous request in this class. It runs on the worker thread that
	 * made the request. nReqCode is either the caller's own code or nReqCodeDefault, and strRet is
	 * the response text exactly as NetHelper returned it, with the suffixes noted on the Weixun
	 * and recommend requests.
	 */
	public interface OnDataFromServerFinishListener{
		void OnDataFromServerFinish(int nReqCode,String strRet);
	}	
	
	/**
	 * Returns null immediately, before the request has even started; the only real result is the
	 * string later given to the listener. This is the one request here sent as POST, with a single
	 * form pair under the serviceName key. The last two NetHelper arguments are passed as null and
	 * false.
	 */
	public static List<ProductInfo> getProduct4Service(final Handler handler,final Context c,final OnDataFromServerFinishListener listener)
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
				params.add(new Pair<String, String>(parmsMap.get(INDEX.serviceName), "2"));
				String strRet = NetHelper.httpStringPost(handler, c, URL_ServiceListServlet, params, null,false);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);						
			}
		};
		thread.start();
		return null;
	}
	
	/**
	 * Does nothing at all when listener is null; otherwise fetches one diary-list page.
	 * getFormatUserId adds the current user's id only when one is set, so anonymous requests carry
	 * no userId parameter.
	 */
	public static void getTopics(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage + getFormatUserId());
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Same request as getTopics with &pushFlag=1 appended after the optional user id; the server
	 * filters on that flag.
	 */
	public static void getJingTopics(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage + getFormatUserId() + "&pushFlag=1");
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * The keyword goes through encode before being appended as content=, so spaces and non-ASCII
	 * text are safe to pass. The page number still comes first because of how URL_DiaryListServlet
	 * ends.
	 */
	public static void searchTopics(final Handler handler,final Context c,final int nPage,final String strKeyword,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage + getFormatUserId() + "&content=" + encode(strKeyword));
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Builds ?keyword=...&page=... on the product servlet, with the keyword encoded and the user
	 * id appended last when set. Skipped entirely if listener is null.
	 */
	public static void searchProducts(final Handler handler,final Context c,final int nPage,final String strKeyword,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_ProductListServlet + "?keyword=" + encode(strKeyword) + "&page=" + nPage + getFormatUserId());
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Same shape as searchProducts, but sent to the service-list servlet.
	 */
	public static void searchService(final Handler handler,final Context c,final int nPage,final String strKeyword,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_ServiceListServlet + "?keyword=" + encode(strKeyword) + "&page=" + nPage + getFormatUserId());
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Reads the location straight from AppUserInfo without the LatLng check that addLocation
	 * makes. The city comes from Fragment_home.strCityName with every 市 character removed before
	 * encoding, so a city name ending in 市 is sent without it. getShopAddrList sends the same
	 * field without that stripping.
	 */
	public static void searchShop(final Handler handler,final Context c,final int nPage,final String strKeyword,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_ShopListServlet
							+ "locationX=" + AppUserInfo.getInstance().getX()
							+ "&locationY=" + AppUserInfo.getInstance().getY() + "&keyWord=" + encode(strKeyword) +  "&page=" + nPage + getFormatUserId() +
							"&city=" + encode(Fragment_home.strCityName.replace("市", "")));
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * strTopicID is appended raw after diaryId=, so it must already be URL-safe; only the page
	 * number follows it.
	 */
	public static void getTopicInfo(final Handler handler,final Context c,final String strTopicID,final int nPage,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_getDetailTopicInfo + strTopicID + "&page=" + nPage);
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Goes through generateUrl with the access token and the message id. Skipped when listener is
	 * null.
	 */
	public static void getWeixunDetailInfo(final Handler handler,final Context c,final String strWeixunID,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String uri = "/vemessage/common/detail";
					Map<String,String> params = new HashMap<String,String>();
					addAccessToken(params);
					params.put(parmsMap.get(INDEX.veMessageId), strWeixunID);
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Sends pageNo and a fixed pageSize of 10; the literal 10 is concatenated as the text "10".
	 */
	public static void getWeixunComments(final Handler handler,final Context c,final int nPage,final String strWeixunID,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_WeixunComments 
							+ "?infoId=" + strWeixunID + "&pageNo=" + nPage + "&pageSize=" + 10);
					// A non-empty response gets 评论列表 appended to it, while an empty one is passed
					// on unchanged. getWeixunComments and getWeixunZans both report
					// nReqCodeDefault, so this suffix is the only thing in the callback that
					// differs between their results.
					if(!strRet.equals("")){
						strRet += "评论列表";	
					}					
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Same request shape as getWeixunComments, on the praise-list address.
	 */
	public static void getWeixunZans(final Handler handler,final Context c,final int nPage,final String strWeixunID,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_WeixunZans 
							+ "?infoId=" + strWeixunID + "&pageNo=" + nPage + "&pageSize=" + 10);
					if(!strRet.equals("")){
						// Appends 点赞列表 to a non-empty response so the callback can be told apart
						// from the comment list, which carries a different suffix.
						strRet += "点赞列表";
					}
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Returns either an empty string or a fragment that starts with '&', so it can only be
	 * appended after a query has already begun. For example, id "42" gives "&userId=42", and an
	 * empty id gives "" so no parameter is sent. The singleton is read each time it is called, so
	 * the id in effect when the worker thread runs is the one used.
	 */
	public static String getFormatUserId(){
		return AppUserInfo.getInstance().getID().equals("") ? "" : "&userId=" + AppUserInfo.getInstance().getID();
	}
	
	/**
	 * Fetches one diary by id, with the user id appended when set. The id is concatenated raw.
	 */
	public static void getAllTopicInfo(final Handler handler,final Context c,final String strTopicID,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_SingleDiaryDetailServlet + "?diaryId=" + strTopicID + getFormatUserId());
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Builds topics in memory without a request. nCount 0 is treated as 30; a negative count
	 * leaves the loop unrun and returns an empty list.
	 */
	public static List<TopicInfo> getTopics(int nCount) {	
		if(nCount == 0){
			nCount = 30;
		}
		TopicInfo topic;
		List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
		// Ids run from 50 to nCount + 49, so the default count gives ids "50" to "79". The time
		// text passed to the constructor changes at i = 60 and again at i = 70.
		for(int i = 50; i < nCount + 50; ++i){
			if(i < 60){
				topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-5-5 11:23","");
			}
			else if(i < 70){
				topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-5-6 11:23","");
			}
			else{
				topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "2015-11-10 11:23","");
			}
			// Every topic gets the name 用户 followed by its id and the same four comments.
			topic.setName("用户" + i);
			topic.addComment(false, "用户xx", "", "评论1", "");
			topic.addComment(false, "用户xx", "", "评论2", "");
			topic.addComment(false, "用户xx", "", "评论3", "");
			topic.addComment(false, "用户xx", "", "评论4", "");
			// Only ids divisible by 3 get images, eight each (four passes adding two). For the
			// default range that is 51, 54, … , 78: ten of the thirty topics.
			if(0 == i % 3){
				for(int j = 0; j < 4; ++j){
					topic.addImage("http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg");
					topic.addImage("http://cdn.wallxd.com/51da9d2171b5126705.jpg");
				}
			}
			mListShowTopic.add(topic);
		}
		return mListShowTopic;
	}
	
	/**
	 * Returns ten DoctorInfo entries with ids "0" to "9". Only the number in the name varies;
	 * every other field is the same for each entry.
	 */
	public static List<DoctorInfo> getDoctorInfos(){
		List<DoctorInfo> doctInfos = new ArrayList<DoctorInfo>();
		for(int i = 0; i < 10; ++i){
			doctInfos.add(new DoctorInfo(String.valueOf(i), "示例医生" + i, "3.5", "1.5km", "示例市示例街", "http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg"));
		}
		return doctInfos;
	}

	/**
	 * Pages nearby shops 10 at a time. Location is added only when known, and shopKind and
	 * strDistance are sent only when non-empty. Both must be non-null, because they are compared
	 * with equals("") before being used.
	 */
	public static void getAllShopInfos(final Handler handler,final Context c,final int nPage,final String strDistance,final String shopKind,final OnDataFromServerFinishListener listener)
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/shop/common/near";
				Map<String,String> params = new HashMap<String,String>();						
				addLocation(params);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				if(!shopKind.equals("")){
					params.put(parmsMap.get(INDEX.shopKind), shopKind);
				}
				addAccessToken(params);
				if(!strDistance.equals("")){
					params.put(parmsMap.get(INDEX.distince),strDistance);	
				}
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Same paging and location handling as getAllShopInfos, on the collect-list endpoint, with the
	 * access token but no kind or distance filters.
	 */
	public static void getFavShopInfos(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener)
	{
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/shop/common/collectList";
				Map<String,String> params = new HashMap<String,String>();						
				addLocation(params);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Lists the diaries the user has collected, page by page. Without a user id the userId
	 * parameter is simply absent.
	 */
	public static void getFavTopics(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyDiaryCollectServlet + "?page=" + nPage + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Uses pageNo and pageSize naming and a fixed size of 10, unlike the page= servlets around it.
	 */
	public static void getFavWeixuns(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_WeixunGuanzhu + "?pageNo=" + nPage + "&pageSize=" + 10 + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Product collections, with the same query shape as getFavTopics.
	 */
	public static void getFavProduct(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyProductCollectServlet + "?page=" + nPage + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Service collections, with the same query shape as getFavTopics.
	 */
	public static void getFavService(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyServiceCollectServlet + "?page=" + nPage + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Builds 20 topics in memory, ids "16" to "35", each with four comments and eight images. The
	 * range does not overlap getNewtopics, which uses "1" to "15".
	 */
	public static List<TopicInfo> getHosttopics() {	
		TopicInfo topic;
		List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
		for(int i = 16; i <= 35; ++i){
			topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "","");
			topic.setName("用户" + i);
			topic.addComment(false, "用户xx", "", "评论1", "");
			topic.addComment(false, "用户xx", "", "评论2", "");
			topic.addComment(false, "用户xx", "", "评论3", "");
			topic.addComment(false, "用户xx", "", "评论4", "");
			for(int j = 0; j < 4; ++j){
				topic.addImage("http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg");
				topic.addImage("http://cdn.wallxd.com/51da9d2171b5126705.jpg");
			}
			mListShowTopic.add(topic);
		}
		return mListShowTopic;
	}
	
	/**
	 * Builds 15 topics in memory, ids "1" to "15", each with four comments and 18 images (nine
	 * passes adding two).
	 */
	public static List<TopicInfo> getNewtopics() {	
		TopicInfo topic;
		List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
		for(int i = 1; i <= 15; ++i){
			topic = new TopicInfo(String.valueOf(i), "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "","");
			topic.setName("用户" + i);
			topic.addComment(false, "用户xx", "", "评论1", "");
			topic.addComment(false, "用户xx", "", "评论2", "");
			topic.addComment(false, "用户xx", "", "评论3", "");
			topic.addComment(false, "用户xx", "", "评论4", "");
			for(int j = 0; j < 9; ++j){
				topic.addImage("http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg");
				topic.addImage("http://cdn.wallxd.com/51da9d2171b5126705.jpg");
			}
			mListShowTopic.add(topic);
		}
		return mListShowTopic;
	}
	
	/**
	 * Builds one topic for the given id without a request. It gets 20 numbered comments, four
	 * images (the loop runs for i = 1 and 2, adding two each time) and ten praise images.
	 */
	public static TopicInfo getTopicInfo(String strTopicID){
		TopicInfo mTopicInfo = new TopicInfo(strTopicID, "我的试用效果怎么样：没有伪装，没有瑕疵，不肤浅的白，才是真正自然的白！具有抗氧化功效的突破性美白产品--AUPRES欧珀莱臻白多效系列...", "10分钟前", "示例省 示例市 示例店（示例公寓）");
		mTopicInfo.setName("用户" + strTopicID);
		for(int i = 1; i <= 20; ++i){
			mTopicInfo.addComment(false, "用户" + i, "", "评论" + i, "");
		}
		for(int i = 1; i < 3; ++i){
			mTopicInfo.addImage("http://pics.sc.chinaz.com/Files/pic/logo9/201505/d/wulogo10729.jpg");
			mTopicInfo.addImage("http://cdn.wallxd.com/51da9d2171b5126705.jpg");
		}
		for(int i = 1; i <= 10; ++i){
			mTopicInfo.addZanImage("http://cdnq.duitang.com/uploads/item/201408/28/20140828224832_JdeHi.jpeg");
		}
		return mTopicInfo;
	}
	
	/**
	 * Lists products with exchangeFlag=1. No user id is sent, so the result does not depend on who
	 * is logged in.
	 */
	public static void getRewardInfos(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_ProductListServlet + "?exchangeFlag=1" + "&page=" + nPage);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * status=0 and the page come first, then the optional user id.
	 */
	public static void getPointDetailInfos(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyPointDetailServlet + "?status=0&page=" + nPage + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Six parent entries, each holding a one-element child list. A new ArrayList is made on every
	 * pass, so changing one parent's children does not affect the others.
	 */
	public static ArrayList<ProductTypeInfo> getRrelatedproducts(){
		ArrayList<ProductTypeInfo> mProductTypeInfos=new ArrayList<ProductTypeInfo>();
		String[] parentArray={"面膜","透明质酸","清洁护理","冻干粉","固态精华","保健"};
		for (String strParent: parentArray) {
			ProductTypeInfo info=new ProductTypeInfo(strParent, "", 0, true);
			ArrayList<String> child=new ArrayList<String>();
			child.add("透明质酸蚕丝面膜");
			info.setChildProducts(child);
			mProductTypeInfos.add(info);
		}
		return mProductTypeInfos;
	}
	
	/**
	 * Seven parent entries, each with the same five child names in its own list.
	 */
	public static ArrayList<ProductTypeInfo> getRrelatedservice(){
		ArrayList<ProductTypeInfo> mProductTypeInfos=new ArrayList<ProductTypeInfo>();
		String[] parentArray={"补水保湿系列","深层美白系列","祛皱抗衰系列","抗敏感系列","控油系列","粉刺控制系列","修复平滑系列"};
		for (String strParent: parentArray) {
			ProductTypeInfo info=new ProductTypeInfo(strParent, "", 0, true);
			ArrayList<String> child=new ArrayList<String>();
			child.add("普通保湿套餐");
			child.add("润百颜保湿套餐");
			child.add("3D保湿套餐");
			child.add("3D修复保湿套餐");
			child.add("黄金保湿套餐");
			info.setChildProducts(child);
			mProductTypeInfos.add(info);
		}
		return mProductTypeInfos;
	}
	
	/**
	 * strShopName is appended directly after the '?' of URL_ShopListServlet, so callers must pass
	 * a complete query fragment and do any encoding themselves.
	 */
	public static void getShopInfos(final Handler handler,final Context c, final String strShopName,final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_ShopListServlet + strShopName);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Point summary with status=0 and the optional user id.
	 */
	public static void getPointInfo(final Handler handler,final Context c, final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyPointServlet + "?status=0" + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Address list with status=4. When no id is set, getFormatUserId leaves out the userId
	 * parameter.
	 */
	public static void getMyAddressList(final Handler handler,final Context c, final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_AddressServlet + "?status=4" + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Pages skin-analysis records 10 at a time, with the access token. The result always carries
	 * nReqCodeDefault.
	 */
	public static void getMySkin(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/analysis/listRecord";
				Map<String,String> params = new HashMap<String,String>();						
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * The loading dialog is shown on the calling thread before the worker starts. selInfo is read
	 * later on the worker thread, so the caller should not change the list until the callback
	 * arrives.
	 */
	public static void getMySkinDetail(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final ArrayList<SkinInfo> selInfo,final OnDataFromServerFinishListener listener) {
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/analysis/info";
				Map<String,String> params = new HashMap<String,String>();						
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String strIds = "";
				// Joins the analysis ids with a trailing comma, so ids "a" and "b" give "a,b,".
				for(int i = 0; i < selInfo.size(); ++i){
					strIds = strIds + selInfo.get(i).getAnalyseId() + ",";
				}
				// An empty selection sends no ids parameter at all rather than an empty one.
				if(!strIds.isEmpty()){
					params.put(parmsMap.get(INDEX.ids), strIds);
				}
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * strUserID is appended raw, so the page of diaries fetched belongs to that user rather than
	 * to the logged-in one.
	 */
	public static void getMyTopics(final Handler handler,final Context c,final int nPage,final String strUserID,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryPageServlet + "?userId=" + strUserID + "&page=" + nPage);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Same servlet as getMyTopics, selecting one diary with diaryId instead of paging; both ids
	 * are appended raw.
	 */
	public static void getUserTopics(final Handler handler,final Context c,final String strUserID,final String strTopicID, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryPageServlet + "?userId=" + strUserID + "&diaryId=" + strTopicID);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Calls the recommend servlet with no parameters at all; strCity is not sent.
	 */
	public static void getAllTuijian(final Handler handler,final Context c,final String strCity, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_recommendServlet);
				// An empty response is replaced by the literal text shopRecommends before the
				// callback, so this listener never receives an empty string from this method.
				if(strRet.isEmpty()){
					strRet = "shopRecommends";
				}
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Sends only the shop id: no token, city or location. The caller's nReqCode is passed back.
	 */
	public static void getShopYouhui(final int nReqCode,final Handler handler,final Context c,final String shopId, final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/shop/activity/list";
				Map<String,String> params = new HashMap<String,String>();		
				params.put(parmsMap.get(INDEX.shopId), shopId);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
			thread.start();
	}
	
	/**
	 * Diary list for one shop: the page, the optional user id, then shopId appended raw.
	 */
	public static void getTopicShareInShop(final Handler handler,final Context c,final String strShopID, final int nPage, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage  
						+ getFormatUserId() + "&shopId=" + strShopID);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Unlike getFormatUserId, userId is always sent here, with an empty value when no id is set.
	 * strStatus is appended without encoding.
	 */
	public static void getMyMessages(final Handler handler,final Context c, final int nPage, final String strStatus, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryCommentsServlet + "?page=" + nPage + "&status=" + strStatus + "&userId=" +AppUserInfo.getInstance().getID());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * status comes first, then the optional user id, then the page.
	 */
	public static void getMyDianPingList(final Handler handler,final Context c, final String strStatus, final int nPage, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_MyCritiqueServlet + "?status=" + strStatus + getFormatUserId() + "&page=" + nPage);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Fixed pageSize of 10 with pageNo, plus the optional user id.
	 */
	public static void getMyDianPingWeixunList(final Handler handler,final Context c, final int nPage, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_WeixunDianping + "?pageNo=" + nPage 
						+ "&pageSize=10" + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Same address servlet as getMyAddressList, but userId is always sent, empty if unset, and
	 * comes before status=4.
	 */
	public static void getAllAddress(final Handler handler,final Context c,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
	        	String strRet = NetHelper.httpStringGet(handler, c, URL_AddressServlet + "?userId=" + AppUserInfo.getInstance().getID()+"&status=4");
	        	listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得广告信息列表
     */
	public static void getADList(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// The dialog is shown even though nothing here hides it. The advert slot "A1" and the city
		// id are the only parameters, and the caller's nReqCode is passed back.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/advert/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.advertNo), "A1");
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得推荐优惠券信息列表
     */
	public static void getTuijianYHQList(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// pageSize 99999 on page 1 asks for the whole list in one response, so the caller never
		// pages this list.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/coupon/common/listRecommended";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), 99999 + "");
				params.put(parmsMap.get(INDEX.pageIndex), 1 + "");
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得优惠券信息列表
     */
	public static void getAllYHQList(final Handler handler,final Context c,final String strShopId,final int nPage,final OnDataFromServerFinishListener listener) {	
		// shopId is sent only when non-empty and must be non-null. Pages are 10 entries, and the
		// URL uses "v2".
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/coupon/common/list";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				if(!strShopId.isEmpty()){
					params.put(parmsMap.get(INDEX.shopId), strShopId);
				}
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), 10 + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得自己的优惠券信息列表
     */
	public static void getMyCoupons(final Handler handler,final Context c,final int nPage,final int pageSize,final OnDataFromServerFinishListener listener) {	
		// The page size comes from the caller here, unlike most list requests, which fix it at 10.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/coupon/mine/list";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				params.put(parmsMap.get(INDEX.pageSize), pageSize + "");
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
			thread.start();
	}
	
    /**
     * 通过链接
     * 获取APP版本信息列表
     */
	public static void getAppVersion(final Handler handler,final Context c, final OnDataFromServerFinishListener listener) {	
		// An empty parameter map: only the URI and whatever generateUrl adds are sent.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/common/sys/checkVersion";
				Map<String,String> params = new HashMap<String,String>();
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Appends prodId raw with the page to the product-comment servlet; no user id is sent.
	 */
	public static void getProductCommentList(final Handler handler,final Context c,final String prodId,final int nPage,final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_ProdCommentsServlet + "?prodId=" + prodId + "&page=" + nPage);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Pages commodity comments for a whole shop, 10 per page, with "v3". It shares its endpoint
	 * with getCommentShareInProduct, which filters by commodity instead.
	 */
	public static void getCommentShareInShop(final Handler handler,final Context c,final String shopId, final int nPage, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/commodity/comment/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.shopId), shopId);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Puts the value only when the map exists and the value is non-null and non-empty. For
	 * example, addParams(p, "shopId", "") and addParams(p, "shopId", null) both leave p unchanged.
	 * The key is not checked.
	 */
	public static void addParams(Map<String,String> params,final String strKey,final String value){
		if(params == null){
			return;
		}
		if(value != null && !value.isEmpty()){
			params.put(strKey, value);
		}
	}
	
	/**
	 * commodityId is always put, while shopId is optional through addParams. Paging and "v3" match
	 * getCommentShareInShop.
	 */
	public static void getCommentShareInProduct(final Handler handler,final Context c,final String commodityId,final String shopId, final int nPage, final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/commodity/comment/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.commodityId), commodityId);
				addParams(params,parmsMap.get(INDEX.shopId),shopId);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Appends the package id as packId with the page to the pack-comment servlet.
	 */
	public static void getServiceCommentList(final Handler handler,final Context c,final String prodId,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_PackCommentsServlet + "?packId=" + prodId + "&page=" + nPage);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Adds diaryKind after the optional user id. index is sent as its decimal text.
	 */
	public static void getCircleTopicList(final Handler handler,final Context c,final int nPage,final int index,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_DiaryListServlet + nPage  
						+ getFormatUserId() + "&diaryKind=" + index);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Like searchShop without a keyword. The city name is encoded but 市 is not stripped, and the
	 * page comes before the optional user id.
	 */
	public static void getShopAddrList(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strRet = NetHelper.httpStringGet(handler, c, URL_ShopListServlet
						+ "locationX=" + AppUserInfo.getInstance().getX()
						+ "&locationY=" + AppUserInfo.getInstance().getY() +  "&city=" + encode(Fragment_home.strCityName) + "&page=" + nPage + getFormatUserId());
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得城市列表信息
     */
	public static void getCityList(final CommonViewOpt opt,final int nReq,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Shows the dialog, then requests the station city list with no parameters. The caller's
		// nReq is passed back.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/common/city/listStation";
				Map<String,String> params = new HashMap<String,String>();
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReq, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得商铺详情
     */
	public static void getShopDetail(final Handler handler,final Context c,final String shopId, final OnDataFromServerFinishListener listener) {
		// Shop detail by id with the access token. Note it uses the id key, not shopId.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/shop/common/detail";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.id), shopId);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得资讯列表
     */
	public static void getZiXunList(final int nType,final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// target "0" together with the caller's kind, 10 per page. getZhuanJiaZiXunList uses
		// target "1" and no kind.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/vemessage/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.target), "0");
				params.put(parmsMap.get(INDEX.kind), nType + "");
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得专家资讯列表
     */
	public static void getZhuanJiaZiXunList(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// Same endpoint as getZiXunList, with target "1", no kind filter, a dialog, and the
		// caller's code.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/vemessage/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.target), "1");
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Requests page 1 with size 99999, so the whole chat with the shop comes back in one response.
	 */
	public static void getMessageFeedback(final int nReqCode,final String strShopId,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/message/chat/listChat";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.shopId), strShopId);
				params.put(parmsMap.get(INDEX.pageIndex), "1");
				params.put(parmsMap.get(INDEX.pageSize), "99999");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * Encodes the keyword and sends pageNo without a page size. Skipped when listener is null.
	 */
	public static void searchWeixun(final Handler handler,final Context c,final int nPage,final String strKeyword,final OnDataFromServerFinishListener listener) {	
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String strRet = NetHelper.httpStringGet(handler, c, URL_ZixunList + "?keyWord=" + encode(strKeyword) +  "&pageNo=" + nPage);
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
     * 通过链接
     * 获得微信登录access_token信息
     */
	public static void getWxLoginAccessToken(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final String token, final OnDataFromServerFinishListener listener){
		// The dialog is shown before the listener check, so it appears even when a null listener
		// means no request is made. getDetailUserInfo checks the listener first.
		if(opt != null)
			opt.showLoadingDlg();
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					// Builds the WeChat OAuth access-token request. The app id is read from the
					// properties key wx_AppID, the secret comes from WeixiShareUtil, and token is
					// sent as the authorization code. The values are inserted without encoding.
					String strUrl = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", 
							 Common.getPropertiesURL(MyApplication.getContext(), "wx_AppID"), WeixiShareUtil.getWeixinAppSecret(),token);
					String strRet = NetHelper.httpStringGet(handler, c, strUrl);
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}};
			thread.start();
		}
	}
	
	 /**
     * 通过链接
     * 获得微信联合登录的用户信息
     */
	public static void getWxUserInfo(final CommonViewOpt opt,final int nReq,final Handler handler,final Context c,final String access_token,final String openid,final OnDataFromServerFinishListener listener){
		// Same order as getWxLoginAccessToken: dialog first, then the listener check. The city id,
		// openid and access_token all go through addParams, so any that are null or empty are left
		// out, and the URL is built with "v3".
		if(opt != null)
			opt.showLoadingDlg();
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String uri = "/user/login/weixin";
					Map<String,String> params = new HashMap<String,String>();
					addParams(params,parmsMap.get(INDEX.cityId), MainActivity.getCityID());
					addParams(params,parmsMap.get(INDEX.openid), openid);
					addParams(params,parmsMap.get(INDEX.access_token), access_token);
					String getUrl = generateUrl(params, uri,"v3");
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);
					listener.OnDataFromServerFinish(nReq, strRet);
				}};
			thread.start();
		}
	}
	
	/**
	 * The second argument is passed back as the request code whatever its name. The city id goes
	 * through addParams, and pages are 10 entries with "v3".
	 */
	public static void getPinPaiGuanList(final CommonViewOpt commonViewOpt,final int req_get_weixun,final Handler handler,final Context c,final int pageNo,final OnDataFromServerFinishListener listener){
		if(commonViewOpt != null)
			commonViewOpt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/brand/common/list";
				Map<String,String> params = new HashMap<String,String>();
				addParams(params,parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageIndex), pageNo + "");
				params.put(parmsMap.get(INDEX.pageSize), 10 + "");
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(req_get_weixun, strRet);
			}};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得用户详情信息
     */
	public static void getDetailUserInfo(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// The listener is checked before the dialog is shown, so a null listener means neither a
		// dialog nor a request.
		if(listener != null){
			if(opt != null)
				opt.showLoadingDlg();
			Thread thread = new Thread() {
				@Override
				public void run() {
					String uri = "/user/common/getUserInfo";
					Map<String,String> params = new HashMap<String,String>();
					addAccessToken(params);
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}};
				thread.start();
		}
	}
	
	/**
	 * The caller sets the page size, and location is added when known.
	 */
	public static void getMyYuyueList(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/shop/appointment/mine";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				addLocation(params);
				// Keys are wrapped in String.valueOf, which turns a missing mapping into the text
				// "null" rather than a null key. Other methods put the mapped value directly.
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	/**
	 * Collected shops, with a caller-set page size and the two-argument generateUrl.
	 */
	public static void getGuanzhuShop(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/collection/mine/shopList";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Collected commodities; the only one of this group of collection requests built with "v2".
	 */
	public static void getGuanzhuProduct(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/collection/mine/commodityList";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Collected services, with the same shape as getGuanzhuShop.
	 */
	public static void getGuanzhuService(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/collection/mine/serviceList";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Collected messages, using the mapped keys directly without String.valueOf.
	 */
	public static void getGuanzhuWeixun(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/collection/mine/vemessageList";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(pageNo));
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * The user's own comments on messages, with a caller-set page size.
	 */
	public static void getMyCommentWeixun(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/vemessage/comment/mine";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * The user's own commodity comments, built with "v3".
	 */
	public static void getMyCommentShop(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/commodity/comment/mine";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Shops where the user is a customer, with a caller-set page size.
	 */
	public static void getVip(final Handler handler,final Context c,final int pageNo,final int pageSize,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/shop/customer/mine";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(String.valueOf(parmsMap.get(INDEX.pageIndex)), String.valueOf(pageNo));
				params.put(String.valueOf(parmsMap.get(INDEX.pageSize)), String.valueOf(pageSize));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * One shop's image list, 10 per page, with no access token.
	 */
	public static void getShopFengcai(final Handler handler,final Context c,final String shopID,final int pageNo,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/shop/common/imgList";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.shopId), shopID);
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(pageNo));
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(10));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Adds both coordinates or neither, and only when AppUserInfo has a LatLng. Requests made
	 * before a location fix therefore simply lack these keys.
	 */
	private static void addLocation(Map<String,String> params){
		if(AppUserInfo.getInstance().getLatLng() != null){
			params.put(parmsMap.get(INDEX.locationX), AppUserInfo.getInstance().getX());
			params.put(parmsMap.get(INDEX.locationY), AppUserInfo.getInstance().getY());
		}
	}
		/**
	     * 通过链接
	     * 获得混合的搜索结果
	     */
	public static void searchTotal(final Handler handler,final Context c, final String strKeyword,final OnDataFromServerFinishListener listener) {	
		// Uses the same endpoint as searchAll, but with the two-argument generateUrl and no access
		// token. Skipped when listener is null.
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String uri = "/search/common/list";
					Map<String,String> params = new HashMap<String,String>();						
					addLocation(params);
					params.put(parmsMap.get(INDEX.keyWord), strKeyword);
					params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);					
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	/**
     * 通过链接
     * 获得美微选信息信息列表
     */
	public static void getWeixuanList(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// City-scoped list, 10 per page, with no token.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/vechoose/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(nReqSearch));
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(nPage));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得用户肤质肤色类型
     */
	public static void getSkinSimple(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Token and city id only; the caller's code is passed back.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/analysis/ranking";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得签到状态
     */
	public static void getCheckinStatus(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// needSignFlag is sent as the text "true".
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/user/extra/getExtraUserInfo";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.needSignFlag), "true");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	/**
     * 通过链接
     * 获得城市天气
     */
	public static void getWeather(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// The date parameter comes from Common.getTimeNow4Weather at the moment the worker runs,
		// not when the method was called.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/common/weather/detail";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.date), Common.getTimeNow4Weather());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得消息列表
     */
	public static void getMsg(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// Message list with the token, 10 per page.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/message/msg/list";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(nReqSearch));
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(nPage));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);					
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
     * 系统消息列表：不请求服务器，直接返回空结果
     */
	public static void getSysMsg(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// The worker thread only calls the listener, so the callback still arrives asynchronously,
		// off the caller's thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				listener.OnDataFromServerFinish(nReqCodeDefault, "");
			}};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得未读消息数量
     */
	public static void getNewMsgCount(final int nReqCode,final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// Sends only the access token; the page argument is not used in the request.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/message/common/countNew";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得商铺列表信息
     */
	public static void getSearchShopInfoList(final Handler handler,final Context c, final String keyWord,final int nPage,final OnDataFromServerFinishListener listener){
		// Puts the location unconditionally through String.valueOf, without the LatLng check that
		// addLocation makes.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/shop/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.keyWord), keyWord);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				params.put(parmsMap.get(INDEX.locationX), String.valueOf(AppUserInfo.getInstance().getX()));
				params.put(parmsMap.get(INDEX.locationY), String.valueOf(AppUserInfo.getInstance().getY()));
				
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
     * 通过链接
     * 搜索资讯列表
     */
	public static void getSearchWeiXunList(final int nType,final Handler handler,final Context c, final String strKeyWorld,final int nPage,final OnDataFromServerFinishListener listener){
		// Keyword search on the message list with no target or kind, so it searches across both
		// kinds of message.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/vemessage/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				params.put(parmsMap.get(INDEX.keyWord), strKeyWorld);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得城市列表信息
     */
	public static void getAllCity(final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Full city list, with no parameters; getCityList requests the station list instead.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/common/city/list";
				Map<String,String> params = new HashMap<String,String>();
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得标签分类推荐商品列表信息
     */
	public static void getSkinTuijianProductWithTag(final CommonViewOpt opt,final int nReqCode,final Handler handler,final int nTag,final Context c,final OnDataFromServerFinishListener listener){
		// nTag is sent as its decimal text, and the URL uses "v3" with the token, city and
		// optional location.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/analysis/recommend";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.tagId), nTag + "");
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * codeType is fixed at "2"; the caller's code is passed back.
	 */
	public static void getAuthCode(final int nReqCode,final Handler handler,final Context c, final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/user/auth/code";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.codeType), "2");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得优惠券详情信息
     */
	public static void getCouponDetail(final Handler handler,final Context c, final String couponId,final OnDataFromServerFinishListener listener) {	
		// Coupon detail with "v2". getUntakeCouponDetail adds takeId and location to the same
		// endpoint.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/coupon/common/detail";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.couponId), couponId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得积分详情信息
     */
	public static void getJifendetail(final Handler handler,final Context c,final int pageSize,final int pageIndex,final OnDataFromServerFinishListener listener) {	
		// Note the argument order: pageSize comes before pageIndex.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/user/point/list";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(pageSize));
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(pageIndex));
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得用户的积分总数
     */
	public static void getJifenCount(final Handler handler,final Context c,final OnDataFromServerFinishListener listener) {	
		// Same endpoint and token as getDetailUserInfo, but with no dialog and with
		// nReqCodeDefault.
		if(listener != null){
			Thread thread = new Thread() {
				@Override
				public void run() {
					String uri = "/user/common/getUserInfo";
					Map<String,String> params = new HashMap<String,String>();
					addAccessToken(params);
					String getUrl = generateUrl(params, uri);
					String strRet = NetHelper.httpStringGet(handler, c, getUrl);
					listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
				}
			};
			thread.start();
		}
	}
	
	 /**
     * 通过链接
     * 获得未领取的优惠券详情信息
     */
	public static void getUntakeCouponDetail(final Handler handler,final Context c,final Coupons coupon,final OnDataFromServerFinishListener listener) {	
		// takeId is sent only when non-empty, and getTakeId must not return null. Location is
		// added when known.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/coupon/common/detail";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.couponId), coupon.getCouponId());
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				if(!coupon.getTakeId().isEmpty()){
					params.put(parmsMap.get(INDEX.takeId), coupon.getTakeId());
				}
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
	 * shareType, shareDataId and the city id are sent with no token; the caller's code is passed
	 * back.
	 */
	public static void getShareInfo(final int nReqCode,final Handler handler,final Context c, final String shareType,final String shareDataId,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/share/common/getShareInfo";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.shareType), shareType);
				params.put(parmsMap.get(INDEX.shareDataId), shareDataId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得可用的商铺列表信息
     */
	public static void getYHQSuitShop(final Handler handler,final Context c,final String couponId,final int nPage,final OnDataFromServerFinishListener listener){
		// Shops where the coupon applies, 10 per page, with token, city, optional location and
		// "v2".
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/coupon/common/shopList";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.couponId), couponId);						
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得发送过消息的商铺列表信息
     */
	public static void getShopSenderList(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// Delegates to the overload with nReqCodeDefault, so both forms run the same request.
		getShopSenderList(nReqCodeDefault,handler,c,nPage,listener);
	}
	
	/**
	 * Sends the token and 10 per page; the caller's code is passed back.
	 */
	public static void getShopSenderList(final int nReqCode,final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/message/chat/listShopSender";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得评论回复列表信息
     */
	public static void getCommentReplyList(final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener){
		// New replies to the user's shop comments, 10 per page, with the token.
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/shop/comment/mine/newEcho";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得通信token
     */
	public static void getRongIMToken(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)
			opt.showLoadingDlg();
		// Sends the current user id and myType "0" with no access token, so the id is read from
		// AppUserInfo when the worker runs.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/im/common/getMyImInfo";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.myId), AppUserInfo.getInstance().getID());
				params.put(parmsMap.get(INDEX.myType), "0");
				// The extra first argument "IM_Host" is shared by the three im requests here; none
				// of the other requests in this class pass it.
				String getUrl = generateUrl("IM_Host", params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得对方信息
     */
	public static void getOtherImInfo(final int nReqCode,final String strShopId,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Looks up the shop by id with otherType "1" through the same IM_Host form.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/im/common/getOtherImInfo";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.otherId), strShopId);
				params.put(parmsMap.get(INDEX.otherType), "1");
				String getUrl = generateUrl("IM_Host",params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 通过imId获得通信信息
     */
	public static void getImInfoByImId(final int nReqCode,final String imId,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Resolves one imId through the IM_Host form; the caller's code is passed back.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/im/common/getImInfoByImId";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.imId), imId);
				String getUrl = generateUrl("IM_Host",params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得评论详情
     */
	public static void getCommentDetail(final CommonViewOpt opt,final int nReqCode,final String id,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Shows the dialog, then requests comment detail by id with the token and "v3".
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/commodity/comment/detail";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.id), id);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得群体消息详情
     */
	public static void getGroupMessageDetail(final CommonViewOpt opt,final int nReqCode,final String id,final Handler handler,final Context c,final OnDataFromServerFinishListener listener){
		// Uses the msgId key, not id, with the token and the two-argument generateUrl.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/message/msg/detail";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.msgId), id);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
	 /**
     * 通过链接
     * 获得搜索结果
     */
	public static void searchAll(final Handler handler,final Context c,final String keyWord,final OnDataFromServerFinishListener listener) {	
		// Unlike searchTotal, this adds the access token and builds the URL with "v2". It runs
		// even when listener is null.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/search/common/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.keyWord), keyWord);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				addLocation(params);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得皮肤分析历史数据
     */
	public static void getDermalSkinHistory(final int nReqCode,final CommonViewOpt opt,final Handler handler,final Context c,final int nPage,final OnDataFromServerFinishListener listener) {	
		// Note the argument order: nReqCode comes before opt, the reverse of the other dialog
		// methods. It pages 10 records at a time.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				int nReqSearch = 10;
				String uri = "/dermis/analysis/listRecord";
				Map<String,String> params = new HashMap<String,String>();						
				addAccessToken(params);
				params.put(parmsMap.get(INDEX.pageSize), nReqSearch + "");
				params.put(parmsMap.get(INDEX.pageIndex), nPage + "");
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
	/**
     * 通过链接
     * 获得皮肤分析推荐结果
     */
	public static void getDermalSkinRecommend(final CommonViewOpt opt,final int nReqCode,final Handler handler,final Context c, final String tagId, final OnDataFromServerFinishListener listener) {	
		// tagId is passed as text and sent as given, with the token, optional location and city.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/dermis/analysis/recommend";
				Map<String,String> params = new HashMap<String,String>();
				addAccessToken(params);
				addLocation(params);
				params.put(parmsMap.get(INDEX.tagId), tagId);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	
    /**
     * 通过链接
     * 从服务器获取指定类型的媒体列表
     */
	public static void getVideoInfo(final CommonViewOpt opt,final Handler handler,final Context c,String mediaType,final OnDataFromServerFinishListener listener){
		// mediaType is the only parameter; the dialog is shown before the worker starts.
		if(opt != null)
			opt.showLoadingDlg();
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/common/media/list";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.mediaType), mediaType);
				String getUrl = generateUrl(params, uri);
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
	/**
	 * Shops carrying the commodity, 10 per page, with city, optional location and "v3".
	 */
	public static void getProductOwnShopList(final Handler handler,final Context c, final String commodityId, final int pageIndex,final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/commodity/common/shopList";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.commodityId), commodityId);						
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				params.put(parmsMap.get(INDEX.pageSize), String.valueOf(10));
				params.put(parmsMap.get(INDEX.pageIndex), String.valueOf(pageIndex));
				addLocation(params);
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 获得收藏数量
     */
	public static void getCollectCount(final int nReqCode,final Handler handler,final Context c, final String collectionId, final String collectionCategory,final OnDataFromServerFinishListener listener){
		// Sends the collection id and category with the token and "v2"; the caller's code is
		// passed back.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/collection/common/collectCount";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.collectionId), collectionId);						
				params.put(parmsMap.get(INDEX.collectionCategory), collectionCategory);
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v2");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}};
		thread.start();
	}
	
    /**
     * 通过链接
     * 添加点击数量
     */
	public static void addClickCount(final Handler handler,final Context c, final String commodityId,final String brandId, final String clickType,final OnDataFromServerFinishListener listener){
		// commodityId is sent as clickId and clickType as clickCategory, along with the city id,
		// the token and "v3".
		Thread thread = new Thread() {
			@Override
			public void run() {
				String uri = "/click/common/add";
				Map<String,String> params = new HashMap<String,String>();
				params.put(parmsMap.get(INDEX.clickId), commodityId);						
				params.put(parmsMap.get(INDEX.clickCategory), clickType);
				params.put(parmsMap.get(INDEX.cityId), MainActivity.getCityID());
				// brandId is sent only when non-empty and must be non-null; pass an empty string
				// to leave it out.
				if(!brandId.isEmpty()){
					params.put(parmsMap.get(INDEX.brandId), brandId);						
				}
				addAccessToken(params);
				String getUrl = generateUrl(params, uri,"v3");
				String strRet = NetHelper.httpStringGet(handler, c, getUrl);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}};
		thread.start();
	}
}
