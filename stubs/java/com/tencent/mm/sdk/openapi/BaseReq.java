// Stand-in for the WeChat SDK's BaseReq: a request from WeChat to the app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
