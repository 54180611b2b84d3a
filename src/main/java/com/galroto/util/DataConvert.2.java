package com.galroto.util;
import com.galroto.bean.ADInfo;
import com.galroto.bean.Coupons;
import com.galroto.bean.PointDetailInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.bean.YuyueInfo;
import com.galroto.me.reward.PointInfo;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON text into beans. Each method catches JSONException itself
 * and prints the stack trace. List methods then return whatever entries were added before the
 * failure, so a caller can get a partial list. Boolean methods return false instead.
 */
public class DataConvert {
	/**
	 * When true, getTopicInfoList, getTuijianInfoList and getTuijianYHQList replace an empty
	 * result with sample entries. The other parsers never do this.
	 */
	static public boolean bDebug = false;
	
	// 解析“今日话题列表”数据
	static public List<TopicInfo> getTopicInfoList(String strJson, boolean bFav) {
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
				// With bFav set, collectFlag is not read and the flag is always "1", so isGuanZhu
				// comes out true.
				String strIsGuanZhu = "1";
				if( bFav == false )
					strIsGuanZhu = getJSONString(jsonObject, "collectFlag");
				
				boolean bJin = false;
				// Unlike the other flags, only the exact text "1" is true. Empty or any other
				// value gives false.
				if( strIsJin.equals("1") )
					bJin = true;
				
				TopicInfo info = new TopicInfo(strDiaryId, strUserId, strUserName, strUserImgUrl, strContent, strTime,
						strReadNum, strZanNum, strCommentNum, bJin, strLink, strTag);
				// Only the exact text "0" gives false. An empty or any other value counts as true,
				// and the same rule applies to isJubao and isZan below.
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
				
				if( !strImages.equals("") ) {
					JSONArray jsonArrImages = new JSONArray(strImages);
					if( jsonArrImages != null ) {
						for (int j = 0; j < jsonArrImages.length(); j++) {
							// Every element must be an object. Otherwise getJSONObject throws, and
							// that ends the whole list, not just this topic.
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
			// This finally block runs after every exit from the try, including the early return on
			// an empty "userDiarys" and a caught JSONException. The caller receives this same list
			// object, so sample entries added here still reach it when bDebug is set.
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
		
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			String strComment = getJSONString(jsonObjectAll, "commentCount");
			// Either count being empty returns false and leaves the topic untouched.
			if (strComment.equals("")) { return false; }
			
			String strZan = getJSONString(jsonObjectAll, "praiseCount");
			if (strZan.equals("")) {
				return false;
			}
			// Both counts are written before comments and praise images are parsed. A
			// JSONException after this point returns false, but the counts and any entries already
			// added stay on the topic.
			topicInfoPrevious.strNumComment = strComment;						
			topicInfoPrevious.strNumZan = strZan;
			///////////////////////////////////////////////////////////////////
			String res = getJSONString(jsonObjectAll, "comments");
			if( !res.equals("") ) {
				JSONArray jsonArrayComment = new JSONArray(res);
				
				for( int i = 0;i < jsonArrayComment.length(); i++ ) {
					JSONObject jsonObjectTmp = jsonArrayComment.getJSONObject(i);
					String strUserName = getJSONString(jsonObjectTmp, "commentMen");
					String strUserImg = getJSONString(jsonObjectTmp, "commentImgURL");
					String strText = getJSONString(jsonObjectTmp, "content");
					String strTime = getJSONString(jsonObjectTmp, "commentTime");
					
					// Nothing here clears earlier comments or praise images, so a second call on
					// the same topic adds to what is already there.
					topicInfoPrevious.addComment(false, strUserName, strUserImg, strText, strTime);
				}				
			}
			///////////////////////////////////////////////////////////////////
			res = getJSONString(jsonObjectAll, "praiseImgs");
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
		
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			
			String res = getJSONString(jsonObjectAll, "userDiary");
			// An empty "userDiary" returns true with topicInfo left as it was.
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
				topicInfo.setTopicInfo(strDiaryId, strUserId, strUserName, strUserImgUrl, strContent, strTime,
						strReadNum, strZanNum, strCommentNum, bIsJin, strLink, strTag);
				
				// diaryDate gets the same diaryTime value that was passed to setTopicInfo.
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
		List<ADInfo> infoList = new ArrayList<ADInfo>();
		try {
			// Unlike the other parsers, the top level here is a JSON array, not an object.
			JSONArray jsonArray = new JSONArray(strJson);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				String strId = getJSONString(jsonObject, "id");
				String strTitle = getJSONString(jsonObject, "title");
				String strImgUrl = getJSONString(jsonObject, "imgUrl");
				String strUrl = getJSONString(jsonObject, "url");
				String strTimes = getJSONString(jsonObject, "advertTime");
				
				ADInfo info = new ADInfo(strId, strTitle, strImgUrl, strUrl, "");
				// advertTime is handed to setShowTimes as an int through Common.parseInt.
				int nLunboTimes = Common.parseInt(strTimes); 
				info.setShowTimes(nLunboTimes);
				infoList.add(info);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Same as getTopicInfoList: runs after an exception as well, and fills an empty result
			// with 9 sample ads when bDebug is set.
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
		List<Coupons> infoList = new ArrayList<Coupons>();
		try {
			// The response is unwrapped by getResultJson before the "list" key is looked up.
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
				
				String strType = "";
				// Only type ids 0 to 3 get a label. Any other id leaves strType empty.
				if( nTypeId == 0 )
					strType = "买减";
				else if( nTypeId == 1 )
					strType = "买赠";
				else if( nTypeId == 2 )
					strType = "加购";
				else if( nTypeId == 3 )
					strType = "礼品";
				
				Coupons info = new Coupons(strCouponId, strType, strTitle, strContent, strAmount, strMerchant, strStart, strEnd);
				info.setExtData(Common.parseInt(strTakeNum), Common.parseInt(strAllNum), Common.parseInt(strUsedNum), strCanTake);
				
				infoList.add(info);				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs after the early return and after exceptions too, adding 9 sample coupons when
			// bDebug is set.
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
				
				int nStatus = 0;
				// Matching ignores case. A status outside these five keeps 0, the same value as
				// VALID.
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
				
				String strType = "";
				// Same id-to-label mapping as in getTuijianYHQList. An unknown id gives an empty
				// label.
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
	 * Results go into static fields of PointDetailInfo instead of being returned. The return value
	 * only reports whether the JSON parsed.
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
		List<PointDetailInfo> infoList = new ArrayList<PointDetailInfo>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);
			// bUsed picks which detail list is read. Only these two keys are ever looked up.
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
				
				// pointDetail is parsed without an empty check. An empty value makes new JSONArray
				// throw, which stops parsing and returns only the months already added.
				JSONArray jsonArraySub = new JSONArray(strSub);
				ArrayList<PointInfo> subPoints = new ArrayList<PointInfo>();
				
				for( int j = 0; j < jsonArraySub.length(); j++ ) {
					JSONObject jsonObjectSub = jsonArraySub.getJSONObject(j);
					
					String strdate = getJSONString(jsonObjectSub, "pointName");
					String strPoint = getJSONString(jsonObjectSub, "pointNum");
					// The first PointInfo field is always left empty here.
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
		List<YuyueInfo> infoList = new ArrayList<YuyueInfo>();
		try {
			JSONObject jsonObjectAll = new JSONObject(strJson);			
			String res = getJSONString(jsonObjectAll, "result");
			// The literal text "null" is treated like an empty result.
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
				// status is kept as the number from Common.parseInt. It is not mapped to names the
				// way coupon statuses are.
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
}
