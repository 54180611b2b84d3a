/*
 * Shows one coupon's detail with a QR code of its verify code, and sets up sharing for it.
 * onCreate takes the coupon from the intent and starts two requests: the detail, and the share
 * info with request code 2. Both replies arrive in OnDataFromServerFinish, which forwards them to
 * the handler as message 1 or 66, or as 45 on failure. dispatchHandler parses the detail into info
 * and only then calls init to look up and fill the views, while message 66 passes the share data
 * to the base class. The QR bitmap is kept in a field so onDestroy can release it.
 */
package com.galroto.me.coupons;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galroto.actionbar.WXShareActionBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.bean.ShareInfo;
import com.galroto.me.EncodingHandler;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

/**
 * 优惠券详情
 */
public class CouponsDetailActivity extends WXShareActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {
	/**
	 * coupon is the object passed in and supplies the id for both requests; info is the detail
	 * parsed from the server reply and decides what init shows.
	 */
	private Coupons coupon;
	private Coupons info;

	private TextView tv_price;
	private TextView tv_title;
	private TextView tv_validDate;
	private TextView tv_verifyCode;
	private ImageView iv_state;
	private ImageView iv_qr;
	private TextView tv_guoqi;
	private View layout_top;
	
	private Bitmap qrCodeBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_detail);
		setTitle(R.string.detail);

		coupon = getIntent().getParcelableExtra("coupon");
		// Without a "coupon" extra no request is made and the views are never filled.
		if (coupon != null) {
			initAnimLoading();
			DataFromServer.getCouponDetail(getHandler(), this,
					coupon.getCouponId(), this);
			DataFromServer.getShareInfo(2,
					getHandler(), this, Common4Server.COUPON,
					coupon.getCouponId(), this);
		}
	}

	/**
	 * Called only from message 1, after info is set, so the views are looked up here rather than
	 * in onCreate.
	 */
	private void init() {
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_validDate = (TextView) findViewById(R.id.tv_validDate);
		tv_verifyCode = (TextView) findViewById(R.id.tv_verifyCode);
		iv_state = (ImageView) findViewById(R.id.iv_state);
		iv_qr = (ImageView) findViewById(R.id.iv_qr_image);
		tv_guoqi = (TextView) findViewById(R.id.tv_guoqi);
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);

		tv_price.setText(info.getPrice());
		tv_title.setText(info.getTitle());
		tv_verifyCode.setText(info.getVerifyCode());

		// The three state blocks are separate checks. A state outside 0 to 2 leaves the
		// visibilities as the layout defines them, with price, title and code still set above.
		if (info.getState() == 0) {// 未使用
			tv_title.setVisibility(View.VISIBLE);
			tv_price.setVisibility(View.VISIBLE);
			tv_guoqi.setVisibility(View.GONE);
			iv_state.setVisibility(View.GONE);
			tv_validDate.setVisibility(View.VISIBLE);
			tv_validDate.setText("使用期限 : " + info.getValidDateStart() + "至"
					+ info.getValidDateEnd());
		}

		// A used coupon shows its use date instead of the validity range.
		if (info.getState() == 1) {// 已使用
			tv_title.setVisibility(View.VISIBLE);
			tv_price.setVisibility(View.VISIBLE);
			tv_guoqi.setVisibility(View.GONE);
			iv_state.setVisibility(View.VISIBLE);
			iv_state.setBackgroundResource(R.mipmap.coupons_used);
			tv_validDate.setVisibility(View.VISIBLE);
			tv_validDate.setText("使用时间 : " + info.getUseDate());
		}

		// An expired coupon hides its title and price and shows the expired text and icon, with
		// the end date.
		if (info.getState() == 2) { // 已过期
			tv_title.setVisibility(View.GONE);
			tv_price.setVisibility(View.GONE);
			tv_guoqi.setVisibility(View.VISIBLE);
			iv_state.setVisibility(View.VISIBLE);
			tv_guoqi.setText(R.string.coupons_guoqi);
			iv_state.setBackgroundResource(R.mipmap.coupons_guoqi);
			tv_validDate.setText("过期时间 : " + info.getValidDateEnd());
		}

		String verifyCode = info.getVerifyCode();
		// An empty verify code produces no QR image. If encoding throws, the trace is printed and
		// the image view stays empty.
		if (!verifyCode.isEmpty()) {
			try {
				qrCodeBitmap = EncodingHandler.createQRCode(verifyCode, 800);
				iv_qr.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e
						.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bitmap is detached from the view before recycle, so the view never holds a recycled
		// bitmap. The field is then nulled so the bitmap cannot be recycled twice.
		if(iv_qr!=null){
			iv_qr.setImageBitmap(null);
		}
		if(qrCodeBitmap!=null){
			qrCodeBitmap.recycle();
			qrCodeBitmap = null;
		}
		System.gc();
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			String strData = msg.getData().getString("ret");
			info = DataConvert.getUntakeCouponDetail(strData);
			init();
		}
			break;

		case 66: {
			String strData = msg.getData().getString("ret");
			ShareInfo shareinfo = DataConvert.getShareInfo(strData);
			if (shareinfo != null) {
				// The share type and id come from the coupon passed in, not from the server data.
				// A null parse result leaves sharing unset.
				shareinfo.setShareType(Common4Server.COUPON);
				shareinfo.setShareId(coupon.getCouponId());
				setShareInfo(shareinfo);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Request code 2 marks the share-info reply, which is narrowed to its result JSON. Any
			// other successful reply is the detail and is passed whole as message 1.
			if (nReqCode == 2) {
				Common.sendMessage(getHandler(),
						DataConvert.getResultJson(strRet),
						66);
			} else {
				Common.sendMessage(getHandler(), strRet,
						1);
			}
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void netErrorReLoad() {
		// Retries both requests the same way onCreate starts them.
		if (coupon != null) {
			DataFromServer.getCouponDetail(getHandler(), this,
					coupon.getCouponId(), this);
			DataFromServer.getShareInfo(2,
					getHandler(), this, Common4Server.COUPON,
					coupon.getCouponId(), this);
		}
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
