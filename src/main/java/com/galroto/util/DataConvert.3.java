package com.galroto.util;
import com.galroto.bean.AddressInfo;
import com.galroto.bean.AnalyseResult;
import com.galroto.bean.SkinInfo;
import com.galroto.cloud.SkinAnalyseActivity;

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

/**
 * Turns server JSON replies into beans. Parse errors are printed and swallowed, so callers get
 * whatever was built before the failure.
 */
public class DataConvert {
	/**
	 * When true, parsers fill in sample data whenever a parse yields nothing.
	 */
	public static boolean bDebug = false;

	/**
	 * Returns an empty list when AddressList is empty. Entries parsed before a malformed one are
	 * kept.
	 */
	public static List<AddressInfo> getAddressList(String strJson) {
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
				boolean isDefault = false;
				// Only the exact string "1" marks the default address.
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
			// The finally block also runs after the early return above. That return hands back
			// this same list, so the sample entries still reach the caller.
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

	/**
	 * Keyed by tagName, so a repeated tag keeps only the last advice read.
	 */
	public static Map<String, String> getSkinYuanli(String strJson) {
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
				infoList.put(kindValue, strAdvice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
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

	/**
	 * Fills the caller's arrays in place and does nothing unless averageScore has exactly 8 slots.
	 * The other three arrays must be at least as long as the largest id.
	 */
	public static void getSkinAverageScore(String strJson,int[] averageScore,String[] skinTip,String[] skinReason,String[] skinSituation) {		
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
					// The score is parsed as a float and truncated, so "72.8" becomes 72.
					averageScore[index] = (int)Common.parseFloat(strAverageScore);
					skinTip[index] = getJSONString(object, "tips");
					skinReason[index] = getJSONString(object, "tipsReason");
					skinSituation[index] = getJSONString(object, "situation");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally {
				// In debug mode every score is overwritten with 50, even when real data was
				// parsed.
				if (bDebug) {
					for(int i=0;i<8;++i){
						averageScore[i] = 50;
					}
				}
			}
		}

	}

	public static List<SkinInfo> getMySkin(String strJson) {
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
					// A fixed locale keeps parsing from depending on the device default. The
					// pattern has no seconds, so strS is always "00" after a good parse.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					Date curDate = formatter.parse(strDate);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(curDate);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					// Calendar.MONTH is zero-based (January is 0), so Common.month needs at least
					// 12 entries.
					strMonth = Common.month[calendar.get(Calendar.MONTH)];
					strDay = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
					strM = String.format("%02d", calendar.get(Calendar.MINUTE));
					strS = String.format("%02d", calendar.get(Calendar.SECOND));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// convert to 12-hour clock
				if (nH == 24) {
					nH = 12;
					strAM = "AM";
				} else if (nH == 12) {
					strAM = "PM";
				} else if (nH > 12) {
					nH = nH - 12;
					strAM = "PM";
				}

				strHour = String.format("%02d", nH);
				String strTime = strHour + ":" + strM;
				SkinInfo info = new SkinInfo(strId, strDay, strMonth, strTime, getJSONString(object, "sumScore"),
						strDate, strTitle);
				info.strAM = strAM;

				// Thumbnails are added in a fixed order: bp, zp, then yg.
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
			if (infoList.size() == 0 && bDebug) {
				// Nine samples with a descending date. For i = 0 the date is "2015-12-30 12:00";
				// for i = 8 it is "2015-04-22 12:08".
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
					// Needs at least 8 entries in titleList. The score is 30 + 3i + 2k, so i = 8,
					// k = 7 gives 68.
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

}
