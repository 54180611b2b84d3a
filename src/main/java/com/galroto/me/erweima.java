/*
 * Shows the user's auth code as a QR image. onCreate requests the code. OnDataFromServerFinish
 * sends message 1 with the result JSON on success, or 45 with the error JSON on failure.
 * dispatchHandler here acts only on 1: it reads "authCode" and draws it into the image view.
 * onDestroy releases the bitmap.
 */
package com.galroto.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

public class erweima extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	private ImageView qrImgImageView;
	private Bitmap qrCodeBitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		setTitle("我的二维码");
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		//getAuthCode
		DataFromServer.getAuthCode(1, getHandler(), this, this);
	}

	private void setEWM(String strAuthCode){
		try {
			// Encodes the code with a size argument of 800; if encoding throws, the error is
			// printed and the image stays empty.
			qrCodeBitmap = EncodingHandler.createQRCode(strAuthCode,(int)800);
			qrImgImageView.setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle b = msg.getData();
			String strRet = b.getString("ret");
			// Reads the "authCode" field from the result JSON forwarded by OnDataFromServerFinish.
			String authCodeStr = DataConvert.getJsonStr(strRet,"authCode");
			setEWM(authCodeStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void dispatchBeforeFinish() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is cleared before the bitmap is recycled so it never draws a recycled bitmap.
		if(qrImgImageView!=null){
			qrImgImageView.setImageBitmap(null);
		}
		if(qrCodeBitmap!=null){
			qrCodeBitmap.recycle();
			qrCodeBitmap=null;
		}
		System.gc();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(),DataConvert.getResultJson(strRet), 1);
		}else{
			// Message 45 falls into the default case of this class's dispatchHandler.
			Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}
}
