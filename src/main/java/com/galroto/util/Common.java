/*
 * Static helpers used across the app: they format and parse times with shared formatters, convert
 * dp, sp and px, start screens through explicit intents with extras, and parse numbers with a 0
 * fallback. They also build pinyin initials or full spellings, save, crop and pick images, and
 * resolve configured URLs. Most methods take the caller's Context or Activity and keep no state of
 * their own; the shared state is the static formatters and two public mutable int fields. URL
 * lookup chains getHostProperFileName into getPropertiesURL, which setWebViewUA in turn uses to
 * extend a WebView's User-Agent.
 */
package com.galroto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.galroto.MainActivity;
import com.galroto.bean.Coupons;
import com.galroto.bean.ProductInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.ImagePagerActivity;
import com.galroto.circle.WebWeixunDetailActivity;
import com.galroto.cloud.MyTopicsActivity;
import com.galroto.cloud.ShareCloudSkinActivity;
import com.galroto.home.CouponUntakeDetail;
import com.galroto.home.YHQSuitableShop;
import com.galroto.home.shop.ShopDetailActivity;
import com.galroto.home.shop.WebShopDetailActivity;
import com.galroto.me.coupons.CouponsDetailActivity;
import com.galroto.product.WebProductDetailActivity;
import com.galroto.productnew.ProductDetailDragActivity;
import com.galroto.regist.LoginActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Common {

	/**
	 * Page size for paged lists.
	 */
	public static final int ONE_PAGE_MAX = 10;
	/**
	 * Request code passed to startActivityForResult by both startProductDeatilActivity overloads,
	 * so callers can match the result in onActivityResult.
	 */
	public static final int REQ_PRODUCT_DETAIL = 100;
	/**
	 * Public mutable values; nothing in this class assigns them, so they stay 0 until other code
	 * sets them.
	 */
	public static int contentTop = 0;
	public static int nDisplayW = 0;		// 屏幕显示宽度

	/**
	 * Every formatter is a single shared static instance fixed to the Locale.CHINA locale, so all
	 * methods here produce the same digits and layout whatever the device locale is.
	 */
	public static final SimpleDateFormat formatterWeather = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
	//2014/08/04 17:06
	public static final SimpleDateFormat sYuyueDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);			// 时间格式

	/**
	 * Twelve spaces.
	 */
	public static final String extra_space = "            ";
	public static final String[] month = new String[]{"一月", "二月", "三月", "四月", "五月", "六月",
			"七月", "八月", "九月", "十月", "十一月", "十二月"};
	public static final String[] productTypeName = new String[]{"面膜", "透明质酸", "清洁护理", "保健"};
	public static final String[] topicTypeName = new String[]{"祛痘修复", "祛斑防晒", 
		"美白补水", "医疗美容", "小薇心情"};

	/**
	 * Fixed-size list view backed by the topicTypeName array; add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<String> circleTypeList = Arrays.asList(topicTypeName);

	// 取当前时间
	public static String getTimeNowMm() {
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 		
		// Produces 14 digits with no separators, for example yyyyMMddHHmmss.
		String str = sDateFormat.format(curDate);

		return str;
	}

	// 根据long时间取时间
	public static String getTime(long ltime) {
		Date curDate = new Date(ltime);
		String str = formatter.format(curDate);

		return str;
	}

	// 取当前时间
	public static String getTimeNow() {
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String str = formatter.format(curDate);

		return str;
	}

	/**
	 * Date only, with no time part, in the yyyy-MM-dd form.
	 */
	public static String getTimeNow4Weather() {
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String str = formatterWeather.format(curDate);

		return str;
	}

	/**
	 * 时间2014/08/04 17:06  转成  格式2014-08-04 17:06
	 */
	public static String formatYuyueTime(String strTime){
		// Stays empty when the input does not match the slash pattern, so callers get "" rather
		// than an exception.
		String strRet = "";
		try {
			Date date = sYuyueDateFormat.parse(strTime);
			strRet = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strRet;
	}

	/**
	 * Returns null when the text cannot be parsed, so callers must check the result before using
	 * it.
	 */
	public static Date formatTimeToDate(String strTime){
		Date ret = null;
		try {
			ret = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 本地格式时间2014-08-04 17:06
	 */
	public static String formatTime(String strTime){
		String strRet = "";
		try {
			Date date = formatter.parse(strTime);
			strRet = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return strRet;
	}

	/* 
	 * 获取屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		// A null context yields 0, which makes dip2px return 0 as well.
		if (context == null) {
			return 0;
		}
		return context.getResources().getDisplayMetrics().density;
	}

	/* 
	 * dip转换为px
	 */
	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			return 0;
		}
		final float scale = getScreenDensity(context);
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives
		// 20.6 + 0.5 = 21.1, which becomes 21.
		return (int) (dpValue * scale + 0.5);
	}

	/* 
	 * px转换为dip
	 */
	public static int px2dip(Context context, float pxValue) {
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, which includes the user's font-size setting. Unlike the dip methods,
	 * this one and sp2px have no null check on context.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * Starts the topic screen with the whole object; the overload below passes only an id, under a
	 * different extra key.
	 */
	public static void startTopicDeatilActivity(Context context, TopicInfo topicInfo) {

		if(context != null) {
			Intent intent = new Intent(context, MyTopicsActivity.class);
			intent.putExtra("topicInfo", topicInfo);
			context.startActivity(intent);
		}
	}

	public static void startTopicDeatilActivity(Context context, String strTopicID) {

		if(context != null) {
			Intent intent = new Intent(context, MyTopicsActivity.class);
			intent.putExtra("strTopicID", strTopicID);
			context.startActivity(intent);
		}
	}

	/**
	 * The context is cast to Activity for startActivityForResult, so it must be an Activity.
	 * Product and strShopId must be non-null because isEmpty is called on them. A non-empty
	 * outside URL selects the web detail screen; otherwise the native drag detail screen is used.
	 */
	public static void startProductDeatilActivity(Context context, ProductInfo product, String strShopId) {

		if(context != null) {
			Intent intent;
			if (!product.getOutsideUrl().isEmpty()) {
				intent = new Intent(context, WebProductDetailActivity.class);
			}else{
				intent = new Intent(context, ProductDetailDragActivity.class);
			}

			intent.putExtra("product", product);

			// The shopId extra is added only when an id is given, so the detail screen sees it as
			// absent rather than empty.
			if (!strShopId.isEmpty()) {
				intent.putExtra("shopId", strShopId);
			}

			((Activity)context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}

	/**
	 * The id-only path always opens the native detail screen, since no outside URL is known here.
	 */
	public static void startProductDeatilActivity(Context context, String strProductID, String strShopId) {

		if(context != null) {
			Intent intent = new Intent(context, ProductDetailDragActivity.class);
			intent.putExtra("productId", strProductID);

			if (!strShopId.isEmpty()) {
				intent.putExtra("shopId", strShopId);
			}
			((Activity)context).startActivityForResult(intent, REQ_PRODUCT_DETAIL);
		}
	}

	/**
	 * Picks the web or native shop screen the same way products do, based on whether getOutsideUrl
	 * is empty; shopInfo must be non-null.
	 */
	public static void startShopDeatilActivity(Context context, ShopInfo shopInfo) {

		if(context != null) {
			Intent intent;

		
			if (!shopInfo.getOutsideUrl().isEmpty()) {
				intent = new Intent(context, WebShopDetailActivity.class);
			}else{
				intent = new Intent(context, ShopDetailActivity.class);
			}
			intent.putExtra("shop_info", shopInfo);
			context.startActivity(intent);
		}
	}

	public static void startShopDeatilActivity(Context context, String strShopID) {

		if(context != null) {
			Intent intent = new Intent(context, ShopDetailActivity.class);
			intent.putExtra("shopID", strShopID);
			context.startActivity(intent);
		}
	}
	public static void startWeixunDeatilActivity(Context context, String strWeixunID) {

		if(context != null) {
			Intent intent = new Intent(context, WebWeixunDetailActivity.class);
			intent.putExtra("strWeixunID", strWeixunID);
			context.startActivity(intent);
		}
	}
	/**
	 * Same screen as the single-argument overload, with the source page and brand id added as
	 * extras.
	 */
	public static void startWeixunDeatilActivity(Context context, String strWeixunID, String fromPage, String brandId) {

		if(context != null) {
			Intent intent = new Intent(context, WebWeixunDetailActivity.class);
			intent.putExtra("strWeixunID", strWeixunID);
			intent.putExtra("fromPage", fromPage);
			intent.putExtra("brandId", brandId);
			
			
			context.startActivity(intent);
		}
	}
	public static void startYHQDeatilActivity(Context context, Coupons coupon) {

		if(context != null && coupon != null) {
			Intent intent = new Intent(context, CouponsDetailActivity.class);
			intent.putExtra("coupon", coupon);
			context.startActivity(intent);
		}
	}

	/**
	 * Both this method and startUntakeYHQDetailActivityForResult send the same "coupon" and
	 * "isFrom" extras; the ForResult variant also needs an Activity to receive the result.
	 */
	public static void startUntakeYHQDetailActivity(Context context, Coupons coupon, String isFrom) {

		if(context != null && coupon != null) {
			Intent intent = new Intent(context, CouponUntakeDetail.class);
			intent.putExtra("coupon", coupon);
			intent.putExtra("isFrom", isFrom);
			context.startActivity(intent);
		}
	}	

	public static void startLoginActivity(Context context) {

		if(context != null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}	

	public static void startUntakeYHQDetailActivityForResult(int nReqCode, Activity context, Coupons coupon, String isFrom) {

		if(context != null && coupon != null) {
			Intent intent = new Intent(context, CouponUntakeDetail.class);
			intent.putExtra("coupon", coupon);
			intent.putExtra("isFrom", isFrom);
			context.startActivityForResult(intent, nReqCode);
		}
	}	
	
	/**
	 * Unlike the other launchers, it has no null check on context.
	 */
	public static void startShareSkinActivity(Context context, String strID) {
		Intent intent = new Intent(context, ShareCloudSkinActivity.class);
		intent.putExtra("id", strID);
		context.startActivity(intent);
	}	

	public static void startUHQSuitShopActivity(Context context, String couponId) {

		if(context != null&&couponId!=null) {
			Intent intent = new Intent(context, YHQSuitableShop.class);
			intent.putExtra("couponId", couponId);
			context.startActivity(intent);
		}
	}	

	public static void launchPhoneCall(Context context, String strPhone) {

		if(context != null) {
			// ACTION_CALL dials the number directly instead of opening the dialer, which needs the
			// call-phone permission at run time.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));

			context.startActivity(intent);
		}
	}	

	/**
	 * CLEAR_TOP finishes every activity above an existing MainActivity and brings it to the front;
	 * the boolean extra tells it why it was brought forward. exitApp below differs only in the
	 * extra key.
	 */
	public static void gotoHome(Context context) {

		if(context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("gotoHome", true);
			context.startActivity(intent);
		}
	}	

	public static void exitApp(Context context) {

		if(context != null) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("exit", true);
			context.startActivity(intent);
		}
	}	

	/**
	 * The position is the index of the image to show first within urls.
	 */
	public static void imageBrower(Context context, int position, ArrayList<String> urls) {
		if (context != null && urls != null) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}
	}	

	public static void hideInput(Activity activity) {
		if (activity != null) {
			// 隐藏软键盘
			InputMethodManager imm  = (InputMethodManager)activity.getSystemService(
					Context.INPUT_METHOD_SERVICE); 
			// Only the focused view has a window token to hide the keyboard from; with no focus,
			// nothing is done.
			View focus = activity.getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		}
	}

	/**
	 * Malformed input returns 0, which cannot be told apart from a real "0".
	 */
	public static float parseFloat(String str) {
		float fValue = 0;
		try {
			fValue = Float.parseFloat(str);
		} catch (NumberFormatException nfe) {
		}

		return fValue;
	}

	/**
	 * Null or malformed input returns 0, for example "12a" becomes 0.
	 */
	public static int parseInt(String str) {
		int iValue = 0;
		try {
			iValue = Integer.parseInt(str);
		} catch (NumberFormatException nfe) {	}

		return iValue;
	}

	public static double parseDouble(String str) {
		double fValue = 0;
		try {
			fValue = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {

		}

		return fValue;
	}

	/**
	 * A null activity gives a fresh metrics object with all fields at zero.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity act) {
		DisplayMetrics metric = new DisplayMetrics();
		if (act != null) {
			act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		}

		return metric;
	}

	public static void backgroundAlpha(Activity act, float bgAlpha)
	{
		if (act != null) {
			WindowManager.LayoutParams lp = act.getWindow().getAttributes();
			// Sets the opacity of the whole window, from 0.0 (transparent) to 1.0 (opaque).
			lp.alpha = bgAlpha; //0.0-1.0
			act.getWindow().setAttributes(lp);
		}
	}

	/**
	 * The string travels in the message Bundle under the key "ret"; the receiving handler reads it
	 * with that key and switches on what.
	 */
	public static void sendMessage(Handler hander, String strMsg, int what) {
		if (hander != null) {
			Bundle msgBundle = new Bundle();
			msgBundle.putString("ret", strMsg);

			Message msg = new Message();
			msg.what = what;
			msg.setData(msgBundle);
			hander.sendMessage(msg);
		}
	}

	/**
	 * Builds initials: for each character, the first letter of its first lowercase, toneless
	 * pinyin reading is appended.
	 */
	public static String getJianping(String strWord) {
		String strOut = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  

		String[] strArray;
		char word;
		for (int i = 0; i < strWord.length(); i++) {
			word = strWord.charAt(i);
			try {
				// 有些字没有发音 来源模拟器调试
				strArray = PinyinHelper.toHanyuPinyinStringArray(word, format);
				// Characters with no pinyin reading, such as Latin letters, digits and
				// punctuation, give null and are skipped, so they never appear in the output.
				if (strArray == null) {
					continue;
				}
				// A character with several readings contributes only its first non-null one.
				for (String val : strArray) {
					if (val != null) {
						strOut += val.charAt(0);
						break;
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}

		return strOut;
	}


	/**
	 * Same walk as getJianping, but it appends each character's whole first reading, joined with
	 * no separator.
	 */
	public static String getQuanping(String strWord) {
		String strOut = "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  

		String[] strArray;
		char word;
		for (int i = 0; i < strWord.length(); i++) {
			word = strWord.charAt(i);
			try {
				// 有些字没有发音 来源模拟器调试
				strArray = PinyinHelper.toHanyuPinyinStringArray(word, format);
				if (strArray == null) {
					continue;
				}
				for (String val : strArray) {
					if (val != null) {
						strOut += val;
						break;
					}
				}

			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}

		return strOut;
	}

	public static void loadImgUrl(WebView webview, String strUrl) {
		if (webview != null && strUrl != null) {
			// Wraps the URL in a minimal HTML page instead of loading it directly, so the viewport
			// and img styles in getHtmlData apply.
			String body = "<p><img src=\"" + strUrl + "\"  /></p>";
			webview.loadData(Common.getHtmlData(body), "text/html; charset=utf-8", "utf-8");
		}
	}

	private static String getHtmlData(String bodyHTML) {
		// The viewport fixes the scale to the device width and disables zoom, and max-width 100%
		// shrinks wide images to fit the screen.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /> <style>img{max-width: 100%; width:auto; height:auto}</style></head>";
		return "<html>" + head + "<body leftmargin=0 topmargin=0>" + bodyHTML + "</body></html>";
	}

	/**
	 * Returns "" when the image cannot be decoded from the URI. On success it returns the PNG
	 * path; quality 100 has no effect on PNG because PNG is lossless.
	 */
	public static String savePic(Context context, Uri uriPic) {		//将图片保存为PNG文件，返回文件路径

		String strFilePath = "";
		Bitmap pushImg = null;
		try {
			pushImg = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uriPic);
		} catch (Exception e) {
			return strFilePath;
		}

		FileOutputStream fos = null;			
		File file = FileUtil.getImageFile();

		try {
			fos = new FileOutputStream(file);
			pushImg.compress(Bitmap.CompressFormat.PNG, 100, fos);		//将位图的压缩格式为PNG，质量为(0-100)写入指定的输出流   
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					// The path is set only once the stream was opened, so a failed open leaves the
					// result "".
					strFilePath = file.getPath();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return strFilePath;
	}

	/**
	 * The source image is read from the file fileTempName, and the crop result is written to
	 * photoUri.
	 */
	public static Intent getCropIntent(Uri photoUri, String fileTempName) { // 裁剪照片  
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(fileTempName)), "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高  
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true);         // no face detection 
		intent.putExtra("output", photoUri);                

		// With return-data false, the cropped bitmap is not put into the result intent; callers
		// read it from photoUri.
		intent.putExtra("return-data", false);  
		return intent;  
	}

	public static void openBrowser(Context context, String strUri) {
		Uri uri = Uri.parse(strUri);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(it);
	}

	public static void selectPicFromLocal(Activity context, int nReqCode){
		Intent intent = new Intent ( Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		intent.setType("image/*");
		context.startActivityForResult ( Intent . createChooser (intent, "选择图片" ), nReqCode);
	}

	/**
	 * The Fragment overload makes the result arrive in the fragment's onActivityResult, not the
	 * host activity's.
	 */
	public static void selectPicFromLocal(Fragment context, int nReqCode){
		Intent intent = new Intent ( Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		intent.setType("image/*");
		context.startActivityForResult ( Intent . createChooser (intent, "选择图片" ), nReqCode);
	}


	/**
	 * 读取environment.properties文件，获取host文件名的后缀
	 */
	private static String getHostProperFileName(Context context){
		// 读取文件信息
		String properFileName = "";

		// If the asset is missing or unreadable, the exception is printed and "" is returned.
		Properties props = new Properties(); 
		try {  
			InputStream in = context.getAssets().open("environment.properties");
			try {
				props.load(in);
			} finally {
				in.close();
			}
			properFileName = props.getProperty("mode");

		} catch (Exception e) {  
			e.printStackTrace();  
		}  

		return properFileName;
	}

	/**
	 * 读取host文件，获取请求的主机域名
	 */
	public static String getPropertiesURL(Context context, String strKey){
		String strUrl = "";
		strUrl = OnlineConfigAgent.getInstance().getConfigParams(context, strKey);		

		// 读取文件信息
		String properFileName = getHostProperFileName(context);
		if (strUrl == null || strUrl.isEmpty() || !properFileName.isEmpty()) {

			Properties props = new Properties(); 
			try {  
				InputStream in = context.getAssets().open("host" + properFileName + ".properties");
				try {
					props.load(in);
				} finally {
					in.close();
				}
				strUrl = props.getProperty(strKey);

			} catch (Exception e) {  
				e.printStackTrace();  
			}  
		}

		// Ensures callers never get null, even when the key is missing from every source.
		if (strUrl == null) {
			strUrl = "";
		}

		return strUrl;
	}

	/**
	 * 是否装有微信客户端
	 */
	public static boolean isWebchatAvaliable(Context context) {
	    try {
	        context.getPackageManager()
	                .getPackageInfo("com.tencent.mm",
	                        PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (Exception e) {
	        return false;
	    }
	}


	/**
	 * 在内置浏览器的User-Agent后追加配置的share_UA
	 */
	public static void setWebViewUA(WebView webview){
		if (webview != null) {
			String strUA = webview.getSettings().getUserAgentString();
			// A comma and the configured share_UA value are appended to the existing User-Agent;
			// an empty value still adds the comma.
			strUA += "," + getPropertiesURL(webview.getContext(), "share_UA");
			webview.getSettings().setUserAgentString(strUA);
		}
	}

	/**
	 * Returns "" if the package lookup fails.
	 */
	public static String getApkVersion(Context context){


		String versionName = "";
		try {
			String pkName = context.getPackageName();  
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return versionName;
	}

	/**
	 * Normalises through formatter, then swaps dashes for slashes, the reverse of formatYuyueTime.
	 * Unparseable input gives "".
	 */
	public static String convertDateFormat(String orignalTime){
		String ret = "";
		try {
			Date date = formatter.parse(orignalTime);
			ret = formatter.format(date).replace("-", "/");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return ret;
	}

	//2015-06-20 到 6-20
	public static String convertForMonthofdate(String orignalTime){
		String ret = orignalTime;
		if(orignalTime.length()>5){
			ret = orignalTime.substring(5);
			if(ret.startsWith("0")){
				ret = ret.substring(1);
			}
			
		}
		return ret;
	}	

}
