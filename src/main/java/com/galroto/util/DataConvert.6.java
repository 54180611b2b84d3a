package com.galroto.util;

import com.galroto.bean.ChatMessage;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.WeiXunInfo;
import com.galroto.bean.WeixunComment;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON text into beans. A JSONException is printed and swallowed,
 * so callers get an empty or partly filled result, or false, instead of an exception.
 */
public class DataConvert {

/**
 * When true, several list parsers fill an empty result with placeholder items. This is a shared
 * static flag for every caller.
 */
public static boolean bDebug = false ;
	
	public static List<WeiXunInfo> getZiXunInfoList(String jsonStr, String strName) {

		List<WeiXunInfo> _infolist = new ArrayList<WeiXunInfo>();
		try {
			// 取得最外层数据
			if (strName.isEmpty()) {
				strName = "result";
			}

			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			String resultStr = getJSONString(jsonObjectAll, strName);

			if (resultStr.equals("")) {
				return _infolist;
			}

			JSONArray jsonArray = new JSONArray(resultStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				// The catch surrounds the whole loop. A bad element ends parsing there, and items
				// added before it are still returned.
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
				if (isTop.equals("1")) {
					bTop = true;
					// Top items show imgTopUrl in place of imgUrl.
					imgUrl = getJSONString(jsonObject, "imgTopUrl");
				}

				WeiXunInfo _info = new WeiXunInfo(infoId, imgUrl, titleStr,
						summary, createTimeStr, viewCountStr, false, tagStr);
				_info.setBeTop(bTop);
				if (bTop)
				// 置顶数据排在最前面
				{
					// Each top item is inserted at index 0, so top items come before all others
					// but in reverse response order. Tops A then B give B, A, then the rest.
					_infolist.add(0, _info);
				} else {
					_infolist.add(_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{

			// This finally block runs after the early return above and after a caught
			// JSONException. It adds to the same list object the return hands back, so the caller
			// sees these 13 placeholder items whenever the list is empty and bDebug is set.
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
	
	
	/**
	 * Returns false when the text does not parse.
	 */
	public static boolean getSucessFlag(String str){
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
				// Only shops with a positive new-message count are returned.
				if(Common.parseInt(newCount)>0){
					_infolist.add(shopId);
				}
				
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		} finally{
			
			// Debug fallback: ids "0" to "9" are used when no shop has new messages.
			if (_infolist.size() == 0 && bDebug) {
				for (int i = 0; i < 10; i++) {
					
					_infolist.add(String.valueOf(i));
					
				}

			}
			
		}
		return _infolist;
	}
	
	/**
	 * Returns "" when jsonStr is not a JSON object.
	 */
	public static String getJsonStr(String jsonStr,String keyname){
		String ret = "";
		try {
			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			ret = getJSONString(jsonObjectAll, keyname);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret ;
		
	}
	
	/**
	 * Returns false when the text does not parse.
	 */
	public static boolean isShopFeedbackMsgMore(String str){
		boolean bMore = false ;
		
		try{
			JSONObject jsonObjectAll = new JSONObject(str);
			//currentPage  totalPages
			String currentPage = getJSONString(jsonObjectAll, "currentPage");
			String totalPage = getJSONString(jsonObjectAll, "totalPages");
			
			// More pages exist only when totalPages is greater than currentPage. Page 2 of 3 gives
			// true, and page 3 of 3 gives false.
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
				// Only the exact text "IMG" marks an image message. Any other value, including "",
				// is treated as text.
				if (content_type.equals("IMG"))// IMG表示图片消息
				{
					_bTextMessage = false;
				}
				
				ChatMessage _msg = new ChatMessage(consultId,content,true,userId,shopId,false,createTime,_bTextMessage);
				
				// Every message is inserted at index 0, so the returned list is the reverse of the
				// array. [m1, m2, m3] becomes [m3, m2, m1].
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
	
	/**
	 * Fills _info in place. Returns true only when the text parsed and setExtInfo was reached.
	 */
	public static boolean getWeixunDetail(String jsonStr, WeiXunInfo _info) {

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

			// The total count is stored before the empty-results check, so it is updated even when
			// the page has no comments.
			_info.strNumComment = getJSONString(jsonObjectAll,"totalRecords");
		
			if (infoId.equals("")) {
				return;
			}
			
			boolean bTop = false;
			String curPage = getJSONString(jsonObjectAll,"currentPage");
			// Exact string match. Only the first page takes the reversed path.
			if(curPage.equals("1")){
				bTop = true;
			}
			
			JSONArray jsonArray = new JSONArray(infoId);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject;
				if(bTop){
					// On page 1 the array is read from last to first. For length 3 the indexes are
					// 2, 1, 0. bTop is passed on to addComment for every item.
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

		try {

			JSONObject jsonObjectAll = new JSONObject(jsonStr);

			String infoId = getJSONString(jsonObjectAll, "results");
			// The total is stored before the empty check, so it is set even when there are no
			// results.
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
		// "error" holds a nested object. extDesc is preferred and desc is the fallback. If "error"
		// is absent or not an object, each getJsonStr call fails to parse and the result is "".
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
		String strError = getJsonStr(jsonStr, "error");
		
		return strError;
	}
	
	/**
	 * code, desc and extDesc are read from the top level of jsonStr, not from under "error".
	 */
	public static ErrorRetInfo getErrorRetInfo(String jsonStr)
	{
		ErrorRetInfo _info = new ErrorRetInfo(
				getJsonStr(jsonStr, "code"), 
				getJsonStr(jsonStr, "desc"), 
				getJsonStr(jsonStr, "extDesc"));
		return _info;
	}
	
	public static String getResultJson(String jsonStr)
	{
		String strMsg = getJsonStr(jsonStr, "result");
		
		return strMsg;
	}



	/**
	 * 肤质测试选中推荐的产品列表
	 */
	public static List<ProductInfo> getSkinTuijianProductInfo(String jsonStr) {

		List<ProductInfo> _infolist = new ArrayList<ProductInfo>();
		try {

			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject jsonObject = jsonArray.getJSONObject(j);

				// 商家基本信息
				String shop_Id = getJSONString(jsonObject, "shopId");
				String shop_distance = getJSONString(jsonObject, "distince");

				String shop_name = getJSONString(jsonObject, "shopName");// 店名
				getJSONString(jsonObject, "shopImgLogo");// 店图
				String shop_outsideUrl = getJSONString(jsonObject, "outsideUrl");
				if(shop_outsideUrl==null){
					shop_outsideUrl ="";
				}
				
				String productLists = getJSONString(jsonObject, "productList");

				// If any shop's productList fails to parse, that shop and all later shops are
				// skipped. Products already added stay in the list.
				JSONArray product_jsonArray = new JSONArray(productLists);

				for (int i = 0; i < product_jsonArray.length(); i++) {				
					
					JSONObject product_jsonObject = product_jsonArray.getJSONObject(i);
					String pro_id = getJSONString(product_jsonObject, "id");
					String pro_img = getJSONString(product_jsonObject, "imgUrl");
					String pro_name = getJSONString(product_jsonObject, "name");
					String pro_price = getJSONString(product_jsonObject, "price");
					String pro_sprice = getJSONString(product_jsonObject, "salePrice");
					// The literal text "null" is treated the same as no sale price.
					if (pro_sprice == null
							|| pro_sprice.equals("null")) {
						pro_sprice = "";
					}
					String pro_sell = getJSONString(product_jsonObject, "collectCount");
				
					String coupon = getJSONString(product_jsonObject, "couponCount");//优惠券
					boolean bQuan = false;
					// The coupon flag is set only for a count above zero.
					if (Common.parseInt(coupon) > 0) {
						bQuan = true;
					} else {
						bQuan = false;
					}

					String privilege = getJSONString(product_jsonObject, "promotionsCount");//优惠
					boolean bPri = false;
					// The promotion flag is set only for a count above zero.
					if (Common.parseInt(privilege) > 0) {
						bPri = true;
					} else {
						bPri = false;
					}

					String strTag = getJSONString(product_jsonObject, "tagName");
					int type = Common.parseInt(getJSONString(product_jsonObject, "type"));
					// Every "分" is removed from the score, so "4.5分" becomes "4.5".
					String pro_score = getJSONString(product_jsonObject, "commodityScore").replace("分", "");
					String pro_outsideUrl = getJSONString(product_jsonObject,
							"outsideUrl");
					if(pro_outsideUrl==null){
						pro_outsideUrl ="";
					}
	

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
			
			// Debug fallback: two placeholder products are added when nothing was parsed.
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
		List<ShopInfo> _infoList = new ArrayList<ShopInfo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String str_result = getJSONString(jsonObject, "result");
			// The list is built only when "result" is neither "" nor the text "null". Otherwise it
			// is returned empty.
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
	
}
