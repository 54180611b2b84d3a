/*
 * Converts the server's JSON responses into the app's bean objects, with one static method per
 * response shape. Fields are read through getJSONString, which turns absent, null or unreadable
 * values into empty strings. Most parsers therefore treat "" as missing data, and they parse
 * nested arrays and objects again from the text it returns. Most methods catch JSONException,
 * print it and return what they built so far: a partial or empty list, false, "" or null. Others
 * write into an object the caller passes in, into the AppUserInfo singleton, or into static fields
 * of PointDetailInfo. When the static bDebug flag is set, many list parsers fill an empty result
 * with sample items from their finally blocks.
 */
package com.galroto.util;

import com.galroto.bean.ADInfo;
import com.galroto.bean.AddressInfo;
import com.galroto.bean.AnalyseResult;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.ChatMessage;
import com.galroto.bean.CityInfo;
import com.galroto.bean.CloudMessage;
import com.galroto.bean.CommentReplyInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.DermalSkinInfo;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.bean.HomeMsgInfo;
import com.galroto.bean.JifenDetail;
import com.galroto.bean.PointDetailInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShareInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopFengcaiInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.SkinInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.bean.VideoInfo;
import com.galroto.bean.VipInfo;
import com.galroto.bean.WeiXunInfo;
import com.galroto.bean.WeixuanInfo;
import com.galroto.bean.WeixunComment;
import com.galroto.bean.YuyueInfo;
import com.galroto.cloud.SkinAnalyseActivity;
import com.galroto.me.reward.PointInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {

	//调试模式,用于测试接口时使用，产品发布一定要改为false
	public static boolean bDebug=false;

	/**
	 * 这个方法是返回用户的详细资料
	 * @param strJson
	 */
	public static void getMoreUserInfo(String strJson){
		// Copies each recognised key of the profile response into the AppUserInfo singleton. A key
		// that is absent leaves the stored value untouched, so a partial response merges into the
		// profile already held. A key that is present with a JSON null still overwrites, because
		// getJSONString turns it into an empty string. If the text does not parse, the constructor
		// throws before anything is written, and the exception is printed and swallowed.
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(strJson);
			if (jsonObject.has("gender")) {
				AppUserInfo.getInstance().setGender(getJSONString(jsonObject, "gender"));
			}
			if (jsonObject.has("birthday")) {
				AppUserInfo.getInstance().setBirthday(getJSONString(jsonObject, "birthday"));
			}
			if (jsonObject.has("cityName")) {
				// cityName is stored as the location, and nickName below is stored as the user
				// name, so the response keys and the setter names differ.
				AppUserInfo.getInstance().setLocation(getJSONString(jsonObject, "cityName"));
			}
			
			if (jsonObject.has("nickName")) {
				AppUserInfo.getInstance().setUserName(getJSONString(jsonObject, "nickName"));
			}
			if (jsonObject.has("icon")) {
				AppUserInfo.getInstance().setImgUrl(getJSONString(jsonObject, "icon"));
			}
			//将用户手机号保存起来
			if (jsonObject.has("mobile")) {
				AppUserInfo.getInstance().SetUserPhone(getJSONString(jsonObject, "mobile"));
			}
			if (jsonObject.has("accessToken")) {
				AppUserInfo.getInstance().setAccessToken(getJSONString(jsonObject, "accessToken"));
			}
			//获取用户编号
			if (jsonObject.has("userId")) {
				AppUserInfo.getInstance().setID(getJSONString(jsonObject, "userId"));
			}
			if(jsonObject.has("weixinNickName")){  //存储微信用户名
				AppUserInfo.getInstance().setWxUserName(getJSONString(jsonObject, "weixinNickName"));
			}
			if(jsonObject.has("unionId")){  //存储微信unionid
				AppUserInfo.getInstance().setUnionId(getJSONString(jsonObject, "unionId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析我的评论信息
	 * @param strJson
	 * @return
	 */
	public static List<CloudMessage> getMyMessage(String strJson){
		// Builds one CloudMessage per entry of the "Comments" array. The list is created before
		// the try so that the finally block can still reach it after an early return or a parse
		// error. Items that block adds still reach the caller, because the return hands back this
		// same list object rather than a copy.
		List<CloudMessage> infoList=new ArrayList<CloudMessage>();
		try {
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"Comments");
			// A missing or null "Comments" key ends parsing here with an empty list; the finally
			// block still runs before the caller receives it.
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String content=getJSONString(jsonObject,"content");
				String commentTime=getJSONString(jsonObject,"commentTime");
				String diaryContent=getJSONString(jsonObject,"diaryContent");
				String diaryImg=getJSONString(jsonObject,"diaryImg");
				String diaryId=getJSONString(jsonObject,"diaryId");
				//再判断是否有该值
				String commentMen="";
				String commentImgURL="";
				// The commenter's name and avatar are read only when commentMen is present;
				// otherwise both stay empty strings and the message is built without a commenter.
				if(jsonObject.has("commentMen")){
					commentMen=getJSONString(jsonObject,"commentMen");
					commentImgURL=getJSONString(jsonObject,"commentImgURL");
					getJSONString(jsonObject,"phoneNO");
				}
				// The fifth constructor argument is the fixed string "1" for every parsed message.
				// The diary id is attached afterwards as strTopicID rather than through the
				// constructor.
				CloudMessage info=new CloudMessage(
						commentMen,
						content,
						commentTime,
						commentImgURL,
						"1",
						diaryImg,
						diaryContent);
				info.strTopicID=diaryId;
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// A single sample message is used only when nothing was parsed and bDebug is set.
			if(infoList.size()==0&&bDebug){
				CloudMessage infoTest=new CloudMessage(
						"小薇",
						"效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错效果不错",
						"2014-11-21 14:10",
						"1",
						"commentImgURL",
						"",
						"我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样我的试用效果怎么样");
				infoList.add(infoTest);
			}
		}
		return infoList;
	}
	
	/**
	 * 解析返回的头像地址
	 * @param strJson
	 * @return
	 */
	public static boolean getMyHeadImg(String strJson){
		// Stores the URL in AppUserInfo and returns true only when imgURL is present and
		// non-empty. A missing key, a JSON null or unparseable text all give false and leave the
		// stored avatar unchanged.
		try {
			JSONObject obj=new JSONObject(strJson);
			String strURL=getJSONString(obj,"imgURL");
			if(!strURL.equals("")){
				AppUserInfo.getInstance().setImgUrl(strURL);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 解析产品信息
	 */
	public static List<ProductInfo> getProductInfo(String strJson){
		// Parses the "ProdList" array into product entries, with the constructor's first flag
		// true. commentCount is passed in two argument positions, and the two promotional texts
		// are fixed strings rather than response data.
		List<ProductInfo> infoList=new ArrayList<ProductInfo>();
		try{
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"ProdList");
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String prodId=getJSONString(jsonObject,"prodId");
				String prodName=getJSONString(jsonObject,"prodName");
				getJSONString(jsonObject,"brand");
				String standard=getJSONString(jsonObject,"standard");
				String price=getJSONString(jsonObject,"price");
				getJSONString(jsonObject,"shopName");
				String prodImgURL=getJSONString(jsonObject,"prodImgURL");
				String collectCount=getJSONString(jsonObject,"collectCount");
				String collectFlag=getJSONString(jsonObject,"collectFlag");
				String commentCount=getJSONString(jsonObject,"commentCount");
				// Favourite defaults to true and is cleared only by an explicit "0". A missing
				// collectFlag reads as "" and therefore counts as favourited; getServiceInfo uses
				// the opposite default.
				boolean bFav=true;
				if(collectFlag.equals("0")){
					bFav=false;
				}
				ProductInfo info=new ProductInfo(
						true,
						prodId, 
						prodName, 
						price, 
						collectCount,
						prodImgURL, 
						"2000积分免费兑换！还不赶紧加入！", 
						standard, 
						bFav, 
						"集满2000积分免费兑换！还不赶紧加入！",commentCount,"",commentCount);
				infoList.add(info);
			}
		}catch(JSONException e){
			e.printStackTrace();
		} finally{
			// Ten sample products are added only when parsing produced nothing and bDebug is set.
			// Their ids run "2000" to "2009" because the index is appended to the text "200".
			if(infoList.size()==0&&bDebug){
				for(int i=0;i<10;i++){
					infoList.add(new ProductInfo(
							true,
							"200"+i, 
							"模拟数据产品"+i+"面膜",
							"199",
							"200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！",
							"5片/盒",
							false,
							"集满2000积分免费兑换！还不赶紧加入！","1600","http://www.taobao.com","10"));
				}
			}
		}
		return infoList;
	}
	
	/**
	 * 安全读取字符串值，防止崩溃；值为"null"时返回空串
	 * @param jsonObject
	 * @param strKey
	 * @return
	 */
	public static String getJSONString(JSONObject jsonObject,String strKey){
		// Returns the value under strKey as text. It returns an empty string when the key is
		// absent, when getString throws, or when the value reads as the literal "null". Callers
		// treat "" as "no data" and pass nested arrays or objects read through here to new
		// JSONArray or new JSONObject, so they rely on this returning the nested value's JSON
		// text.
		String strValue="";
		if(jsonObject.has(strKey)){
			try {
				strValue=jsonObject.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The literal text "null", which is how a JSON null can come back as text, is folded
			// into the empty string. A genuine string "null" sent by the server is folded too,
			// since the two cannot be told apart here.
			if(strValue.equals("null")){
				strValue="";
			}
		}
		return strValue;
	}
	
	/**
	 * 防止崩溃获得数据
	 * @param jsonObject
	 * @param strKey
	 * @return
	 */
	public static boolean getJSONBoolean(JSONObject jsonObject,String strKey){
		// Returns false when the key is absent or its value cannot be read as a boolean. The
		// JSONException is printed and swallowed, so callers cannot tell a real false from a
		// missing or malformed value.
		boolean bValue=false;
		if(jsonObject.has(strKey)){
			try {
				bValue=jsonObject.getBoolean(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bValue;
	}
	
	/**
	 * 解析收藏产品
	 */
	public static List<ProductInfo> getFavProductInfo(String strJson){
		// Parses the "MyCollectProducts" array. The image URL comes from prdImgURL and the comment
		// count from critiqueCount, which differ from the keys getProductInfo uses.
		List<ProductInfo> infoList=new ArrayList<ProductInfo>();
		try{
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"MyCollectProducts");
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String prodId=getJSONString(jsonObject,"prodId");
				String prodName=getJSONString(jsonObject,"prodName");
				String price=getJSONString(jsonObject,"price");
				String standard=getJSONString(jsonObject,"standard");
				getJSONString(jsonObject,"shopName");
				String prdImgURL=getJSONString(jsonObject,"prdImgURL");
				String collectCount=getJSONString(jsonObject,"collectCount");
				getJSONString(jsonObject,"collectFlag");
				String critiqueCount=getJSONString(jsonObject,"critiqueCount");
				// Every entry in this response is a collected product, so the favourite flag is
				// fixed at true rather than taken from collectFlag.
				boolean bFav=true;
				ProductInfo info=new ProductInfo(
						true,
						prodId, 
						prodName, 
						price, 
						collectCount,
						prdImgURL, 
						"2000积分免费兑换！还不赶紧加入！", 
						standard, 
						bFav, 
						"集满2000积分免费兑换！还不赶紧加入！",critiqueCount,"",critiqueCount);
				infoList.add(info);
			}
		}catch(JSONException e){
			e.printStackTrace();
		} finally{
			if(infoList.size()==0&&bDebug){
				for(int i=0;i<10;i++){
					infoList.add(new ProductInfo(
							true,
							"200"+i, 
							"模拟数据模拟数据模拟数据模拟数据产品"+i+"面膜",
							"199",
							"200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！",
							"5片/盒",
							true,
							"集满2000积分免费兑换！还不赶紧加入！","1600","http://www.taobao.com","10"));
				}
			}
		}
		return infoList;
	}
	
	/**
	 * 解析服务包
	 * @param strJson
	 * @return
	 */
	public static List<ProductInfo> getServiceInfo(String strJson){
		// Parses the "ServiceList" array into service packages. Each is built as a ProductInfo
		// with the first flag false and an empty standard, so the same bean serves products and
		// services.
		List<ProductInfo> infoList=new ArrayList<ProductInfo>();
		try{
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"ServiceList");
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String id=getJSONString(jsonObject,"id");
				String name=getJSONString(jsonObject,"packName");
				getJSONString(jsonObject,"packDesc");
				String price=getJSONString(jsonObject,"price");
				String imgAddr=getJSONString(jsonObject,"imgURL");
				String collectCount=getJSONString(jsonObject,"collectCount");
				String collectFlag=getJSONString(jsonObject,"collectFlag");
				String commentCount=getJSONString(jsonObject,"commentCount");
				// Only an explicit "1" marks a service as favourited; a missing flag or any other
				// value leaves it false, the reverse of getProductInfo's default.
				boolean bFav=false;
				if(collectFlag.equals("1")){
					bFav=true;
				}
				ProductInfo info=new ProductInfo(
						false,
						id, 
						name, 
						price, 
						collectCount,
						imgAddr,
						"2000积分免费兑换！还不赶紧加入！",
						"",
						bFav,
						"集满2000积分免费兑换！还不赶紧加入！",commentCount,"",commentCount);
				infoList.add(info);
			}
		}catch(JSONException e){
			e.printStackTrace();
		} finally{
			if(infoList.size()==0&&bDebug){
				for(int i=0;i<10;i++){
					infoList.add(new ProductInfo(
							false,
							"200"+i, 
							"模拟数据模拟数据模拟数据模拟数据服务"+i+"面膜",
							"199",
							"200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！",
							"",
							false,
							"集满2000积分免费兑换！还不赶紧加入！","1600","http://www.taobao.com","10"));
				}
			}
		}
		return infoList;
	}
	
	/**
	 * 解析收藏服务包
	 * @param strJson
	 * @return
	 */
	public static List<ProductInfo> getFavServiceInfo(String strJson){
		// Same shape as getServiceInfo, but read from "MyCollectService"; collectFlag is not
		// consulted here.
		List<ProductInfo> infoList=new ArrayList<ProductInfo>();
		try{
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"MyCollectService");
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String id=getJSONString(jsonObject,"id");
				String name=getJSONString(jsonObject,"packName");
				getJSONString(jsonObject,"packDesc");
				String price=getJSONString(jsonObject,"price");
				String imgAddr=getJSONString(jsonObject,"imgURL");
				String collectCount=getJSONString(jsonObject,"collectCount");
				String commentCount=getJSONString(jsonObject,"commentCount");				
				// Every entry is a collected service, so bFav is always true.
				boolean bFav=true;
				ProductInfo info=new ProductInfo(
						false,
						id, 
						name, 
						price, 
						collectCount,
						imgAddr,
						"2000积分免费兑换！还不赶紧加入！",
						"",
						bFav,
						"集满2000积分免费兑换！还不赶紧加入！",commentCount,"",commentCount);
				infoList.add(info);
			}
		}catch(JSONException e){
			e.printStackTrace();
		} finally{
			if(infoList.size()==0&&bDebug){
				for(int i=0;i<10;i++){
					infoList.add(new ProductInfo(
							false,
							"200"+i, 
							"模拟数据模拟数据模拟数据模拟数据服务"+i+"面膜",
							"199",
							"200",
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg", 
							"2000积分免费兑换！还不赶紧加入！",
							"",
							true,
							"集满2000积分免费兑换！还不赶紧加入！","1600","http://www.taobao.com",String.valueOf(i)));
				}
			}
		}
		return infoList;
	}

	/**
	 * 获得商家信息
	 * @param strJson
	 * @return
	 */
	public static List<ShopInfo> getShopInfo(String strJson){
		// Delegates with an empty key, which the two-argument overload replaces with "result".
		return DataConvert.getShopInfo(strJson,"");
	}
	
	/**
	 * 按指定键解析商家列表，键为空时使用"result"
	 * @param strJson
	 * @param strKey
	 * @return
	 */
	public static List<ShopInfo> getShopInfo(String strJson,String strKey){
		// Parses a shop list from the array under strKey, or under "result" when strKey is empty.
		// strKey must not be null, because isEmpty is called on it inside the try, and only
		// JSONException is caught there. Each entry becomes a ShopInfo carrying favourite,
		// new-message and outside-link state.
		List<ShopInfo> infoList=new ArrayList<ShopInfo>();
		try{
			String strKeyValue="result";
			if(!strKey.isEmpty()){
				strKeyValue=strKey;
			}
			JSONObject obj=new JSONObject(strJson); 				
			String strArr=getJSONString(obj,strKeyValue);
			if(strArr.equals("")){
				return infoList;
			}
			JSONArray jsonArray=new JSONArray(strArr);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				getJSONString(jsonObject,"shopId");
				String shopName=getJSONString(jsonObject,"shopName");
				String shopAddr=getJSONString(jsonObject,"shopAddr");
				String shopImgUrl=getJSONString(jsonObject,"shopImgUrl");
				getJSONString(jsonObject,"linkman");
				String mobilePhone=getJSONString(jsonObject,"mobilePhone");
				getJSONString(jsonObject,"shopDesc");
				String collectFlag=getJSONString(jsonObject,"collectFlag");
				getJSONString(jsonObject,"distince");
				String averScore=getJSONString(jsonObject,"averScore");
				getJSONString(jsonObject,"crtiqueSum");
				String newCount=getJSONString(jsonObject,"newCount");
				String locationX=getJSONString(jsonObject,"locationX");
				String locationY=getJSONString(jsonObject,"locationY");
				String collectCount=getJSONString(jsonObject,"collectCount");
				//经过修改以后的接口
				String shopId=getJSONString(jsonObject,"id");
				String distince=getJSONString(jsonObject,"distance");
				String crtiqueSum=getJSONString(jsonObject,"commentSum");
				// Strips the unit suffix from the score, so "4.5分" becomes "4.5". replace removes
				// every occurrence, not just a trailing one.
				averScore=averScore.replace("分", "");
				// The shop is a favourite unless collectFlag is exactly "0"; a missing flag gives
				// "" and therefore true.
				boolean bFav=true;
				if(collectFlag.equals("0")){
					bFav=false;
				}
				// The outside link is stored through setOutsideUrl after construction, because the
				// twelve-argument constructor has no slot for it.
				String outsideUrl = getJSONString(jsonObject, "outsideUrl");
				if(outsideUrl==null){
					outsideUrl = "";
				}
				ShopInfo info=new ShopInfo(
						shopId,
						shopName,
						shopAddr,
						shopImgUrl,
						bFav,
						mobilePhone,
						averScore,
						crtiqueSum,
						distince,
						locationX,
						locationY,
						collectCount);
				// A newCount that Common.parseInt turns into a positive number marks the shop as
				// having unread messages; for example, "3" sets bHasNewMsg and "0" leaves it at
				// the constructor's value.
				if(Common.parseInt(newCount)>0){
					//这个地方要告诉用户有新消息
					info.bHasNewMsg=true;
				}
				info.setOutsideUrl(outsideUrl);
				infoList.add(info);		
			}
		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			// Ten sample shops are added only when nothing was parsed and bDebug is set; as in
			// getMyMessage, this also runs after the early return for a missing key.
			if(infoList.size()==0&&bDebug){
				for(int i=0;i<10;i++){
					ShopInfo info=new ShopInfo(
							String.valueOf(i),
							"模拟数据模拟数据模拟数据模拟数据模拟数据模拟数据"+i,
							"模拟数据"+i,						
							"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
							false,
							"1300000",
							"4.5",
							"123",
							"9km",
							"3.0",
							"4.0",
							"1");
					infoList.add(info);
				}
			}
		}
		return infoList;
	}
	
	/**
	 * Maps the JSON text onto a new instance of c by field name, using a fresh Gson instance on
	 * each call. Unlike the hand-written parsers, it catches nothing, so malformed JSON reaches
	 * the caller as a Gson exception.
	 */
	public static <T> T handlerJson(String strJson, Class<T> c) {
		Gson gson = new GsonBuilder().create();
		T res = gson.fromJson(strJson, c);
		return res;
	}

	
	// 解析“今日话题列表”数据
	static public List<TopicInfo> getTopicInfoList(String strJson, boolean bFav) {
		// Parses the "userDiarys" array into TopicInfo items with their flags and image lists.
		// When bFav is true, collectFlag is not read and isGuanZhu is forced on for every item.
		List<TopicInfo> infoList = new ArrayList<TopicInfo>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);			
			String res = getJSONString(jsonObjectAll, "userDiarys");
			if( res.equals("") )
				return infoList;
			
			JSONArray jsonArrary = new JSONArray(res);			
			for (int i = 0; i < jsonArrary.length(); i++) {
				JSONObject jsonObject = jsonArrary.getJSONObject(i);
				
				String strDiaryId = getJSONString(jsonObject, "diaryId");
				String strUserId = getJSONString(jsonObject, "userId");
				String strUserName = getJSONString(jsonObject, "userName");
				String strUserImgUrl = getJSONString(jsonObject, "userImgURL");
				String strContent = getJSONString(jsonObject, "content");
				String strTime = getJSONString(jsonObject, "diaryTime");
				String strZanNum = getJSONString(jsonObject, "pariseCount");
				String strCommentNum = getJSONString(jsonObject, "commentCount");
				String strReadNum = getJSONString(jsonObject, "collectCount"); //阅读数				
				String strIsJubao = getJSONString(jsonObject, "reportFlag");
				String strIsZan = getJSONString(jsonObject, "praiseFlag");
				String strImages = getJSONString(jsonObject, "diaryImgs");
				String strTag = getJSONString(jsonObject, "tag");
				String strLink = getJSONString(jsonObject, "shopAddr");
				String strIsJin = getJSONString(jsonObject, "majorFlag");
				// strIsGuanZhu starts as "1", so with bFav true it never equals "0", and the check
				// below sets isGuanZhu to true.
				String strIsGuanZhu = "1";
				if( bFav == false )
					strIsGuanZhu = getJSONString(jsonObject, "collectFlag");
				
				// Only majorFlag "1" sets bJin. The three flags below follow the opposite rule:
				// they are true for anything but "0", so a missing flag reads as true.
				boolean bJin = false;
				if( strIsJin.equals("1") )
					bJin = true;
				
				TopicInfo info = new TopicInfo(strDiaryId, strUserId, strUserName, strUserImgUrl, strContent, strTime,
						strReadNum, strZanNum, strCommentNum, bJin, strLink, strTag);
				if( strIsGuanZhu.equals("0") )
					info.isGuanZhu = false;
				else
					info.isGuanZhu = true;
				
				if( strIsJubao.equals("0") )
					info.isJubao = false;
				else
					info.isJubao = true;
				
				if( strIsZan.equals("0") )
					info.isZan = false;
				else
					info.isZan = true;
				
				// diaryImgs is an array of objects whose imgURL values are added in array order. A
				// malformed array throws JSONException and ends the whole parse, keeping the
				// topics already added to the list.
				if( !strImages.equals("") ) {
					JSONArray jsonArrImages = new JSONArray(strImages);
					if( jsonArrImages != null ) {
						for (int j = 0; j < jsonArrImages.length(); j++) {
							JSONObject jsonObjectImg = jsonArrImages.getJSONObject(j);
							String strImgUrl = getJSONString(jsonObjectImg, "imgURL");
							info.addImage(strImgUrl);
						}
					}
				}
				
				infoList.add(info);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// In debug mode, when nothing was parsed, 13 identical sample topics are added, each
			// with three images and fifteen like avatars from the inner loop of five passes of
			// three.
			if( infoList.size() == 0 ) {
				if( bDebug ) {
					// 测试
					for( int i = 0; i < 13; i++) {
						TopicInfo info = new TopicInfo("1", "1", "模拟数据1", "", 
								"模拟数据1", "2天前",
								"1", "2", "3", true, "此时显示发表日记时的地址", "美白,淡斑");				
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						
						for( int j = 0; j < 5; j++ ) {
							info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
							info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
							info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");	
						}
						
						infoList.add(info);
					}
				}
			}
		}
		return infoList;
	}
	
	// 解析“获取话题增量信息”数据
	static public boolean getTopicAddInfo(TopicInfo topicInfoPrevious, String strJson) {
		
		// Refreshes an existing topic in place from an increment response. Both commentCount and
		// praiseCount must be non-empty, or the method returns false before touching the topic.
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			String strComment = getJSONString(jsonObjectAll, "commentCount");
			if (strComment.equals("")) { return false; }
			
			String strZan = getJSONString(jsonObjectAll, "praiseCount");
			if (strZan.equals("")) {
				return false;
			}
			// The counts are written before the arrays are parsed. If a later array is malformed,
			// the method returns false with the counts already updated and some comments or
			// avatars possibly added.
			topicInfoPrevious.strNumComment = strComment;						
			topicInfoPrevious.strNumZan = strZan;
			///////////////////////////////////////////////////////////////////
			String res = getJSONString(jsonObjectAll, "comments");
			// Each new comment is passed to addComment with false as its first argument, in array
			// order, using the commenter name, avatar, text and time.
			if( !res.equals("") ) {
				JSONArray jsonArrayComment = new JSONArray(res);
				
				for( int i = 0;i < jsonArrayComment.length(); i++ ) {
					JSONObject jsonObjectTmp = jsonArrayComment.getJSONObject(i);
					String strUserName = getJSONString(jsonObjectTmp, "commentMen");
					String strUserImg = getJSONString(jsonObjectTmp, "commentImgURL");
					String strText = getJSONString(jsonObjectTmp, "content");
					String strTime = getJSONString(jsonObjectTmp, "commentTime");
					
					topicInfoPrevious.addComment(false, strUserName, strUserImg, strText, strTime);
				}				
			}
			///////////////////////////////////////////////////////////////////
			res = getJSONString(jsonObjectAll, "praiseImgs");
			// Each praiseImgs entry contributes its imgURL to the topic through addZanImage.
			if( !res.equals("") ) {
				JSONArray jsonArrayZan = new JSONArray(res);
				
				for( int i = 0; i < jsonArrayZan.length(); i++) {
					JSONObject jsonObjectTmp = jsonArrayZan.getJSONObject(i);
					String strUrl = getJSONString(jsonObjectTmp, "imgURL");
					topicInfoPrevious.addZanImage(strUrl);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}		
		return true;
	}
	
	// 解析"话题详情"数据
	static public boolean getTopicInfo(TopicInfo topicInfo, String strJson) {
		
		// Fills a caller-supplied TopicInfo from the "userDiary" object. If that key is absent,
		// the topic is left unchanged and true is still returned. False means a JSONException
		// occurred, possibly after some fields were already set.
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			
			String res = getJSONString(jsonObjectAll, "userDiary");
			if( !res.equals("") ) {
				JSONObject jsonObject = new JSONObject(res);
				
				String strDiaryId = getJSONString(jsonObject, "diaryId");
				String strUserId = getJSONString(jsonObject, "userId");
				String strUserName = getJSONString(jsonObject, "userName");
				String strUserImgUrl = getJSONString(jsonObject, "userImgURL");
				String strContent = getJSONString(jsonObject, "content");
				String strTime = getJSONString(jsonObject, "diaryTime");
				String strZanNum = getJSONString(jsonObject, "praiseCount");
				String strCommentNum = getJSONString(jsonObject, "commentCount");
				String strReadNum = getJSONString(jsonObject, "collectCount");
				
				// Despite the local variable names, collectFlag drives isGuanZhu and praiseFlag
				// drives isZan below. This is the same key-to-flag pairing as getTopicInfoList and
				// getTopicTimeLine.
				String strIsZan = getJSONString(jsonObject, "collectFlag");
				String strIsJubao = getJSONString(jsonObject, "reportFlag");
				String strIsGuanZhu = getJSONString(jsonObject, "praiseFlag");
				
				String strTag = getJSONString(jsonObject, "tag");
				String strLink = getJSONString(jsonObject, "shopAddr");
				String strIsJin = getJSONString(jsonObject, "majorFlag");
				
				String strImages = getJSONString(jsonObject, "diaryImgs");
				
				boolean bIsJin = false;
				if (strIsJin.equals("1")) {
					bIsJin = true;
				}
				// The like count here comes from praiseCount, whereas the list parsers read
				// pariseCount.
				topicInfo.setTopicInfo(strDiaryId, strUserId, strUserName, strUserImgUrl, strContent, strTime,
						strReadNum, strZanNum, strCommentNum, bIsJin, strLink, strTag);
				
				// diaryDate receives the diary time, because this response carries no separate
				// grouping date as getTopicTimeLine's does.
				topicInfo.diaryDate = strTime;
				
				if( strIsZan.equals("0") )
					topicInfo.isGuanZhu = false;
				else
					topicInfo.isGuanZhu = true;
				
				if( strIsJubao.equals("0") )
					topicInfo.isJubao = false;
				else
					topicInfo.isJubao = true;
				
				if( strIsGuanZhu.equals("0") )
					topicInfo.isZan = false;
				else
					topicInfo.isZan = true;
				
				if (!strImages.equals("")) {
					JSONArray jsonArrImages = new JSONArray(strImages);
					if (jsonArrImages != null) {
						for (int j = 0; j < jsonArrImages.length(); j++) {
							JSONObject jsonObjectImg = jsonArrImages.getJSONObject(j);
							String strImgUrl = getJSONString(jsonObjectImg, "imgURL");
							topicInfo.addImage(strImgUrl);
						}
					}
				}
			
				topicInfo.strNumZan = strZanNum;						
				topicInfo.strNumComment = strCommentNum;
				///////////////////////////////////////////////////////////////////
				res = getJSONString(jsonObject, "comments");
				if( !res.equals("") ) {
					JSONArray jsonArrayComment = new JSONArray(res);
					
					for( int i = 0;i < jsonArrayComment.length(); i++ ) {
						JSONObject jsonObjectTmp = jsonArrayComment.getJSONObject(i);
						String strCommentUserName = getJSONString(jsonObjectTmp, "commentMen");
						String strUserImg = getJSONString(jsonObjectTmp, "commentImgURL");
						String strText = getJSONString(jsonObjectTmp, "content");
						String strTimeZan = getJSONString(jsonObjectTmp, "commentTime");
						
						topicInfo.addComment(false, strCommentUserName, strUserImg, strText, strTimeZan);
					}				
				}
				///////////////////////////////////////////////////////////////////
				res = getJSONString(jsonObject, "praiseImgs");
				if( !res.equals("") ) {
					JSONArray jsonArrayZan = new JSONArray(res);
					
					for( int i = 0; i < jsonArrayZan.length(); i++) {
						JSONObject jsonObjectTmp = jsonArrayZan.getJSONObject(i);
						String strUrl = getJSONString(jsonObjectTmp, "imgURL");
						topicInfo.addZanImage(strUrl);
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}		
		
		return true;	
	}
	
	// 解析“推荐保存信息”数据
	static public List<ADInfo> getTuijianInfoList(String strJson) {
		// Expects the whole response to be a JSON array, not an object wrapping one. A non-array
		// response throws at once and leaves the list empty.
		List<ADInfo> infoList = new ArrayList<ADInfo>();
		try {
			JSONArray jsonArray = new JSONArray(strJson);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String strId = getJSONString(jsonObject, "id");
				String strTitle = getJSONString(jsonObject, "title");
				String strImgUrl = getJSONString(jsonObject, "imgUrl");
				String strUrl = getJSONString(jsonObject, "url");
				String strTimes = getJSONString(jsonObject, "advertTime");
				
				ADInfo info = new ADInfo(strId, strTitle, strImgUrl, strUrl, "");
				// advertTime is converted with Common.parseInt and passed to setShowTimes, so "5"
				// gives a show count of 5.
				int nLunboTimes = Common.parseInt(strTimes); 
				info.setShowTimes(nLunboTimes);
				infoList.add(info);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if( infoList.size() == 0 ) {
				if( bDebug ) {
					// 测试
					for( int i = 0; i < 9; i++ ) {
						ADInfo info = new ADInfo(String.valueOf(i), i + "测试数据：菁英公寓店面膜全场对折！", "", "", "");
						infoList.add(info);
					}	
				}				
			}
		}
		return infoList;
	}
	
	// 解析“推荐优惠券”数据
	static public List<Coupons> getTuijianYHQList(String strJson) {
		// Unwraps the response twice. getResultJson takes the text of the "result" object, and
		// "list" inside it holds the coupon array.
		List<Coupons> infoList = new ArrayList<Coupons>();
		try {
			// If "result" is missing, getResultJson yields "", and new JSONObject("") throws. That
			// exception is caught like any other parse error and leaves the list empty.
			String res = getResultJson(strJson);
			JSONObject jsonObjectAll = new JSONObject(res);
			
			res = getJSONString(jsonObjectAll, "list");
			if( res.equals("") )
				return infoList;
			
			JSONArray jsonArray = new JSONArray(res);			
			for( int i = 0; i < jsonArray.length(); i++ ) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);				
				
				String strCouponId = getJSONString(jsonObject, "id");
				int nTypeId = Common.parseInt(getJSONString(jsonObject, "type"));
				
				String strTitle = getJSONString(jsonObject, "title");
				String strContent = getJSONString(jsonObject, "mark");
								
				String strMerchant = getJSONString(jsonObject, "sourceName");
				String strAmount = getJSONString(jsonObject, "feeValue");
				
				String strStart = getJSONString(jsonObject, "startTime");
				String strEnd = getJSONString(jsonObject, "endTime");
				
				String strAllNum = getJSONString(jsonObject, "takeCount");
				String strTakeNum = getJSONString(jsonObject, "allCount");
				
				String strUsedNum = getJSONString(jsonObject, "limitCount");
				String isRecommended = getJSONString(jsonObject, "isRecommended");
				
				String strCanTake = getJSONString(jsonObject, "canTake");
				
				// Maps the numeric type 0 to 3 onto its display label. Any other value leaves the
				// label empty, and the coupon is still added.
				String strType = "";
				if( nTypeId == 0 )
					strType = "买减";
				else if( nTypeId == 1 )
					strType = "买赠";
				else if( nTypeId == 2 )
					strType = "加购";
				else if( nTypeId == 3 )
					strType = "礼品";
				
				// Coupon id, label, title, remark, amount, merchant and the start and end times go
				// to the constructor. The counts and the canTake value are attached afterwards
				// through setExtData.
				Coupons info = new Coupons(strCouponId, strType, strTitle, strContent, strAmount, strMerchant, strStart, strEnd);
				info.setExtData(Common.parseInt(strTakeNum), Common.parseInt(strAllNum), Common.parseInt(strUsedNum), strCanTake);
				
				infoList.add(info);				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Nine sample coupons built with the seven-argument constructor are added when nothing
			// was parsed and bDebug is set.
			if( infoList.size() == 0 ) {
				if( bDebug  ) {
					// 测试
					for( int i = 0; i < 9; i++ ) {
						Coupons subjectInfo = new Coupons(String.valueOf(i), "商家名称"+i, "20"+i, "满10"+i, 
								"2015/10/02", "2015/10/03", 0);
						infoList.add(subjectInfo);
					}	
				}				
			}
		}
		return infoList;		
	}
	
	/**
	 * Parses the user's own coupons from the "result" array into Coupons with a take id and a
	 * numeric state. Unlike the recommended list, it has no debug fallback.
	 */
	static public List<Coupons> getMyCoupons(String strJson) {
		List<Coupons> infoList = new ArrayList<Coupons>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);

			String res = getJSONString(jsonObjectAll, "result");
			if( res.equals("") )
				return infoList;
			
			JSONArray jsonArray = new JSONArray(res);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String strCouponID = getJSONString(jsonObject, "couponId");
				String strTakeId = getJSONString(jsonObject, "takeId");
				
				String strTitle = getJSONString(jsonObject, "couponTitle");
				String strContent = getJSONString(jsonObject, "couponMark");
				
				int nTypeId = Common.parseInt(getJSONString(jsonObject, "couponType"));
				String strAmount = getJSONString(jsonObject, "feeValue");
				String strStart = getJSONString(jsonObject, "startTime");
				String strEnd = getJSONString(jsonObject, "endTime");
				
				String strStatus = getJSONString(jsonObject, "status");
				String strVerifyCode = getJSONString(jsonObject, "verifyCode");
				String strVerifyTime = getJSONString(jsonObject, "verifyTime");
				
				String strMerchant = getJSONString(jsonObject, "sourceName");
				String strTakeId2 = getJSONString(jsonObject, "takeId");
				
				// Status text is matched case-insensitively: VALID is 0, USED is 1, EXPIRE is 2,
				// INVALID is 3 and VALID_CANNOT_USE is 4. An unrecognised or missing status keeps
				// the initial 0, so it is stored the same as VALID.
				int nStatus = 0;
				if ( strStatus.equalsIgnoreCase("VALID")) {
					nStatus = 0;
				} else if ( strStatus.equalsIgnoreCase("USED")) {
					nStatus = 1;
				} else if ( strStatus.equalsIgnoreCase("EXPIRE")) {
					nStatus = 2;
				} else if ( strStatus.equalsIgnoreCase("INVALID")) {
					nStatus = 3;
				} else if( strStatus.equalsIgnoreCase("VALID_CANNOT_USE") ) {		// 未到使用时间
					nStatus = 4;
				}
				
				// Same type-to-label mapping as getTuijianYHQList; codes outside 0 to 3 give an
				// empty label.
				String strType = "";
				if( nTypeId == 0 )
					strType = "买减";
				else if( nTypeId == 1 )
					strType = "买赠";
				else if( nTypeId == 2 )
					strType = "加购";
				else if( nTypeId == 3 )
					strType = "礼品";
				
				Coupons info = new Coupons(strCouponID, strType, strTitle, strContent, strAmount, strMerchant, strStart, strEnd);
				info.setTakeId(strTakeId);
				info.setState(nStatus);
				info.setTakeId(strTakeId2);
				
				infoList.add(info);
			}
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}
	
	/**
	 * Stores the point totals in static fields of PointDetailInfo instead of returning them, so
	 * the values are shared process-wide until the next call. availPoints goes to sumPoints and
	 * usedPoints goes to lastedMonthPoints. Missing keys store empty strings and the method still
	 * returns true; only unparseable text gives false.
	 */
	static public boolean getPointInfo(String strJson) {		
		try {
			JSONObject jsonObject = new JSONObject(strJson);	

			PointDetailInfo.sumPoints = getJSONString(jsonObject, "availPoints");
			
			PointDetailInfo.lastedMonthPoints = getJSONString(jsonObject, "usedPoints");
			
		}catch(JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	static public List<PointDetailInfo> getPointDetailInfoList(String strJson, boolean bUsed) {
		// bUsed selects the array to read: "MyUsedPointDetails" when true, "MyAvailPointDetails"
		// otherwise. Each month entry holds a pointDetail array, which becomes that month's list
		// of PointInfo rows.
		List<PointDetailInfo> infoList = new ArrayList<PointDetailInfo>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			String strFlag = "MyAvailPointDetails";
			if( bUsed )
				strFlag = "MyUsedPointDetails";
			
			String res = getJSONString(jsonObjectAll, strFlag);
			if( res.equals("") )
				return infoList;
			
			JSONArray jsonArray = new JSONArray(res);			
			for( int i = 0; i < jsonArray.length(); i++ ) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);				
				
				String strMonth = getJSONString(jsonObject, "pointMonth");
				String strSub = getJSONString(jsonObject, "pointDetail");
				
				// A month without pointDetail gives "", which new JSONArray rejects. The exception
				// ends the whole parse, and the months already added are returned.
				JSONArray jsonArraySub = new JSONArray(strSub);
				ArrayList<PointInfo> subPoints = new ArrayList<PointInfo>();
				
				for( int j = 0; j < jsonArraySub.length(); j++ ) {
					JSONObject jsonObjectSub = jsonArraySub.getJSONObject(j);
					
					String strdate = getJSONString(jsonObjectSub, "pointName");
					String strPoint = getJSONString(jsonObjectSub, "pointNum");
					// pointName is passed as the second PointInfo argument and pointNum as the
					// third; the first is always empty.
					PointInfo subInfo = new PointInfo("", strdate, strPoint);
					
					subPoints.add(subInfo);
				}
				
				PointDetailInfo info = new PointDetailInfo(strMonth, subPoints);
				infoList.add(info);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return infoList;		
	}
	
	// 解析“我的预约”数据
	static public List<YuyueInfo> getYuyueList(String strJson) {
		// Parses appointments from the "result" array, carrying each shop's coordinates alongside
		// the booking.
		List<YuyueInfo> infoList = new ArrayList<YuyueInfo>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);			
			String res = getJSONString(jsonObjectAll, "result");
			if( res.equals("") || res.equals("null") || res.equals(null))
				return infoList;
			
			JSONArray jsonArrary = new JSONArray(res);			
			for (int i = 0; i < jsonArrary.length(); i++) {
				JSONObject jsonObject = jsonArrary.getJSONObject(i);				
				
				String strYuyueId = getJSONString(jsonObject, "id");
				String strShopId = getJSONString(jsonObject, "shopId");
				String strShopName = getJSONString(jsonObject, "shopName");
				String strShopAddr = getJSONString(jsonObject, "shopAddr");
				String strShopImg = getJSONString(jsonObject, "shopImg");
				String strShopDistance = getJSONString(jsonObject, "shopDistance");
				String strYuyueTime = getJSONString(jsonObject, "appointmentTime");
				// The status arrives as text and is stored as an int through Common.parseInt.
				int nStatus = Common.parseInt(getJSONString(jsonObject, "status"));
				
				String strLocationX = getJSONString(jsonObject, "shopLocationX");
				String strLocationY = getJSONString(jsonObject, "shopLocationY");
				
				YuyueInfo info = new YuyueInfo(strYuyueId, strShopId, strShopName, strShopImg, strShopAddr, strShopDistance,
						strYuyueTime, nStatus, strLocationX, strLocationY);
				infoList.add(info);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoList;
	}


	public static List<AddressInfo> getAddressList(String strJson) {
		// Parses the "AddressList" array into AddressInfo items, keeping area, street and detail
		// as separate parts.
		List<AddressInfo> infoList = new ArrayList<AddressInfo>();
		try {
			JSONObject jsonResult = new JSONObject(strJson);
			String jsonObject = getJSONString(jsonResult, "AddressList");
			if (jsonObject.equals("")) {
				return infoList;
			}
			JSONArray array = new JSONArray(jsonObject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String strId = getJSONString(object, "addressId");
				String strUsername = getJSONString(object, "deliveryName");
				String strPhone = getJSONString(object, "addressPhoneNO");
				String strMailCode = getJSONString(object, "mailCode");
				String strArea = getJSONString(object, "area");
				String strStreet = getJSONString(object, "street");
				String strDetail = getJSONString(object, "addressDetail");
				String strDefault = getJSONString(object, "defaultFlag");
				// defaultFlag "1" marks the default address; any other value, or a missing flag,
				// does not.
				boolean isDefault = false;
				if (strDefault.equals("1")) {
					isDefault = true;
				}
				AddressInfo info = new AddressInfo(strId, strUsername, strPhone, strMailCode, strArea, strStreet,
						strDetail, isDefault);
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// In debug mode, ten sample addresses are added when nothing was parsed, and only the
			// first is marked default.
			if (infoList.size() < 1 && bDebug) {
				for (int i = 0; i < 10; ++i) {
					boolean isDefault = false;
					if (i == 0) {
						isDefault = true;
					}
					AddressInfo info = new AddressInfo(String.valueOf(i), "收件人" + i, "1000000000" + i, "邮编" + i,
							"江苏苏州" + i, "街道" + i, "详细地址" + i, isDefault);
					infoList.add(info);
				}
			}

		}
		return infoList;
	}

	public static Map<String, String> getSkinYuanli(String strJson) {
		// Builds a map from each tagList entry's tagName to its advice text. getJsonStr parses
		// strJson itself, so malformed input just gives "" and an empty map instead of reaching
		// the catch.
		Map<String, String> infoList = new HashMap<String, String>();
		try {
			String jsonObject = getJsonStr(strJson, "tagList");
			if (jsonObject.equals("")) {
				return infoList;
			}
			JSONArray array = new JSONArray(jsonObject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String strAdvice = getJSONString(object, "advice");
				String kindValue = getJSONString(object, "tagName");
				// A repeated tagName keeps the later advice, because HashMap.put replaces the
				// earlier value, so the map can hold fewer entries than the array.
				infoList.put(kindValue, strAdvice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// When nothing was parsed and bDebug is set, eight built-in explanations are supplied
			// under fixed tag names.
			if (infoList.size() == 0 && bDebug) {
				infoList.put("保湿补水", "补水是肌肤保养的基础，皮肤的含水量直接决定了皮肤的外观。检测仪通过对微电极的阻抗采样，准确测量肌肤的含水量。评分越高，含水量越大。良好肌肤的得分因该在60-90分之间(依季节有所变化)。当皮肤水分指标低于60分，表明肌肤缺水，比较容易产生细纹皱纹");
				infoList.put("肤色净白", "肤色是肌肤表面健康和美观度最直接的表象，拥有白皙无暇的肌肤是多数人的梦。我们通过平行偏振光的表皮图像，对于皮肤白皙做精准的定量分析。在分析模式下，左半边的图为原始图；右半边为电脑模拟的美白图。皮肤越白皙，获取的分数越高，表明皮肤越接近于完美肌肤");
				infoList.put("粉刺祛除", "粉刺是由于皮脂腺分泌过多的油脂在皮囊处清理不彻底而引起丙酸痤疮杆菌滋生，这容易引起感染发炎恶化成痤疮(青春痘)。粉刺在荧光模式下表现为红色亮点。红点越多，粉刺越多，红点越亮，痤疮杆菌滋生越严重，而评分越低。在分析模式下(右图)，我们采用红点进行粉刺标记");
				infoList.put("油脂控制", "油脂是皮脂腺为了维护皮肤润滑而分泌的一种油性代谢物。皮脂腺易于受到激素、不当饮食等各种因素刺激分泌过多油脂，造成毛孔堵塞进而形成粉刺。油脂在荧光激发下以绿白亮点呈现，亮点越亮毛孔堵塞越严重，评分越低。在分析模式下(右图)，我们采用绿点进行油脂标记");
				infoList.put("斑点淡化", "斑点是指皮肤色素受激素或紫外线等原因而沉淀堆积在皮下组织，形成深褐色斑点。交叉偏振光的真皮层图象有利于观察这些深色斑块与皮下的色素代谢异常。在分析模式下(右图)，我们采用褐色点进行斑点标记，当评分低于60分，表明皮肤潜在的斑点比较多，需要增强新陈代谢。");
				infoList.put("敏感修复", "敏感是皮肤受到环境刺激后的一种生理反应，多由于角质层表面的皮脂膜遭到破坏而失去了对外界刺激的防御能力。在交叉偏振光的真皮模式，敏感性肌肤表现为局部泛红(毛细血管明显)。在分析模式下(右图)，我们采用红色区块对泛红区进行标记。当获评分低于60分，需谨慎选用化妆品。");
				infoList.put("毛孔细致", "毛孔是汗腺于皮肤表面的圆形开孔，油脂粉刺堵塞容易引起毛孔粗大。在平行偏振光的表皮模式中，毛孔比周围肤色看起来更深，以咖啡色小点呈现。在分析模式下(右图)，我们采用褐色圆点对粗大毛孔进行标记。当评分低于60分，表明毛孔粗大明显建议进行深层清洁。");
				infoList.put("细纹抚平", "细纹是肌肤的线形纹理起因于基底层长期缺乏水分与营养姿润，多发于干性肌肤人群的眼部周围与额头。在平行偏振光的表皮图像中，细纹会以有方向性的细小褶皱呈现。在分析模式下(右图)，我们采用棕色线条标记。评分越低，细纹越多越深。");
			}
		}
		return infoList;
	}

	public static void getSkinAverageScore(String strJson,int[] averageScore,String[] skinTip,String[] skinReason,String[] skinSituation) {		
		// Fills four caller-owned arrays by tag id instead of returning values. Nothing happens
		// unless averageScore is non-null with exactly 8 slots. The other three arrays are written
		// at the same index, so they need at least 8 slots too.
		if(averageScore!=null&&averageScore.length==8){
			try {
				String jsonObject = getJsonStr(strJson, "tagList");
				if (jsonObject.equals("")) {
					return;
				}
				JSONArray array = new JSONArray(jsonObject);
				String id,strAverageScore;
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					id = getJSONString(object, "id");
					// ids are 1-based
					int index = Common.parseInt(id)-1;
					strAverageScore = getJSONString(object, "averageScore");
					// The average is parsed as a float and cast to int, which drops the fraction,
					// so "72.8" stores 72. Ids must fall between 1 and 8 to hit a slot; for
					// example, id "3" writes slot 2 of all four arrays.
					averageScore[index] = (int)Common.parseFloat(strAverageScore);
					skinTip[index] = getJSONString(object, "tips");
					skinReason[index] = getJSONString(object, "tipsReason");
					skinSituation[index] = getJSONString(object, "situation");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally {
				// When bDebug is set, every score is replaced with 50, even after a successful
				// parse, because this finally block does not check whether anything was read.
				if (bDebug) {
					for(int i=0;i<8;++i){
						averageScore[i] = 50;
					}
				}
			}
		}

	}

	public static List<SkinInfo> getMySkin(String strJson) {
		// Parses the "result" array of skin tests into SkinInfo rows. analysisTime is split into
		// day, month name, 12-hour time and AM or PM, while the full original string is kept as
		// well. The row also gets sumScore, the taste title and three small image URLs.
		List<SkinInfo> infoList = new ArrayList<SkinInfo>();
		try {
			JSONObject jsonResult = new JSONObject(strJson);
			String jsonObject = getJSONString(jsonResult, "result");
			if (jsonObject.equals("")) {
				return infoList;
			}
			JSONArray array = new JSONArray(jsonObject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				String strId = getJSONString(object, "analysisId");
				String strTitle = getJSONString(object, "taste");
				String strDate = getJSONString(object, "analysisTime");// "yyyy-MM-dd HH:mm"

				String strSource = getJSONString(object, "source");
				String strRealScore = getJSONString(object, "score");
				String strReal = getJSONString(object, "zero");
				String strImm = getJSONString(object, "small");
				String strImmBetter = getJSONString(object, "scoreState");
				String strMsg = getJSONString(object, "scoreAdvice");

				String strDay = "";
				String strMonth = "";
				String strHour = "";
				String strM = "";
				String strS = "";
				String strAM = "AM";
				int nH = 0;
				try {
					// A fresh SimpleDateFormat is built for each entry. Month names come from
					// Common.month indexed by Calendar.MONTH, which counts from 0, so December
					// reads index 11.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					Date curDate = formatter.parse(strDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(curDate);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					strMonth = Common.month[calendar.get(Calendar.MONTH)];
					strDay = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
					strM = String.format("%02d", calendar.get(Calendar.MINUTE));
					strS = String.format("%02d", calendar.get(Calendar.SECOND));
				} catch (ParseException e) {
					// An unparsable time, including an empty one, leaves day, month and minutes
					// empty and the hour at 0. The conversion below shows that as 12 AM with the
					// time "12:".
					e.printStackTrace();
				}
				// convert to 12-hour clock
				if (nH == 0) {
					nH = 12;
					strAM = "AM";
				} else if (nH == 12) {
					strAM = "PM";
				} else if (nH > 12) {
					nH = nH - 12;
					strAM = "PM";
				}

				// Examples: 14:05 gives "02:05" PM, 12:30 gives "12:30" PM, 00:10 gives "12:10"
				// AM, and 09:00 stays "09:00" AM.
				strHour = String.format("%02d", nH);
				String strTime = strHour + ":" + strM;
				// The SkinInfo takes id, day, month name, formatted time, sumScore, the raw date
				// string and the title; AM or PM is set on the object afterwards.
				SkinInfo info = new SkinInfo(strId, strDay, strMonth, strTime, getJSONString(object, "sumScore"),
						strDate, strTitle);
				info.strAM = strAM;

				// Small images are added in a fixed order: bpSmallImg, zpSmallImg, then
				// ygSmallImg. Each is added even when empty, so every row receives exactly three
				// entries.
				String strUrl = getJSONString(object, "bpSmallImg");
				info.addSmallSkinUrl(strUrl);

				strUrl = getJSONString(object, "zpSmallImg");
				info.addSmallSkinUrl(strUrl);

				strUrl = getJSONString(object, "ygSmallImg");
				info.addSmallSkinUrl(strUrl);

				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Nine sample rows with three images and eight analyses each are added when nothing
			// was parsed and bDebug is set. The analyses use the first eight titles of
			// SkinAnalyseActivity.titleList.
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 9; ++i) {
					String strDate = String.valueOf(2015);
					String strMsg = String.valueOf(i + 60);
					String strMonth = String.format("%02d", 12 - i);
					String strDay = String.format("%02d", 30 - i);
					String strTime = "12:" + String.format("%02d", i);
					SkinInfo info = new SkinInfo(String.valueOf(i), strDay, strMonth, strTime, strMsg,
							strDate + "-" + strMonth + "-" + strDay + " " + strTime, "测试数据我的体验");
					for (int k = 0; k < 3; ++k) {
						info.addSkinUrl(
								"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
						info.addSmallSkinUrl(
								"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
					}
					for (int k = 0; k < 8; ++k) {
						info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(k),
								new AnalyseResult(String.valueOf(30 + i * 3 + k * 2),
										"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg",
										"模拟", "模拟建议"));
					}

					infoList.add(info);
				}
			}
		}

		return infoList;
	}

	/**
	 * Turns JSON responses into lists of bean objects, plus debug sample data builders.
	 */

    public static List<SkinInfo> getMySkinDetail(String strJson, List<SkinInfo> infoList) {
        // Appends detailed skin analyses to the caller's list and returns that same list, so an
        // early return hands back the list as it was passed in. Each analysis gets three full-size
        // images (bp, zp, yg) and one AnalyseResult for each scoreList item.
        try {
            String strArr = getJsonStr(strJson, "analysisList");

            if(strArr.equals(""))
            {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String checkId = getJSONString(jsonObject,"analyseId");

                getJSONString(jsonObject,"userId");

                getJSONString(jsonObject,"shopId");

                String bpImg = getJSONString(jsonObject,"bpZeroImg");

                String zpImg = getJSONString(jsonObject,"zpZeroImg");

                String ygImg = getJSONString(jsonObject,"ygZeroImg");

                String createTime = getJSONString(jsonObject,"createTime");


                // cleanSkinUrl and cleanSkinAnalyse are called on the new object before its images
                // and analyses are added.
                SkinInfo info = new SkinInfo(checkId,createTime);
                info.cleanSkinUrl();

                info.cleanSkinAnalyse();

                info.addSkinUrl(bpImg);
                info.addSkinUrl(zpImg);
                info.addSkinUrl(ygImg);

                String scoreList = getJSONString(jsonObject,"scoreList");

                // A missing scoreList gives "", and new JSONArray throws. The SkinInfo is added
                // only after this loop, so that analysis and every later one are left out of the
                // list.
                JSONArray jsonArrayAll = new JSONArray(scoreList);

                // imgArr is indexed by tagId minus one, so tag 2 reads mbImg and tag 8 reads
                // xwImg. The image key is looked up on the outer analysis object, not on the score
                // entry. tagId must be 1 to 8 to fit both this array and
                // SkinAnalyseActivity.titleList.
                String[] imgArr = {"","mbImg","fcImg","yzImg","abImg","mgImg","mkImg","xwImg"};

                for (int j = 0; j < jsonArrayAll.length(); j++) {
                    JSONObject jsonObjectAll = jsonArrayAll.getJSONObject(j);

                    int tagId = Common.parseInt(getJSONString(jsonObjectAll, "tagId"));

                    String desc = getJSONString(jsonObjectAll, "desc");

                    String score = getJSONString(jsonObjectAll, "score");

                    // The response's tag ids start at 1, while the title list and imgArr start at
                    // 0, hence the decrement before both lookups.
                    tagId --;
                    info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(tagId),new AnalyseResult(score,getJSONString(jsonObject,imgArr[tagId]),desc,""));
                }

                infoList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if (infoList.size() == 0 && bDebug) {

                for (int i = 0; i < infoList.size(); i++) {
                    SkinInfo info = infoList.get(i);
                    info.addSkinUrl("");
                    info.addSkinUrl("");
                    info.addSkinUrl("");

                    for (int j = 0; j < 8; j++) {
                        info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(j), new AnalyseResult("64.0","","",""));
                    }
                }
            }
        }
        return infoList;
    }

    public static List<ShopCommentInfo> getCommentList(String strJson) {
        // Parses product comments from "ProdCommentList". The keys in this response are
        // capitalised (CommentContent, CommentTime, CommentImgs). Each comment gets the fixed
        // score "0.0", and the first constructor flag is false.
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject, "ProdCommentList");

            if (strArr.equals("")) {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                String CommentContent = getJSONString(jsonObjectComment, "CommentContent");

                String CommentTime = getJSONString(jsonObjectComment, "CommentTime");

                String userName = getJSONString(jsonObjectComment, "userName");

                String userImgURL = getJSONString(jsonObjectComment, "userImgURL");

                String CommentImgs = getJSONString(jsonObjectComment, "CommentImgs");

                ShopCommentInfo info = new ShopCommentInfo(false,"0","0",userName,userImgURL,CommentTime,CommentContent,"0.0","");


                // CommentImgs is an array of objects, and each one's imgURL is added in order. A
                // malformed array stops the whole parse, keeping comments already added.
                if(!CommentImgs.equals(""))
                {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j = 0; j < jsonArrayImgs.length(); j++) {

                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);

                        String imgURL = getJSONString(jsonObjectImg,"imgURL");

                        info.addImage(imgURL);

                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // In debug mode, 13 sample comments with three images and reply text each are added
            // when nothing was parsed.
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容"+i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }


    public static List<ShopCommentInfo> getServiceCommentList(String strJson) {
        // Same parsing as getCommentList for service-package comments, read from
        // "PackCommentList". Its debug samples carry images but no reply text.
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject, "PackCommentList");

            if (strArr.equals("")) {
                return infoList;
            }
            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                String CommentContent = getJSONString(jsonObjectComment, "CommentContent");

                String CommentTime = getJSONString(jsonObjectComment, "CommentTime");

                String userName = getJSONString(jsonObjectComment, "userName");

                String userImgURL = getJSONString(jsonObjectComment, "userImgURL");

                String CommentImgs = getJSONString(jsonObjectComment, "CommentImgs");

                ShopCommentInfo info = new ShopCommentInfo(false,"0","0",userName,userImgURL,CommentTime,CommentContent,"0.0","");


                if(!CommentImgs.equals(""))
                {
                    JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
                    for (int j = 0; j < jsonArrayImgs.length(); j++) {

                        JSONObject jsonObjectImg = jsonArrayImgs.getJSONObject(j);

                        String imgURL = getJSONString(jsonObjectImg,"imgURL");

                        info.addImage(imgURL);

                    }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }


    public static List<ShopCommentInfo> getShopCommentList(String strJson) {
        // Parses shop comments from the "result" array, with the first ShopCommentInfo argument
        // true. Images and replies come from nested arrays, which are read again with getJSONArray
        // once the string check shows they are present.
        List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject,"result");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectComment = jsonArray.getJSONObject(i);

                getJSONString(jsonObjectComment,"id");

                String CommentContent = getJSONString(jsonObjectComment, "content");

                String CommentTime = getJSONString(jsonObjectComment, "commentTime");

                String userName = getJSONString(jsonObjectComment, "commentUserName");

                String userImgURL = getJSONString(jsonObjectComment, "commentUserIcon");

                String imgList = getJSONString(jsonObjectComment,"imgList");

                String echoList = getJSONString(jsonObjectComment,"echoList");

                // The score defaults to "0.0" only when the key is absent. A score present as null
                // becomes "", and "4分" becomes "4".
                String score = "0.0";
                if(jsonObjectComment.has("score"))
                    score = getJSONString(jsonObjectComment,"score").replace("分","");

                ShopCommentInfo info = new ShopCommentInfo(true,"0","0",userName,userImgURL,CommentTime,CommentContent, score,"");

                 if(!imgList.equals(""))
                {

                    // Unlike the product comment parsers, imgList holds plain values rather than
                    // objects; each is turned into text with toString and added as an image URL.
                    JSONArray arrImagList = jsonObjectComment.getJSONArray("imgList");
                    if(arrImagList!= null){
                        for(int iArr = 0; iArr < arrImagList.length(); iArr++){
                            String url = arrImagList.get(iArr).toString();
                            info.addImage(url);
                        }
                    }
                }


                info.bReplay = false;
                // Any non-empty echoList sets bReplay. Each echo writes the same two reply fields,
                // so only the last echo's text and time remain on the comment.
                if(!echoList.equals("")){
                    info.bReplay = true;

                    JSONArray arrEchoList = jsonObjectComment.getJSONArray("echoList");
                    if(arrEchoList != null)
                    {
                    for(int iArr = 0; iArr < arrEchoList.length(); iArr++){

                        JSONObject jsonObjectEcho = arrEchoList.getJSONObject(iArr);
                        info.strReplayContent = getJSONString(jsonObjectEcho,"commentEcho");
                        info.strReplayTime = getJSONString(jsonObjectEcho,"echoTime");

                    }
                        }
                }

                infoList.add(info);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // The debug samples use false as the first argument, unlike the parsed shop comments.
            if (infoList.size() == 0 && bDebug) {
                for (int i = 0; i < 13; i++) {
                    ShopCommentInfo info = new ShopCommentInfo(false,"0","0","模拟用户"+i,"","xx天前","模拟数据"+i,"0.0","");
                    for (int j = 0; j < 3; j++) {
                        info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
                    }
                    info.strReplayContent = "回复内容"+i;
                    info.strReplayTime = "三天前";
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    public static List<ADInfo> getADList(String strJson) {
        // Parses a bare JSON array of ads. advertStyle is passed to ADInfo, and the link comes
        // from detailUrl.
        List<ADInfo> infoList = new ArrayList<ADInfo>();

        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String advertId = getJSONString(jsonObject,"id");
                String AdvertImgURL = getJSONString(jsonObject,"imgUrl");
                String advertName = getJSONString(jsonObject,"advertName");
                String linkURL = getJSONString(jsonObject,"detailUrl");
                String advertStyle = getJSONString(jsonObject,"advertStyle");
                String advertTime = getJSONString(jsonObject,"advertTime");

                ADInfo info = new ADInfo(advertId,advertName,AdvertImgURL,linkURL,advertStyle);
                // advertTime is converted with Common.parseInt and stored as the show count, as in
                // getTuijianInfoList.
                info.setShowTimes(Common.parseInt(advertTime));
                infoList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Three sample ads are added in debug mode when the array was empty or could not be
            // parsed.
            if(bDebug)
            {
                if( infoList.size() == 0)
                {
                    for (int i = 0; i < 3; i++) {
                        ADInfo infoTest = new ADInfo(String.valueOf(i),"我是测试广告","http://img2.imgtn.bdimg.com/it/u=2325332698,2743040894&fm=21&gp=0.jpg","http://www.baidu.com","1");
                        infoList.add(infoTest);
                    }

                }
            }
        }

        return infoList;
    }

    public static List<TopicInfo> getTopicTimeLine(String strJson,String strUserID,boolean bFav) {
        // Flattens a date-grouped timeline. "DiaryPageList" holds groups, each with a diaryDate
        // and a diaryDetail array, and every diary in a group becomes one TopicInfo tagged with
        // that group's date. The order is group by group, then diary by diary.
        List<TopicInfo> infoList = new ArrayList<TopicInfo>();
        try {
            JSONObject jsonObjectRoot = new JSONObject(strJson);
            String strArr = getJSONString(jsonObjectRoot,"DiaryPageList");
            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String diaryDate = getJSONString(jsonObject, "diaryDate");

                String diaryDetail = getJSONString(jsonObject, "diaryDetail");
                // Groups without details are skipped rather than treated as errors, so one empty
                // day does not end the parse.
                if(diaryDetail.equals(""))
                {
                    continue;
                }
                JSONArray jsonArrayDetail = new JSONArray(diaryDetail);

                for (int iDetail = 0; iDetail < jsonArrayDetail.length(); iDetail++) {
                    JSONObject jsonObjectDetail = jsonArrayDetail.getJSONObject(iDetail);
                    String diaryId = getJSONString(jsonObjectDetail, "diaryId");  //日记id

                    // The user id comes from strUserID for every item, not from the JSON, so all
                    // diaries in the result share the caller's id.
                    String userID = strUserID;

                    String userName = getJSONString(jsonObjectDetail, "userName");  //用户名

                    String userImgUrl = getJSONString(jsonObjectDetail, "userImgURL"); //用户头像地址

                    String content = getJSONString(jsonObjectDetail, "content");

                    String diaryTime = getJSONString(jsonObjectDetail, "diaryTime");

                    String pariseCount = getJSONString(jsonObjectDetail, "pariseCount");

                    String commentCount = getJSONString(jsonObjectDetail, "commentCount");//评论数

                    String readCount = getJSONString(jsonObjectDetail, "collectCount");//阅读数

                    String reportFlag = getJSONString(jsonObjectDetail, "reportFlag");//标记是否已举报，0:未举报，1：已举报

                    String praiseFlag =  getJSONString(jsonObjectDetail, "praiseFlag");//标记是否已赞，0:未赞，1：已赞

                    String diaryImgs =  getJSONString(jsonObjectDetail, "diaryImgs");

                    String tag = getJSONString(jsonObjectDetail, "tag");

                    String shopAddr = getJSONString(jsonObjectDetail, "shopAddr");
                    String majorFlag = getJSONString(jsonObjectDetail, "majorFlag");

                    // As in getTopicInfoList, a true bFav forces the follow flag on without
                    // reading collectFlag.
                    String collectFlag = "1";
                    if(!bFav)
                        collectFlag = getJSONString(jsonObjectDetail, "collectFlag");

                    boolean bJin = false;

                    if(majorFlag.equals("1"))
                    {
                        bJin=true;
                    }

                    TopicInfo info = new TopicInfo(diaryId,userID,userName,userImgUrl,content,diaryTime,readCount,pariseCount,commentCount,bJin,shopAddr,tag);
                    // Setting diaryDate from the group lets callers show date headers for each
                    // group of diaries.
                    info.diaryDate = diaryDate;

                    if (collectFlag.equals("0")) {
                        info.isGuanZhu = false;
                    } else {
                        info.isGuanZhu = true;
                    }

                    if (reportFlag.equals("0")) {
                        info.isJubao = false;
                    } else {
                        info.isJubao = true;
                    }

                    if (praiseFlag.equals("0")) {
                        info.isZan = false;
                    } else {
                        info.isZan = true;
                    }


                    if(!diaryImgs.equals(""))
                    {
                        JSONArray diaryImgsArray = new JSONArray(diaryImgs);
                        if(diaryImgsArray != null)
                        {
                            for (int j = 0; j < diaryImgsArray.length(); j++) {
                                JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
                                String imgURL = getJSONString(jsonObjectImg,"imgURL");
                                info.addImage(imgURL);
                            }
                        }
                    }

                    infoList.add(info);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // In debug mode, ten sample topics with ids "1" to "10" are added when nothing was
            // parsed.
            if(infoList.size() == 0 && bDebug)
            {
                for (int i = 1; i <= 10; i++) {
                    TopicInfo info = new TopicInfo(String.valueOf(i),String.valueOf(i),"模拟数据"+i,"","模拟数据"+i,"2天前","1","2","3",true,"此时显示发表日记时的地址","美白,淡斑");
                    info.diaryDate = "2天前";
                    info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                    info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                    info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");

                    for (int x = 0; x < 5; x++) {
                        info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                        info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
                        info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
                    }

                    infoList.add(info);
                }
            }
        }

        return infoList;
    }


    public static String getCommentTime(String strJson) {
        // Returns the "time" value, or an empty string when it is absent or the text does not
        // parse.
        String strTime = "";
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            strTime = getJSONString(jsonObject,"time");
            if(strTime == null)
                strTime = "";

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strTime;
    }


    public static List<ShopInfo> getShopAddrs(String strJson) {
        // Builds minimal ShopInfo entries from "shopList" that carry only id, name and address.
        List<ShopInfo> infoList = new ArrayList<ShopInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String strArr = getJSONString(jsonObject,"shopList");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectShop = jsonArray.getJSONObject(i);

                String shopId = getJSONString(jsonObjectShop, "shopId");  //店铺id

                String shopName = getJSONString(jsonObjectShop, "shopName");  //店铺名字

                String shopADDR = getJSONString(jsonObjectShop, "shopAddr");

                // The other constructor fields are empty strings and the favourite flag is true,
                // so these entries are not complete shop records.
                ShopInfo infoShop = new ShopInfo(shopId,shopName,shopADDR,"",true,"","","","","","","");
                infoList.add(infoShop);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }

    public static List<CityInfo> getCityList(String strJson)
    {
        // Parses cities from the "result" array. spell is stored as the city code beside id and
        // name.
        List<CityInfo> infoList = new ArrayList<CityInfo>();
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            String strArr = getJSONString(jsonObject,"result");

            if(strArr.equals(""))
            {
                return infoList;
            }

            JSONArray jsonArray = new JSONArray(strArr);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObjectCity = jsonArray.getJSONObject(i);
                String cityId = getJSONString(jsonObjectCity, "id");
                String cityCode = getJSONString(jsonObjectCity, "spell");
                // The "市" character is removed from the name before it is stored.
                // Common.getJianping and Common.getQuanping then work on the stripped name, so
                // "苏州市" is handled as "苏州".
                String cityName = getJSONString(jsonObjectCity, "name").replace("市","");
                CityInfo cityInfo = new CityInfo(cityId,cityCode,cityName, Common.getJianping(cityName), Common.getQuanping(cityName));
                infoList.add(cityInfo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoList;
    }


	public static boolean getShopDetail(String strJson, ShopInfo shop) {
		// Updates the caller's ShopInfo in place and returns false only on a JSONException. Fields
		// are written in order, so a failure while reading shopImgs leaves the earlier fields
		// already updated.
		boolean bRet = true;
		try {
			JSONObject jsObject = new JSONObject(strJson);

			String shopId = getJSONString(jsObject, "id");
			String shopCountImg = getJSONString(jsObject, "imgCount");
			String shopAddr = getJSONString(jsObject, "shopAddr");
			String shopImgURL = getJSONString(jsObject, "shopImgUrl");
			getJSONString(jsObject, "linkman");
			String strScore = getJSONString(jsObject, "averScore");
			String strFav = getJSONString(jsObject, "collectFlag");
			String strLat = getJSONString(jsObject, "locationX");
			String strLng = getJSONString(jsObject, "locationY");
			String strFavCount = getJSONString(jsObject, "collectCount");
			String strCommentCount = getJSONString(jsObject, "commentCount");

			// The score drops its "分" unit, so "4.5分" becomes "4.5", the same as in the list
			// parser.
			shop.averScore = strScore.replace("分", "");
			shop.id = shopId;
			shop.shopAddr = shopAddr;
			shop.shopImgUrl = shopImgURL;
			// Image count, favourite count and comment count are stored together through
			// setInfoExt.
			shop.setInfoExt(shopCountImg, strFavCount, strCommentCount);
			// Fixed phone is added before mobile, so that order is kept in shop; a list row's
			// number is dropped first.
			shop.getPhoneNoList().clear();
			shop.addPhone(getJSONString(jsObject, "fixedPhone"));
			shop.addPhone(getJSONString(jsObject, "mobilePhone"));
			shop.setName(getJSONString(jsObject, "shopName"));
			shop.setLatlng(strLat, strLng);
			// The shop is a favourite unless collectFlag is exactly "0".
			if (strFav.equals("0")) {
				shop.bFav = false;
			} else {
				shop.bFav = true;
			}

			// Each shopImgs object passes its URL and name to addIconUrl, in array order.
			String strshopImgs = getJSONString(jsObject, "shopImgs");
			if (!strshopImgs.equals("")) {
				JSONArray jsonArrayshopImgs = new JSONArray(strshopImgs);

				for (int i = 0; i < jsonArrayshopImgs.length(); i++) {
					JSONObject jsonObjectshopImgs = jsonArrayshopImgs
							.getJSONObject(i);

					String shopImg_name = getJSONString(jsonObjectshopImgs,
							"imgName");
					String shopImg_src = getJSONString(jsonObjectshopImgs,
							"imgURL");
					shop.addIconUrl(shopImg_src, shopImg_name);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static boolean getProductDetail(String strJson, ProductInfo product) {
		// Copies wapUrl, collectFlag and the four share fields into the caller's ProductInfo.
		// collectFlag is handed over as raw text, so setExtInfo decides how to read it.
		boolean bRet = true;
		try {
			JSONObject jsObject = new JSONObject(strJson);
			getJSONString(jsObject, "id");
			getJSONString(jsObject, "title");
			String strUrl = getJSONString(jsObject, "wapUrl");
			String strFav = getJSONString(jsObject, "collectFlag");
			String shareTitle = getJSONString(jsObject, "shareTitle");
			String shareContent = getJSONString(jsObject, "shareContent");
			String shareImgUrl = getJSONString(jsObject, "shareImgUrl");
			String shareUrl = getJSONString(jsObject, "shareUrl");

			product.setExtInfo(strUrl, strFav, shareTitle, shareContent,
					shareImgUrl, shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			bRet = false;
		}
		return bRet;
	}

	public static List<ProductInfo> getProductInfoForReward(String strJson) {
		// Parses the reward catalogue from "ProdList" like getProductInfo. Here a favourite needs
		// an explicit "1", and each product also gets strPointNum from pointNum.
		List<ProductInfo> result = new ArrayList<ProductInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "ProdList");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				// jsObject is reused for each array element, so the outer response object is no
				// longer referenced once the array has been taken from it.
				jsObject = jsonArray.getJSONObject(i);

				String prodId = getJSONString(jsObject, "prodId");
				String prodMame = getJSONString(jsObject, "prodName");
				getJSONString(jsObject, "brand");
				String price = getJSONString(jsObject, "price");
				getJSONString(jsObject, "shopName");
				String prodImgURL = getJSONString(jsObject, "prodImgURL");
				String strNumCount = getJSONString(jsObject, "collectCount");
				String strFav = getJSONString(jsObject, "collectFlag");
				String strCommentCount = getJSONString(jsObject, "commentCount");
				String strPacket = getJSONString(jsObject, "standard");

				boolean bFav = false;
				if (strFav.equals("1")) {
					bFav = true;
				}

				ProductInfo prod = new ProductInfo(true, prodId, prodMame,
						price, strNumCount, prodImgURL, "2000积分免费兑换！还不赶紧加入！",
						strPacket, bFav, "集满2000积分免费兑换！还不赶紧加入！",
						strCommentCount, "", strCommentCount);
				prod.strPointNum = getJSONString(jsObject, "pointNum");
				result.add(prod);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {

				if (bDebug) {
					for (int i = 0; i < 10; i++) {

						ProductInfo prod = new ProductInfo(
								true,
								"200" + i,
								"模拟数据模拟数据模拟数据模拟数据产品"
										+ i
										+ "面膜", "199", "200",
								"http://i2.skinpp.com.cn/2011/12/19/20111219134323_28_w580.jpg",
								"2000积分免费兑换！还不赶紧加入！", "5片/盒", false,
								"集满2000积分免费兑换！还不赶紧加入！", "1600", "http://www.taobao.com",
								String.valueOf(i));
						prod.strPointNum = "100" + i;
						result.add(prod);
					}
				}
			}
		}
		return result;
	}

	public static List<ShopCommentInfo> getMyDianPingProductList(String strJson) {
		// Parses the user's own product comments from "critiqueList". The product id and name fill
		// the third and last ShopCommentInfo arguments, user fields stay empty, and the comment id
		// is stored separately for later actions on that comment.
		List<ShopCommentInfo> result = new ArrayList<ShopCommentInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "critiqueList");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsObject = jsonArray.getJSONObject(i);

				String strProdId = getJSONString(jsObject, "prodId");
				String strProdName = getJSONString(jsObject, "prodName");
				getJSONString(jsObject, "brand");
				getJSONString(jsObject, "price");
				getJSONString(jsObject, "shopName");
				getJSONString(jsObject, "prodImgURL");
				String commentContent = getJSONString(jsObject,
						"commentContent");
				String strFav = getJSONString(jsObject, "collectFlag");

				String CommentImgs = getJSONString(jsObject, "imgList");

				String strCommentId = getJSONString(jsObject, "commentId");
				ShopCommentInfo temp = new ShopCommentInfo(false, "0", strProdId,
						"", "", "", commentContent, "0.0", strProdName);
				temp.strCommentId = strCommentId;

				// Only "1" sets bFav; any other value keeps the constructor's setting.
				if (strFav.equals("1")) {
					temp.bFav = true;
				}

				// imgList here is an array of objects with imgURL, unlike the shop comment
				// parsers, where it holds plain values.
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String strImgURL = getJSONString(jsonObjectImg,
								"imgURL");
						temp.addImage(strImgURL);
					}
				}
				result.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {

				if (bDebug) {
					for (int i = 0; i < 13; i++) {

						ShopCommentInfo temp = new ShopCommentInfo(false, "0",
								"0", "模拟用户" + i, "", "xx天前", "模拟数据" + i,
								"0.0", "模拟产品名称" + i);
						for (int j = 0; j < 3; j++) {
							temp.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
						}
						temp.strReplayContent = "回复内容" + i;
						temp.strReplayTime = "三天前";
						result.add(temp);
					}
				}
			}
		}
		return result;
	}

	public static List<ShopCommentInfo> getMyDianPingServiceList(String strJson) {
		// Same as the product version, but the ids and names come from packId and packName.
		List<ShopCommentInfo> result = new ArrayList<ShopCommentInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "critiqueList");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsObject = jsonArray.getJSONObject(i);

				String strServiceId = getJSONString(jsObject, "packId");
				String strServiceName = getJSONString(jsObject, "packName");
				getJSONString(jsObject, "packDesc");
				getJSONString(jsObject, "price");
				getJSONString(jsObject, "imgURL");
				String commentContent = getJSONString(jsObject,
						"commentContent");
				String strFav = getJSONString(jsObject, "collectFlag");

				String CommentImgs = getJSONString(jsObject, "imgList");
				String strCommentId = getJSONString(jsObject, "commentId");

				ShopCommentInfo temp = new ShopCommentInfo(false, "0",
						strServiceId, "", "", "", commentContent, "0.0",
						strServiceName);
				temp.strCommentId = strCommentId;

				if (strFav.equals("1")) {
					temp.bFav = true;
				}
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String strImgURL = getJSONString(jsonObjectImg,
								"imgURL");
						temp.addImage(strImgURL);
					}
				}
				result.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {

				if (bDebug) {
					for (int i = 0; i < 13; i++) {

						ShopCommentInfo temp = new ShopCommentInfo(false, "0",
								"0", "模拟用户" + i, "", "xx天前", "模拟数据" + i,
								"0.0", "模拟服务名称" + i);
						for (int j = 0; j < 3; j++) {
							temp.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
						}
						temp.strReplayContent = "回复内容" + i;
						temp.strReplayTime = "三天前";
						result.add(temp);
					}
				}
			}
		}
		return result;
	}

	public static List<ShopCommentInfo> getMyDianPingWeixunList(String strJson) {
		// Reads from "results" (plural) rather than "critiqueList". The item id fills both the
		// second constructor argument and strCommentId.
		List<ShopCommentInfo> result = new ArrayList<ShopCommentInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "results");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsObject = jsonArray.getJSONObject(i);

				String strId = getJSONString(jsObject, "id");
				String strName = getJSONString(jsObject, "title");
				String strContent = getJSONString(jsObject, "content");
				String strCreateTime = getJSONString(jsObject, "createTime");

				ShopCommentInfo temp = new ShopCommentInfo(false, strId, "0", "",
						"", strCreateTime, strContent, "0.0", strName);
				temp.strCommentId = strId;

				// infoImgUrl is always added as exactly one image, even when it is empty.
				String wenxunImg = getJSONString(jsObject, "infoImgUrl");
				temp.addImage(wenxunImg);

				result.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {

				if (bDebug) {
					for (int i = 0; i < 13; i++) {

						ShopCommentInfo temp = new ShopCommentInfo(false, "0",
								"0", "模拟用户" + i, "", "xx天前", "模拟数据" + i,
								"0.0", "模拟服务名称" + i);
						for (int j = 0; j < 3; j++) {
							temp.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
						}
						temp.strReplayContent = "回复内容" + i;
						temp.strReplayTime = "三天前";
						result.add(temp);
					}
				}
			}
		}
		return result;
	}

	public static List<ShopCommentInfo> getMyDianPingShopList(String strJson) {
		// Shop version: the first constructor argument is true, and the score is passed as
		// received, without removing a unit suffix.
		List<ShopCommentInfo> result = new ArrayList<ShopCommentInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "critiqueList");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsObject = jsonArray.getJSONObject(i);

				String strShopId = getJSONString(jsObject, "shopId");
				String strShopName = getJSONString(jsObject, "shopName");
				getJSONString(jsObject, "shopAddr");
				getJSONString(jsObject, "shopImgURL");
				getJSONString(jsObject, "linkman");
				getJSONString(jsObject, "mobilePhone");
				getJSONString(jsObject, "shopDesc");
				String strFav = getJSONString(jsObject, "collectFlag");
				String commentContent = getJSONString(jsObject,
						"commentContent");
				String score = getJSONString(jsObject, "score");
				String CommentImgs = getJSONString(jsObject, "imgList");
				String strCommentId = getJSONString(jsObject, "commentId");

				ShopCommentInfo temp = new ShopCommentInfo(true, "0", strShopId,
						"", "", "", commentContent, score, strShopName);
				temp.strCommentId = strCommentId;

				if (strFav.equals("1")) {
					temp.bFav = true;
				}

				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String strImgURL = getJSONString(jsonObjectImg,
								"imgURL");
						temp.addImage(strImgURL);
					}
				}
				result.add(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {

				if (bDebug) {
					for (int i = 0; i < 13; i++) {

						ShopCommentInfo temp = new ShopCommentInfo(true, "0",
								"0", "模拟用户" + i, "", "xx天前", "模拟数据" + i,
								"0.0", "模拟商家名称" + i);
						for (int j = 0; j < 3; j++) {
							temp.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
						}
						temp.strReplayContent = "回复内容" + i;
						temp.strReplayTime = "三天前";
						result.add(temp);
					}
				}
			}
		}
		return result;
	}

	public static String getRetMessage(String strJson) {
		// Returns "msg", or "" when the key is absent or the text does not parse.
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	public static String getAddressId(String strJson) {
		// Same pattern as getRetMessage, for the new address's id.
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "addressId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	public static boolean getAddressDefaultFlag(String strJson) {
		String strMsg = "";
		// True only when defaultFlag is exactly "1"; absence or bad input gives false.
		boolean bRet = false;
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "defaultFlag");
			if (strMsg.equals("1")) {
				bRet = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet;
	}

	public static String getYuyueId(String strJson) {
		// Same pattern as getRetMessage, for the appointment id under appointId.
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "appointId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	public static String getTopicInPage(String strJson) {
		// Same pattern as getRetMessage, for the "page" value, returned as text.
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "page");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	public static List<WeiXunInfo> getZiXunInfoList4Zhuanjia(String strJson) {
		// Parses articles from "result". Every item takes imgTopUrl as its image and is marked not
		// top, so no reordering happens here.
		List<WeiXunInfo> result = new ArrayList<WeiXunInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "result");

			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
				jsObject = jsonArray.getJSONObject(i);

				String id = getJSONString(jsObject, "id");
				String title = getJSONString(jsObject, "title");
				String imgTopUrl = getJSONString(jsObject, "imgTopUrl");
				getJSONString(jsObject, "kind");
				String summary = getJSONString(jsObject, "summary");
				String remark = getJSONString(jsObject, "remark");
				String updateTime = getJSONString(jsObject, "updateTime");
				String viewCount = getJSONString(jsObject, "viewCount");
				getJSONString(jsObject, "isTop");
				getJSONString(jsObject, "wapUrl");
				boolean isTop=false;

				WeiXunInfo info = new WeiXunInfo(id, imgTopUrl, title, summary,
						updateTime, viewCount, false,remark);
				info.setBeTop(isTop);

				result.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (result.size() == 0) {
				if (bDebug) {
					for (int i = 0; i < 13; i++) {

						WeiXunInfo info = new WeiXunInfo(
								String.valueOf(i),
								"http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg",
								"模拟数据1", "资讯概要", "2天前", "1", false, "美白,祛斑");

						result.add(info);
					}
				}
			}
		}
		return result;
	}

	public static List<WeiXunInfo> getZiXunInfoList(String strJson) {
		// Delegates with an empty key, which the overload turns into "result".
		return getZiXunInfoList(strJson,"");
	}


	
	public static List<WeiXunInfo> getZiXunInfoList(String jsonStr, String strName) {

		List<WeiXunInfo> _infolist = new ArrayList<WeiXunInfo>();
		try {
			// 取得最外层数据
			if (strName.isEmpty()) {
				strName = "result";
			}

			// strName has already been defaulted to "result" when empty; like getShopInfo, it must
			// not be null, because isEmpty is called on it.
			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			String resultStr = getJSONString(jsonObjectAll, strName);

			if (resultStr.equals("")) {
				return _infolist;
			}

			JSONArray jsonArray = new JSONArray(resultStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// 资讯基本信息
				String infoId = getJSONString(jsonObject, "id");
				String titleStr = getJSONString(jsonObject, "title");
				String imgUrl = getJSONString(jsonObject, "imgUrl");

				getJSONString(jsonObject, "kind");

				String summary = getJSONString(jsonObject, "summary");
				String tagStr = getJSONString(jsonObject, "remark");
				String createTimeStr = getJSONString(jsonObject, "updateTime");
				String viewCountStr = getJSONString(jsonObject, "viewCount");// 浏览量

				String isTop = getJSONString(jsonObject, "isTop");
				getJSONString(jsonObject, "wapUrl");
				boolean bTop = false;
				// Top items, marked by isTop "1", use imgTopUrl instead of imgUrl; all others keep
				// imgUrl.
				if (isTop.equals("1")) {
					bTop = true;
					imgUrl = getJSONString(jsonObject, "imgTopUrl");
				}

				WeiXunInfo _info = new WeiXunInfo(infoId, imgUrl, titleStr,
						summary, createTimeStr, viewCountStr, false, tagStr);
				_info.setBeTop(bTop);
				if (bTop)
				// 置顶数据排在最前面
				{
					// Each top item is inserted at index 0, so top items end up in reverse order
					// ahead of the rest: A (top), B, C (top) becomes C, A, B.
					_infolist.add(0, _info);
				} else {
					_infolist.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{

			if (_infolist.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					WeiXunInfo _info = new WeiXunInfo(String.valueOf(i),
							"http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg",
							"模拟数据1", "资讯概要","2天前","1",false,"美白,祛斑");
					_infolist.add(_info);

				}

			}
		
		}
		return _infolist;
	}
	
	
	public static boolean getSucessFlag(String str){
		// Returns the boolean under "success"; an absent key, a non-boolean value or unparseable
		// input all give false.
		boolean bRet = false ;
		try {
			JSONObject jsonObjectAll = new JSONObject(str);

			bRet = getJSONBoolean(jsonObjectAll, "success") ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bRet ;
		
	}

	
	public static ArrayList<String> getShopFeedbackMsgFlag(String str){
		
		// Collects the ids of shops in "shopList" whose newCount parses to a positive number,
		// keeping the array order.
		ArrayList<String> _infolist = new ArrayList<String>();
		try {
			
			JSONObject jsonObjectAll = new JSONObject(str);
			String resultStr = getJSONString(jsonObjectAll, "shopList"); //新消息
			if (resultStr.equals("")) {
				return _infolist;
			}

			JSONArray jsonArray = new JSONArray(resultStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
			
				String shopId = getJSONString(jsonObject, "shopId"); //商家id
				String newCount = getJSONString(jsonObject, "newCount"); //新消息数量
				if(Common.parseInt(newCount)>0){
					_infolist.add(shopId);
				}
				
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			
			if (_infolist.size() == 0 && bDebug) {
				for (int i = 0; i < 10; i++) {
					
					_infolist.add(String.valueOf(i));
					
				}

			}
			
		}
		return _infolist;
	}
	
	public static String getJsonStr(String jsonStr,String keyname){
		// Parses jsonStr and reads one key through getJSONString, returning "" when the text is
		// not a JSON object or the key is missing. Because "" itself fails to parse, calls can be
		// chained on an earlier result and just yield "" down the chain, as getErrorDesc does.
		String ret = "";
		try {
			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			ret = getJSONString(jsonObjectAll, keyname);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret ;
		
	}
	
	public static boolean isShopFeedbackMsgMore(String str){
		// Reports another page when totalPages is greater than currentPage. Page 2 of 3 gives true
		// and page 3 of 3 gives false; unparseable input gives false.
		boolean bMore = false ;
		
		try{
			JSONObject jsonObjectAll = new JSONObject(str);
			//currentPage  totalPages
			String currentPage = getJSONString(jsonObjectAll, "currentPage");
			String totalPage = getJSONString(jsonObjectAll, "totalPages");
			
			if(Common.parseInt(totalPage)>Common.parseInt(currentPage)){
				bMore =true ;
			}else{
				bMore =false ;
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return bMore ;
				
	}
	
	public static List<ChatMessage> getShopFeedbackMsgList(String jsonStr){
		
		// Parses a bare array of chat messages. Each one is inserted at index 0, so the result
		// reverses the array order: [m1, m2, m3] becomes [m3, m2, m1].
		List<ChatMessage> _infolist = new ArrayList<ChatMessage>();
		try {
			
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
			
				String consultId = getJSONString(jsonObject, "id");  //咨询单号
				
				String userId = getJSONString(jsonObject, "userId"); //用户id
				
				String shopId = getJSONString(jsonObject, "msgShopId"); //商家id
				
				String content = getJSONString(jsonObject, "content"); //内容
				String content_type = getJSONString(jsonObject, "msgContentType");// 内容类型
				String createTime = getJSONString(jsonObject, "sendTime");
				
				boolean _bTextMessage = true;
				// Only the exact, case-sensitive type "IMG" marks an image message; any other
				// value, including a missing one, is treated as text.
				if (content_type.equals("IMG"))// IMG表示图片消息
				{
					_bTextMessage = false;
				}
				
				ChatMessage _msg = new ChatMessage(consultId,content,true,userId,shopId,false,createTime,_bTextMessage);
				
				_infolist.add(0,_msg);
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			if(_infolist.size()==0 && bDebug){
				
		}
	
	}
		return _infolist ;
	}
	
	public static boolean getWeixunDetail(String jsonStr, WeiXunInfo _info) {

		// Copies the detail URL, follow and like flags and the share fields into the caller's
		// WeiXunInfo. True is returned only after setExtInfo has run.
		boolean _bRet = false;
		try {
			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			getJSONString(jsonObjectAll, "id");
			getJSONString(jsonObjectAll, "title");
			String wapUrl = getJSONString(jsonObjectAll, "wapUrl");
			String collectFlag = getJSONString(jsonObjectAll, "collectFlag");
			String zanFlag = getJSONString(jsonObjectAll, "praiseFlag");
			String shareTitle = getJSONString(jsonObjectAll, "shareTitle");
			String shareContent = getJSONString(jsonObjectAll, "shareContent");
			String shareImgUrl = getJSONString(jsonObjectAll, "shareImgUrl");
			String shareUrl = getJSONString(jsonObjectAll, "shareUrl");

			_info.setExtInfo(wapUrl, collectFlag, shareTitle, shareContent,
					shareImgUrl, shareUrl, zanFlag);
			_bRet = true;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _bRet;
	}

	public static void getWeixunCommentList(String jsonStr,  WeiXunInfo _info) {


		try {

			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			String infoId = getJSONString(jsonObjectAll, "results");

			// The comment total is set from totalRecords before the results check, so the count is
			// refreshed even for an empty page.
			_info.strNumComment = getJSONString(jsonObjectAll,"totalRecords");
		
			if (infoId.equals("")) {
				return;
			}
			
			// On page "1" the array is walked from its last element backwards, and each comment is
			// added with bTop true; other pages are walked in order with false. For results [c1,
			// c2, c3] on page 1, addComment receives c3, c2, c1.
			boolean bTop = false;
			String curPage = getJSONString(jsonObjectAll,"currentPage");
			if(curPage.equals("1")){
				bTop = true;
			}
			
			JSONArray jsonArray = new JSONArray(infoId);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject;
				if(bTop){
					jsonObject = jsonArray.getJSONObject(jsonArray.length()-i-1);
				}else{
					jsonObject = jsonArray.getJSONObject(i);

				}
				
				String for_usrId = getJSONString(jsonObject, "userId");
				String for_usrName = getJSONString(jsonObject, "userName");
				String for_usrImg = getJSONString(jsonObject, "imgUrl");
				String for_cmtTime = getJSONString(jsonObject, "createTime");
				String for_cmtContet = getJSONString(jsonObject, "content");

				
				_info.addComment(bTop,for_usrId,for_usrName,for_usrImg,for_cmtContet,for_cmtTime);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void getWeixunZanList(String jsonStr, WeiXunInfo _info) {

		// Updates the like total from totalRecords even when the page has no results. It then
		// passes each liker's imgUrl to addZanImage with false.
		try {

			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			String infoId = getJSONString(jsonObjectAll, "results");
			_info.strNumZan = getJSONString(jsonObjectAll, "totalRecords");
			
			if (infoId.equals("")) {
				return;
			}


			JSONArray jsonArray = new JSONArray(infoId);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject  = jsonArray.getJSONObject(i);
				

				getJSONString(jsonObject, "userId");
				getJSONString(jsonObject, "userName");
				String for_usrImg = getJSONString(jsonObject, "imgUrl");


				_info.addZanImage(false,for_usrImg);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	public static String getErrorDesc(String jsonStr)
	{
		// Reads the nested "error" object and prefers its extDesc, falling back to desc when
		// extDesc is empty. Without an "error" key, both lookups act on "" and the method returns
		// "".
		String strError = getJsonStr(jsonStr, "error");
		String strMsg = getJsonStr(strError, "extDesc");
		if (strMsg.equals(""))
		{
			strMsg = getJsonStr(strError, "desc");
		}
		
		return strMsg;
	}
	
	public static String getErrorJson(String jsonStr)
	{
		// Returns the "error" object's JSON text, or "" when it is absent.
		String strError = getJsonStr(jsonStr, "error");
		
		return strError;
	}
	
	public static ErrorRetInfo getErrorRetInfo(String jsonStr)
	{
		// Reads code, desc and extDesc from the top level of the given text. It therefore expects
		// the error object itself, such as getErrorJson's result, rather than the full response.
		ErrorRetInfo _info = new ErrorRetInfo(
				getJsonStr(jsonStr, "code"), 
				getJsonStr(jsonStr, "desc"), 
				getJsonStr(jsonStr, "extDesc"));
		return _info;
	}
	
	public static String getResultJson(String jsonStr)
	{
		// Returns the "result" value as text; getTuijianYHQList parses it again as an object.
		String strMsg = getJsonStr(jsonStr, "result");
		
		return strMsg;
	}



	/**
	 * 肤质测试选中推荐的产品列表
	 */
	public static List<ProductInfo> getSkinTuijianProductInfo(String jsonStr) {

		// Parses a bare array of shops, each carrying a productList, and flattens it into one
		// ProductInfo per product. Each product is tagged with its shop's id, name, distance and
		// outside link.
		List<ProductInfo> _infolist = new ArrayList<ProductInfo>();
		try {

			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = jsonArray.getJSONObject(j);

				// 商家基本信息
				String shop_Id = getJSONString(jsonObject, "shopId");
				// The shop distance is read under the key "distince", matching this response.
				String shop_distance = getJSONString(jsonObject, "distince");

				String shop_name = getJSONString(jsonObject, "shopName");// 店名
				getJSONString(jsonObject, "shopImgLogo");// 店图
				String shop_outsideUrl = getJSONString(jsonObject, "outsideUrl");
				if(shop_outsideUrl==null){
					shop_outsideUrl ="";
				}
				
				String productLists = getJSONString(jsonObject, "productList");

				// A shop without productList gives "", which new JSONArray rejects. That stops the
				// whole parse and keeps the products already added.
				JSONArray product_jsonArray = new JSONArray(productLists);

				for (int i = 0; i < product_jsonArray.length(); i++) {				
					
					JSONObject product_jsonObject = product_jsonArray.getJSONObject(i);
					String pro_id = getJSONString(product_jsonObject, "id");
					String pro_img = getJSONString(product_jsonObject, "imgUrl");
					String pro_name = getJSONString(product_jsonObject, "name");
					String pro_price = getJSONString(product_jsonObject, "price");
					String pro_sprice = getJSONString(product_jsonObject, "salePrice");
					if (pro_sprice == null
							|| pro_sprice.equals("null")) {
						pro_sprice = "";
					}
					String pro_sell = getJSONString(product_jsonObject, "collectCount");
				
					String coupon = getJSONString(product_jsonObject, "couponCount");//优惠券
					boolean bQuan = false;
					// A couponCount that parses above zero sets bQuan, and promotionsCount does
					// the same for bPri below; zero or empty counts leave both false.
					if (Common.parseInt(coupon) > 0) {
						bQuan = true;
					} else {
						bQuan = false;
					}

					String privilege = getJSONString(product_jsonObject, "promotionsCount");//优惠
					boolean bPri = false;
					if (Common.parseInt(privilege) > 0) {
						bPri = true;
					} else {
						bPri = false;
					}

					String strTag = getJSONString(product_jsonObject, "tagName");
					int type = Common.parseInt(getJSONString(product_jsonObject, "type"));
					// The commodity score loses its "分" unit, so "4分" becomes "4".
					String pro_score = getJSONString(product_jsonObject, "commodityScore").replace("分", "");
					String pro_outsideUrl = getJSONString(product_jsonObject,
							"outsideUrl");
					if(pro_outsideUrl==null){
						pro_outsideUrl ="";
					}
	

					// Besides the product fields, the constructor receives the shop id, name and
					// distance of the enclosing shop. The tag and the two outside links are set
					// afterwards.
					ProductInfo _info = new ProductInfo(pro_id,pro_name,pro_img,pro_price,pro_sprice,type,bPri,bQuan,pro_sell,pro_score,
									shop_Id, shop_name, shop_distance);
					_info.setTagName(strTag); //标签
					_info.setOutsideUrl(pro_outsideUrl);  //产品外链
					_info.setShop_outsideUrl(shop_outsideUrl); //商家外链
					_infolist.add(_info);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			
			// Two sample products are added in debug mode when nothing was parsed.
			if (bDebug && _infolist.size()==0) {
				String id1, name1, price1, similar1, img1, shopName1, address1, distance1, score1;
				boolean isTuijian1 = false;
				int type1 = 0;
				for (int i = 0; i < 2; i++) {
					id1 = String.valueOf(i);
					name1 = "商品" + String.valueOf(i);
					price1 = String.valueOf(i);
					similar1 = String.valueOf(i);
					img1 = "";
					shopName1 = "示例商店";
					address1 = "苏州";
					distance1 = "1.5km";
					score1 = "4";
					ProductInfo pInfo = new ProductInfo(id1, name1, price1,
							similar1, img1, shopName1, address1, distance1,score1,
							isTuijian1, type1);

					_infolist.add(pInfo);
				}

			}
		}

		return _infolist;

	}
	
	public static List<ShopInfo> getGuanzhuShop(String jsonstr) {
		// Parses followed shops from "result" into ShopInfo items with id, name, image and outside
		// link only.
		List<ShopInfo> _infoList = new ArrayList<ShopInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			// A missing or null result yields an empty list without touching the catch block.
			if (!(str_result.equals("") || str_result.equals(null) || str_result
					.equals("null"))) {
				JSONArray jsonArray = new JSONArray(str_result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String shopId = getJSONString(jsonObject2, "shopId");
					String shopName = getJSONString(jsonObject2, "shopName");
					String shopImage = getJSONString(jsonObject2, "shopImgUrl");
		
					String outsideUrl = getJSONString(jsonObject2, "outsideUrl");
					if(outsideUrl==null){
						outsideUrl ="";
					}

					ShopInfo _infoShop = new ShopInfo(shopId, shopName, shopImage);
					_infoShop.setOutsideUrl(outsideUrl);
					_infoList.add(_infoShop);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _infoList;
	}


	public static List<ProductInfo> getGuanzhuProduct(String jsonstr) {
		// Parses followed products from "result". The id comes from commodityId, and the score is
		// stripped of its "分" unit.
		List<ProductInfo> _infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			if (!(str_result.equals("") || str_result.equals(null) || str_result
					.equals("null"))) {
				JSONArray jsonArray = new JSONArray(str_result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String pro_id = getJSONString(jsonObject2, "commodityId");
					String pro_name = getJSONString(jsonObject2, "name");
					String pro_img = getJSONString(jsonObject2, "imgUrl");
					String pro_price = getJSONString(jsonObject2, "price");
					getJSONString(jsonObject2, "wapUrl");
					String tagName = getJSONString(jsonObject2, "tagName");
					Common.parseInt(getJSONString(jsonObject2, "type"));
					String pro_score = getJSONString(jsonObject2, "commodityScore").replace("分", "");
					String pro_sell = getJSONString(jsonObject2, "collectCount");
					
					String pro_sprice = getJSONString(jsonObject2, "salePrice");
					if (pro_sprice == null) {
						pro_sprice = "";
					}
					String coupon = getJSONString(jsonObject2, "couponCount");
					boolean bQuan = false;
					// The coupon and promotion flags are set only when their counts parse above
					// zero.
					if (Common.parseInt(coupon) > 0) {
						bQuan = true;
					} else {
						bQuan = false;
					}

					String privilege = getJSONString(jsonObject2, "promotionsCount");
					boolean bPri = false;
					if (Common.parseInt(privilege) > 0) {
						bPri = true;
					} else {
						bPri = false;
					}
	
					String outsideUrl = getJSONString(jsonObject2,
							"outsideUrl");
					if (outsideUrl == null) {
						outsideUrl = "";
					}

					ProductInfo _info = new ProductInfo(pro_id, pro_name,
							pro_img, pro_price, pro_sprice, bPri, bQuan,
							pro_score, tagName, pro_sell);

					_info.setOutsideUrl(outsideUrl);
					
					_infoList.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _infoList;
	}

	public static List<ProductInfo> getGuanzhuService(String jsonstr) {
		// Followed services become ProductInfo with the product flag false; wapUrl is passed as
		// the detail value.
		List<ProductInfo> _infoList = new ArrayList<ProductInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			if (!(str_result.equals("") || str_result.equals(null) || str_result
					.equals("null"))) {
				JSONArray jsonArray = new JSONArray(str_result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String service_id = getJSONString(jsonObject2, "serviceId");
					String service_name = getJSONString(jsonObject2, "serviceName");
					String service_img = getJSONString(jsonObject2, "imgAddr");
					String service_price = getJSONString(jsonObject2, "price");
					String service_detail = getJSONString(jsonObject2, "wapUrl");
	
					ProductInfo _info = new ProductInfo(Boolean.valueOf(false), service_id,
							service_name, service_price, service_img,service_detail);
					
					_infoList.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _infoList;
	}

	public static List<WeiXunInfo> getGuanzhuWeixun(String jsonstr) {
		// Followed articles keep only their id (from veMessageId), title and image.
		List<WeiXunInfo> _infoList = new ArrayList<WeiXunInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			if (!(str_result.equals("") || str_result.equals(null) || str_result
					.equals("null"))) {
				JSONArray jsonArray = new JSONArray(str_result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String weixun_id = getJSONString(jsonObject2, "veMessageId");
					String weixun_title = getJSONString(jsonObject2, "title");
					String weixun_img = getJSONString(jsonObject2, "imgUrl");
					getJSONString(jsonObject2, "wapUrl");
					WeiXunInfo _info = new WeiXunInfo(weixun_id,weixun_img,weixun_title);
					
					_infoList.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _infoList;
	}
	public static List<WeixunComment> getCommentWeixun(String jsonstr) {
		// Parses the user's article comments from "result" into WeixunComment items with id (from
		// infoId), title, content, time and a link value.
		List<WeixunComment> _infoList = new ArrayList<WeixunComment>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			if (!(str_result.equals("") || str_result.equals(null) || str_result
					.equals("null"))) {
				JSONArray jsonArray = new JSONArray(str_result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String weixun_id = getJSONString(jsonObject2, "infoId");
					String weixun_title = getJSONString(jsonObject2, "title");
					String weixun_content = getJSONString(jsonObject2, "content");
					String weixun_time = getJSONString(jsonObject2, "createTime");
					String weixun_Url = getJSONString(jsonObject2, "wapUr");
					WeixunComment _info = new WeixunComment(weixun_id,weixun_title,weixun_content,weixun_time,weixun_Url);
					
					_infoList.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _infoList;
	}

	
	
	//getCommentShop
	public static List<ShopCommentInfo> getCommentShop(String strJson) 
	{
		// Parses the user's shop comments from "result", including the product each refers to
		// (commodityId, productImg, productName). Images and replies follow the rules of
		// getShopCommentList: imgList items are plain values, and only the last echo's text and
		// time are kept.
		List<ShopCommentInfo> list=new ArrayList<ShopCommentInfo>(); 
		try
		{		
			JSONObject obj = new JSONObject(strJson);	
			String strArr = getJSONString(obj, "result");	
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null"))
			{
				JSONArray jsonArray=new JSONArray(strArr);
				for (int i=0;i< jsonArray.length();i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "id");		
					String shopId = getJSONString(jsonObject, "shopId");
					String commodityId = getJSONString(jsonObject, "commodityId");
					String shopImg = getJSONString(jsonObject, "productImg");
					String shopName = getJSONString(jsonObject, "productName");
					String content =  getJSONString(jsonObject, "content");
					String time =  getJSONString(jsonObject, "commentTime");
					String score =  getJSONString(jsonObject, "score").replace("分", "");
					String imgList = getJSONString(jsonObject, "imgList");
					String echoList = getJSONString(jsonObject, "echoList");
					// The product name and image are passed into the constructor's shop-named
					// slots, and the product id is attached separately through setProductId.
					ShopCommentInfo info=new ShopCommentInfo(id,shopId,time,content,score,shopName,shopImg);
					info.setProductId(commodityId);
					if (!imgList.equals(""))
					{
						JSONArray arrImagList=jsonObject.getJSONArray("imgList");
						if (arrImagList!=null)
						{
							for (int iArr=0;iArr<arrImagList.length();iArr++)
							{
								String url=arrImagList.get(iArr).toString();
								info.addImage(url);
							}
						}						
					}	
					info.bReplay=false;
					if (!echoList.equals(""))
					{						
						info.bReplay=true;
						JSONArray arrEchoList = jsonObject.getJSONArray("echoList");
						if (arrEchoList!= null) {
							for (int iArr = 0; iArr < arrEchoList.length(); iArr++) 
							{
									JSONObject jsonObjectEcho = arrEchoList.getJSONObject(iArr);
									info.strReplayContent = getJSONString(jsonObjectEcho, "commentEcho");
									info.strReplayTime = getJSONString(jsonObjectEcho, "echoTime");
							}
						}
					}
					list.add(info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	//getvip
	public static List<VipInfo> getVip(String strJson)
	{
		// Parses memberships from "result". customerId becomes the entry id, stored alongside the
		// user and shop details.
		List<VipInfo> list=new ArrayList<VipInfo>();
		try
		{
			JSONObject obj = new JSONObject(strJson);
			 
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) 
			{
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = getJSONString(jsonObject, "customerId");
					String userId = getJSONString(jsonObject, "userId");
					String shopId = getJSONString(jsonObject, "shopId");
					String shopName = getJSONString(jsonObject, "shopName");
					String shopAddr = getJSONString(jsonObject, "shopAddr");
					String shopImg = getJSONString(jsonObject, "shopImg");
					String time = getJSONString(jsonObject, "createTime");
					VipInfo info = new VipInfo(id,userId,shopId,shopName,shopImg,shopAddr,time);
					list.add(info);
				}
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return list;
	}
	
	//getShopFengcai
	public static List<ShopFengcaiInfo> getShopFengcai(String strJson)
	{
		// Parses the shop's gallery from "result" as pairs of image URL and name, in array order.
		List<ShopFengcaiInfo> list=new ArrayList<ShopFengcaiInfo>();
		try
		{
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) 
			{
				JSONArray jsonArray = new JSONArray(strArr);
				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String imgUrl = getJSONString(jsonObject, "imgUrl");
					String imgName = getJSONString(jsonObject, "imgName");
					list.add(new ShopFengcaiInfo(imgUrl,imgName));
				}
			}			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}
	
	//getWeixuanInfoList
	static public List<WeixuanInfo> getWeixuanInfoList(String strJson)
	{
		// Parses a bare array of curated selections, each with its own shop and a dataList of
		// items. Each item becomes a ProductInfo attached to its selection through addProduct.
		List<WeixuanInfo> list=new ArrayList<WeixuanInfo>();
		try {
			
			JSONArray jsonArray=new JSONArray(strJson);
			for (int i=0;i< jsonArray.length();i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = getJSONString(jsonObject, "id");
				String title = getJSONString(jsonObject, "vechooseTitle");
				String titleImg = getJSONString(jsonObject, "vechooseImg");
				String shopId = getJSONString(jsonObject, "shopId");
				String shopName = getJSONString(jsonObject, "shopName");
				String startTime = getJSONString(jsonObject, "startTime");
				String endTime = getJSONString(jsonObject, "endTime");
				String dataList = getJSONString(jsonObject, "dataList");
				String collectCount=getJSONString(jsonObject, "collectCount");
				WeixuanInfo info=new WeixuanInfo(id,shopId,shopName,collectCount,titleImg);
				// A missing dataList leaves the selection with no items; it is still added to the
				// list.
				if(!dataList.isEmpty())
				{
				
					JSONArray dataListArray=new JSONArray(dataList);
					for(int j=0;j<dataListArray.length();j++)
					{
						JSONObject jsonData = dataListArray.getJSONObject(j);
						String chooseID = getJSONString(jsonData, "veChooseId");
						String dataImag = getJSONString(jsonData, "dataImg");
						String VeChooseDataId= getJSONString(jsonData, "veChooseDataId");
						String dataName= getJSONString(jsonData, "dataName");
						String veChooseType=getJSONString(jsonData, "veChooseType");
						// veChooseType "1" marks a service, with the product flag false; any other
						// value, including a missing one, is treated as a product.
						boolean bProduct = true;
						if (veChooseType.equals("1"))
							bProduct = false;
						ProductInfo prodInfo=new ProductInfo(bProduct,VeChooseDataId,dataName,"", "",dataImag,"", "",false,"","","","");
						info.addProduct(prodInfo);
					}
					
				}
				list.add(info);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//getMsgFromSsytem
	public static List<HomeMsgInfo> getMsgFromSsytem(String strJson)
	{
		// Parses a bare array of home messages and keeps only entries whose msgSource is exactly
		// "SYS". Entries from other sources are dropped.
		List<HomeMsgInfo> list=new ArrayList<HomeMsgInfo>();
			try
			{
				JSONArray jsonArray=new JSONArray(strJson);
				 if (jsonArray==null)
					return list;
				for (int i=0;i< jsonArray.length();i++)
				{
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String msgId = getJSONString(jsonObject, "msgId");
					String msgShopId = getJSONString(jsonObject, "msgShopId");
					String msgShopName = getJSONString(jsonObject, "msgShopName");
					String msgShopImg = getJSONString(jsonObject, "msgShopImg");
					String msgTitle = getJSONString(jsonObject, "msgTitle");
					String msgContentType = getJSONString(jsonObject, "msgContentType");
					String msgContent = getJSONString(jsonObject, "msgContent");
					String sendTime =  getJSONString(jsonObject, "sendTime");
					String source  = getJSONString(jsonObject, "msgSource");
					if (source.equals("SYS"))
					{
						HomeMsgInfo info=new HomeMsgInfo(msgId,msgShopId,msgTitle,msgContent,msgShopName,msgShopImg,source,sendTime);
						list.add(info);
					}
				}			
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (bDebug&&list.size()==0)
				{
					for (int i=0;i<10;i++)
					{
						HomeMsgInfo info=new HomeMsgInfo(String.valueOf(i),String.valueOf(i),"标题"+i,"消息内容"+i,"商家名"+i,"","SYS","2015-11-01");
						list.add(info);
					}
				}
			}
			return list;
	}
	
	//getMsgFromShop
	public static List<HomeMsgInfo> getMsgFromShop(String strJson)
	{
		// Parses a single message object, not an array, and wraps it in a list. On success the
		// list always holds one item, with its source set to "MERCHANT".
		List<HomeMsgInfo> list=new ArrayList<HomeMsgInfo>();
		try
		{
			JSONObject jsonObject=new JSONObject(strJson);
			{
				String msgId = getJSONString(jsonObject, "msgId");
				String msgShopId = getJSONString(jsonObject, "msgShopId");
				String msgShopName = getJSONString(jsonObject, "msgShopName");
				String msgShopImg = getJSONString(jsonObject, "msgShopImg");
				String msgTitle = getJSONString(jsonObject, "msgTitle");
				String msgContentType = getJSONString(jsonObject, "msgContentType");
				String msgContent = getJSONString(jsonObject, "msgContent");
				String sendTime =  getJSONString(jsonObject, "sendTime");
				String source  = "MERCHANT";
				if (source.equals("MERCHANT"))
				{
					HomeMsgInfo info=new HomeMsgInfo(msgId,msgShopId,msgTitle,msgContent,msgShopName,msgShopImg,source,sendTime);
					list.add(info);
				}
			}			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (bDebug&&list.size()==0)
			{
				for (int i=0;i<10;i++)
				{
					HomeMsgInfo info=new HomeMsgInfo(String.valueOf(i),String.valueOf(i),"标题"+i,"消息内容"+i,"商家名"+i,"","SYS","2015-11-01");
					list.add(info);
				}
			}
		}
		return list;
	}
	
	public static boolean getGender(String strJson)
	{
		// Reads gender from the nested "result" object. getJSONObject throws when result is
		// missing or not an object, which gives false. True means a non-empty gender was stored in
		// AppUserInfo.
		try
		{
			JSONObject obj = new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			String strTemp = getJSONString(obj, "gender");
			if (!strTemp.equals(""))
			{
				AppUserInfo.getInstance().setGender(strTemp);
				return true;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return false;
	}

	public static boolean getBirthday(String strJson)
	{
		// Same pattern as getGender, for birthday.
		try
		{
			JSONObject obj = new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			String strTemp = getJSONString(obj, "birthday");
			if (!strTemp.equals(""))
			{
				AppUserInfo.getInstance().setBirthday(strTemp);
				return true;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return false;
	}
	public static String getCityName(String strJson){
		// Returns the nested result.cityName with "市" removed, so "苏州市" gives "苏州"; missing data
		// or unparseable text gives "".
		try
		{
			JSONObject obj = new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			String strTemp = getJSONString(obj, "cityName");
			if (!strTemp.equals(""))
			    return	strTemp.replace("市", "");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return "";
	}
	//getCouponDetail
	public static Coupons getCouponDetail(String strJson)	
	{
		// Builds a taken coupon's detail from the nested "result" object. It returns null when
		// parsing fails before the Coupons object is created, so callers must handle null.
		Coupons coupons=null;
		try
		{
			JSONObject obj = new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			String couponId = getJSONString(obj, "couponId");
			String shopName=getJSONString(obj, "shopName");
			String name= getJSONString(obj, "couponName");
			String title= getJSONString(obj, "couponTitle");
			String price = getJSONString(obj, "feeValue");
			String startTime= getJSONString(obj, "startTime");
			String endTime=getJSONString(obj, "endTime");	
			String phone= getJSONString(obj, "mobilePhone");
			String address=getJSONString(obj, "shopAddr");	
			String distance= getJSONString(obj, "distance");
			String score= getJSONString(obj, "averScore").replace("分", "");
			String shopCount=getJSONString(obj, "shopCount");
			String canTake=getJSONString(obj, "canTake");
			String status=getJSONString(obj, "status");
			String takeId=getJSONString(obj, "takeId");
			String verifyCode=getJSONString(obj, "verifyCode");
			String verifyTime=getJSONString(obj, "verifyTime");		
		    // This uses the seven-argument constructor with name, shop name, price and title; the
		    // score, address, distance, shop count and takeable value are set afterwards.
		    coupons=new Coupons(couponId,name ,shopName ,price ,title,startTime,endTime);
			// The phone is added only when it is non-empty, so a coupon can end with no phone
			// numbers.
			if (!phone.equals(""))
				coupons.addPhone(phone);
			coupons.setScore(score);
			coupons.setAddress(address);
			coupons.setDistance(distance);
			coupons.setShopCount(shopCount);
			coupons.setTakeable(canTake);
			// Take-related fields and the status are applied only when getTakeable() reports "0".
			// The status checks are separate ifs: VALID gives 0, USED gives 1 plus the use date,
			// EXPIRE gives 2. Any other status leaves the state unset here.
			if (coupons.getTakeable().equals("0"))
			{
				coupons.setTakeId(takeId);
				coupons.setVerifyCode(verifyCode);
				
				if (status.equalsIgnoreCase("VALID"))
				{
					coupons.setState(0);
				}
				if (status.equalsIgnoreCase("USED"))
				{
					coupons.setState(1);
					coupons.setUseDate(verifyTime);
				}
				if (status.equalsIgnoreCase("EXPIRE"))
				{
					coupons.setState(2);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return coupons;
	}
	
	//getJifendetail
	public static List<JifenDetail> getJifendetail(String strJson)
	{
		// Parses point history from "result" into JifenDetail rows holding time, name and count.
		List<JifenDetail> list=new ArrayList<JifenDetail>();
		try
		{
			JSONObject obj=new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("") && !strArr.equals(null) && !strArr.equals("null")) 
			{
				JSONArray jsonArray=new JSONArray(strArr);			
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject subjsonObject=jsonArray.getJSONObject(i);
					String id=getJSONString(subjsonObject, "id");
					String time = getJSONString(subjsonObject, "pointTime");
					String content = getJSONString(subjsonObject, "pointName");
					String count=getJSONString(subjsonObject, "pointNum");
					JifenDetail info=new JifenDetail(time,content,count);
					// Counts without a leading minus get a "+" prefix: "20" becomes "+20", while
					// "-5" stays "-5".
					if (info.getCount().startsWith("-"))
					{
						info.setCount(count);
					}
					else
					{
						info.setCount("+"+count);
					}
					list.add(info);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}	
		return list;
	}
	
	//getAllCityList
	public static List<CityInfo> getAllCityList(String strJson)
	{
		// Flattens provinces and their cities into one list, each as an id and name pair.
		List<CityInfo> infoList =new ArrayList<CityInfo>();
		try
		{
			
			JSONObject obj=new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			if (!strArr.equals("")) 
			{
				JSONArray jsonArray=new JSONArray(strArr);			
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					String pid=getJSONString(jsonObject, "id");
					String pname=getJSONString(jsonObject, "name");
					String cityList=getJSONString(jsonObject, "cityList");
					// A cityList of "[]" is skipped. A missing one gives "", which new JSONArray
					// rejects, ending the parse with the entries added so far.
					if (cityList!=null&&!cityList.equals("[]"))
					{
						JSONArray jsonArraySub=new JSONArray(cityList);
						for (int j=0;j<jsonArraySub.length();j++)
						{
							JSONObject subjsonObject=jsonArraySub.getJSONObject(j);
							String cityId=getJSONString(subjsonObject, "id");
							String cityName=getJSONString(subjsonObject, "name");
							CityInfo info=new CityInfo(cityId,cityName);
							infoList.add(info);
						}
					}
					// The province is added after its cities, so province P with cities A and B
					// yields A, B, P.
					CityInfo info=new CityInfo(pid,pname);
					infoList.add(info);
				}
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return infoList;
		
	}
	
	//getUseableJifen
	public static String getUseableJifen(String strJson)
	{
		// Returns result.leftPoints, or "" when result is missing or the text does not parse.
		String jifenNum="";
		try {
			JSONObject obj=new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			jifenNum=getJSONString(obj, "leftPoints");			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return jifenNum;
	}

	//getVersionUpdateInfo
	static public VersionUpdateInfo getVersionUpdateInfo(String strJson)
	{
		// Returns null only when the text does not parse. Missing keys give an empty version, an
		// empty URL and isForced false.
		VersionUpdateInfo info=null;
		try 
		{
			JSONObject obj=new JSONObject(strJson);
			String versionNO=getJSONString(obj, "versionNO");
			// A leading "v" triggers removal of every "v" in the string, so "v1.2.3" becomes
			// "1.2.3".
			if (versionNO.startsWith("v"))
				versionNO=versionNO.replace("v", "");
			String versionURL=getJSONString(obj, "versionURL");
			boolean isForced=getJSONBoolean(obj, "isForced");
			info=new VersionUpdateInfo(versionNO,versionURL,isForced);				
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		return info;
	}	

	public static Coupons getUntakeCouponDetail(String strJson)
	{
		// Builds an untaken coupon's detail from the nested "result" object, including its rules,
		// the nearest usable shop and its status.
		Coupons coupons=null;
		try
		{
			JSONObject obj=new JSONObject(strJson);
			obj=obj.getJSONObject("result");
			String couponId= getJSONString(obj, "couponId");
			String title=getJSONString(obj, "couponTitle");		    
		    String beizhu=getJSONString(obj, "couponMark");
		    int type=Common.parseInt(getJSONString(obj, "couponType"));
			String price = getJSONString(obj, "feeValue");
			String sponsor = getJSONString(obj, "sourceName");
			String  startTime = getJSONString(obj, "startTime");
			String endTime = getJSONString(obj, "endTime");
		    String shopCount=getJSONString(obj, "shopCount");
		    String canTake=getJSONString(obj, "canTake");
		    String status=getJSONString(obj, "status");
			String takeId=getJSONString(obj, "takeId");
			String nearestShop=getJSONString(obj, "couponUseShop");
			String  verifyCode=getJSONString(obj, "verifyCode");
			String useTime=getJSONString(obj, "verifyTime");	
		    ShopInfo nearest_shopInfo=null;
			// couponUseShop is optional. When present, it becomes a ShopInfo whose score loses its
			// "分" unit.
			if (!nearestShop.equals(""))
			{
				JSONObject subjSonObject=new JSONObject(nearestShop);
				String nearest_shopId=getJSONString(subjSonObject, "shopId");
				String nearest_shopName=getJSONString(subjSonObject, "shopName");
				String phone=getJSONString(subjSonObject, "mobilePhone");
				String fixedPhone=getJSONString(subjSonObject, "fixedPhone");
				String nearest_address=getJSONString(subjSonObject, "shopAddr");
				String nearest_score=getJSONString(subjSonObject, "averScore").replace("分", "");
				String nearest_distance= getJSONString(subjSonObject, "distance");
				String outsideUrl=getJSONString(subjSonObject, "outsideUrl");				
				if (outsideUrl==null)
					outsideUrl="";
				nearest_shopInfo=new ShopInfo(nearest_shopId,nearest_shopName,nearest_address,nearest_distance,nearest_score);
				if (!phone.equals(""))
					nearest_shopInfo.addPhone(phone);
				// The mobile number is added first if non-empty, then the fixed number if
				// non-empty and different, so one shared number is listed only once.
				if (fixedPhone.length()>0&&!fixedPhone.equals(phone))
				{
					nearest_shopInfo.addPhone(fixedPhone);
				}
				nearest_shopInfo.setOutsideUrl(outsideUrl);
				
				
			}
			// getJSONArray throws when useRules is absent. Because the Coupons object is created
			// only below, the method then returns null.
			JSONArray useRules=obj.getJSONArray("useRules");
			String coupon_type="";
			// Same type-to-label mapping as the coupon lists; codes outside 0 to 3 give an empty
			// label.
			if (type==0)
				coupon_type="买减";
			else if (type==1)
				coupon_type="买赠";
			else if (type==2)
				coupon_type="加购";
			
			else if (type==3)
				coupon_type="礼品";
		    coupons=new Coupons(couponId,coupon_type,title,beizhu,price,sponsor,startTime,endTime);
			coupons.setVerifyCode(verifyCode);			
			if (!useRules.equals("[]"))
			{
				for (int i=0;i<useRules.length();i++)
				{
					coupons.addRule(useRules.getString(i));
				}
			}
			coupons.setNear_shop(nearest_shopInfo);
			coupons.setShopCount(shopCount);
			coupons.setTakeable(canTake);
			coupons.setTakeId(takeId);
			coupons.setVerifyCode(verifyCode);
			
			// The status mapping is case-insensitive: VALID gives 0, USED gives 1 with the use
			// date, EXPIRE gives 2, and anything else, including a missing status, gives -1.
			if (status.equalsIgnoreCase("VALID"))
			{
				coupons.setState(0);
			}
			else if (status.equalsIgnoreCase("USED"))
			{
				coupons.setState(1);
				coupons.setUseDate(useTime);
			}
			else if (status.equalsIgnoreCase("EXPIRE"))
			{
				coupons.setState(2);
			}
			else
				coupons.setState(-1);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return coupons;
	}



    public static ShareInfo getShareInfo(String strJson) {
        // Returns null only when the text does not parse. Otherwise it returns a ShareInfo with
        // the four share fields and two empty trailing values.
        ShareInfo shareInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            String shareTitle = getJSONString(jsonObject, "shareTitle");
            String shareContent = getJSONString(jsonObject, "shareContent");
            String shareImgUrl = getJSONString(jsonObject, "shareImgUrl");
            String shareUrl = getJSONString(jsonObject, "shareUrl");
            shareInfo = new ShareInfo(shareTitle, shareContent, shareImgUrl, shareUrl, "", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareInfo;
    }

    public static List<ShopInfo> getYHQSuitShopList(String strJson) {
        // Parses the shops where a coupon can be used from "result". The score loses its "分" unit
        // and the outside link is attached.
        List<ShopInfo> list = new ArrayList<ShopInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "result");
            if (strArr.equals("") || strArr.equals("null") || strArr.equals(null))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String shopId = getJSONString(jsonObject, "shopId");
                String shopName = getJSONString(jsonObject, "shopName");
                String address = getJSONString(jsonObject, "shopAddr");
                String phone = getJSONString(jsonObject, "mobilePhone");
                String fixedPhone = getJSONString(jsonObject, "fixedPhone");
                String distance = getJSONString(jsonObject, "distance");
                String score = getJSONString(jsonObject, "averScore").replace("分", "");
                String outidUrl = getJSONString(jsonObject, "outsideUrl");

                if (outidUrl == null)
                    outidUrl = "";
                ShopInfo shopInfo = new ShopInfo(shopId, shopName, address, distance, score);

                // The phone rule matches getUntakeCouponDetail: mobile if non-empty, then the
                // fixed number only when non-empty and different.
                if (!phone.equals("")) {
                    shopInfo.addPhone(phone);
                }
                if (fixedPhone.length() > 0) {
                    if (!fixedPhone.equals(phone)) {
                        shopInfo.addPhone(fixedPhone);
                    }
                }
                shopInfo.setOutsideUrl(outidUrl);
                list.add(shopInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<CharSenderInfo> getChartSenderList(String strJson) {
        // Parses a bare array of conversation summaries, one CharSenderInfo per sender with the
        // message count and latest message.
        List<CharSenderInfo> list = new ArrayList<CharSenderInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String senderId = getJSONString(jsonObject, "senderId");
                String senderName = getJSONString(jsonObject, "senderName");
                String senderIcon = getJSONString(jsonObject, "senderIcon");
                String messageCount = getJSONString(jsonObject, "messageCount");
                String lastSendTime = getJSONString(jsonObject, "lastSendTime");
                String lastContent = getJSONString(jsonObject, "lastContent");

                CharSenderInfo info = new CharSenderInfo(senderId, senderName, senderIcon, lastContent, lastSendTime, messageCount);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    CharSenderInfo info = new CharSenderInfo(String.valueOf(i), "客户名" + i, "", "消息内容", "2015-10-05", String.valueOf(i + 1));
                    list.add(info);
                }
            }

        }
        return list;
    }

    public static List<CommentReplyInfo> getCommentReplyList(String strJson) {
        // Shop name, id and icon are read once from the top level and shared by every reply built
        // from echoList.
        List<CommentReplyInfo> list = new ArrayList<CommentReplyInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            String shopName = getJSONString(obj, "commentShopName");
            String shopId = getJSONString(obj, "commentShopId");
            String shopImg = getJSONString(obj, "commentShopIcon");

            // A missing echoList gives "", which new JSONArray rejects, so the list stays empty
            // and the debug fallback can apply.
            JSONArray jsonArray = new JSONArray(getJSONString(obj,"echoList"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String commentEcho = getJSONString(jsonObject, "commentEcho");
                String id = getJSONString(jsonObject, "id");
                String commentId = getJSONString(jsonObject, "commentId");
                String echoTime = getJSONString(jsonObject, "echoTime");

                CommentReplyInfo info = new CommentReplyInfo(id, commentId, shopId, shopName, shopImg, commentEcho, echoTime);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    CommentReplyInfo info = new CommentReplyInfo(String.valueOf(i), String.valueOf(i), String.valueOf(i), "商家名" + i, "", "回复内容", "2015-10-05");
                    list.add(info);
                }
            }

        }
        return list;
    }

    /**
     * 获取商品
     * @param _tagName 标签名称
     */
    public static List<ProductInfo> getProductList(String strJson, String _tagName) {
        // Parses a bare array of tag groups and returns only the products of groups whose tagName
        // equals _tagName exactly. The group's type is applied to every product in it.
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String tagName = getJSONString(jsonObject, "tagName");
                int type = Common.parseInt(getJSONString(jsonObject, "type"));
                // Non-matching groups are skipped before their dataList is read; a null _tagName
                // matches no group.
                if (!tagName.equals(_tagName)) continue;
                String sublist = getJSONString(jsonObject, "dataList");
                if (sublist.equals(""))
                    continue;

                JSONArray subJsonArray = new JSONArray(sublist);

                for (int j = 0; j < subJsonArray.length(); j++) {

                    JSONObject subjsonObject = subJsonArray.getJSONObject(j);

                    String id = getJSONString(subjsonObject, "id");
                    String name = getJSONString(subjsonObject, "name");
                    String imgUrl = getJSONString(subjsonObject, "imgUrl");
                    String price = getJSONString(subjsonObject, "price");
                    String shopName = getJSONString(subjsonObject, "shopName");
                    String sku = getJSONString(subjsonObject, "standard");
                    String collectCount = getJSONString(subjsonObject, "collectCount");
                    String collectFlag = getJSONString(subjsonObject, "collectFlag");
                    String salePrice = getJSONString(subjsonObject, "salePrice");
                    if (salePrice == null || salePrice.equals("null"))
                        salePrice = "";

                    // couponCount and promotionsCount above zero set isQuan and isHui
                    // respectively.
                    int couponCount = Common.parseInt(getJSONString(subjsonObject, "couponCount"));
                    boolean isQuan = false;
                    if (couponCount > 0)
                        isQuan = true;

                    int promotionsCount = Common.parseInt(getJSONString(subjsonObject, "promotionsCount"));
                    boolean isHui = false;
                    if (promotionsCount > 0)
                        isHui = true;

                    String outsideUrl = getJSONString(subjsonObject, "outsideUrl");
                    if (outsideUrl == null)
                        outsideUrl = "";

                    // The outside link and the group's tag name are set after construction.
                    ProductInfo info = new ProductInfo(id, name, price, salePrice, collectCount, imgUrl, type, isHui, isQuan);
                    info.setTagName(tagName);
                    info.setOutsideUrl(outsideUrl);
                    list.add(info);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取搜索结果中的商品
     */
    public static List<ProductInfo> getSearchResultProduct(String strJson) {
        // Parses the "commodityList" array of search results. Each product carries its own tagName
        // and type, and the constructor used takes no collect count.
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONObject obj = new JSONObject(strJson);

            String strArr = getJSONString(obj, "commodityList");
            if (strArr.equals(""))
                return list;
            JSONArray jsonArray = new JSONArray(strArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "name");
                String img = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String wapurl = getJSONString(jsonObject, "wapUrl");
                String tagName = getJSONString(jsonObject, "tagName");
                int type = Common.parseInt(getJSONString(jsonObject, "type"));
                String salePrice = getJSONString(jsonObject, "salePrice");
                if (salePrice == null || salePrice.equals("null"))
                    salePrice = "";

                int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
                boolean isQuan = false;
                if (couponCount > 0)
                    isQuan = true;

                int promotionsCount = Common.parseInt(getJSONString(jsonObject, "promotionsCount"));
                boolean isHui = false;
                if (promotionsCount > 0)
                    isHui = true;

                String outsideUrl = getJSONString(jsonObject, "outsideUrl");
                if (outsideUrl == null)
                    outsideUrl = "";

                // Coupon and promotion flags follow the same above-zero rule as getProductList.
                ProductInfo info = new ProductInfo(id, name, price, salePrice, img, type, isHui, isQuan);
                info.setTagName(tagName);
                info.setOutsideUrl(outsideUrl);
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取搜索结果中的所有商品
     */
    public static List<ProductInfo> getSearchResultAllProduct(String strJson) {
        // Parses a bare array of products, each with its own tag and type. It uses the constructor
        // that includes collectCount.
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String tagName = getJSONString(jsonObject, "tagName");
                int type = Common.parseInt(getJSONString(jsonObject, "type"));

                String id = getJSONString(jsonObject, "id");
                String name = getJSONString(jsonObject, "name");
                String imgUrl = getJSONString(jsonObject, "imgUrl");
                String price = getJSONString(jsonObject, "price");
                String shopName = getJSONString(jsonObject, "shopName");
                String sku = getJSONString(jsonObject, "standard");
                String collectCount = getJSONString(jsonObject, "collectCount");
                String collectFlag = getJSONString(jsonObject, "collectFlag");
                String salePrice = getJSONString(jsonObject, "salePrice");
                if (salePrice == null || salePrice.equals("null"))
                    salePrice = "";

                int couponCount = Common.parseInt(getJSONString(jsonObject, "couponCount"));
                boolean isQuan = false;
                if (couponCount > 0)
                    isQuan = true;

                int promotionsCount = Common.parseInt(getJSONString(jsonObject, "promotionsCount"));
                boolean isHui = false;
                if (promotionsCount > 0)
                    isHui = true;

                String outsideUrl = getJSONString(jsonObject, "outsideUrl");
                if (outsideUrl == null)
                    outsideUrl = "";

                ProductInfo info = new ProductInfo(id, name, price,  salePrice, collectCount, imgUrl, type, isHui, isQuan);
                info.setTagName(tagName);
                info.setOutsideUrl(outsideUrl);
                list.add(info);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<DermalSkinInfo> getDermalInfoList(String strJson) {

        // Parses a bare array of dermal analyses into DermalSkinInfo items with images, levels,
        // tags, explanations and tips.
        List<DermalSkinInfo> list = new ArrayList<DermalSkinInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String analysisId = getJSONString(jsonObject, "analysisId");
                String thumbImg = getJSONString(jsonObject, "thumbImg");
                String dermisImg = getJSONString(jsonObject, "dermisImg");
                String speckleImg = getJSONString(jsonObject, "speckleImg");
                String sensitiveImg = getJSONString(jsonObject, "sensitiveImg");
                String sensitiveLevel = getJSONString(jsonObject, "sensitiveLevel");
                String sensitiveTag = getJSONString(jsonObject, "sensitiveTag");
                String speckleLevel = getJSONString(jsonObject, "speckleLevel");
                String speckleTag = getJSONString(jsonObject, "speckleTag");
                String analysisTime = getJSONString(jsonObject, "analysisTime");

                String speckleExplain = getJSONString(jsonObject, "speckleExplain");
                String sensitiveExplain = getJSONString(jsonObject, "sensitiveExplain");
                String sensitiveReason = getJSONString(jsonObject, "sensitiveReason");
                String sensitiveTips = getJSONString(jsonObject, "sensitiveTips");
                String speckleReason = getJSONString(jsonObject, "speckleReason");
                String speckleTips = getJSONString(jsonObject, "speckleTips");

                String speckleTagId = getJSONString(jsonObject, "speckleTagId");
                String sensitiveTagId = getJSONString(jsonObject, "sensitiveTagId");

                // analysisTime 形如 yyyy-MM-dd HH:mm:ss
                if (analysisTime.length() < 11) {
                    continue;
                }
                String year = analysisTime.substring(0, 4);
                // Example: "2016-04-21 16:16:06" gives year "2016", date "04-21" and time
                // "16:16:06". An entry whose value is shorter than 11 characters is skipped
                // above.
                String date = analysisTime.substring(5, 10);
                String time = analysisTime.substring(11);

                // The speckle values come before the sensitive ones in both the constructor and
                // setAnalyseResult, so argument order must match when either is changed.
                DermalSkinInfo info = new DermalSkinInfo(analysisId, thumbImg, dermisImg, speckleImg, sensitiveImg, speckleLevel, sensitiveLevel);
                info.setupTime(year, date, time);
                info.setAnalyseResult(speckleTag, sensitiveTag, speckleExplain, sensitiveExplain, speckleReason, speckleTips, sensitiveReason, sensitiveTips);
                info.setCommodityTagId(speckleTagId, sensitiveTagId);

                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    // Sample speckle levels cycle 2, 3, 4, 5, 1 and sensitive levels cycle 3, 4,
                    // 5, 6, 2 as i counts up from 0.
                    DermalSkinInfo info = new DermalSkinInfo(i + "", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", "http://img.example/group1/M00/09/E8/Cq3BIVb95ZGALo_CAABOb4YbSHA877.jpg", (i + 1) % 5 + 1 + "", (i + 1) % 5 + 2 + "");
                    info.setupTime("2016", "4/21", "16:16:06");
                    list.add(info);
                }
            }

        }
        return list;
    }

    /**
     * 获取随Json返回的商品推荐
     */
    public static List<ProductInfo> geTuijianProductInfo(String strJson) {
        // Flattens shops and their productList like getSkinTuijianProductInfo. Here isHui is
        // passed as false, the score is empty and no outside links are set.
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String shopId = getJSONString(jsonObject, "shopId");
                String distance = getJSONString(jsonObject, "distince");
                String shopName = getJSONString(jsonObject, "shopName");
                String shopImg = getJSONString(jsonObject, "shopImgLogo");
                String productList = getJSONString(jsonObject, "productList");
                // A shop without productList gives "", which new JSONArray rejects, stopping the
                // parse with the products already added.
                JSONArray product_jsonArray = new JSONArray(productList);
                for (int j = 0; j < product_jsonArray.length(); j++) {
                    JSONObject product_jsonObject = product_jsonArray.getJSONObject(j);
                    String id = getJSONString(product_jsonObject, "id");
                    String imgUrl = getJSONString(product_jsonObject, "imgUrl");
                    String name = getJSONString(product_jsonObject, "name");
                    String price = getJSONString(product_jsonObject, "price");
                    String salePrice = getJSONString(product_jsonObject, "salePrice");
                    if (salePrice == null || salePrice.equals("null"))
                        salePrice = "";
                    String collectCount = getJSONString(product_jsonObject, "collectCount");

                    int couponCount = Common.parseInt(getJSONString(product_jsonObject, "couponCount"));
                    boolean isQuan = false;
                    if (couponCount > 0)
                        isQuan = true;
                    boolean isHui = false;

                    String tagName = getJSONString(product_jsonObject, "tagName");
                    int type = Common.parseInt(getJSONString(product_jsonObject, "type"));

                    // Each product carries its shop's id, name and distance, the distance read
                    // under the key "distince".
                    ProductInfo info = new ProductInfo(id, name, imgUrl, price, salePrice, type, isHui, isQuan, collectCount, "", shopId, shopName, distance);
                    info.setTagName(tagName);
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 调试模式下没有数据时填充示例数据
            if (bDebug && list.size() == 0) {
                for (int i = 0; i < 2; i++) {
                    String id = String.valueOf(i);
                    String name = "商品" + String.valueOf(i);
                    String price = String.valueOf(i);
                    String collectCount = String.valueOf(i);
                    String imgUrl = "";
                    String shopName = "示例店铺";
                    String address = "苏州";
                    String distance = "1.5km";
                    String score = "4";
                    boolean isTuijian = false;
                    int type = 0;
                    ProductInfo info = new ProductInfo(id, name, price, collectCount, imgUrl, shopName, address, distance, score, isTuijian, type);
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static VideoInfo getVideoInfo(String strJson) {

        // Returns a VideoInfo built from the first element of a bare array. An empty array or
        // unparseable text returns null.
        VideoInfo videoInfo = null;
        try {
            JSONArray jsonArray = new JSONArray(strJson);

            // 只取第一个视频
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String mediaName = getJSONString(jsonObject, "mediaName");
                String mediaFormat = getJSONString(jsonObject, "mediaFormat");
                String mediaRes = getJSONString(jsonObject, "mediaRes");
                String mediaDesc = getJSONString(jsonObject, "mediaDesc");
                String mediaThumb = getJSONString(jsonObject, "mediaThumb");

                videoInfo = new VideoInfo(mediaName, mediaFormat, mediaRes, mediaDesc, mediaThumb);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoInfo;
    }
}
