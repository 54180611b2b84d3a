/*
 * Lets the user write a shop comment with an optional star rating and up to MAX_IMG_COUNT images,
 * then uploads it. picSelList holds the chosen image paths and usually ends with an empty-string
 * placeholder that the grid shows as the add cell. sendTopic checks the input, fills
 * shopCommentInfo and starts Data2Server.sendShopComment. OnRunFinish turns the reply into a
 * handler message, and dispatchHandler closes the sending popup and, on success, posts the comment
 * through EventBus and finishes.
 */
package com.galroto.home.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.galroto.actionbar.TopicNewActionBarActivity;
import com.galroto.bean.ShopCommentInfo;
import com.galroto.circle.SendTopicPopupWindow;
import com.galroto.circle.adapter.TopicPicSelGridAdapter;
import com.galroto.circle.pictureselecter.PictureSelecterActivity;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.ToastUtil;
import com.galroto.widget.NoScrollGridView;
import com.wmw.c.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ShopCommentActivity extends TopicNewActionBarActivity implements
		Data2Server.OnRunFinishListener {

	private final static int REQCODE_SelectPic = 13;
	private static final int MAX_IMG_COUNT = 6;
    public final static  String pic_selected="pic_selected";
	private EditText editText_content;
	private NoScrollGridView GridView_pic_sel;
	/**
	 * Keeps the trailing "" placeholder except when all MAX_IMG_COUNT images are picked; the grid
	 * and the picker count both depend on that.
	 */
	private ArrayList<String> picSelList = new ArrayList<String>();
	private TopicPicSelGridAdapter picSelAdapter;
	AlertDialog alertDialogPicSelMode;
	private ShopCommentInfo shopCommentInfo = new ShopCommentInfo();
	private SendTopicPopupWindow sendingWindow;
	private RatingBar ratingBar;
	private String strStatus = "0", strID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_newcomment);
		setTitle("点评商家");
		Bundle bundle = getIntent().getExtras();
		if (savedInstanceState != null) {
			// A saved list already holds its placeholder, so "" is added only on a fresh start.
			picSelList.addAll(savedInstanceState.getStringArrayList("picSelList"));
		} else {
			picSelList.add("");
		}
			/* 判断是否是修改 */
			if (bundle != null && bundle.containsKey("strStatus"))
				strStatus = bundle.getString("strStatus");
			if (bundle != null && bundle.containsKey("strID"))
				strID = bundle.getString("strID");

		
		
		editText_content = (EditText) findViewById(R.id.editText_content);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		// The rating row is shown only when strStatus is "0", which is also the only case where
		// sendTopic requires a rating.
		if (!strStatus.equals("0"))
			findViewById(R.id.layout_rate).setVisibility(View.GONE);
		picSelAdapter = new TopicPicSelGridAdapter(picSelList, this,
				R.layout.publish_topic_img_item);
		GridView_pic_sel = (NoScrollGridView) findViewById(R.id.noScrollGridView1);
		GridView_pic_sel.setAdapter(picSelAdapter);
		GridView_pic_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (picSelList.get(position).equals("")) {
					Intent intent = new Intent(view.getContext(),
							PictureSelecterActivity.class);
					intent.putExtra("bSelectTopicImage", true);
					// size minus one is the count of real images, since the last entry is the
					// placeholder.
					intent.putExtra("nCountSelected", picSelList.size() - 1);
					startActivityForResult(intent, REQCODE_SelectPic);				
				} else {
					// Tapping a real image removes it; if the list was full with no placeholder,
					// the new last entry is a path, so "" is added back, e.g. 6 images become 5
					// plus the placeholder.
					picSelList.remove(position);
					if(!picSelList.get(picSelList.size()-1).equals(""))
						picSelList.add("");
					picSelAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void showPicSelMode() {
		if (alertDialogPicSelMode == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_selpic_publish, null);
			builder.setView(layout);
			layout.findViewById(R.id.textView_picLocal).setOnClickListener(
					listener);
			layout.findViewById(R.id.textView_picCloud).setOnClickListener(
					listener);
			alertDialogPicSelMode = builder.create();
		}
		alertDialogPicSelMode.show();
	}

	/**
	 * Only the local-picture option starts an activity; the cloud option just closes the dialog.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialogPicSelMode.dismiss();
			Intent intent;
			switch (v.getId()) {
			case R.id.textView_picLocal:
				intent = new Intent(v.getContext(), PictureSelecterActivity.class);
				intent.putExtra("bSelectTopicImage", true);
				intent.putExtra("nCountSelected", picSelList.size() - 1);
				startActivityForResult(intent, REQCODE_SelectPic);
				break;

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQCODE_SelectPic:
				Bundle bundle = data.getExtras();
				// New paths go in just before the placeholder, e.g. 4 images plus "" with 2 more
				// picked gives 7 entries. That equals MAX_IMG_COUNT + 1, so the placeholder is
				// dropped, leaving 6 images.
				picSelList.addAll(picSelList.size() - 1,bundle.getStringArrayList(pic_selected));
				if(picSelList.size()==MAX_IMG_COUNT+1)
					picSelList.remove(picSelList.size()-1);
				picSelAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void sendTopic() {
		String strContent = editText_content.getText().toString().trim();
		// A list of size 1 holds only the placeholder, so this rejects a comment that has neither
		// text nor images.
		if (strContent.equals("") && picSelList.size() == 1) {
			ToastUtil.showLongToast(this, "请输入评论内容或选择图片");
			// Called on each failed check; dispatchHandler calls it too once the upload ends.
			setEnableSendTopic();
		} else if (strStatus.equals("0") && String.valueOf(ratingBar.getRating()).equals("0.0")) {
			ToastUtil.showLongToast(this, "请评分");
			setEnableSendTopic();
		} else {

			shopCommentInfo.shopID = strID;
			shopCommentInfo.strContent = strContent;
			shopCommentInfo.pulishTime = Common.getTimeNow();
			shopCommentInfo.strRate = String.valueOf(ratingBar.getRating());
			shopCommentInfo.clearImage();
			for (String strUrl : picSelList) {
				if (!strUrl.equals(""))
					shopCommentInfo.addImage("file://" + strUrl);
			}
			Data2Server.sendShopComment(getHandler(), this, shopCommentInfo,
					strStatus, this);
			Common.hideInput(this);

			showSendingWindow();
		}
	}

	private void showSendingWindow() {

		if (sendingWindow == null) {
			sendingWindow = new SendTopicPopupWindow(this);
			sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Common.backgroundAlpha(ShopCommentActivity.this, 1.0f);
				}
			});
		}
		Common.backgroundAlpha(this, 0.6f); // 0.0-1.0
		sendingWindow.showPopupWindow(editText_content);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Code 1 marks success for dispatchHandler; any other reply is reduced to its error
			// JSON and sent with code 45.
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Runs for every message, success or failure, so the send action is re-enabled and the
		// sending popup closed either way.
		setEnableSendTopic();
		if (sendingWindow != null)
			sendingWindow.dismiss();
		switch (msg.what) {
		case 1:
			setResult(RESULT_OK);
			ToastUtil.showLongToast(this, "评论成功");
			// Posts the same object that was uploaded so subscribers get the new comment before
			// the screen closes.
			EventBus.getDefault().post(shopCommentInfo);
			finish();
			break;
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
		if (sendingWindow != null)
			sendingWindow.dismiss();
		finish();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Saves the list with its placeholder so onCreate can restore it unchanged after
		// recreation.
		outState.putStringArrayList("picSelList", picSelList);
	}
}
