// Stand-in for the WeChat SDK's SendAuth: the answer to a WeChat sign-in.
package com.tencent.mm.sdk.openapi;

public class SendAuth {
	public static class Resp extends BaseResp {
		public String token;
		public String userName;
	}
}
