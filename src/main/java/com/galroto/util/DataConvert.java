package com.galroto.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CloudMessage;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser turns one server response into beans or into fields of the AppUserInfo singleton.
 * JSON errors are printed and swallowed, never rethrown, so callers always get a list or a boolean
 * back.
 */
public class DataConvert {

	//调试模式,用于测试接口时使用，产品发布一定要改为false
	public static boolean bDebug=false;

	/**
	 * 这个方法是返回用户的详细资料
	 * @param strJson
	 */
	public static void getMoreUserInfo(String strJson){
		// Only keys present in the response overwrite the singleton. Absent keys keep their
		// earlier values, and a null value is stored as "". If strJson itself fails to parse,
		// nothing is changed.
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
		List<CloudMessage> infoList=new ArrayList<CloudMessage>();
		try {
			JSONObject obj=new JSONObject(strJson);
			String strArr=getJSONString(obj,"Comments");
			if(strArr.equals("")){
				return infoList;
			}
			// The array is read as text and parsed again. An absent key or a null value gives "",
			// which returns the empty list above. If one element fails to parse, the elements
			// before it stay in the list and the rest are dropped.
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
				// commentImgURL is only read when commentMen is present, so both stay "" for
				// comments that have no commenter.
				if(jsonObject.has("commentMen")){
					commentMen=getJSONString(jsonObject,"commentMen");
					commentImgURL=getJSONString(jsonObject,"commentImgURL");
					getJSONString(jsonObject,"phoneNO");
				}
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
				boolean bFav=true;
				// Only an explicit "0" clears the favourite flag. A missing or null collectFlag
				// ("") counts as a favourite.
				if(collectFlag.equals("0")){
					bFav=false;
				}
				// The first argument is true for the product lists and false for the service
				// lists. The comment count is passed in two positions.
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
			// Because this runs in finally, it also runs after the early return for a missing
			// "ProdList". With bDebug set, the list already being returned gets the ten mock
			// items, so callers see mock data instead of an empty list.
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
		String strValue="";
		if(jsonObject.has(strKey)){
			try {
				strValue=jsonObject.getString(strKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
				// Every entry in the collection response is shown as a favourite, whatever its
				// collectFlag is.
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
				boolean bFav=false;
				// Here the default is reversed compared with the product list: only an explicit
				// "1" marks the item as a favourite, and a missing flag means it is not.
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
		return DataConvert.getShopInfo(strJson,"");
	}
	
	/**
	 * 按指定键解析商家列表，键为空时使用"result"
	 * @param strJson
	 * @param strKey
	 * @return
	 */
	public static List<ShopInfo> getShopInfo(String strJson,String strKey){
		List<ShopInfo> infoList=new ArrayList<ShopInfo>();
		try{
			// An empty strKey falls back to "result". The one-argument overload always uses this
			// default.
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
				// Strips the score unit, for example "4.5分" becomes "4.5".
				averScore=averScore.replace("分", "");
				boolean bFav=true;
				if(collectFlag.equals("0")){
					bFav=false;
				}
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
				// Any new-message count above zero raises the flag. The flag is left unset
				// otherwise.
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
	 * Unlike the parsers above, a malformed string makes Gson throw here instead of returning a
	 * default. A null or empty strJson gives null.
	 */
	public static <T> T handlerJson(String strJson, Class<T> c) {
		Gson gson = new GsonBuilder().create();
		T res = gson.fromJson(strJson, c);
		return res;
	}
}
