// Stand-in for the weixinshare helper's WeixiShareUtil: WeChat sign-in is not available, so there is no app secret.
package weixinshare;

public class WeixiShareUtil {
	public static String getWeixinAppSecret() {
		return "";
	}
}
