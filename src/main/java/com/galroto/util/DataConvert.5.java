package com.galroto.util;

import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.WeiXunInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers that turn server JSON into beans. Parse errors are printed and never thrown, so
 * callers see only a false flag, an empty string or a short list.
 */
public class DataConvert {
	/**
	 * When true, every list parser that would return an empty list fills it with mock entries
	 * instead.
	 */
	public static boolean bDebug = false;

	/**
	 * Returns false on a JSONException, but fields already copied into shop stay set. A bad
	 * shopImgs array leaves the scalar fields and any icons added before the bad element in place.
	 */
	public static boolean getShopDetail(String strJson, ShopInfo shop) {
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

			// Drops the "分" suffix so the score is numeric text, e.g. "4.5分" becomes "4.5".
			shop.averScore = strScore.replace("分", "");
			shop.id = shopId;
			shop.shopAddr = shopAddr;
			shop.shopImgUrl = shopImgURL;
			shop.setInfoExt(shopCountImg, strFavCount, strCommentCount);
			// Fixed phone is added before mobile, so that order is kept in shop.
			shop.addPhone(getJSONString(jsObject, "fixedPhone"));
			shop.addPhone(getJSONString(jsObject, "mobilePhone"));
			shop.setName(getJSONString(jsObject, "shopName"));
			shop.setLatlng(strLat, strLng);
			// Only the exact value "0" means not favourite; anything else, including an empty
			// value, counts as favourite. The list parsers instead accept only "1".
			if (strFav.equals("0")) {
				shop.bFav = false;
			} else {
				shop.bFav = true;
			}

			// The image list comes back as text and is parsed a second time as a JSON array.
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

	/**
	 * On failure product is left untouched, because setExtInfo runs only after every read
	 * succeeded.
	 */
	public static boolean getProductDetail(String strJson, ProductInfo product) {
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

	/**
	 * Items are parsed in order. If one throws, earlier items are kept, and that item and the rest
	 * are dropped.
	 */
	public static List<ProductInfo> getProductInfoForReward(String strJson) {
		List<ProductInfo> result = new ArrayList<ProductInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "ProdList");

			// The return still runs the finally block. That block adds to this same list, so with
			// bDebug set the caller gets the mock entries here too.
			if (strCritiqueList.equals("")) {
				return result;
			}

			JSONArray jsonArray = new JSONArray(strCritiqueList);
			for (int i = 0; i < jsonArray.length(); i++) {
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
				// Only "1" marks the product as favourite.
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
			// Mock data is used only when nothing parsed, whether the JSON failed or just held no
			// items. A partly parsed list is returned as is.
			if (result.size() == 0) {

				if (bDebug) {
					// Ten mock products with ids "2000".."2009" and point numbers "1000".."1009".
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

	/**
	 * Same shape as the other comment lists: key "critiqueList", one ShopCommentInfo per item,
	 * nested "imgList" objects giving image URLs.
	 */
	public static List<ShopCommentInfo> getMyDianPingProductList(String strJson) {
		List<ShopCommentInfo> result = new ArrayList<ShopCommentInfo>();

		try {
			JSONObject jsObject = new JSONObject(strJson);
			String strCritiqueList = getJSONString(jsObject, "critiqueList");

			// The early return passes through finally, so bDebug mock entries can still be added
			// to the returned list.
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

				if (strFav.equals("1")) {
					temp.bFav = true;
				}

				// A non-empty imgList is parsed again as an array. A bad image entry throws, so
				// this comment and all later ones are dropped.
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
					// Thirteen mock comments, each holding the same image three times.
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

	/**
	 * Service variant: ids and names come from "packId" and "packName", and the score is fixed at
	 * "0.0".
	 */
	public static List<ShopCommentInfo> getMyDianPingServiceList(String strJson) {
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

	/**
	 * Reads the array under "results", not "critiqueList". Each item's id is used both as the
	 * constructor's second argument and as strCommentId.
	 */
	public static List<ShopCommentInfo> getMyDianPingWeixunList(String strJson) {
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

				String wenxunImg = getJSONString(jsObject, "infoImgUrl");
				// Added even when empty, so every entry carries exactly one image slot.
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

	/**
	 * Shop variant: the only list whose first constructor argument is true and whose score comes
	 * from the JSON.
	 */
	public static List<ShopCommentInfo> getMyDianPingShopList(String strJson) {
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

	/**
	 * Returns "" when the text is not a JSON object.
	 */
	public static String getRetMessage(String strJson) {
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
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "addressId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	/**
	 * True only for the exact value "1". A parse failure also gives false.
	 */
	public static boolean getAddressDefaultFlag(String strJson) {
		String strMsg = "";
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

	/**
	 * Returns "" when the text is not a JSON object.
	 */
	public static String getYuyueId(String strJson) {
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "appointId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	/**
	 * Returns "" when the text is not a JSON object.
	 */
	public static String getTopicInPage(String strJson) {
		String strMsg = "";
		try {
			JSONObject jsObject = new JSONObject(strJson);
			strMsg = getJSONString(jsObject, "page");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strMsg;
	}

	/**
	 * Reads the array under "result". Items before a failing one are kept.
	 */
	public static List<WeiXunInfo> getZiXunInfoList4Zhuanjia(String strJson) {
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
					// Thirteen mock entries with ids "0".."12".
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

	/**
	 * Delegates to the two-argument overload with an empty second argument.
	 */
	public static List<WeiXunInfo> getZiXunInfoList(String strJson) {
		return getZiXunInfoList(strJson,"");
	}
}
