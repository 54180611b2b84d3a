package com.galroto.util;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CityInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.HomeMsgInfo;
import com.galroto.bean.JifenDetail;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopFengcaiInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.VersionUpdateInfo;
import com.galroto.bean.VipInfo;
import com.galroto.bean.WeixuanInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {
	
	public static boolean bDebug=false;
	
	//getCommentShop
	public static List<ShopCommentInfo> getCommentShop(String strJson) 
	{
		// A JSONException on one item ends the loop, so the caller gets the items parsed before it
		// and loses the rest.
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
					// Strips the 分 suffix so the score is numeric text, e.g. "4.5分" becomes "4.5".
					String score =  getJSONString(jsonObject, "score").replace("分", "");
					String imgList = getJSONString(jsonObject, "imgList");
					String echoList = getJSONString(jsonObject, "echoList");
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
					// Any non-empty echoList text marks the comment as replied, even before the
					// array is read.
					if (!echoList.equals(""))
					{						
						info.bReplay=true;
						JSONArray arrEchoList = jsonObject.getJSONArray("echoList");
						if (arrEchoList!= null) {
							// Each echo entry overwrites the reply fields, so the last entry in
							// echoList wins.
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
		List<WeixuanInfo> list=new ArrayList<WeixuanInfo>();
		try {
			
			// This feed's top level is a bare array, not an object with a result field.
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
						// Only veChooseType "1" clears the product flag; any other value,
						// including empty, keeps it true.
						boolean bProduct = true;
						if (veChooseType.equals("1"))
							bProduct = false;
						// The fields this feed does not carry are passed as empty strings or
						// false.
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
					// The match is case-sensitive: only entries whose msgSource is exactly "SYS"
					// are kept, and the rest are dropped.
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
				// Runs even after a parse error, so with bDebug on, a failed or empty parse
				// returns ten placeholder messages instead of an empty list.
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
		List<HomeMsgInfo> list=new ArrayList<HomeMsgInfo>();
		try
		{
			// The input is a single message object, so outside debug mode the list holds at most
			// one entry.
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
			// Same debug padding as in getMsgFromSystem: ten placeholders whenever nothing was
			// parsed, including after a JSONException.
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
	
	/**
	 * This writes the gender into the shared AppUserInfo instance. It returns true only when a
	 * non-empty value was stored, and false when the value is missing or the JSON fails to parse.
	 */
	public static boolean getGender(String strJson)
	{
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

	/**
	 * Same contract as getGender, but for the birthday field.
	 */
	public static boolean getBirthday(String strJson)
	{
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
		// This stays null if the JSON or its result object fails to parse, because all reads
		// happen before the Coupons object is built.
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
		    coupons=new Coupons(couponId,name ,shopName ,price ,title,startTime,endTime);
			if (!phone.equals(""))
				coupons.addPhone(phone);
			coupons.setScore(score);
			coupons.setAddress(address);
			coupons.setDistance(distance);
			coupons.setShopCount(shopCount);
			coupons.setTakeable(canTake);
			// Take id, verify code and state are set only when canTake is "0". Otherwise state
			// keeps whatever Coupons starts with.
			if (coupons.getTakeable().equals("0"))
			{
				coupons.setTakeId(takeId);
				coupons.setVerifyCode(verifyCode);
				
				// Status matching ignores case: VALID maps to 0, USED to 1 and also records the
				// use date, EXPIRE to 2. Any other status leaves state untouched.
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
					// Negative amounts keep their sign and everything else gets a leading plus. So
					// "20" shows as "+20", "-5" stays "-5", and an empty count becomes "+".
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
		List<CityInfo> infoList =new ArrayList<CityInfo>();
		try
		{
			
			JSONObject obj=new JSONObject(strJson);
			String strArr = getJSONString(obj, "result");
			// Only an empty result is skipped here. A literal "null" fails to parse as an array
			// and yields an empty list through the catch.
			if (!strArr.equals("")) 
			{
				JSONArray jsonArray=new JSONArray(strArr);			
				for (int i=0;i<jsonArray.length();i++)
				{
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					String pid=getJSONString(jsonObject, "id");
					String pname=getJSONString(jsonObject, "name");
					String cityList=getJSONString(jsonObject, "cityList");
					// The list is flat: each province's cities are added before the province entry
					// itself.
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
		// Returns "" when parsing fails, so callers cannot tell a failure from an empty points
		// value.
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
		// Returns null if the JSON cannot be parsed.
		VersionUpdateInfo info=null;
		try 
		{
			JSONObject obj=new JSONObject(strJson);
			String versionNO=getJSONString(obj, "versionNO");
			// replace removes every "v", not only the leading one, e.g. "v1.2.3" becomes "1.2.3".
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
			if (!nearestShop.equals(""))
			{
				// couponUseShop must be a JSON object when non-empty. Any other text throws, and
				// the whole method returns null.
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
				// The fixed line is added only when it is non-empty and differs from the mobile
				// number, so the same number is not listed twice.
				if (fixedPhone.length()>0&&!fixedPhone.equals(phone))
				{
					nearest_shopInfo.addPhone(fixedPhone);
				}
				nearest_shopInfo.setOutsideUrl(outsideUrl);
				
				
			}
			// useRules is required. If it is absent or not an array, getJSONArray throws before
			// the Coupons object is built, so the method returns null.
			JSONArray useRules=obj.getJSONArray("useRules");
			String coupon_type="";
			// Types 0 to 3 get a label. Any other value leaves coupon_type empty.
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
			
			// Unlike getCouponDetail, an unrecognised status here sets state to -1 explicitly.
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
}
