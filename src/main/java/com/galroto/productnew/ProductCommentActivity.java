/*
 * Collects a text comment and a star rating for one product and submits them. sendTopic checks the
 * input and posts it through Data2Server. OnRunFinish forwards the reply to the handler, and
 * dispatchHandler re-enables sending and, on success, finishes with RESULT_OK.
 */
package com.galroto.productnew;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galroto.actionbar.TopicNewActionBarActivity;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

/**
 * 点评产品：文字加评分，成功后返回 RESULT_OK
 */
public class ProductCommentActivity extends TopicNewActionBarActivity implements Data2Server.OnRunFinishListener {

	private EditText editText_content;
	private RatingBar ratingBar;
	private ShopCommentInfo commentInfo = new ShopCommentInfo();
	private String strProductID = "", strShopID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_newcomment);
		setTitle("点评产品");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			strProductID = bundle.getString("strProductID", "");
			strShopID = bundle.getString("strShopID", "");
		}
		editText_content = (EditText) findViewById(R.id.editText_content);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
	}

	@Override
	public void sendTopic() {
		String strContent = editText_content.getText().toString().trim();
		// Each failed check calls setEnableSendTopic so the user can try again. On the send path,
		// dispatchHandler does this once the reply arrives.
		if (strContent.isEmpty()) {
			ToastUtil.showLongToast(this, "请输入评论内容");
			setEnableSendTopic();
		} else if (ratingBar.getRating() == 0) {
			ToastUtil.showLongToast(this, "请评分");
			setEnableSendTopic();
		} else {
			commentInfo.shopID = strShopID;
			commentInfo.strContent = strContent;
			commentInfo.pulishTime = Common.getTimeNow();
			// The rating is sent as its float string, so 4.0 becomes "4.0". The publish time is
			// taken when the comment is submitted.
			commentInfo.strRate = String.valueOf(ratingBar.getRating());
			// The request carries the product id and the fixed argument "0", and the keyboard is
			// hidden right after it starts.
			Data2Server.sendProductComment(getHandler(), this, strProductID, commentInfo, "0", this);
			Common.hideInput(this);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 1);
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}

	@Override
	public void dispatchHandler(Message msg) {
		// This runs for every reply, success or failure, so a failed send can be retried.
		setEnableSendTopic();
		if (msg.what == 1) {
			setResult(RESULT_OK);
			ToastUtil.showLongToast(this, "评论成功");
			finish();
		}
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
		finish();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
