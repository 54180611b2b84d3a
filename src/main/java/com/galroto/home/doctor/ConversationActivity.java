/*
 * Opens the same chat as ChattingActivity when only the IM target id is known. It reads targetId
 * and title from the launch URI, falls back to intent extras, and asks the server about that IM
 * account. On success it builds a ShopInfo from the reply and runs initChat. Because the parent's
 * onCreate runs first without a "doctorinfo" extra, the chat is set up only after this lookup
 * returns.
 */
package com.galroto.home.doctor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

/**
 * 融云私聊界面：由 rong://包名/conversation/private?targetId=..&title=.. 打开，
 * 按targetId（商家的IM id）查出商家后与ChattingActivity相同
 */
public class ConversationActivity extends ChattingActivity {
	/**
	 * Tells the IM lookup reply apart from the parent's feedback reply (request code 1), since
	 * both arrive in the same callback.
	 */
	private static final int REQ_IM_INFO = 2;
	private String strTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String targetId = uri == null ? null : uri.getQueryParameter("targetId");
		strTitle = uri == null ? null : uri.getQueryParameter("title");
		if (targetId == null)
			targetId = getIntent().getStringExtra("targetId");
		if (strTitle == null)
			strTitle = getIntent().getStringExtra("title");
		setTitle(strTitle);
		DataFromServer.getImInfoByImId(REQ_IM_INFO, targetId, getHandler(), this, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (nReqCode == REQ_IM_INFO && DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 3);
		} else {
			// Any other reply, or a failed lookup, is handled by the parent.
			super.OnDataFromServerFinish(nReqCode, strRet);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 3) {
			// otherId 是该IM账号对应的商家id
			shopInfo = new ShopInfo(DataConvert.getJsonStr(msg.getData().getString("ret"), "otherId"), strTitle, "");
			// The shop gets the title from the link and an empty image URL, then the normal chat
			// setup runs.
			initChat();
		} else {
			super.dispatchHandler(msg);
		}
	}
}
