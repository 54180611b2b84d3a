/*
 * Shows one coupon's detail screen. The main layouts start hidden while the screen asks the server
 * for the full coupon and for its share info, and the view is built only when the detail reply
 * arrives. The server callbacks only turn replies into handler messages (codes 1, 45, 48, 51, 66),
 * and dispatchHandler acts on them by replacing or updating mCoupon and refreshing widgets. The
 * take button's label, colour and enabled state come from mCoupon's takeable, state, valid and
 * visiable values. Leaving by the back key or the action-bar back button returns the current
 * coupon as the "info" result extra.
 */
package com.galroto.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galroto.actionbar.WXShareActionBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.bean.ShareInfo;
import com.galroto.home.shop.PhoneCallPopupWindow;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class CouponUntakeDetail extends WXShareActionBarActivity implements Data2Server.OnRunFinishListener,DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Starts as the coupon passed in the intent. Message 1 replaces it with the parsed server
	 * detail, and take replies and take errors then change it in place.
	 */
	private Coupons mCoupon;

	private View layout_main,layout_coupon,layout_rule,layout_suitShop,layout_nearestShop,layout_callphone;
	private TextView tv_type, tv_price,tv_yuan,tv_title, tv_beizhu, tv_validDate,tv_sponsor,tv_shopName,
	tv_address,tv_distance,tv_score,tv_shopNum,tv_rule;
	private RatingBar ratingBar_shop;
	private ImageView img_suitshop_detail;
	private Button btn_take;
	private List<String> ruleList = new ArrayList<String>();
	/**
	 * Taken from the "isFrom" extra. The value "me" makes a takeable "1" coupon show as taken and
	 * open its detail instead of sending a take request.
	 */
	private String from="";
	/**
	 * Holds the bulleted rule text and is rebuilt from scratch on each showRule call.
	 */
	private String rule="";
	/**
	 * Created on the first call attempt with the near shop's phone numbers and reused on later
	 * ones.
	 */
	private PhoneCallPopupWindow phoneCallWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCoupon = getIntent().getParcelableExtra("coupon");
		from = getIntent().getExtras().getString("isFrom");
		setTitle(R.string.coupons_detail);
		setContentView(R.layout.activity_coupon_untake_detail);
		layout_main = (View) findViewById(R.id.layout_main);
		// Kept hidden until the detail reply arrives; message 1 makes layout_main visible.
		layout_main.setVisibility(View.GONE);
		layout_coupon = (View) findViewById(R.id.layout_coupon);
		layout_coupon.setVisibility(View.GONE);
		layout_rule = (View) findViewById(R.id.layout_useRules);
		layout_rule.setVisibility(View.GONE);
		layout_suitShop = (View) findViewById(R.id.layout_suitShop);
		layout_suitShop.setVisibility(View.GONE);
		initAnimLoading();
		// Both requests report to this activity. OnDataFromServerFinish tells them apart by
		// request code: 2 is share info and any other code is the detail. The intent coupon must
		// be non-null here because its id is read.
		DataFromServer.getUntakeCouponDetail(getHandler(), this, mCoupon, this);
		DataFromServer.getShareInfo(2, getHandler(), this,Common4Server.COUPON, mCoupon.getCouponId(), this);
	}

	/**
	 * Runs from message 1 after mCoupon is replaced, so the coupon card and button show only if
	 * parsing produced a coupon. The custom action-bar back button returns the coupon exactly as
	 * onKeyDown does.
	 */
	private void initView(){
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_yuan=(TextView)findViewById(R.id.tv_yuan);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		tv_validDate = (TextView) findViewById(R.id.tv_validDate);
		tv_sponsor = (TextView) findViewById(R.id.tv_sponsor);
		tv_shopName = (TextView) findViewById(R.id.tv_shopName);
		tv_address=(TextView)findViewById(R.id.tv_address);
		tv_distance=(TextView)findViewById(R.id.tv_distance);
		tv_score=(TextView)findViewById(R.id.tv_score);
		ratingBar_shop=(RatingBar)findViewById(R.id.ratingBar_shop);
		tv_shopNum=(TextView)findViewById(R.id.tv_shopNum);
		img_suitshop_detail=(ImageView)findViewById(R.id.img_suitshop_detail);
		layout_nearestShop = (View) findViewById(R.id.nearest_shop);
		layout_callphone = (View) findViewById(R.id.layout_callphone);
		btn_take = (Button) findViewById(R.id.btn_take);

		tv_rule = (TextView) findViewById(R.id.tv_rule);


		if (mCoupon == null) {
			layout_coupon.setVisibility(View.GONE);
			btn_take.setVisibility(View.GONE);
		} else {
			btn_take.setVisibility(View.VISIBLE);
			layout_coupon.setVisibility(View.VISIBLE);
		}

		//自定义backandImg点击事件
		View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mCoupon != null) {
					setResult(RESULT_OK, getIntent().putExtra("info", mCoupon));
				}
				finish();
			}
		});

	}
	/**
	 * A gift-type coupon gets the orange background and red text, and any other type gets pink.
	 * The sponsor line uses INVISIBLE rather than GONE when empty, so it keeps its space. The shop
	 * block appears only when a near shop exists.
	 */
	private void initData(){
		if(mCoupon.getType().equals("礼品")){
			layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_orange);
			tv_yuan.setTextColor(ContextCompat.getColor(this, R.color.c_c80101));
			tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_c80101));
			tv_sponsor.setTextColor(ContextCompat.getColor(this, R.color.c_c60000));
			tv_validDate.setTextColor(ContextCompat.getColor(this, R.color.c_c60000));
		}else{
			layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_pink);
			tv_yuan.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
			tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
			tv_sponsor.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
			tv_validDate.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
		}
		tv_type.setText(mCoupon.getType());
		tv_price.setText(mCoupon.getPrice());
		tv_title.setText(mCoupon.getTitle());
		tv_beizhu.setText(mCoupon.getBeizhu());
		tv_sponsor.setText(mCoupon.getSponsor() + "发起 ");
		tv_sponsor.setVisibility(View.VISIBLE);
		if(mCoupon.getSponsor().isEmpty()){
			tv_sponsor.setVisibility(View.INVISIBLE);
		}
		tv_validDate.setText(mCoupon.getValidDateStart()+"至"+mCoupon.getValidDateEnd());

		if(mCoupon.getNear_shop()==null){
			layout_suitShop.setVisibility(View.GONE);
		} else {
			layout_suitShop.setVisibility(View.VISIBLE);
			tv_shopName.setText(mCoupon.getNear_shop().getName());
			tv_address.setText(mCoupon.getNear_shop().getPosition());
			tv_distance.setText(mCoupon.getNear_shop().getDistance());

			// For example, a rate of "4.5" shows "4.5 分" and 4.5 stars, while a rate of "0" shows
			// "0  分".
			if (Common.parseFloat(mCoupon.getNear_shop().getShopRate()) > 0) {
				tv_score.setText(mCoupon.getNear_shop().getShopRate() + " 分");
			} else {
				tv_score.setText("0  分");
			}
			ratingBar_shop.setRating(Common.parseFloat(mCoupon
					.getNear_shop().getShopRate()));

			tv_shopNum.setText("适用商家  ( " + mCoupon.getShopCount() + " )");

			if(mCoupon.getShopCount().equals("1")){
				img_suitshop_detail.setVisibility(View.GONE);
				// A disabled layout does not fire its click listener, so a coupon valid at a
				// single shop does not open the shop list.
				layout_suitShop.setEnabled(false);
			}else{
				img_suitshop_detail.setVisibility(View.VISIBLE);
				layout_suitShop.setEnabled(true);
			}
		}
	}

	/**
	 * The rule list is non-empty in this branch, so the text always ends with a newline and the
	 * substring below is safe. For example, rules "A" and "B" give "·   A\n·   B".
	 */
	private void showRule() {
		//使用规则
		if(mCoupon.getRuleList().size()==0){//无数据，隐藏规则布局
			layout_rule.setVisibility(View.GONE);
		}else{
			layout_rule.setVisibility(View.VISIBLE);
			ruleList.clear();
			rule = "";
			ruleList.addAll(mCoupon.getRuleList());
			for(int i=0;i<ruleList.size();i++){
				rule += "·   "+ruleList.get(i)+"\n";
			}
			rule = rule.substring(0,rule.length()-1);
			tv_rule.setText(rule);
		}
	}

	// 更新按钮状态
	private void updateTakeYHQBtnState() {
		// Takeable "1" means the coupon can be taken, "0" means it has a take state (taken, used
		// or expired), and "-1" means none are left. The valid and visiable checks run after these
		// branches and override them, and visiable runs last, so it wins.
		if(mCoupon.getTakeable().equals("1")){
			if(from.equals("me")){
				btn_take.setText(R.string.taked);
				btn_take.setBackgroundResource(R.color.c_84d8d1);
			}else{
				btn_take.setText(R.string.take_coupon);
				btn_take.setBackgroundResource(R.color.c_8adad3);
			}
		}else if(mCoupon.getTakeable().equals("0")){
			if(mCoupon.getState()== 0){
				btn_take.setText(R.string.taked);
				btn_take.setBackgroundResource(R.color.c_84d8d1);
			}else if(mCoupon.getState()== 1){
				btn_take.setText(R.string.used);
				btn_take.setBackgroundResource(R.color.c_b1b1b1);
				btn_take.setEnabled(false);
			}else if(mCoupon.getState()== 2){
				btn_take.setText(R.string.date_out);
				btn_take.setBackgroundResource(R.color.c_b1b1b1);
			}
		}else if(mCoupon.getTakeable().equals("-1")){
			if (mCoupon.getState() == 0) {
				btn_take.setText(R.string.taked);
				btn_take.setBackgroundResource(R.color.c_84d8d1);
			} else if (mCoupon.getState() == 1) {
				btn_take.setText(R.string.used);
				btn_take.setBackgroundResource(R.color.c_b1b1b1);
				btn_take.setEnabled(false);
			} else if (mCoupon.getState() == -1) {
				btn_take.setText(R.string.no_coupon);
				btn_take.setBackgroundResource(R.color.c_b1b1b1);
				btn_take.setEnabled(false);
			} else {
				btn_take.setText(R.string.no_coupon);
				btn_take.setBackgroundResource(R.color.c_b1b1b1);
				btn_take.setEnabled(false);
			}
		}
		// Placed after the takeable branches so that an invalid coupon shows as expired whatever
		// its take state.
		if(!mCoupon.getValid()){
			btn_take.setText(R.string.date_out);
			btn_take.setBackgroundResource(R.color.c_b1b1b1);
			btn_take.setEnabled(false);
		}

		if(!mCoupon.getVisiable()){
			btn_take.setText(R.string.yhq_take_dis_visiable);
			btn_take.setBackgroundResource(R.color.c_b1b1b1);
			btn_take.setEnabled(false);
		}
	}

	/**
	 * The button state is set before its listener is attached. Each click first requires a login.
	 * A take request goes out with request code 2 and its reply arrives in OnRunFinish. A takeable
	 * "-1" coupon opens its detail only when its state is 0.
	 */
	private void initEvent() {
		//适用商家点击事件
		layout_suitShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.startUHQSuitShopActivity(v.getContext(),
						mCoupon.getCouponId());
			}
		});
		//最近商家点击事件
		layout_nearestShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.startShopDeatilActivity(v.getContext(),
						mCoupon.getNear_shop().getID());
			}
		});
		//打电话点击事件
		layout_callphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDlgCall(v);
			}
		});
		updateTakeYHQBtnState();
		//领取按钮事件
		btn_take.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Checker.checkLogin(v.getContext())) {
					if (mCoupon.getTakeable().equals("1")) {
						if(from.equals("me")){
							Common.startYHQDeatilActivity(v.getContext(), mCoupon);
						}else{
							Data2Server.takeYHQ(2, getHandler(),
									CouponUntakeDetail.this,
									mCoupon.getCouponId(),
									CouponUntakeDetail.this);
						}
					} else if (mCoupon.getTakeable().equals("0")) {
						Common.startYHQDeatilActivity(v.getContext(), mCoupon);
					} else if(mCoupon.getTakeable().equals("-1")){
						if(mCoupon.getState()==0){//已领取。可使用
							Common.startYHQDeatilActivity(v.getContext(), mCoupon);
						}
					}
				}
			}
		});
	}

	/**
	 * With no phone numbers, a toast is shown instead of the popup. While the popup is open the
	 * window background is dimmed to 0.6, and the dismiss listener restores it to 1.
	 */
	private void showDlgCall(View v) {
		if (mCoupon.getNear_shop().getPhoneNoList().size() == 0) {
			ToastUtil.showLongToast(CouponUntakeDetail.this, "该商家暂未提供联系方式");
		} else {
			/* 打电话掉出弹出框 */
			if(phoneCallWindow==null){
				phoneCallWindow = new PhoneCallPopupWindow(this,mCoupon.getNear_shop().getPhoneNoList());
				phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						Common.backgroundAlpha(CouponUntakeDetail.this, 1f);
					}
				});
			}
			Common.backgroundAlpha(CouponUntakeDetail.this, 0.6f);// 设置背景

			phoneCallWindow.showPopupWindow(v);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Message 1 builds the screen in order: initView must find the widgets before initData,
		// initEvent and showRule use them.
		switch (msg.what) {
		case 1: {
			String strData = msg.getData().getString("ret");
			mCoupon = DataConvert.getUntakeCouponDetail(strData);
			layout_main.setVisibility(View.VISIBLE);
			initView();
			initData();
			initEvent();
			showRule();
			break;
		}
		case 48: {
			String strMsg = msg.getData().getString("ret");
			ToastUtil.showLongToast(CouponUntakeDetail.this, "已领取");
			// The take reply's result JSON supplies the coupon id, canTake, the take id, the
			// user's take count and the verify code. All but the count are stored on mCoupon
			// before its detail screen opens.
			String couponId = DataConvert.getJsonStr(
					DataConvert.getResultJson(strMsg), "couponId");
			String canTake = DataConvert.getJsonStr(
					DataConvert.getResultJson(strMsg), "canTake");
			String takeId=DataConvert.getJsonStr(DataConvert.getResultJson(strMsg),
					"id");//领取id号
			String userTakeCount = DataConvert.getJsonStr(
					DataConvert.getResultJson(strMsg), "userTakeCount");
			mCoupon.setTakeId(takeId);
			mCoupon.setCouponId(couponId);
			mCoupon.setTakeable(canTake);
			mCoupon.setVerifyCode(DataConvert.getJsonStr(
					DataConvert.getResultJson(strMsg), "verifyCode"));
			// The count toast appears only for coupons that allow more than one take. For example,
			// a userTakeCount of "2" shows "已领取2次".
			if(mCoupon.getLimit()>1){
				ToastUtil.showLongToast(CouponUntakeDetail.this, String.format("已领取%s次", userTakeCount));
			}

			Common.startYHQDeatilActivity(CouponUntakeDetail.this,mCoupon);
			break;
		}
		// The error text is tested in order and the first match wins: expired sets valid false,
		// missing sets visiable false, and sold out sets takeable "-1". Any other error sets
		// takeable "0". The button is then redrawn from the changed flags.
		case 51: {
			String strMsg = msg.getData().getString("ret");
			String errorDesc = DataConvert.getErrorJson(strMsg);
			ToastUtil.showLongToast(CouponUntakeDetail.this,errorDesc);
			if(errorDesc.contains("优惠券已过期")){//优惠券已过期
				mCoupon.setValid(false);
			}else if(errorDesc.contains("不存在")){//优惠券不存在
				mCoupon.setVisiable(false);
			}else if(errorDesc.contains("被抢完")){//优惠券被抢完
				mCoupon.setTakeable("-1");
			}else{//不可领取
				mCoupon.setTakeable("0");
			}
			updateTakeYHQBtnState();
			break;
		}
			// The payload is already the result JSON, because OnDataFromServerFinish extracts it
			// before posting. The share info is tagged with the coupon type and id before it is
			// handed on; a null parse is ignored.
			case 66:
				String strData = msg.getData().getString("ret");
				ShareInfo shareinfo = DataConvert.getShareInfo(strData);
				if(shareinfo!=null){
					shareinfo.setShareType(Common4Server.COUPON);
					shareinfo.setShareId(mCoupon.getCouponId());
					setShareInfo(shareinfo);
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	/**
	 * Repeats both requests from onCreate using the current mCoupon.
	 */
	@Override
	public void netErrorReLoad() {
		DataFromServer.getUntakeCouponDetail(getHandler(), this, mCoupon, this);
		DataFromServer.getShareInfo(2,getHandler(), this,Common4Server.COUPON,mCoupon.getCouponId(), this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	/**
	 * Handles the take reply. Success posts 48 with the whole reply, and an auth error posts 45
	 * with the error JSON. Any other failure posts 51 with the whole reply, which dispatchHandler
	 * parses for its error text.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 48);
		} else {
			ErrorRetInfo err = DataConvert.getErrorRetInfo(DataConvert
					.getErrorJson(strRet));
			if (err.isAuthErr()) {
				Common.sendMessage(getHandler(),
						DataConvert.getErrorJson(strRet),
						45);
			} else {
				Common.sendMessage(getHandler(), strRet, 51);
			}
		}
	}

	/**
	 * A successful share-info reply (code 2) posts 66 with only its result JSON, and a successful
	 * detail reply posts 1 with the whole reply. A failure of either request posts 45 with the
	 * error JSON.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			if(nReqCode==2 ){
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet),66);
			}else {
				Common.sendMessage(getHandler(), strRet, 1);
			}
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),45);
		}
	}

	/**
	 * The back key is consumed here: it returns the coupon as "info", finishes the activity and
	 * returns true. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCoupon != null) {
				setResult(RESULT_OK, getIntent().putExtra("info", mCoupon));
			}
			CouponUntakeDetail.this.finish();
			ret=true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
